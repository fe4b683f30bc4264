// Stand-in for the FIR.im SDK (crash reports): init does nothing.
package im.fir.sdk;

import android.content.Context;

public class FIR {
    public static void init(Context context) {
    }
}
