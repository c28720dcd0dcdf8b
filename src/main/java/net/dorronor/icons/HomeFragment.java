/*
 * Shows the home screen and lets the user apply the theme from it. refreshHome asks LauncherHelper
 * for a home launcher among AppCache.launchers, stores it in the launcher field and fills the
 * description, FAB labels and FAB icon to match; onActivityCreated then plays the intro
 * animations, and onResume refreshes again. onClick reads the same field: with a launcher the
 * theme is applied at once, otherwise a dialog lists every cached launcher through
 * LauncherAdapter. In that dialog, enabled entries are applied and the others open their store
 * page.
 */
package net.dorronor.icons;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.shamanland.fab.FloatingActionButton;

import java.util.ArrayList;

import net.dorronor.icons.Models.Launcher;
import net.dorronor.icons.animations.AnimationBase;
import net.dorronor.icons.animations.FadeInAnimation;
import net.dorronor.icons.animations.SlideInBottomAnimation;
import net.dorronor.icons.animations.SlideInLeftAnimation;
import net.dorronor.icons.animations.SlideInTopAnimation;
import net.dorronor.icons.ui.BaseFragment;
import net.dorronor.icons.util.IntentHelper;
import net.dorronor.icons.util.LauncherHelper;
import net.dorronor.mnml.white.R;

/**
 * The home screen that lets the user apply the theme to a launcher.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Written only by refreshHome and read by onClick; null means no matching home launcher was
     * found, so the FAB opens the launcher picker instead of applying directly.
     */
    private Launcher launcher;

    /**
     * Looks the launcher up again on every call, so the text, labels and FAB icon follow launchers
     * installed or removed since the last call; runs from both onActivityCreated and onResume.
     */
    private void refreshHome() {
        launcher = LauncherHelper.findHomeLauncher(activity, AppCache.launchers);

        // Apply click listener to the FAB
        FloatingActionButton homeFab = (FloatingActionButton) rootView.findViewById(R.id.home_fab);
        // The fragment itself is the listener, so onClick must filter by view id.
        homeFab.setOnClickListener(this);

        if (launcher != null) {
            // Set home description
            String descriptionFormat = getString(R.string.home_description_apply_theme);
            // Arguments are passed in the order theme description, theme name, launcher title, so
            // the format resource must consume them in that order.
            String description = String.format(descriptionFormat, getString(R.string.theme_description), getString(R.string.theme_name), launcher.getTitle());
            ((TextView) rootView.findViewById(R.id.home_description)).setText(description);

            // Set FAB labels
            ((TextView) rootView.findViewById(R.id.home_fab_label)).setText(launcher.getTitle());
            ((TextView) rootView.findViewById(R.id.home_fab_description)).setText(R.string.home_fab_description_apply);
            // Set icon
            homeFab.setImageResource(R.drawable.ic_fab_apply);
        } else {
            // Set home description
            ((TextView) rootView.findViewById(R.id.home_description)).setText(R.string.home_description);
            // Set the FAB labels
            ((TextView) rootView.findViewById(R.id.home_fab_label)).setText(R.string.home_fab_label_default);
            ((TextView) rootView.findViewById(R.id.home_fab_description)).setText(R.string.home_fab_description_default);
            // Set icon
            homeFab.setImageResource(R.drawable.ic_fab_settings);
        }
    }

    /**
     * The banner slides in for 500 ms, and only when it ends does the description fade in for 750
     * ms; the FAB (500 ms) and its label container (600 ms) start at the same moment as the
     * banner.
     */
    private void startIntroAnimations() {
        // Setup the actionbar/banner slide in animation
        SlideInTopAnimation actionBarAnimation = new SlideInTopAnimation();
        actionBarAnimation.setDuration(500L);
        actionBarAnimation.setEndListener(new AnimationBase.OnEndListener() {
            @Override
            public void onEnd() {
                FadeInAnimation fadeAnimation = new FadeInAnimation();
                fadeAnimation.setDuration(750L);
                fadeAnimation.setStartListener(new AnimationBase.OnStartListener() {
                    @Override
                    public void onStart() {
                        // Visibility is switched in the start listener so the description appears
                        // only as its fade begins, not before the banner has finished.
                        rootView.findViewById(R.id.home_description).setVisibility(View.VISIBLE);
                    }
                });
                rootView.findViewById(R.id.home_description).startAnimation(fadeAnimation.fadeIn(activity));
            }
        });
        rootView.findViewById(R.id.home_banner).startAnimation(actionBarAnimation.slideInTop(activity));

        SlideInBottomAnimation fabAnimation = new SlideInBottomAnimation();
        fabAnimation.setDuration(500L);
        rootView.findViewById(R.id.home_fab).startAnimation(fabAnimation.slideInBottom(activity));

        SlideInLeftAnimation fabLabelAnimation = new SlideInLeftAnimation();
        fabLabelAnimation.setDuration(600L);
        fabLabelAnimation.setStartListener(new AnimationBase.OnStartListener() {
            @Override
            public void onStart() {
                // As with the description, the label container is made visible only once its slide
                // starts.
                rootView.findViewById(R.id.home_fab_label_container).setVisibility(View.VISIBLE);
            }
        });
        rootView.findViewById(R.id.home_fab_label_container).startAnimation(fabLabelAnimation.slideInLeft(activity));
    }

    /**
     * Shown only when refreshHome found no home launcher, so the user can pick one from the full
     * cached list.
     */
    private void showLauncherDialog() {
        // Build the dialog view with a list of enabled launchers
        LayoutInflater inflater = LayoutInflater.from(activity);
        View dialogLayout = inflater.inflate(R.layout.dialog_launchers, null);

        // Create the dialog
        final AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        // A null listener still closes the dialog, because AlertDialog buttons dismiss it on
        // click.
        alert.setNegativeButton(R.string.common_cancel, null);
        alert.setView(dialogLayout);
        // The dialog is created before the item listener is attached so that the listener can
        // capture it and dismiss it after a choice.
        final AlertDialog dialog = alert.create();

        ListView appsList = (ListView) dialogLayout.findViewById(R.id.dialog_launchers_list);
        // The list holds every cached launcher, enabled or not, and LauncherAdapter labels each
        // one by its state.
        appsList.setAdapter(new LauncherAdapter(activity, AppCache.launchers));
        appsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Launcher selectedItem = (Launcher) parent.getItemAtPosition(position);
                // An enabled launcher receives the theme directly; any other opens the store page
                // for its package. The dialog closes in both cases.
                if (selectedItem.isEnabled()) {
                    IntentHelper.applyToLauncher(activity, selectedItem);
                } else {
                    IntentHelper.openStorePage(activity, selectedItem.getPackageName());
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.createView(inflater, container, savedInstanceState, R.layout.fragment_home, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The texts are filled before the animations start, so each view animates in with its
        // final content.
        refreshHome();
        startIntroAnimations();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reload launcher state
        refreshHome();
    }

    @Override
    public void onClick(View view) {
        // Only the FAB is handled; the branch depends on the launcher found by the most recent
        // refreshHome call.
        if (view.getId() == R.id.home_fab) {
            if (launcher != null) {
                IntentHelper.applyToLauncher(activity, launcher);
            } else {
                showLauncherDialog();
            }
        }
    }

    /**
     * Renders each launcher as a card with a background, a title and a state-dependent
     * description, and animates rows as they are bound.
     */
    private class LauncherAdapter extends ArrayAdapter<Launcher> {
        private final LayoutInflater inflater;
        /**
         * Position of the row bound most recently, used to infer scroll direction; starting at -1
         * makes the first row, position 0, count as moving upward.
         */
        private int lastPosition = -1;
        private Context context;

        LauncherAdapter(Context context, ArrayList<Launcher> launchers) {
            super(context, R.layout.list_item_launcher, launchers);
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Launcher launcherItem = getItem(position);
            ViewHolder holder;

            // A new row is inflated and its views are cached in a ViewHolder only when no recycled
            // view is offered; a recycled row reuses its tag, which saves repeated findViewById
            // calls.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_launcher, parent, false);

                holder = new ViewHolder();
                holder.background = (ImageView) convertView.findViewById(R.id.card_background);
                holder.title = (TextView) convertView.findViewById(R.id.card_title);
                holder.description = (TextView) convertView.findViewById(R.id.card_description);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.background.setImageResource(launcherItem.getCardBackground());
            holder.title.setText(launcherItem.getTitle());

            // Set the description depending on the state of the launcher
            if (launcherItem.isEnabled()) {
                // An enabled launcher shows the apply text filled with the theme name, while a
                // disabled one shows the install text filled with the launcher title.
                holder.description.setText(String.format(context.getString(R.string.launchers_apply), context.getString(R.string.theme_name)));
            } else {
                holder.description.setText(String.format(context.getString(R.string.launchers_install), launcherItem.getTitle()));
            }

            // Animate the list to slide in from the top or bottom
            Animation animation = AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.delayed_list_item_up : R.anim.delayed_list_item_down);
            // A row bound after a higher position, for example 3 after 10 while scrolling back,
            // loads delayed_list_item_down; otherwise, for example 5 after 4, it loads
            // delayed_list_item_up. Recycled rows animate again each time they are bound.
            convertView.startAnimation(animation);

            lastPosition = position;
            return convertView;
        }

        private class ViewHolder {
            ImageView background;
            TextView title;
            TextView description;
        }
    }
}
