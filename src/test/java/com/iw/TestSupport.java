package com.iw;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.iw.mvp.presenter.LoginPresenter;
import com.iw.mvp.view_interface.ILoginView;
import com.iw.utils.MD5Util;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import butterknife.internal.DebouncingOnClickListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** What the job tests share: the one stub server of this JVM, the main looper pump, a signed-up and signed-in user. */
public final class TestSupport {
    private static StubServer server;
    private static int phones;

    private TestSupport() {
    }

    /**
     * The stub server; the app's server URLs point at it (the "server" setting). Also re-arms ButterKnife's click
     * guard, which a post to the main looper re-arms after each click: a test that ended before the looper ran would
     * leave the later tests' clicks ignored.
     */
    public static StubServer server() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (server == null) {
            server = StubServer.start();
            System.setProperty("server", server.url());
        }
        return server;
    }

    /** Runs the main looper (Retrofit's callbacks come through it) until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the requests a test leaves running be answered and their callbacks run, so that none lands in the next
     * test (whose start would then lay out the old screen).
     */
    public static void settle() {
        long quiet = System.currentTimeMillis();
        long deadline = quiet + 5000;
        while (System.currentTimeMillis() < deadline && System.currentTimeMillis() - quiet < 150) {
            shadowOf(Looper.getMainLooper()).idle();
            if (server != null && server.busy()) {
                quiet = System.currentTimeMillis();
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A phone number no test has used in this JVM. */
    public static String newPhone() {
        return String.format("139%08d", ++phones);
    }

    /** Registers a user on the server the way RegisterPresenter does (multipart, password MD5) and returns the userId. */
    public static String signUp(String phone, String password, String nick) throws Exception {
        RequestBody body = new MultipartBuilder().type(MultipartBuilder.FORM)
                .addFormDataPart("mobile", phone)
                .addFormDataPart("md5Password", MD5Util.MD5(password))
                .addFormDataPart("nick", nick)
                .addFormDataPart("sex", "男")
                .addFormDataPart("universityId", "1")
                .addFormDataPart("enrolYear", "2014")
                .addFormDataPart("headPic", "file.jpg", RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1, 2, 3}))
                .build();
        String reply = new OkHttpClient().newCall(new Request.Builder().url(server().url() + "app/user/register").post(body).build())
                .execute().body().string();
        return new JSONArray(new JSONObject(reply).getString("data")).getJSONObject(0).getString("userId");
    }

    /** Signs in through the app's LoginPresenter, which leaves the prefs and the local User row as a login does. */
    public static void signIn(String phone, String password) {
        server();
        final String[] result = new String[1];
        new LoginPresenter(RuntimeEnvironment.getApplication(), new ILoginView() {
            @Override
            public void loginSuccess() {
                result[0] = "ok";
            }

            @Override
            public void loginFailed(String errorMsg) {
                result[0] = "failed: " + errorMsg;
            }
        }).login(phone, MD5Util.MD5(password), "", "");
        waitFor(() -> result[0] != null);
        if (!"ok".equals(result[0])) {
            fail(result[0]);
        }
    }

    /** A new user, signed in; returns the userId. */
    public static String newSignedInUser(String nick) throws Exception {
        String phone = newPhone();
        String userId = signUp(phone, "secret1", nick);
        signIn(phone, "secret1");
        return userId;
    }
}
