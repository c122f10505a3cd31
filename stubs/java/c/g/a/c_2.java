// Stands in for the colour-picker dialog library's colour wheel view.
package c.g.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class c_2 extends View {

    public enum b_2 {
        FLOWER
    }

    public c.g.a.i.c_2 renderer = f_2.y(b_2.FLOWER);
    public int density = 10;
    // Before any touch, the selected colour is white (0xFFFFFFFF).
    public int selectedColor = 0xFFFFFFFF;
    public float selectedX = Float.NaN;
    public float selectedY = Float.NaN;
    public final ArrayList<e_2> t = new ArrayList<>();
    public final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public c_2(Context context) {
        super(context);
    }

    public void setRenderer(c.g.a.i.c_2 renderer) {
        this.renderer = renderer;
        invalidate();
    }

    public void setDensity(int density) {
        this.density = density;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    // Radius of the outermost ring, leaving room for its circles inside the view.
    public float wheelRadius() {
        return Math.min(getWidth(), getHeight()) / 2f / (1f + 0.4f / density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Math.round(300 * getResources().getDisplayMetrics().density)
                : MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            size = Math.min(size, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = wheelRadius();
        renderer.draw(canvas, cx, cy, radius, density);
        if (!Float.isNaN(selectedX)) {
            float markerRadius = radius / density * 0.6f;
            markerPaint.setStyle(Paint.Style.FILL);
            markerPaint.setColor(selectedColor);
            canvas.drawCircle(selectedX, selectedY, markerRadius, markerPaint);
            markerPaint.setStyle(Paint.Style.STROKE);
            markerPaint.setStrokeWidth(markerRadius / 3f);
            markerPaint.setColor(Color.BLACK);
            canvas.drawCircle(selectedX, selectedY, markerRadius, markerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
            return super.onTouchEvent(event);
        }
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = wheelRadius();
        float dx = event.getX() - cx;
        float dy = event.getY() - cy;
        float distance = (float) Math.hypot(dx, dy);
        if (distance > radius) {
            dx = dx * radius / distance;
            dy = dy * radius / distance;
            distance = radius;
        }
        // The colour comes straight from the touch angle and distance, with value fixed at 1,
        // where the library view snaps to the nearest drawn circle and takes its colour.
        float hue = (float) Math.toDegrees(Math.atan2(dy, dx));
        if (hue < 0) {
            hue += 360f;
        }
        float saturation = radius > 0 ? distance / radius : 0f;
        selectedColor = Color.HSVToColor(new float[]{hue, saturation, 1f});
        selectedX = cx + dx;
        selectedY = cy + dy;
        for (e_2 listener : t) {
            listener.a(selectedColor);
        }
        invalidate();
        return true;
    }
}
