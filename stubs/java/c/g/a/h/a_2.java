// Stands in for the colour-picker dialog library's OK-button colour listener.
package c.g.a.h;

import android.content.DialogInterface;

public interface a_2 {
    void a(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
