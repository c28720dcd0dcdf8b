/*
 * Shows the About page: an option list built from AppCache.aboutOptions and a promo footer.
 * Contact and Privacy replace the activity's fragment container and push the change on the back
 * stack, so ActivityDashboard.onBackStackChanged locks the drawer until back pops them. Translate
 * opens an external link, and the footer asks AdManager for a promo.
 */
package net.dorronor.icons;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import net.dorronor.icons.Models.IconItem;
import net.dorronor.icons.adapters.NavDrawerAdapter;
import net.dorronor.icons.ads.AdManager;
import net.dorronor.icons.parsers.OptionsParser;
import net.dorronor.icons.ui.BaseFragment;
import net.dorronor.mnml.white.R;

public class AboutFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    // inflates the about layout with its title
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // BaseFragment.createView receives the layout and the title resource; rootView and
        // activity used below are inherited fields.
        return super.createView(inflater, container, savedInstanceState, R.layout.fragment_about, R.string.nav_option_about);
    }

    // wires up the views once they exist
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //initialize the list of options
        ListView optionsList = (ListView) rootView.findViewById(R.id.about_options_list);
        // AppCache.aboutOptions is filled by a thread ActivityDashboard starts without waiting, so
        // it is parsed here when that thread has not filled it yet.
        if (AppCache.aboutOptions == null) {
            AppCache.aboutOptions = OptionsParser.parseOptions(activity);
        }
        // When the parse above ran, its result stays in AppCache, so later About pages skip it.
        NavDrawerAdapter adapter = new NavDrawerAdapter(activity, AppCache.aboutOptions);
        optionsList.setAdapter(adapter);
        optionsList.setOnItemClickListener(this);

        rootView.findViewById(R.id.about_footer_promo).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the footer registers this listener, so other ids match no case and do nothing.
        switch (view.getId()) {
            case R.id.about_footer_promo:
                AdManager.getInstance(activity).showPromo();
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        IconItem item = (IconItem) parent.getItemAtPosition(position);
        // Options are matched by getId() against string resource ids; an option whose id has no
        // case here is ignored.
        switch (item.getId()) {
            case R.string.about_option_contact:
                // Unlike the drawer pages, these transactions also call addToBackStack(null) before
                // committing.
                activity.getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.fade_in, R.anim.fade_out_fast).replace(R.id.fragment_container, new ContactFragment(), "Contact Us").addToBackStack(null).commit();
                break;

            case R.string.about_option_privacy:
                // Same pattern as Contact, with a slide animation; the tag names the fragment in
                // the fragment manager.
                activity.getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right).replace(R.id.fragment_container, new PrivacyFragment(), "Privacy Policy").addToBackStack(null).commit();
                break;

            case R.string.about_option_translate:
                // opens the translation project page
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://translations.example/project")));
                break;

        }
    }
}
