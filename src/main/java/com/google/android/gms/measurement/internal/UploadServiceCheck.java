package com.google.android.gms.measurement.internal;

import android.content.Intent;

/**
 * Decides whether a measurement service of the app uploads the data (true) or this client does (false).
 * The app opts into service uploads by declaring a service for the action UPLOAD in its manifest.
 */
final class UploadServiceCheck {
    static final String UPLOAD = "com.google.android.gms.measurement.internal.UPLOAD";
    private final O00Ooo0o runtime;
    private Boolean serviceUploads;

    UploadServiceCheck(O00Ooo0o runtime) {
        this.runtime = runtime;
    }

    /** null while undecided (the package manager could not be asked yet). */
    Boolean O0000oO() {
        if (serviceUploads == null) {
            try {
                Intent intent = new Intent(UPLOAD).setPackage(runtime.O00000o0().getPackageName());
                serviceUploads = runtime.O00000o0().getPackageManager().resolveService(intent, 0) != null;
            } catch (RuntimeException e) {
                runtime.O00000oO().O0000oOO().O000000o("Upload service lookup failed", e);
            }
        }
        return serviceUploads;
    }
}
