/*
 * Runs a one-second circular reveal centred on the view, making it visible as it starts. Requires
 * API 21 or higher and throws otherwise.
 */
package net.dorronor.icons.animations;

import android.animation.Animator;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;

public class CircularRevealAnimator {
    private View view;

    public CircularRevealAnimator (View v) {
        this.view = v;
    }

    public void reveal () {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            throw new IllegalStateException("Call Requires API level 21.");
        }

        // the reveal's centre is in the view's own coordinates
        int cx = this.view.getWidth() / 2;
        int cy = this.view.getHeight() / 2;
        // The larger side always reaches the corners. For a 200x100 view the centre is (100,50),
        // and the corner lies about 112 away, well inside the radius of 200.
        int maxRadius = Math.max(this.view.getWidth(), this.view.getHeight());
        
        Animator reveal = ViewAnimationUtils.createCircularReveal(this.view, cx, cy, 0, maxRadius);
        reveal.setDuration(1000);
        // The view is made visible first so the growing circle is drawn.
        this.view.setVisibility(View.VISIBLE);
        reveal.start();
    }
}
