package net.dorronor.icons.ads;

import android.content.Context;

import net.dorronor.icons.util.IntentHelper;

/**
 * The app's ad entry points. No ad network stands behind them: no interstitial is ever ready, so
 * showInterstitial hands straight on to the callback, and the promo opens the developer's store
 * page.
 */
public class AdManager {
    public enum AdPlacement {
        exit,
        iconRequest
    }

    private static AdManager instance = null;
    private Context context;

    private AdManager() {
    }

    /**
     * One manager for the process; it keeps the latest caller's context for the promo.
     */
    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        instance.context = context;
        return instance;
    }

    /**
     * The callback may be null when the caller has nothing to do afterwards.
     */
    public void showInterstitial(AdPlacement placement, AdCallback callback) {
        if (callback != null) {
            callback.onAdClosed();
        }
    }

    public void resume() {
    }

    public void showPromo() {
        IntentHelper.openDeveloperPage(context);
    }
}
