/*
 * Loads the app's slide-in-from-top animation with this helper's settings and listeners.
 */
package net.dorronor.icons.animations;

import android.content.Context;
import android.view.animation.Animation;

import net.dorronor.mnml.white.R;

public class SlideInTopAnimation extends AnimationBase {
    public final Animation slideInTop (Context context) {
        return createAnimation(context, R.anim.slide_in_top);
    }
}
