// Stand-in for a payment service (billing is an outside service): it takes an order for an amount and answers
// on the main thread whether it was paid. No money can be taken here, so the answer is "not paid"; only tests
// set answersPaid.
package stub.billing;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class PayService {
    public interface PayCallback {
        void onResult(boolean paid);
    }

    public static boolean answersPaid;

    public static void pay(double amount, PayCallback callback) {
        boolean paid = answersPaid;
        Log.i("PayService", "order of " + amount + (paid ? ": paid" : ": not paid"));
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(paid));
    }
}
