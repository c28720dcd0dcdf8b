package com.google.android.gms.b;

import android.os.Build;

/**
 * Stand-in for a Play services internal that can't be had under this name: it tells whether the
 * platform has AppOpsManager.checkPackage.
 */
public final class ay {
    public static boolean a() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
