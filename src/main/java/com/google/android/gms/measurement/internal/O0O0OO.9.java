package com.google.android.gms.measurement.internal;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.google.android.gms.common.internal.O0000o0o;

import analytics.shaded.proto.upload.bundle.model.BundleBatch;
import analytics.shaded.proto.upload.bundle.model.BundleBatchBuilder;
import analytics.shaded.proto.upload.bundle.model.EventBundle;
import analytics.shaded.proto.upload.bundle.model.EventBundleBuilder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPInputStream;

public final class O0O0OO implements O00o0O00 {
   private O0000Ooo O00000o0;
   private O00oooo O00000oO;
   private O00ooO O0000Oo0_3;
   private O00Oo0oO O0000OoO;
   private boolean O0000o0;
   long O0000o0O;
   private boolean O0000oOO;
   private boolean O0000oOo;
   private List O0000ooO;
   private List O0000ooo;
   private final O00Ooo0o O0000Ooo;
   private long O00oOooO;
   private final O0O0OOo O0000O0o_3;
   private final O00OOOo O00000Oo_4;
   private final O00OoOO O000000o;

   // Uploads the queued bundles of the next app, or refreshes an expired config when nothing is queued.
   final void O0000OoO() {
      this.O00000Oo().O0000O0o();
      this.O0000O0o();
      // Marks an upload pass as running; the finally block always clears it again, even on the
      // early returns below.
      this.O0000oOo = true;

      try {
         this.O0000Ooo.O00000o();
         Boolean serviceUsed = this.O0000Ooo.O000O00o().O0000oO();
         // A null value means the client-or-service choice has not been made yet, so nothing is
         // uploaded.
         if (serviceUsed == null) {
            this.O00000oO().O0000oOO().O000000o("Upload data called on the client side before use of service was decided");
            return;
         }

         if (serviceUsed) {
            this.O00000oO().O0000o0O().O000000o("Upload called in the client side when service should be used");
            return;
         }

         // A positive O0000o0O skips the upload and only calls O00oOooO.
         if (this.O0000o0O > 0L) {
            this.O00oOooO();
            return;
         }

         this.O00000Oo().O0000O0o();
         // A non-null O0000ooO holds the row ids of an upload still in flight, so a second pass
         // must not start.
         if (this.O0000ooO != null) {
            this.O00000oO().O0000oO().O000000o("Uploading requested multiple times");
            return;
         }

         O00OOOo network = this.O00000Oo_4;
         O000000o(network);
         if (!network.O0000Ooo()) {
            this.O00000oO().O0000oO().O000000o("Network not connected, ignoring upload request");
            this.O00oOooO();
            return;
         }

         long now = this.O000000o().O000000o();
         int maxRuns = this.O0000o0().O00000Oo(null, O00O0O0o.O000OOoo_2);
         this.O0000o0();
         long cutoff = now - O0000O0o.O0000oOO();

         // The loop has no body: it calls O000000o(null, cutoff) up to maxRuns times and stops as
         // soon as that call returns false.
         for(int run = 0; run < maxRuns && O000000o(null, cutoff); ++run) {
         }

         long lastAttempt = this.O0000Oo0_3.O0000Oo.O000000o();
         if (lastAttempt != 0L) {
            this.O00000oO().O0000o0().O000000o("Uploading events. Elapsed time since last upload attempt (ms)", Long.valueOf(Math.abs(now - lastAttempt)));
         }

         O0000Ooo database = this.O00000o0;
         O000000o(database);
         String appId = database.O0000oOO();
         if (!TextUtils.isEmpty(appId)) {
            // -1 means the newest raw_events rowid is not cached yet. If the query fails or the
            // table is empty, it stays -1 and is queried again on the next pass.
            if (this.O00oOooO == -1L) {
               O0000Ooo rawEventsDb = this.O00000o0;
               O000000o(rawEventsDb);
               long lastRowId = -1L;
               Cursor cursor = null;

               try {
                  cursor = rawEventsDb.O0000oO().rawQuery("select rowid from raw_events order by rowid desc limit 1;", null);
                  if (cursor.moveToFirst()) {
                     lastRowId = cursor.getLong(0);
                  }
               } catch (SQLiteException e) {
                  rawEventsDb.O000000o.O00000oO().O0000o0O().O000000o("Error querying raw events", e);
               } finally {
                  if (cursor != null) {
                     cursor.close();
                  }
               }

               this.O00oOooO = lastRowId;
            }

            int maxBundles = this.O0000o0().O00000Oo(appId, O00O0O0o.O0000O0o);
            int maxBytes = Math.max(0, this.O0000o0().O00000Oo(appId, O00O0O0o.O0000OOo));
            O0000Ooo queueDb = this.O00000o0;
            O000000o(queueDb);
            queueDb.O0000O0o();
            queueDb.O0000OOo();
            O0000o0o.O000000o(maxBundles > 0);
            O0000o0o.O000000o(maxBytes > 0);
            O0000o0o.O00000Oo(appId);
            Cursor cursor = null;
            List list;

            try {
               // Oldest rows come first because results are ordered by rowid, and at most
               // maxBundles rows are read.
               cursor = queueDb.O0000oO().query("queue", new String[]{"rowid", "data", "retry_count"}, "app_id=?", new String[]{appId}, null, null, "rowid", String.valueOf(maxBundles));
               if (!cursor.moveToFirst()) {
                  list = Collections.emptyList();
               } else {
                  list = new ArrayList<>();
                  int totalBytes = 0;

                  do {
                     long rowId = cursor.getLong(0);

                     try {
                        byte[] blob = cursor.getBlob(1);
                        O0O0OOo serializer = queueDb.O00000Oo_4.O0000O0o_3;
                        O000000o(serializer);
                        byte[] data;

                        try {
                           ByteArrayInputStream input = new ByteArrayInputStream(blob);
                           GZIPInputStream gzipInput = new GZIPInputStream(input);
                           ByteArrayOutputStream output = new ByteArrayOutputStream();
                           byte[] buffer = new byte[1024];

                           while(true) {
                              int read = gzipInput.read(buffer);
                              // GZIPInputStream.read returns -1 at end of stream, which ends the
                              // loop and yields the decompressed bytes.
                              if (read <= 0) {
                                 gzipInput.close();
                                 input.close();
                                 data = output.toByteArray();
                                 break;
                              }

                              output.write(buffer, 0, read);
                           }
                        } catch (IOException e) {
                           serializer.O000000o.O00000oO().O0000o0O().O000000o("Failed to ungzip content", e);
                           // Rethrown so the outer catch logs the row as failed to unzip and moves
                           // on to the next one.
                           throw e;
                        }

                        // The first decoded bundle is always taken, even if it alone exceeds
                        // maxBytes, so one oversized row cannot block the queue. With maxBytes
                        // 1000 and bundles of 600 and 500 bytes, only the 600-byte one is taken.
                        if (!list.isEmpty() && data.length + totalBytes > maxBytes) {
                           break;
                        }

                        EventBundleBuilder builder;
                        try {
                           EventBundleBuilder parsed = EventBundle.newBuilder();
                           O0O0OOo.O000000o(parsed, data);
                           builder = parsed;
                        } catch (IOException e) {
                           queueDb.O000000o.O00000oO().O0000o0O().O000000o("Failed to merge queued bundle. appId", O00O0oo0.O000000o(appId), e);
                           // In a do-while, continue jumps to the loop condition, so an unparsable
                           // row is skipped and its bytes are not counted.
                           continue;
                        }

                        // A NULL retry_count leaves the counter unset on the bundle.
                        if (!cursor.isNull(2)) {
                           builder.setRetryCounter(cursor.getInt(2));
                        }

                        totalBytes += data.length;
                        list.add(Pair.create((EventBundle) builder.build(), Long.valueOf(rowId)));
                     } catch (IOException e) {
                        queueDb.O000000o.O00000oO().O0000o0O().O000000o("Failed to unzip queued bundle. appId", O00O0oo0.O000000o(appId), e);
                     }
                  } while(cursor.moveToNext() && totalBytes <= maxBytes);
               }
            } catch (SQLiteException e) {
               queueDb.O000000o.O00000oO().O0000o0O().O000000o("Error querying bundles. appId", O00O0oo0.O000000o(appId), e);
               list = Collections.emptyList();
            } finally {
               if (cursor != null) {
                  cursor.close();
               }
            }

            if (!list.isEmpty()) {
               if (O000000o(appId).O000000o(O0000OOo.AD_STORAGE)) {
                  // Only the leading bundles that share the first non-empty batch key go out together.
                  String batchKey = null;
                  Iterator iterator = list.iterator();

                  while(iterator.hasNext()) {
                     EventBundle bundle = (EventBundle)((Pair)iterator.next()).first;
                     if (!TextUtils.isEmpty(bundle.getBatchKey())) {
                        batchKey = bundle.getBatchKey();
                        break;
                     }
                  }

                  if (batchKey != null) {
                     for(int index = 0; index < list.size(); ++index) {
                        EventBundle bundle = (EventBundle)((Pair)list.get(index)).first;
                        // Bundles with an empty batch key never cut the list. With keys "", A, "",
                        // B, the first three are kept and B starts the cut.
                        if (!TextUtils.isEmpty(bundle.getBatchKey()) && !bundle.getBatchKey().equals(batchKey)) {
                           list = list.subList(0, index);
                           break;
                        }
                     }
                  }
               }

               BundleBatchBuilder batch = BundleBatch.newBuilder();
               int size = list.size();
               List rowIds = new ArrayList<>(list.size());
               // Device identifiers are kept only when the config flag for this app is on and ad
               // storage is granted.
               boolean keepDeviceIdentifiers = this.O0000o0().O00000oO(appId) && O000000o(appId).O000000o(O0000OOo.AD_STORAGE);
               boolean adStorageGranted = O000000o(appId).O000000o(O0000OOo.AD_STORAGE);
               boolean analyticsStorageGranted = O000000o(appId).O000000o(O0000OOo.ANALYTICS_STORAGE);

               for(int index = 0; index < size; ++index) {
                  EventBundleBuilder bundleBuilder = (EventBundleBuilder)((EventBundle)((Pair)list.get(index)).first).toBuilder();
                  rowIds.add((Long)((Pair)list.get(index)).second);
                  this.O0000o0().O0000Oo0();
                  bundleBuilder.setSdkVersion(55005L);
                  bundleBuilder.setUploadTimestamp(now);
                  this.O0000Ooo.O00000o();
                  bundleBuilder.setServiceUpload(false);
                  if (!keepDeviceIdentifiers) {
                     bundleBuilder.clearDeviceIdentifiers();
                  }

                  if (!adStorageGranted) {
                     bundleBuilder.clearAdvertisingId();
                     bundleBuilder.clearAdTrackingFlag();
                  }

                  if (!analyticsStorageGranted) {
                     bundleBuilder.clearAnalyticsIdentifiers();
                  }

                  // The hash is taken over the bundle after all consent clears and before
                  // setDataHash, so the hash never covers itself.
                  if (this.O0000o0().O00000oO(appId, O00O0O0o.O000Oo0o_2)) {
                     byte[] bundleBytes = ((EventBundle)bundleBuilder.build()).toByteArray();
                     O0O0OOo serializer = this.O0000O0o_3;
                     O000000o(serializer);
                     bundleBuilder.setDataHash(serializer.O000000o(bundleBytes));
                  }

                  batch.addBundle(bundleBuilder);
               }

               String batchText;
               // The readable text of the batch is built only when verbose logging (level 2) is
               // enabled for this tag; otherwise null is logged.
               if (Log.isLoggable(this.O00000oO().O0000oo(), 2)) {
                  O0O0OOo serializer = this.O0000O0o_3;
                  O000000o(serializer);
                  batchText = serializer.O000000o((BundleBatch)batch.build());
               } else {
                  batchText = null;
               }

               O000000o(this.O0000O0o_3);
               byte[] payload = ((BundleBatch)batch.build()).toByteArray();
               this.O0000o0();
               String uploadUrl = (String)O00O0O0o.O0000o.O000000o(null);

               try {
                  // The URL is parsed before O0000ooO is set, so a malformed URL leaves no upload
                  // marked as in flight.
                  URL url = new URL(uploadUrl);
                  // rowIds cannot be empty here, because list was checked to be non-empty and
                  // every entry adds one id.
                  O0000o0o.O000000o(!rowIds.isEmpty());
                  if (this.O0000ooO != null) {
                     this.O00000oO().O0000o0O().O000000o("Set uploading progress before finishing the previous upload");
                  } else {
                     this.O0000ooO = new ArrayList<>(rowIds);
                  }

                  // The attempt time is stored before the request is handed off, so it is recorded
                  // even if the request later fails.
                  this.O0000Oo0_3.O0000OoO.O000000o(now);
                  String firstAppId = size > 0 ? batch.getBundle(0).getAppId() : "?";
                  this.O00000oO().O0000oO().O000000o("Uploading data. app, uncompressed size, data", firstAppId, Integer.valueOf(payload.length), batchText);
                  this.O0000oOO = true;
                  O00OOOo uploader = this.O00000Oo_4;
                  O000000o(uploader);
                  O0O00OO callback = new O0O00OO(this, appId);
                  uploader.O0000O0o();
                  uploader.O0000OOo();
                  O0000o0o.O000000o(url);
                  O0000o0o.O000000o(payload);
                  O0000o0o.O000000o(callback);
                  // The request is passed to another component with a callback that is given the
                  // appId; the result is handled there, not in this method.
                  uploader.O000000o.O00000Oo().O000000o(new O00OO0o(uploader, appId, url, payload, null, callback));
               } catch (MalformedURLException e) {
                  this.O00000oO().O0000o0O().O000000o("Failed to parse upload URL. Not uploading. appId", O00O0oo0.O000000o(appId), uploadUrl);
               }
            }
         } else {
            String expiredAppId = null;
            // Clears the cached rowid while the queue is empty, so it is read fresh once bundles
            // exist again.
            this.O00oOooO = -1L;
            O0000Ooo configDb = this.O00000o0;
            O000000o(configDb);
            this.O0000o0();
            long fetchCutoff = now - O0000O0o.O0000oOO();
            configDb.O0000O0o();
            configDb.O0000OOo();
            Cursor cursor = null;

            try {
               // Picks one app that has pending raw events and a config fetched before the cutoff,
               // preferring the one with the earliest failed fetch time.
               cursor = configDb.O0000oO().rawQuery("select app_id from apps where app_id in (select distinct app_id from raw_events) and config_fetched_time < ? order by failed_config_fetch_time limit 1;", new String[]{String.valueOf(fetchCutoff)});
               if (!cursor.moveToFirst()) {
                  configDb.O000000o.O00000oO().O0000oO().O000000o("No expired configs for apps with pending events");
               } else {
                  expiredAppId = cursor.getString(0);
               }
            } catch (SQLiteException e) {
               configDb.O000000o.O00000oO().O0000o0O().O000000o("Error selecting expired configs", e);
            } finally {
               if (cursor != null) {
                  cursor.close();
               }
            }

            if (!TextUtils.isEmpty(expiredAppId)) {
               O0000Ooo appsDb = this.O00000o0;
               O000000o(appsDb);
               O00o000 app = appsDb.O00000o0(expiredAppId);
               // An app id without a stored app row is skipped.
               if (app != null) {
                  O000000o(app);
               }
            }
         }
      } finally {
         this.O0000oOo = false;
         this.O0000ooo();
      }
   }
}
