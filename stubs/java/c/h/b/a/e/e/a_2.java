// Stand-in for Play Billing's logging helper: logs and reads response bundles.
package c.h.b.a.e.e;

import android.os.Bundle;
import android.util.Log;

public class a_2 {

    public static void e(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void f(String tag, String msg) {
        Log.w(tag, msg);
    }

    /** The bundle's RESPONSE_CODE: 6 (error) when there is no bundle, 0 when absent. */
    public static int a(Bundle b, String tag) {
        if (b == null) {
            f(tag, "Unexpected null bundle received!");
            return 6;
        }
        Object code = b.get("RESPONSE_CODE");
        if (code == null) {
            return 0;
        }
        if (code instanceof Integer) {
            return (Integer) code;
        }
        if (code instanceof Long) {
            return (int) (long) (Long) code;
        }
        f(tag, "Unexpected type for bundle response code: " + code.getClass().getName());
        return 6;
    }

    public static String d(Bundle b, String tag) {
        if (b == null) {
            return "";
        }
        Object message = b.get("DEBUG_MESSAGE");
        return message == null ? "" : message.toString();
    }
}
