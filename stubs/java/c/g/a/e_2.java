// Stands in for the colour-picker dialog library's colour-changed listener.
package c.g.a;

public interface e_2 {
    void a(int color);
}
