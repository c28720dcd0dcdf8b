/*
 * Shows the icons of one category in a grid, with the category chosen by the CategoryIndex
 * argument into AppCache.iconMatcherApps. If the host activity was started with the ADW pick-icon
 * action, tapping an icon returns it to the caller and finishes the activity. The icon is returned
 * as a decoded bitmap, or, when the pick-resource extra is present, as a shortcut icon resource
 * together with the category name and resource name.
 */
package net.dorronor.icons;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import net.dorronor.icons.Models.IconGroup;
import net.dorronor.icons.adapters.GridImageAdapter;
import net.dorronor.icons.ui.BaseFragment;
import net.dorronor.mnml.white.R;

public class IconPageFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private IconGroup category;
    private boolean pickAction;
    private boolean pickResource;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.createView(inflater, container, savedInstanceState, R.layout.fragment_icon_page, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (arguments != null) {
            // The index is set by IconPagerFragment's adapter as the page position.
            category = AppCache.iconMatcherApps.get(arguments.getInt("CategoryIndex"));
        }

        if (activity.getIntent().getAction().equals("org.adw.launcher.icons.ACTION_PICK_ICON")) {
            pickAction = true;
        }
        // Only the presence of this extra matters; its value is ignored.
        if (activity.getIntent().hasExtra("org.adw.launcher.icons.ACTION_PICK_ICON_RESOURCE")) {
            pickResource = true;
        }

        GridView iconGrid = (GridView) rootView.findViewById(R.id.icon_page);
        GridImageAdapter adapter = new GridImageAdapter(activity, category.getIconIds());
        iconGrid.setAdapter(adapter);

        // Outside pick mode no listener is set, so tapping an icon does nothing.
        if (pickAction) {
            iconGrid.setOnItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast shows that the grid's items are drawable resource ids, which is why they can be
        // decoded from getResources below.
        int selectedIcon = (Integer) parent.getItemAtPosition(position);
        Intent pickResult = new Intent();

        if (!pickResource) {
            Bitmap iconBitmap;
            try {
                iconBitmap = BitmapFactory.decodeResource(getResources(), selectedIcon);
            } catch (Exception e) {
                e.printStackTrace();
                // A decode failure leads to the same RESULT_CANCELED outcome as a null bitmap.
                iconBitmap = null;
            }

            // Check that icon bitmap was loaded properly.
            if (iconBitmap != null) {
                pickResult.putExtra("icon", iconBitmap);
                activity.setResult(Activity.RESULT_OK, pickResult);
            } else {
                activity.setResult(Activity.RESULT_CANCELED, pickResult);
            }
        } else {
            // In resource mode a reference to the drawable is returned instead of pixels, so
            // nothing is decoded.
            Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource
                    .fromContext(activity, selectedIcon);

            pickResult.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
            pickResult.putExtra("IconCategory", category.getName());
            pickResult.putExtra("IconDrawable", iconResource.resourceName);
            activity.setResult(Activity.RESULT_OK, pickResult);
        }

        // The activity finishes after every tap in pick mode, whether the result was OK or
        // canceled.
        activity.finish();
    }
}
