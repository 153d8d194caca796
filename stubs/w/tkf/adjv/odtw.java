// Stand-in for a call into a third-party library that cannot be had (AppApplication.attachBaseContext): does nothing.
package w.tkf.adjv;

import android.content.Context;

public class odtw {
    public static void hlsv(Context context) {
    }
}
