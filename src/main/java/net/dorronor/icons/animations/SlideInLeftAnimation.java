/*
 * Loads the platform slide-in-from-left animation with this helper's settings and listeners.
 */
package net.dorronor.icons.animations;

import android.content.Context;
import android.view.animation.Animation;

public class SlideInLeftAnimation extends AnimationBase {
    public final Animation slideInLeft (Context context) {
        return createAnimation(context, android.R.anim.slide_in_left);
    }
}
