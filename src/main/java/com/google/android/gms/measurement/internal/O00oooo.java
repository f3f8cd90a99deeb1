package com.google.android.gms.measurement.internal;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Upload alarm: arms an AlarmManager alarm N ms ahead, or cancels it. The alarm's broadcast reaches a
 * receiver this component registers in the app's process, which runs the owner's upload pass on the
 * worker. Twin: EventUploader.
 */
final class O00oooo extends EventUploader {
    private final AlarmManager O00000o;
    private final BroadcastReceiver O00000oO = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            O000000o.O00000oO().O0000oO().O000000o("Upload alarm fired");
            O000000o.O00000Oo().O00000Oo(() -> O00000Oo_4.O0000OoO());
        }
    };

    O00oooo(O0O0OO owner) {
        super(owner);
        O00000o = (AlarmManager) O000000o.O00000o0().getSystemService(Context.ALARM_SERVICE);
    }

    @Override
    protected boolean onInitialize() {
        Context context = O000000o.O00000o0();
        IntentFilter filter = new IntentFilter(O00000oo().getAction());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(O00000oO, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(O00000oO, filter);
        }
        // An alarm left by an earlier process is dropped; the owner schedules anew.
        O00000o.cancel(O00000o0());
        return false;
    }

    /** Schedules the upload in delayMs. */
    final void O000000o(long delayMs) {
        O0000O0o();
        O000000o.O00000oO().O0000oO().O000000o("Scheduling upload, millis", Long.valueOf(delayMs));
        O00000o.set(AlarmManager.ELAPSED_REALTIME, O000000o.O000000o().elapsedRealtime() + delayMs, O00000o0());
    }

    /** Cancels the scheduled upload. */
    final void O0000Ooo() {
        O0000O0o();
        O000000o.O00000oO().O0000oO().O000000o("Unscheduling upload");
        O00000o.cancel(O00000o0());
    }

    private PendingIntent O00000o0() {
        return PendingIntent.getBroadcast(O000000o.O00000o0(), 0, O00000oo(),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private Intent O00000oo() {
        Context context = O000000o.O00000o0();
        return new Intent(context.getPackageName() + ".measurement.UPLOAD").setPackage(context.getPackageName());
    }
}
