/*
 * Answers package-ownership and signature questions through static methods on shared state.
 * a(Context, int) requires the calling uid to own a fixed package and that package to pass the
 * deprecated a(PackageManager, String). a(PackageManager) passes that package's signature info to
 * d.a().a once per process and caches whether the result was non-null, guarded by signatureLock.
 * b(PackageManager) combines that cached answer with a(), which tests the build type unless the
 * static a flag overrides it.
 */
package com.google.android.gms.common;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.android.gms.common.util.PlatformVersion;

/**
 * Static package and signature checks; the signature check's result is cached once and shared by
 * every caller in the process.
 */
public final class b {
	/**
	 * When true, a() returns field b instead of testing the build type; both start false.
	 */
	public static boolean a = false;
	public static boolean b = false;
	/**
	 * Signature result: -1 until the first a(PackageManager) call, then 1 when the check returned
	 * non-null and 0 otherwise; nothing resets it.
	 */
	private static int signatureState = -1;
	private static final Object signatureLock = new Object();
    private static String e = null;
    private static Integer f = null;

    public static boolean a() {
        if (a) {
            return b;
        } else {
            // Without the override, only a Build.TYPE of exactly "user" counts, so "userdebug" or
            // "eng" builds return false.
            return "user".equals(Build.TYPE);
        }
    }

    public static boolean a(Context context, int uid) {
        // The signature check runs only when the uid owns the package, because && skips it
        // otherwise.
        return a(context, uid, "com.google.android.gms") && a(context.getPackageManager(), "com.google.android.gms");
    }

    public static boolean a(Context context, int uid, String packageName) {
        if (PlatformVersion.isAtLeastKitKat()) {
			AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService("appops");
			try {
				// checkPackage throws SecurityException when the uid does not own the package, so
				// reaching the return means it does.
				appOpsManager.checkPackage(uid, packageName);
				return true;
			} catch (SecurityException ex) {
				return false;
			}
        } else {
            // Before KitKat, ownership is a linear scan of the uid's packages; a null name or a
            // uid with no packages gives false.
            String[] packages = context.getPackageManager().getPackagesForUid(uid);
            if (packageName == null || packages == null) return false;
            for (int i = 0; i < packages.length; i++) {
                if (packageName.equals(packages[i])) return true;
            }
            return false;
        }
    }

    public static boolean a(PackageManager pm) {
        synchronized (signatureLock) { // synchronize to guarantee atomicity for setting the package signature state
            // Only the first call does the lookup; a missing package also caches 0, so installing
            // it later in the same process does not change the answer.
            if (signatureState == -1) {
                try {
                    PackageInfo packageInfo = pm.getPackageInfo("com.google.android.gms", PackageManager.GET_SIGNATURES);
                    if (d.a().a(packageInfo, c.trustedCertificates[1]) != null) {
                        signatureState = 1;
                    } else {
                        signatureState = 0;
                    }
                } catch (PackageManager.NameNotFoundException ex) {
                    signatureState = 0;
                }
            }
        }
		return signatureState != 0;
    }

    @Deprecated
    public static boolean a(PackageManager pm, String packageName) {
        return d.a().a(pm, packageName);
    }

    public static boolean b(PackageManager pm) {
        // False only when the signature check failed and a() is true; for example, a failed check
        // on an "eng" build without the override still returns true.
        if (!a(pm) && a()) {
            return false;
        } else {
            return true;
        }
    }
}
