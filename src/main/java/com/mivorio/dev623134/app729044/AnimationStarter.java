package com.mivorio.dev623134.app729044;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationStarter implements Runnable {

    /**
     * A weak reference keeps a queued runnable from holding a discarded view in memory.
     */
    private final WeakReference<View> viewRef;
    private final Animation animation;

    public AnimationStarter(View view, Animation animation1)
    {
        viewRef = new WeakReference<View>(view);
        animation = animation1;
    }

    @Override
    public final void run()
    {
        View view = (View) viewRef.get();
        Animation animation1 = animation;
        // Skips a collected view or null animation; 8 is View.GONE, so gone views never animate.
        if (view != null && animation1 != null && view.getVisibility() != 8)
        {
            view.startAnimation(animation1);
        }
    }
}
