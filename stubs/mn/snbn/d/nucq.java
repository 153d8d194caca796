// Stand-in for a call into a third-party library that cannot be had (loading.onCreate): does nothing.
package mn.snbn.d;

public class nucq {
    public static void hh() {
    }
}
