/*
 * Scales the touched view with a two-finger pinch, clamped between MIN_SCALE and MAX_SCALE, and
 * pans it with one finger by adding the finger's raw movement to its translation. The scale
 * detector is created on the first touch and bound to that first view, so one listener should
 * serve one view. lastX and lastY are updated after every event, so a new DOWN restarts panning
 * from the new touch point.
 */
package app.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Pinch to zoom and drag to pan the touched view.
 */
public class ZoomTouchListener implements View.OnTouchListener {
    public static final float MIN_SCALE = 1f;
    public static final float MAX_SCALE = 5f;

    public final Context context;
    public ScaleGestureDetector scaleDetector;
    public View view;
    public float lastX, lastY;

    public ZoomTouchListener(Context context) {
        this.context = context;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (scaleDetector == null) {
            view = v;
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // Example: at scale 4.5 a factor of 1.2 gives 5.4, which is clamped to 5. At
                    // 1, a factor of 0.8 is held at 1.
                    float scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, view.getScaleX() * detector.getScaleFactor()));
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    return true;
                }
            });
        }
        scaleDetector.onTouchEvent(event);
        // Raw coordinates, since the view itself moves under the finger.
        float x = event.getRawX(), y = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Panning pauses during a pinch or while two fingers are down, so the two gestures
                // don't move the view at once.
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    v.setTranslationX(v.getTranslationX() + x - lastX);
                    v.setTranslationY(v.getTranslationY() + y - lastY);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the screen goes on panning from where it is.
                int kept = event.getActionIndex() == 0 ? 1 : 0;
                // getX(kept) is relative to the view. Adding the raw-minus-local offset of the
                // action's main pointer turns it into a raw coordinate.
                x = event.getX(kept) + event.getRawX() - event.getX();
                y = event.getY(kept) + event.getRawY() - event.getY();
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
