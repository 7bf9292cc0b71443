/*
 * Wraps a view and an animation as a Runnable that starts the animation on the view when run.
 */
package com.mivorio.dev623134.app729044;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationStarter implements Runnable {

    /**
     * A weak reference means a pending run does not keep the view alive; once the view is
     * collected, run does nothing.
     */
    private final WeakReference<View> viewRef;
    private final Animation animation;

    public AnimationStarter(View view, Animation animation)
    {
        viewRef = new WeakReference<View>(view);
        this.animation = animation;
    }

    @Override
    public final void run()
    {
        View view = viewRef.get();
        // Skips a collected view or null animation; gone views never animate.
        if (view != null && animation != null && view.getVisibility() != View.GONE)
        {
            view.startAnimation(animation);
        }
    }
}
