package com.google.android.gms.measurement.internal;

import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.text.TextUtils;
import java.math.BigInteger;
import java.nio.channels.FileLock;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class O0O0OO
  implements O00o0O00
{
  private O0000Ooo O00000o0;
  private O00oooo O00000oO;
  private O00ooO O0000Oo0_3;
  private O00Oo0oO O0000OoO;
  private boolean O0000o0;
  long O0000o0O;
  private List O0000o0o_2;
  private boolean O0000oO;
  private int O0000oO0;
  private boolean O0000oOO;
  private boolean O0000oOo;
  private FileLock O0000oo0;
  private List O0000ooO;
  private List O0000ooo;
  private final O00Ooo0o O0000Ooo;
  private long O00oOooO;
  private final O0O0OOo O0000O0o_3;
  private final O00OOOo O00000Oo_4;
  private final O00OoOO O000000o;
  private final Map O00oOooo;

  private final O0O0oO O00000Oo(String packageName) {
    Object logArg = packageName;
    O0000Ooo store = O00000o0;
    O000000o(store);
    O00o000 appMetadata = store.O00000o0(packageName);

    O00O0oOO logger;
    String msg;
    if (appMetadata != null && !TextUtils.isEmpty(appMetadata.O000O0Oo())) {
      Boolean versionMatches = O00000Oo(appMetadata);
      // null means the package was not found and is treated as a match. Only an explicit false
      // drops the data.
      if (versionMatches == null || versionMatches) {
        return new O0O0oO(packageName, appMetadata.O000O0o0(), appMetadata.O000O0Oo(),
                appMetadata.O0000Oo0(), appMetadata.O000O0OO(), appMetadata.O0000oOO(), appMetadata.O0000o(),
                null, appMetadata.O0000O0o(), false, appMetadata.O00oOoOo(), appMetadata.O00000oO(),
                0L, 0, appMetadata.O00000oo(), false, appMetadata.O0000ooo(), appMetadata.O0000ooO(),
                appMetadata.O0000oO0(), appMetadata.O00000Oo(), null,
                O000000o(packageName).O00000o0());
      }
      logger = O00000oO().O0000o0O();
      logArg = O00O0oo0.O000000o(packageName);
      msg = "App version does not match; dropping. appId";
    } else {
      logger = O00000oO().O0000o0();
      msg = "No app data available; dropping";
    }
    // logArg is the raw package name unless the version mismatched, in which case it is wrapped by
    // O00O0oo0.O000000o.
    logger.O000000o(msg, logArg);
    return null;
  }

  private final Boolean O00000Oo(O00o000 appMetadata) {
      try {
          // A recorded version of Integer.MIN_VALUE switches the check from version code to
          // version name.
          if (appMetadata.O0000Oo0() != -2147483648L) {
              int versionCode = com.google.android.gms.common.O0000o0O.O00000o0_2.O00000Oo(O0000Ooo.O00000o0())
                      .O00000Oo(appMetadata.O00oOooo(), 0).versionCode;
              if (appMetadata.O0000Oo0() == versionCode) {
                  return true;
              }
          } else {
              String versionName = com.google.android.gms.common.O0000o0O.O00000o0_2.O00000Oo(O0000Ooo.O00000o0())
                      .O00000Oo(appMetadata.O00oOooo(), 0).versionName;
              String recordedVersion = appMetadata.O000O0Oo();
              if (recordedVersion != null && recordedVersion.equals(versionName)) {
                  return true;
              }
          }
      } catch (PackageManager.NameNotFoundException exception) {
          return null;
      }
      return false;
  }

  private static final boolean O00000oO(O0O0oO appConfig) {
    // True when either of the two fields is non-empty.
    return !TextUtils.isEmpty(appConfig.O0000OoO) || !TextUtils.isEmpty(appConfig.O00oOooO);
  }

  private final void O0000ooo() {
    O00000Oo().O0000O0o();
    // Services stop only when none of the three flags is set.
    if (O0000oO || O0000oOO || O0000oOo) {
        O00000oO().O0000oO().O000000o("Not stopping services. fetch, network, upload", Boolean.valueOf(O0000oO), Boolean.valueOf(O0000oOO), Boolean.valueOf(O0000oOo));
        return;
    }
    O00000oO().O0000oO().O000000o("Stopping uploading service(s)");
    if (O0000o0o_2 == null) {
        return;
    }

    // Every queued runnable runs once, then the list is emptied but kept.
    for (Runnable r : (List<Runnable>) O0000o0o_2) {
      r.run();
    }
    List list = O0000o0o_2;
    com.google.android.gms.common.internal.O0000o0o.O000000o(list);
    list.clear();
  }

  /**
   * Recomputes the next upload time and either arms or stops the uploader. Every path ends in
   * exactly one uploader call.
   */
  private final void O00oOooO() {
    O00O00oo key;
    O00000Oo().O0000O0o();
    O0000O0o();
    if (O0000o0O > 0L) {
      // 60 * 60 * 1000 = 3,600,000 ms, so uploads stay suspended for one hour after O0000o0O is
      // set. Example: suspended 20 minutes ago leaves 2,400,000 ms. The absolute difference means
      // a clock moved backwards also counts as elapsed time.
      long time_to_upload = (60L * 60L * 1000L) - Math.abs(O000000o().O00000Oo() - O0000o0O);
      if (time_to_upload > 0L) {
        O00000oO().O0000oO().O000000o("Upload has been suspended. Will update scheduling later in approximately ms", Long.valueOf(time_to_upload));
        O0000oO0().O00000Oo();
        O00oooo uploader = O00000oO;
        O000000o(uploader);
        uploader.O0000Ooo();
        return;
      }
      O0000o0O = 0L;
    }
    if (O0000Ooo.O0000o00() && O00oOooo()) {
      long now = O000000o().O000000o();
      O0000o0();
      // Flags are clamped at 0 so a negative value cannot pull the schedule earlier. The same
      // applies to every flag read below.
      long max_backoff_ms = Math.max(0L, ((Long) O00O0O0o.O00oOooo_2.O000000o(null)).longValue());
      O0000Ooo store = O00000o0;
      O000000o(store);
      boolean hasIdentifier = store.O0000o0O();
      if (!hasIdentifier) {
        O0000Ooo fallbackStore = O00000o0;
        O000000o(fallbackStore);
        hasIdentifier = fallbackStore.O0000o0();
      }
      if (hasIdentifier) {
        String configName = O0000o0().O0000OoO();
        // ".none." is handled the same as an empty name.
        if (!TextUtils.isEmpty(configName) && !".none.".equals(configName)) {
          O0000o0();
          key = O00O0O0o.O0000oo0;
        } else {
          O0000o0();
          key = O00O0O0o.O0000oOo;
        }
      } else {
        O0000o0();
        key = O00O0O0o.O0000oOO;
      }
      long checkinDeltaMs = Math.max(0L, ((Long) key.O000000o(null)).longValue());
      long metadata_fetched_time_ms = O0000Oo0_3.O0000Oo.O000000o();
      long monitoring_sample_time_ms = O0000Oo0_3.O0000OoO.O000000o();
      O0000Ooo attemptStore = O00000o0;
      O000000o(attemptStore);
      long last_attempt_ms = attemptStore.O0000o();
      O0000Ooo otherAttemptStore = O00000o0;
      O000000o(otherAttemptStore);
      long last_metadata_or_event_upload_attempt = Math.max(last_attempt_ms, otherAttemptStore.O0000oO0());
      long next_upload_time = 0L;
      if (last_metadata_or_event_upload_attempt != 0L) {
        // A timestamp ahead of now is mirrored into the past. Example: now 1000 and last 1200 give
        // 800. The result never lies after now.
        long last_upload_time_ms = now - Math.abs(last_metadata_or_event_upload_attempt - now);
        long config_fetch_time_ms = Math.abs(metadata_fetched_time_ms - now);
        long last_monitor_sample_time_ms = now - Math.abs(monitoring_sample_time_ms - now);
        // now - config_fetch_time_ms applies the same mirroring to the fetched time. The later of
        // that and the monitor time is used.
        long last_upload_or_monitor_time_multi = Math.max(now - config_fetch_time_ms, last_monitor_sample_time_ms);
        next_upload_time = last_upload_time_ms + max_backoff_ms;
        if (hasIdentifier && last_upload_or_monitor_time_multi > 0L) {
          // Only with an identifier, the delay is counted from the earlier of the last upload and
          // the monitor/fetch time, replacing the plain backoff.
          next_upload_time = Math.min(last_upload_time_ms, last_upload_or_monitor_time_multi) + checkinDeltaMs;
        }
        O0O0OOo timeCheck = O0000O0o_3;
        O000000o(timeCheck);
        // When this check returns false, the schedule is pinned to checkinDeltaMs after the
        // monitor/fetch time, overriding both branches above.
        if (!timeCheck.O000000o(last_upload_or_monitor_time_multi, checkinDeltaMs)) {
          next_upload_time = last_upload_or_monitor_time_multi + checkinDeltaMs;
        }
        // Backoff applies only when a monitor sample exists at or after the last upload. The loop
        // grows the delay until the upload lands after that sample. Running out of steps means no
        // upload is scheduled.
        if (last_monitor_sample_time_ms != 0L && last_monitor_sample_time_ms >= last_upload_time_ms) {
          int i = 0;
          while (true) {
            O0000o0();
            // The step count is clamped to 0..20, so 1L << i never exceeds 524288 and the product
            // stays far from overflow. Example: a 15000 ms base adds 15000, 30000, 60000 ms and so
            // on. A flag of 0 gives no steps and sets the time to 0.
            if (i >= Math.min(20, Math.max(0, ((Integer) O00O0O0o.O000O0OO_2.O000000o(null)).intValue()))) {
              // backoff steps exhausted without passing the last monitor sample
              next_upload_time = 0L;
              break;
            }

            O0000o0();
            next_upload_time += Math.max(0L, ((Long) O00O0O0o.O000O00o.O000000o(null)).longValue()) * (1L << i);
            if (next_upload_time > last_monitor_sample_time_ms) {
              break;
            }
            ++i;
          }
        }
      }
      // A time of 0 means nothing is scheduled. The uploader is still told to stop through
      // O0000Ooo().
      if (next_upload_time != 0L) {
          O00OOOo network = O00000Oo_4;
          O000000o(network);
          if (network.O0000Ooo()) {
            long last_failure_time = O0000Oo0_3.O0000Oo0.O000000o();
            O0000o0();
            long next_fallback_upload_min_backoff_ms = Math.max(0L, ((Long) O00O0O0o.O0000oO0.O000000o(null)).longValue());
            O0O0OOo failureCheck = O0000O0o_3;
            O000000o(failureCheck);
            if (!failureCheck.O000000o(last_failure_time, next_fallback_upload_min_backoff_ms)) {
              // Only when this check fails, the upload is held until the minimum fallback backoff
              // after the last 503/429 has passed.
              next_upload_time = Math.max(next_upload_time, last_failure_time + next_fallback_upload_min_backoff_ms);
            }
            O0000oO0().O00000Oo();
            long next_message_backoff_ms = next_upload_time - O000000o().O000000o();
            // If the computed time has already passed, the default minimum backoff is used. The
            // field read as metadata_fetched_time_ms on the next pass is stamped with now.
            if (next_message_backoff_ms <= 0L) {
              O0000o0();
              long default_message_min_backoff_ms = ((Long) O00O0O0o.O0000oo.O000000o(null)).longValue();
              next_message_backoff_ms = Math.max(0L, default_message_min_backoff_ms);
              long metadata_time_now_ms = O000000o().O000000o();
              O0000Oo0_3.O0000Oo.O000000o(metadata_time_now_ms);
            }
            O00000oO().O0000oO().O000000o("Upload scheduled in approximately ms", Long.valueOf(next_message_backoff_ms));
            O00oooo uploader = O00000oO;
            O000000o(uploader);
            uploader.O000000o(next_message_backoff_ms);
            return;
          }
          O00000oO().O0000oO().O000000o("No network");
          O0000oO0().O000000o();
          O00oooo uploader = O00000oO;
          O000000o(uploader);
          uploader.O0000Ooo();
          return;
      }
      O00000oO().O0000oO().O000000o("Next upload time is 0");
      O0000oO0().O00000Oo();
      O00oooo uploader = O00000oO;
      O000000o(uploader);
      uploader.O0000Ooo();
      return;
    }

    O00000oO().O0000oO().O000000o("Nothing to upload or uploading impossible");
    O0000oO0().O00000Oo();
    O00oooo uploader = O00000oO;
    O000000o(uploader);
    uploader.O0000Ooo();
  }

  /**
   * True when store.O0000o00() holds, or when O0000oOO() returns a non-empty string.
   */
  private final boolean O00oOooo() {
      O00000Oo().O0000O0o();
      O0000O0o();
      O0000Ooo store = O00000o0;
      O000000o(store);
      if (!store.O0000o00()) {
          O0000Ooo pendingStore = O00000o0;
          O000000o(pendingStore);
          if (TextUtils.isEmpty(pendingStore.O0000oOO())) {
              return false;
          }
      }
      return true;
  }

  @Override
  public final com.google.android.gms.common.util.O00000o O000000o() {
    O00Ooo0o runtime = O0000Ooo;
    com.google.android.gms.common.internal.O0000o0o.O000000o(runtime);
    return runtime.O000000o();
  }

  final O0000Oo0 O000000o(String str) {
      O0000Oo0 defaultSettings = O0000Oo0.O00000Oo;
      O00000Oo().O0000O0o();
      O0000O0o();
      // Cached values are returned as-is. On a miss the database is read and the parsed result
      // stored.
      O0000Oo0 consentState = (O0000Oo0) O00oOooo.get(str);
      if (consentState == null) {
          O0000Ooo store = O00000o0;
          O000000o(store);
          com.google.android.gms.common.internal.O0000o0o.O000000o((Object) str);
          store.O0000O0o();
          store.O0000OOo();
          String[] args = { str };
          SQLiteDatabase db = store.O0000oO();
          String v = null;
          Cursor blobCursor = null;
          try {
              blobCursor = db.rawQuery("select consent_state from consent_settings where app_id=? limit 1;", args);
              if (blobCursor.moveToFirst()) {
                  v = blobCursor.getString(0);
              } else {
                  // An app with no row gets the fixed default string.
                  v = "G1";
              }
          } catch(SQLiteException e) {
              store.O000000o.O00000oO().O0000o0O().O000000o("Database error", "select consent_state from consent_settings where app_id=? limit 1;", e);
              // The error is rethrown after logging, so nothing is cached on failure.
              throw e;
          } finally {
              if (blobCursor != null) {
                  blobCursor.close();
              }
          }
          consentState = O0000Oo0.O000000o(v);
          O000000o(str, consentState);
      }
      return consentState;
  }

  /**
   * Returns null unless ANALYTICS_STORAGE is granted.
   */
  final String O000000o(O0000Oo0 consentSettings) {
    if (consentSettings.O000000o(O0000OOo.ANALYTICS_STORAGE)) {
      byte[] bArr = new byte[16];
      O0000ooO().O0000o0().nextBytes(bArr);
      // Signum 1 keeps the value non-negative, and %032x zero-pads. Sixteen bytes always give 32
      // lowercase hex digits, even with leading zero bytes.
      String format = String.format(Locale.US, "%032x", new Object[]{new BigInteger(1, bArr)});
      return format;
    }
    return null;
  }

  final void O000000o(int code, Throwable th, byte[] body, String str) {
      O00000Oo().O0000O0o();
      O0000O0o();
      try {
          // A null body becomes empty so the logged size is 0.
          if (body == null) {
              body = new byte[0];
          }

          // The in-flight IDs are taken and the field is cleared before any outcome is handled.
          // This way a later upload never sees this batch.
          List pendingEventsCopy = O0000ooO;
          com.google.android.gms.common.internal.O0000o0o.O000000o(pendingEventsCopy);
          O0000ooO = null;
          boolean redirectToFallback = false;
          // Only 200 and 204 count as success, and a non-null throwable still counts as failure.
          switch (code) {
              case 200:
              case 204:
                  redirectToFallback = true;
                  break;
          }

          if ((redirectToFallback && th == null)) {
              try {

                  long nowMs = O000000o().O000000o();
                  // The fetch time is stamped and the monitor time zeroed before rescheduling, so
                  // the scheduler sees a fresh success.
                  O0000Oo0_3.O0000Oo.O000000o(nowMs);
                  O0000Oo0_3.O0000OoO.O000000o(0L);

                  O00oOooO();
                  O00000oO().O0000oO().O000000o("Successful upload. Got network response. code, size", Integer.valueOf(code), Integer.valueOf(body.length));

                  O0000Ooo store = O00000o0;
                  O000000o(store);
                  store.O0000oOo();
                  try {
                      for (Long id : (List<Long>) pendingEventsCopy) {
                          try {
                              O0000Ooo queueStore = O00000o0;
                              O000000o(queueStore);
                              long id2 = id.longValue();
                              queueStore.O0000O0o();
                              queueStore.O0000OOo();
                              SQLiteDatabase db = queueStore.O0000oO();
                              String[] arrayOfString = new String[1];
                              arrayOfString[0] = String.valueOf(id2);
                              try {
                                  int result = db.delete("queue", "rowid=?", arrayOfString);
                                  // Exactly one row must go per ID. Any other count is turned into
                                  // an SQLiteException.
                                  if (result == 1) {
                                      continue;
                                  } else {
                                      throw new SQLiteException("Deleted fewer rows from queue than expected");
                                  }
                              } catch (SQLiteException e) {
                                  queueStore.O000000o.O00000oO().O0000o0O().O000000o("Failed to delete a bundle in a queue table", e);
                                  throw e;
                              }
                          } catch (SQLiteException e) {
                              List list2 = O0000ooo;
                              // A failed delete is tolerated only for IDs listed in O0000ooo. Any
                              // other failure skips the commit and lands in the outer catch.
                              if (list2 == null || !list2.contains(id)) {
                                  throw e;
                              }
                          }
                      }
                      O0000Ooo commitStore = O00000o0;
                      O000000o(commitStore);
                      // Reached only when every delete succeeded or was tolerated. O0000oo0()
                      // below runs on every path.
                      commitStore.O0000Ooo();

                  } finally {
                      O0000Ooo endStore = O00000o0;
                      O000000o(endStore);
                      endStore.O0000oo0();
                  }
                  O0000ooo = null;

                  O00OOOo network = O00000Oo_4;
                  O000000o(network);
                  // With network and pending data, O0000OoO() runs at once. Otherwise O00oOooO is
                  // set to -1 and the upload is rescheduled.
                  if (network.O0000Ooo() && O00oOooo()) {
                      O0000OoO();
                  } else {
                      O00oOooO = -1L;
                      O00oOooO();
                  }
                  O0000o0O = 0L;
                  return;
              } catch (SQLiteException e) {
                  O00000oO().O0000o0O().O000000o("Database error while trying to delete uploaded bundles", e);
                  long time = O000000o().O00000Oo();
                  // Recording the time here makes the scheduler hold uploads for an hour.
                  O0000o0O = time;
                  O00000oO().O0000oO().O000000o("Disable upload, time", Long.valueOf(O0000o0O));
              }
          } else {
              O00000oO().O0000oO().O000000o("Network upload failed. Will retry later. code, error", Integer.valueOf(code), th);
              long nowMs = O000000o().O000000o();
              // A failure stamps the time the scheduler reads as the monitor sample, which drives
              // the exponential backoff.
              O0000Oo0_3.O0000OoO.O000000o(nowMs);
              // Handle server and network errors
              if (code == 503 || code == 429) {
                  long nowMs2 = O000000o().O000000o();
                  O0000Oo0_3.O0000Oo0.O000000o(nowMs2);
              }

              O0000Ooo store = O00000o0;
              O000000o(store);
              // The in-flight IDs are handed back to the store before rescheduling.
              store.O000000o(pendingEventsCopy);
              O00oOooO();
          }
      } finally {
          // Always clears the O0000oOO flag and tries to stop services, whatever the outcome.
          O0000oOO = false;
          O0000ooo();
      }
  }

  /**
   * Does nothing when no matching app metadata exists or the version check fails.
   */
  final void O000000o(O00000o0_2 property) {
    String str = property.O0000Oo;
    com.google.android.gms.common.internal.O0000o0o.O000000o((Object) str);
    O0O0oO appInfo = O00000Oo(str);
    if (appInfo != null) {
        O000000o(property, appInfo);
    }
  }

  final void O000000o(O00000o0_2 conditionalUserProperty, O0O0oO appConfig) {
    com.google.android.gms.common.internal.O0000o0o.O000000o(conditionalUserProperty);
    com.google.android.gms.common.internal.O0000o0o.O00000Oo(conditionalUserProperty.O0000Oo);
    com.google.android.gms.common.internal.O0000o0o.O000000o(conditionalUserProperty.O0000Ooo);
    com.google.android.gms.common.internal.O0000o0o.O00000Oo(conditionalUserProperty.O0000Ooo.O0000OoO);
    O00000Oo().O0000O0o();
    O0000O0o();
    // Nothing happens unless appConfig has at least one of the two fields set.
    if (O00000oO(appConfig)) {
      if (appConfig.O0000o) {
        O0000Ooo store = O00000o0;
        O000000o(store);
        store.O0000oOo();
        try {
          O00000o0(appConfig);
          String appId = conditionalUserProperty.O0000Oo;
          com.google.android.gms.common.internal.O0000o0o.O000000o((Object) appId);
          O0000Ooo lookupStore = O00000o0;
          O000000o(lookupStore);
          O00000o0_2 existingProperty = lookupStore.O00000o(appId, conditionalUserProperty.O0000Ooo.O0000OoO);
          if (existingProperty != null) {
            O00000oO().O0000o0()
                    .O000000o("Removing conditional user property", conditionalUserProperty.O0000Oo,
                    O0000Ooo.O0000oOo().O00000o0(conditionalUserProperty.O0000Ooo.O0000OoO));
            O0000Ooo removeStore = O00000o0;
            O000000o(removeStore);
            removeStore.O000000o(appId, conditionalUserProperty.O0000Ooo.O0000OoO);
            // The extra store call runs only when the stored property had O0000o0 set.
            if (existingProperty.O0000o0) {
              O0000Ooo attributeStore = O00000o0;
              O000000o(attributeStore);
              attributeStore.O00000Oo(appId, conditionalUserProperty.O0000Ooo.O0000OoO);
            }
            O0000oo0 event = conditionalUserProperty.O0000oOO;
            if (event != null) {
              O0000oOO eventParams = event.O0000OoO;
              Bundle params = eventParams != null ? eventParams.O000000o() : null;
              O0O0o0 appInfo = O0000ooO();
              O0000oo0 sourceEvent = conditionalUserProperty.O0000oOO;
              com.google.android.gms.common.internal.O0000o0o.O000000o(sourceEvent);
              // The event comes from the incoming property, but existingProperty.O0000OoO is
              // passed along with it.
              O0000oo0 copyWithAdditionalParams = appInfo.O000000o(appId, sourceEvent.O0000Oo, params, existingProperty.O0000OoO, conditionalUserProperty.O0000oOO.O0000o00, true, true);
              com.google.android.gms.common.internal.O0000o0o.O000000o(copyWithAdditionalParams);
              O00000o0(copyWithAdditionalParams, appConfig);
            }
          } else {
            O00000oO().O0000oOO()
                    .O000000o("Conditional user property doesn't exist", O00O0oo0.O000000o(conditionalUserProperty.O0000Oo),
                    O0000Ooo.O0000oOo().O00000o0(conditionalUserProperty.O0000Ooo.O0000OoO));
          }
          O0000Ooo commitStore = O00000o0;
          O000000o(commitStore);
          commitStore.O0000Ooo();
        } finally {
          O0000Ooo endStore = O00000o0;
          O000000o(endStore);
          endStore.O0000oo0();
        }
      } else {
        // Without the O0000o flag only O00000o0(appConfig) runs, and the property is left
        // untouched.
        O00000o0(appConfig);
      }
    }
  }
}
