// Stands in for the colour-picker dialog library's renderer factory.
package c.g.a;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class f_2 {

    /**
     * The type is ignored: each call builds a new flower renderer, where the library picks the
     * renderer by wheel type.
     */
    public static c.g.a.i.c_2 y(c_2.b_2 type) {
        return new FlowerRenderer();
    }

    // Draws density rings of small filled circles: hue by angle, saturation by ring,
    // smaller circles toward the centre.
    public static class FlowerRenderer implements c.g.a.i.c_2 {
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public final float[] hsv = new float[]{0f, 0f, 1f};

        @Override
        public void draw(Canvas canvas, float cx, float cy, float radius, int density) {
            float step = radius / density;
            for (int ring = 1; ring <= density; ring++) {
                float ringRadius = ring * step;
                float circleRadius = step * 0.4f * (0.5f + 0.5f * ring / density);
                int count = Math.max(1, Math.round((float) (2 * Math.PI * ringRadius / step)));
                hsv[1] = ringRadius / radius;
                for (int i = 0; i < count; i++) {
                    double angle = 2 * Math.PI * i / count;
                    hsv[0] = (float) Math.toDegrees(angle);
                    paint.setColor(Color.HSVToColor(hsv));
                    canvas.drawCircle(cx + (float) (Math.cos(angle) * ringRadius),
                            cy + (float) (Math.sin(angle) * ringRadius), circleRadius, paint);
                }
            }
        }
    }
}
