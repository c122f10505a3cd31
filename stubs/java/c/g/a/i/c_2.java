// Stands in for the colour-picker dialog library's wheel renderer.
package c.g.a.i;

import android.graphics.Canvas;

public interface c_2 {
    // Draws the wheel centred on (cx, cy); radius is where the outermost ring of circles sits.
    void draw(Canvas canvas, float cx, float cy, float radius, int density);
}
