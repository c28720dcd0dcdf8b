/*
 * Loads the app's slide-in-from-bottom animation with this helper's settings and listeners.
 */
package net.dorronor.icons.animations;

import android.content.Context;
import android.view.animation.Animation;

import net.dorronor.mnml.white.R;

public class SlideInBottomAnimation extends AnimationBase {
    public final Animation slideInBottom (Context context) {
        return createAnimation(context, R.anim.slide_in_bottom);
    }
}
