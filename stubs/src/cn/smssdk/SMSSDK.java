// Stand-in for Mob SMSSDK, the SMS-code service: it makes a random 4-digit code for a phone and writes it to
// the log (tag "SMSSDK", "+<country> <phone>: <code>") in place of the text message, checks a submitted code,
// and tells the registered EventHandlers on the main thread; a failure carries a Throwable.
package cn.smssdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class SMSSDK {
    private static final int RESULT_ERROR = 0;
    public static final int RESULT_COMPLETE = 1;
    public static final int EVENT_GET_VERIFICATION_CODE = 1;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 2;

    private static final List<EventHandler> handlers = new ArrayList<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static final Random random = new Random();

    public static void initSDK(Context context, String appKey, String appSecret) {
    }

    /** No contacts are read. */
    public static void getContacts(boolean fromCache) {
    }

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static void getVerificationCode(String country, String phone) {
        String code = String.format(Locale.US, "%04d", random.nextInt(10000));
        codes.put(country + " " + phone, code);
        Log.i("SMSSDK", "+" + country + " " + phone + ": " + code);
        report(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, null);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        if (code != null && code.equals(codes.get(country + " " + phone))) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("country", country);
            data.put("phone", phone);
            report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
        } else {
            report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable("验证码不正确"));
        }
    }

    private static void report(int event, int result, Object data) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (EventHandler handler : new ArrayList<>(handlers)) {
                handler.afterEvent(event, result, data);
            }
        });
    }
}
