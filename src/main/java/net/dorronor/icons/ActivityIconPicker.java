/*
 * Hosts the icon pager on its own screen. The pager needs AppCache.iconMatcherApps: when
 * ActivityDashboard's background thread has already filled it, the pager is added at once;
 * otherwise IconLoadTask parses it in the background first. The pager fragment is saved under
 * "Fragment", so a recreated activity keeps it instead of adding another.
 */
package net.dorronor.icons;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;

import net.dorronor.icons.parsers.DrawableParser;
import net.dorronor.mnml.white.R;

public class ActivityIconPicker extends ActionBarActivity {
    private Fragment matcherFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_icon_picker);

        // finish() does not return, so onCreate keeps going.
        if (findViewById(R.id.fragment_container) == null) {
            finish();
        }

        if (savedInstanceState != null) {
            matcherFragment = getSupportFragmentManager().getFragment(savedInstanceState, "Fragment");
        }

        // The list is shared with ActivityDashboard, which may still be parsing it; a null value
        // here starts a second parse.
        if (AppCache.iconMatcherApps == null) {
            IconLoadTask loadTask = new IconLoadTask(this);
            loadTask.execute();
        } else {
            showIconMatcher();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (matcherFragment != null) {
            getSupportFragmentManager().putFragment(savedInstanceState, "Fragment", matcherFragment);
        }
    }

    // A pager restored from the saved state stays alone in the container. The parse may end after
    // the state is saved, so the transaction allows that state loss.
    private void showIconMatcher() {
        if (matcherFragment == null) {
            matcherFragment = new IconPagerFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, matcherFragment, "IconMatcher").commitAllowingStateLoss();
        }
    }

    private class IconLoadTask extends AsyncTask<Void, Void, Void> {
        private Context appContext;

        public IconLoadTask(Context context) {
            appContext = context;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Assigns the shared volatile field, replacing whatever the dashboard's thread may
            // have stored.
            AppCache.iconMatcherApps = DrawableParser.parseDrawables(appContext);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // an instance gone before its parse ended (rotated or closed) shows nothing
            if (!getSupportFragmentManager().isDestroyed()) {
                showIconMatcher();
            }
        }
    }
}
