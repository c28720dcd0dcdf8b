/*
 * Shows a static privacy screen: BaseFragment.createView inflates fragment_privacy and is given
 * the privacy_title string, and no further setup happens afterward.
 */
package net.dorronor.icons;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.dorronor.icons.ui.BaseFragment;
import net.dorronor.mnml.white.R;

public class PrivacyFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.createView(inflater, container, savedInstanceState, R.layout.fragment_privacy, R.string.privacy_title);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
