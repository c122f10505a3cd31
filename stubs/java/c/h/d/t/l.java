// Stand-in for Firebase remote config's component: hands out the default remote config.
package c.h.d.t;

public class l {
    private final e_2 config = new e_2();

    public e_2 c() {
        return config;
    }
}
