package com.google.android.gms.common;

/**
 * Stand-in for Play services' table of trusted signing certificates, which can't be had: each
 * entry is a set of certificate bytes, and every set is empty, so no signature is trusted.
 */
final class c {
    static final byte[][][] trustedCertificates = {{}, {}};
}
