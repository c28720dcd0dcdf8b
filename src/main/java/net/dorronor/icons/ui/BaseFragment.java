/*
 * Base fragment that inflates a layout and picks a title resource in createView, then, once the
 * host activity exists, caches that activity and the arguments and shows the title. Subclasses
 * must call createView before onActivityCreated runs, because onActivityCreated reads titleResId.
 */
package net.dorronor.icons.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.dorronor.mnml.white.R;

public class BaseFragment extends Fragment {
	protected View rootView;
	protected ActionBarActivity activity;
    private Integer titleResId;
	protected Bundle arguments;

    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int layoutId, Integer titleId) {
        // A null titleId falls back to the theme title string.
        if (titleId != null) {
            titleResId = titleId;
        } else {
            titleResId = R.string.theme_title;
        }

        rootView = inflater.inflate(layoutId, container, false);

        return rootView;
    }

	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (ActionBarActivity) getActivity();
        arguments = getArguments();
        activity.setTitle(titleResId);
    }
}
