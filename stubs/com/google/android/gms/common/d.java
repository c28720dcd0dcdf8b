package com.google.android.gms.common;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.util.Arrays;

/**
 * Stand-in for Play services' signature verifier, which can't be had under this name: it matches a
 * package's signing certificates against the trusted certificates of c.
 */
final class d {
    private static final d instance = new d();

    static d a() {
        return instance;
    }

    /**
     * Returns the trusted certificate that the package is signed with, or null.
     */
    byte[] a(PackageInfo packageInfo, byte[][] trusted) {
        if (packageInfo.signatures != null) {
            for (Signature signature : packageInfo.signatures) {
                for (byte[] certificate : trusted) {
                    if (Arrays.equals(certificate, signature.toByteArray())) {
                        return certificate;
                    }
                }
            }
        }
        return null;
    }

    boolean a(PackageManager pm, String packageName) {
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            for (byte[][] trusted : c.trustedCertificates) {
                if (a(packageInfo, trusted) != null) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException ex) {
            // an unknown package is not trusted
        }
        return false;
    }
}
