/*
 * Declares the runtime's four accessors: the Android context and the helper, client-manager and
 * config objects that components reach through it.
 */
package com.google.android.gms.measurement.internal;

import android.content.Context;

/** Readable twin of O00Ooo0o, the runtime. */
public abstract class AppMeasurementRuntime {
    public abstract AppInfo getAppInfo();

    public abstract ClientManager getClientManager();

    public abstract Context getContext();

    public abstract MeasurementConfig getMeasurementConfig();
}
