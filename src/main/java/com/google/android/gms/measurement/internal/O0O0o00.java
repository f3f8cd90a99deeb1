package com.google.android.gms.measurement.internal;

import android.os.Bundle;

/** Reports an error event (_err) for an app. */
interface O0O0o00 {
    void O000000o(String appId, String name, Bundle params);
}
