/*
 * Loads the platform fade-in animation with this helper's settings and listeners.
 */
package net.dorronor.icons.animations;

import android.content.Context;
import android.view.animation.Animation;

public class FadeInAnimation extends AnimationBase {
    public final Animation fadeIn (Context context) {
        return createAnimation(context, android.R.anim.fade_in);
    }
}
