/*
 * Base for animation helpers. A subclass loads an XML animation through createAnimation, which
 * applies any duration or start offset given here and registers this object as the listener. The
 * optional start, repeat and end callbacks are read at the moment each event fires.
 */
package net.dorronor.icons.animations;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public abstract class AnimationBase implements Animation.AnimationListener {
    private Long duration;
    private Long startOffset;

    private OnEndListener endListener;
    private OnRepeatListener repeatListener;
    private OnStartListener startListener;

    public interface OnEndListener {
        public void onEnd ();
    }

    public interface OnRepeatListener {
        public void onRepeat ();
    }

    public interface OnStartListener {
        public void onStart ();
    }

    /**
     * A null duration or offset leaves the XML value in place. Each call builds a new Animation,
     * so a duration set afterwards affects only animations created later.
     */
    protected final Animation createAnimation (Context context, int animationResId) {
        Animation animation = AnimationUtils.loadAnimation(context, animationResId);

        if (this.duration != null) {
            animation.setDuration(this.duration);
        }

        if (this.startOffset != null) {
            animation.setStartOffset(this.startOffset);
        }

        animation.setAnimationListener(this);
        return animation;
    }

    public final void setDuration (Long duration) {
        this.duration = duration;
    }

    public final void setEndListener (OnEndListener listener) {
        this.endListener = listener;
    }

    public final void setStartListener (OnStartListener listener) {
        this.startListener = listener;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (this.endListener != null) {
            this.endListener.onEnd();
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        if (this.repeatListener != null) {
            this.repeatListener.onRepeat();
        }
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        if (this.startListener != null) {
            this.startListener.onStart();
        }
    }
}
