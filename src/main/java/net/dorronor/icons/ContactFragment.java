/*
 * Shows the contact page with an animated banner and a button that opens a contact action. From
 * Lollipop on, only the banner gets a circular reveal, 100 ms after setup. Earlier versions run
 * startContactAnimations: the banner slides down, then the description fades in, while the button
 * and its label slide in at the same time as the banner.
 */
package net.dorronor.icons;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.dorronor.icons.animations.AnimationBase;
import net.dorronor.icons.animations.CircularRevealAnimator;
import net.dorronor.icons.animations.FadeInAnimation;
import net.dorronor.icons.animations.SlideInBottomAnimation;
import net.dorronor.icons.animations.SlideInLeftAnimation;
import net.dorronor.icons.animations.SlideInTopAnimation;
import net.dorronor.icons.ui.BaseFragment;
import net.dorronor.icons.util.IntentHelper;
import net.dorronor.mnml.white.R;

public class ContactFragment extends BaseFragment implements View.OnClickListener {
    // inflates the contact layout with its title
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout and title resource go to BaseFragment.createView; rootView and activity used
        // below are inherited fields.
        return super.createView(inflater, container, savedInstanceState, R.layout.fragment_contact, R.string.title_contact);
    }

    // wires up the views once they exist and starts the entrance animations
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        rootView.findViewById(R.id.contact_fab).setOnClickListener(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // On this path the button and its label get no entrance animation from this
                    // class.
                    new CircularRevealAnimator(rootView.findViewById(R.id.contact_banner)).reveal();
                }
            }, 100L); //start the reveal after 100ms
        } else {
            startContactAnimations();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.contact_fab) {
            IntentHelper.contactDeveloper(activity);
        }
    }

    private void startContactAnimations() {
        SlideInTopAnimation bannerAnim = new SlideInTopAnimation();
        bannerAnim.setDuration(500L);
        bannerAnim.setStartListener(new AnimationBase.OnStartListener() {
            @Override
            public void onStart() {
                // The banner becomes visible only when its slide begins.
                rootView.findViewById(R.id.contact_banner).setVisibility(View.VISIBLE);

                // The description stays hidden during the slide and reappears when the fade-in
                // below starts.
                rootView.findViewById(R.id.contact_description).setVisibility(View.INVISIBLE);
            }
        });
        bannerAnim.setEndListener(new AnimationBase.OnEndListener() {
            @Override
            public void onEnd() {
                // Created in the end listener, so the 750 ms fade starts only after the 500 ms
                // slide; the description finishes at about 1250 ms.
                FadeInAnimation fadeIn = new FadeInAnimation();
                fadeIn.setDuration(750L);
                fadeIn.setStartListener(new AnimationBase.OnStartListener() {
                    @Override
                    public void onStart() {
                        rootView.findViewById(R.id.contact_description).setVisibility(View.VISIBLE);
                    }
                });
                rootView.findViewById(R.id.contact_description).startAnimation(fadeIn.fadeIn(activity));
            }
        });
        // The animation runs on the container, while visibility is set on the banner inside it.
        rootView.findViewById(R.id.contact_banner_container).startAnimation(bannerAnim.slideInTop(activity));

        // Not chained: the button slide starts with the banner slide.
        SlideInBottomAnimation fabAnim = new SlideInBottomAnimation();
        fabAnim.setDuration(500L);
        rootView.findViewById(R.id.contact_fab).startAnimation(fabAnim.slideInBottom(activity));

        SlideInLeftAnimation fabLabelAnim = new SlideInLeftAnimation();
        // The label runs 100 ms longer than the button's 500 ms slide, so it settles just after
        // it.
        fabLabelAnim.setDuration(600L);
        fabLabelAnim.setStartListener(new AnimationBase.OnStartListener() {
            @Override
            public void onStart() {
                rootView.findViewById(R.id.contact_fab_label_container).setVisibility(View.VISIBLE);
            }
        });
        rootView.findViewById(R.id.contact_fab_label_container).startAnimation(fabLabelAnim.slideInLeft(activity));
    }
}
