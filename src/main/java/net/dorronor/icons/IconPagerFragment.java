/*
 * Hosts a ViewPager with one IconPageFragment per category in AppCache.iconMatcherApps, with tabs
 * titled by category name and a depth-style page transition. The category list is parsed here if
 * it has not been filled yet, because the adapter's count and titles read it directly. Each page
 * receives only its index and looks up its own category.
 */
package net.dorronor.icons;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;

import net.dorronor.icons.parsers.DrawableParser;
import net.dorronor.icons.ui.BaseFragment;
import net.dorronor.mnml.white.R;

public class IconPagerFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.createView(inflater, container, savedInstanceState, R.layout.fragment_icon_pager, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // parsed here when the dashboard's loader thread has not filled it yet
        if (AppCache.iconMatcherApps == null) {
            // This must run before the adapter is set, since getCount and getPageTitle dereference
            // the list without a null check.
            AppCache.iconMatcherApps = DrawableParser.parseDrawables(activity);
        }
        ViewPager iconPager = (ViewPager) rootView.findViewById(R.id.icon_pager);
        // Passing true draws the pages in reverse order, so the page on the left is drawn over the
        // shrinking page to its right.
        iconPager.setPageTransformer(true, new DepthPageTransformer());
        iconPager.setAdapter(new IconPagerAdapter(getChildFragmentManager()));

        // The tab strip is looked up in the activity's views rather than in rootView, so it must
        // live in the activity layout.
        PagerSlidingTabStrip iconTabs = (PagerSlidingTabStrip) activity.findViewById(R.id.icon_pager_tabs);
        iconTabs.setViewPager(iconPager);
    }

    private class IconPagerAdapter extends FragmentPagerAdapter {
        public IconPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // A fresh fragment is built for each position, and only the index is passed;
            // IconPageFragment resolves the category itself.
            Bundle bundle = new Bundle();
            bundle.putInt("CategoryIndex", position);

            Fragment fragment = new IconPageFragment();
            fragment.setArguments(bundle);

            return fragment;
        }

        @Override
        public int getCount() {
            return AppCache.iconMatcherApps.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return AppCache.iconMatcherApps.get(position).getName();
        }
    }

    /**
     * The position is relative to the centred page: 0 is centred, -1 is one full page to the left
     * and 1 is one full page to the right.
     */
    private class DepthPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.85f;
        private static final float MIN_ALPHA = 0.5f;

        @Override
        public void transformPage(View view, float position) {
            final int pageWidth = view.getWidth();
            final int pageHeight = view.getHeight();

            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);
            } else if (position <= 1) { // [-1,1]
                // Modify the default slide transition to shrink the page as well
                final float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                // For example, at position 0.5 the scale is max(0.85, 0.5) = 0.85. With a
                // 1000x1600 page, horzMargin is 75 and vertMargin is 120, so the translation is
                // -75 + 60 = -15 and the alpha is 0.5. At position 0.1 the scale is 0.9 and the
                // alpha is about 0.67.
                final float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                final float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                if (position < 0) {
                    // [-1,0)
                    view.setTranslationX(horzMargin - vertMargin / 2);
                } else {
                    // [0,1]
                    view.setTranslationX(-horzMargin + vertMargin / 2);
                }

                // Scale the page down (between MIN_SCALE and 1)
                view.setScaleX(scaleFactor);
                // Both axes share one factor, so the page keeps its aspect ratio while shrinking.
                view.setScaleY(scaleFactor);

                // Fade the page relative to its size.
                view.setAlpha(
                        MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }
}
