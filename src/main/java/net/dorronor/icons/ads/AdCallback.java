package net.dorronor.icons.ads;

/**
 * Told when an interstitial has closed, or when none was shown.
 */
public interface AdCallback {
    public void onAdClosed();
}
