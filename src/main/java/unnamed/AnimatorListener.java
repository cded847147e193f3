/*
 * Takes the picker's folder panel out of view when its hide animation finishes.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.galnelix.blue.camera.a.LuePhotosActivity;

/**
 * Hides the picker's folder panel once its hide animation has ended.
 */
public class AnimatorListener extends AnimatorListenerAdapter {
    public final LuePhotosActivity activity;

    public AnimatorListener(LuePhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Setting GONE at the end rather than the start lets the animation play on a visible view
        // first.
        LuePhotosActivity.getBottomPanel(activity).setVisibility(View.GONE);
    }
}
