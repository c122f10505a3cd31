package app.animation;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Plays the short animation of a row that is about to be removed from a list.
 */
public class RemovalAnimator {
    public Context context;

    public RemovalAnimator(Context context) {
        this.context = context;
    }

    public void animateRemoval(View view) {
        Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_out_right);
        // The row is removed 500 ms after the tap, so the animation ends by then and stays hidden.
        animation.setDuration(450);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }
}
