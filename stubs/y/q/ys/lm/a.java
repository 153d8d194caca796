// Stand-in for a call into a third-party library that cannot be had (loading.onCreate): does nothing.
package y.q.ys.lm;

import android.content.Context;

public class a {
    public static void f(Context context) {
    }
}
