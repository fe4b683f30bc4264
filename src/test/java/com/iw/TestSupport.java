package com.iw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iw.app.R;
import com.iw.mvp.presenter.LoginPresenter;
import com.iw.mvp.view_interface.ILoginView;
import com.iw.rest.RestService;
import com.iw.utils.MD5Util;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import butterknife.internal.DebouncingOnClickListener;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import stubserver.StubServer;
import stubserver.Store;

/**
 * The base of the job tests and what they share: the one stub server of this JVM and the app's calls to it, the main
 * looper, users, and what a user does on the screens.
 */
public abstract class TestSupport {
    private static StubServer server;
    private static int phones;
    private static byte[] jpeg;
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** The server; the user granted the app its location earlier (I1 shows the first start's request). */
    @Before
    public void startServer() {
        server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void settleRequests() {
        settle();
        // the screens the test opened go, with their windows: what a late answer or timer changes is laid out nowhere
        for (ActivityController<?> screen : opened) {
            if (!screen.get().isDestroyed()) {
                screen.destroy();
            }
        }
        opened.clear();
    }

    // ---- the server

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

    public static Store store() {
        return server().store();
    }

    /**
     * Runs the steps with the app's requests sent to the address in place of the stub server; RestService, which
     * reads the setting once, reads it again before and after.
     */
    public static <T> T withServer(String url, Callable<T> steps) throws Exception {
        Field adapter = RestService.class.getDeclaredField("restAdapter");
        adapter.setAccessible(true);
        System.setProperty("server", url);
        adapter.set(null, null);
        try {
            return steps.call();
        } finally {
            System.setProperty("server", server().url());
            adapter.set(null, null);
        }
    }

    /** Runs the steps while no server answers: the app's connections are refused. */
    public static <T> T offline(Callable<T> steps) throws Exception {
        return withServer("http://127.0.0.1:1/", steps);
    }

    public static Store.User storedUser(String userId) {
        return Store.byId(store().users, userId);
    }

    /** A post to the server as the app's calls send it: a form, or multipart when a value is a file's bytes. */
    public static JSONObject post(String path, Object... kv) throws Exception {
        MultipartBuilder multipart = new MultipartBuilder().type(MultipartBuilder.FORM);
        FormEncodingBuilder form = new FormEncodingBuilder();
        boolean upload = false;
        for (int i = 0; i < kv.length; i += 2) {
            String key = (String) kv[i];
            if (kv[i + 1] instanceof byte[]) {
                upload = true;
                multipart.addFormDataPart(key, "file.jpg", RequestBody.create(MediaType.parse("image/jpeg"), (byte[]) kv[i + 1]));
            } else {
                multipart.addFormDataPart(key, String.valueOf(kv[i + 1]));
                form.add(key, String.valueOf(kv[i + 1]));
            }
        }
        return new JSONObject(new OkHttpClient().newCall(new Request.Builder().url(server().url() + path)
                .post(upload ? multipart.build() : form.build()).build()).execute().body().string());
    }

    /** A post the server must answer with 200; returns the reply's data as text. */
    public static String api(String path, Object... kv) throws Exception {
        JSONObject reply = post(path, kv);
        assertEquals(reply.toString(), 200, reply.getInt("code"));
        return reply.getString("data");
    }

    /** A small real JPEG (320×240). */
    public static byte[] jpeg() throws Exception {
        if (jpeg == null) {
            BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
            image.getGraphics().fillOval(80, 60, 160, 120);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "jpg", out);
            jpeg = out.toByteArray();
        }
        return jpeg;
    }

    /** A JPEG in the device's Pictures folder, where the image picker looks. */
    public static File picture(String name) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), jpeg());
        return file;
    }

    /** A phone number no test has used in this JVM. */
    public static String newPhone() {
        return String.format("139%08d", ++phones);
    }

    /** Registers a user of 武汉大学 as RegisterPresenter does (multipart, password MD5) and returns the userId. */
    public static String signUp(String phone, String password, String nick) throws Exception {
        String data = api("app/user/register", "mobile", phone, "md5Password", MD5Util.MD5(password), "nick", nick,
                "sex", "男", "universityId", 1, "enrolYear", "2014", "headPic", new byte[]{1, 2, 3});
        return new JSONArray(data).getJSONObject(0).getString("userId");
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

    /** Signs in a user signed up with the password secret1. */
    public static void signInAs(String userId) {
        signIn(storedUser(userId).mobile, "secret1");
    }

    /** A new user, signed in; returns the userId. */
    public static String newSignedInUser(String nick) throws Exception {
        String phone = newPhone();
        String userId = signUp(phone, "secret1", nick);
        signIn(phone, "secret1");
        return userId;
    }

    /** A column as CreateColumnPresenter creates one (genre 0 vote, 1 image-text; tag 学习); returns the columnId. */
    public static String column(String userId, int universityId, String cityCode, String name, int genre) throws Exception {
        return api("app/column/createColumn", "userId", userId, "universityId", universityId, "name", name,
                "title", name + "的简介", "tagIds", "1", "cityCode", cityCode, "genre", genre, "icon", jpeg());
    }

    /**
     * An approved crowdfunding as CreateCrowdfundingPresenter posts it (100元 in 15 days): reward 0 sent by express,
     * 20元 + 5元 delivery with `places` places (0 = unlimited), and reward 1 picked up, 10元, unlimited.
     */
    public static int crowdfunding(String creator, int universityId, String name, int places) throws Exception {
        api("app/crowdfunding/createCrowdfunding", "crowdFundingName", name, "details", name + "的详情", "userId", creator,
                "universityId", universityId, "amount", 10000, "durationDay", 15, "rewardAmount0", 2000, "peopleNum0", places,
                "deliveryAmount0", 500, "details0", "纪念T恤", "deliveryway0", 0, "rewardAmount1", 1000, "peopleNum1", 0,
                "pickupAddress1", "图书馆门口", "details1", "明信片", "deliveryway1", 1,
                "icon", jpeg(), "image0", jpeg(), "image1", jpeg());
        synchronized (store()) {
            Store.Crowdfunding cf = store().crowdfundings.get(store().crowdfundings.size() - 1);
            cf.isLive = "Y";
            return cf.crowdfundingId;
        }
    }

    public static List<Store.Reward> rewards(int cfId) {
        synchronized (store()) {
            return store().rewards.stream().filter(r -> r.crowdfundingId == cfId).collect(Collectors.toList());
        }
    }

    /** Supports reward number `reward` (0 express, 1 self-pickup) as SupportCrowdfundingActivity sends it. */
    public static JSONObject support(String userId, int cfId, int reward, int num, int amount, String consigneeId,
                                     int orderAmount) throws Exception {
        return post("app/crowdfunding/supportCrowdfunding", "userId", userId, "crowdfundingId", cfId, "rewardId",
                rewards(cfId).get(reward).rewardId, "num", num, "amount", amount, "consigneeId", consigneeId,
                "orderAmount", orderAmount);
    }

    /** The user signed in on another phone: a chat client connected with the token the server issues to it. */
    public static RongIMClient otherPhone(String userId, String nick) throws Exception {
        String token = new JSONObject(api("app/user/getRongCloudToken", "userId", userId, "name", nick, "portraitUri", ""))
                .getString("tokenNumber");
        return RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
            }

            @Override
            public void onSuccess(String id) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                fail();
            }
        });
    }

    /** A text message from one phone's chat client. */
    public static void say(RongIMClient from, String toId, TextMessage message) {
        from.sendMessage(Conversation.ConversationType.PRIVATE, toId, message, null, null, new RongIMClient.SendMessageCallback() {
            @Override
            public void onSuccess(Integer messageId) {
            }

            @Override
            public void onError(Integer messageId, RongIMClient.ErrorCode errorCode) {
                fail();
            }
        }, new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message m) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                fail();
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Steps a test takes. */
    public interface Steps {
        void run() throws Exception;
    }

    /** Runs the steps while the server offers a newer version (versionCode 2, "1.1") with this content. */
    public static void withUpdate(String content, Steps steps) throws Exception {
        Store.Version version = new Store.Version();
        version.versionCode = 2;
        version.name = "1.1";
        version.content = content;
        version.apkFile = "app-2.apk";
        synchronized (store()) {
            store().versions.add(version);
        }
        try {
            steps.run();
        } finally {
            synchronized (store()) {
                store().versions.remove(version);
            }
        }
    }

    // ---- the main looper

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

    /** waitFor, with the looper's clock moving on (the screens post some work for later). */
    public static void waitLater(BooleanSupplier condition) {
        waitFor(() -> {
            idle(100);
            return condition.getAsBoolean();
        });
    }

    /** Runs the main looper, moving its clock on by ms. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Lets the requests a test leaves running be answered and their callbacks run, so that none lands in the next
     * test (whose start would then lay out the old screen), nor after a test's last look at the server.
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

    // ---- the screens

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return launch(type, intent).get();
    }

    /** The screen created, started, resumed and shown; it goes at the end of the test. */
    public static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        return screen;
    }

    /** The intent the activity started last, which must open that screen. */
    public static Intent started(Activity from, Class<?> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Opens the screen the activity started last. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        return open(type, started(from, type));
    }

    /** Hands what a screen opened for a result set back to its caller. */
    public static void back(Activity caller, IntentForResult started, Activity callee) {
        shadowOf(caller).receiveResult(started.intent, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    public static void menu(Activity activity, int itemId) {
        activity.onOptionsItemSelected(new RoboMenuItem(itemId));
    }

    /** The activity's fragment of that type, or null. */
    public static <T> T fragment(FragmentActivity activity, Class<T> type) {
        return fragment(activity.getSupportFragmentManager(), type);
    }

    /** The fragment of the type in the manager or, nested, in its fragments' child managers. */
    private static <T> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments() == null ? Collections.<Fragment>emptyList() : manager.getFragments()) {
            T found = f == null ? null : type.isInstance(f) ? type.cast(f) : fragment(f.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static View decor(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The latest dialog's view. */
    public static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * A tap after the last one has been handled, then the looper runs (ButterKnife drops a click that comes sooner); a
     * text inside a control (as in a FancyButton) taps the control.
     */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        control(view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The control a view belongs to: itself, or for a plain text inside one, the clickable parent. */
    public static View control(View view) {
        while (view.getId() == View.NO_ID && !view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the shown view under root whose text is this. */
    public static void tapText(View root, String text) {
        View view = find(root, text);
        assertNotNull("no " + text, view);
        tap(view);
    }

    /** The views under root that are shown (not gone or invisible, themselves or by a parent). */
    public static List<View> views(View root) {
        List<View> views = new ArrayList<>();
        if (root.getVisibility() == View.VISIBLE) {
            views.add(root);
        }
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) views.get(i);
                for (int j = 0; j < group.getChildCount(); j++) {
                    if (group.getChildAt(j).getVisibility() == View.VISIBLE) {
                        views.add(group.getChildAt(j));
                    }
                }
            }
        }
        return views;
    }

    /** The shown view under root whose text is this, or null. */
    public static View find(View root, String text) {
        return views(root).stream().filter(v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()))
                .findFirst().orElse(null);
    }

    /** The texts shown under root, a line each. */
    public static String texts(View root) {
        return views(root).stream().filter(v -> v instanceof TextView).map(v -> ((TextView) v).getText() + "\n")
                .collect(Collectors.joining());
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(decor(activity), id);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the row showing text in a list dialog. */
    public static void pickRow(Dialog dialog, String text) {
        ListView list = (ListView) dialog.findViewById(R.id.listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (find(row, text) != null) {
                list.performItemClick(row, i, i);
                waitFor(() -> !dialog.isShowing());
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** A row of the list's own adapter (past the pull-to-refresh header), as the list draws it. */
    public static View row(ListView list, int index) {
        return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
    }

    /** How many rows the list's own adapter holds. */
    public static int count(ListView list) {
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    public static String rowText(ListView list, int index, int id) {
        return text(row(list, index), id);
    }

    /**
     * The user pulls a list down from its top (a refresh), or, scrolled to its end, up (the next page), until it
     * refreshes; the screen loads once the header has come out (the clock must run on).
     */
    public static void pull(PullToRefreshListView ptr, boolean up) {
        ListView rows = ptr.getRefreshableView();
        for (int i = 0; i < 10 && !ptr.isRefreshing(); i++) {
            rows.setSelection(up ? rows.getCount() - 1 : 0);
            idle(100);
            if (up) {
                ptr.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            }
            drag(ptr, up ? -600 : 600);
        }
    }

    /** A finger's drag over a view, from its middle, by dy pixels. */
    public static void drag(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 40; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 40f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 410, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** The text of the QR code a screen shows in its R.id.image. */
    public static String qrText(Activity screen) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.image)).getDrawable()).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    /** Asks the SMS-code screen for a code and reads it from the text message the SMS stand-in logs. */
    public static String smsCode(Activity verify) {
        String phone = text(verify, R.id.phone_et);
        tap(verify.findViewById(R.id.get_verification_code_btn));
        waitFor(() -> ShadowLog.getLogsForTag("SMSSDK").stream().anyMatch(l -> l.msg.contains(phone)));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
        String sms = logs.get(logs.size() - 1).msg;
        return sms.substring(sms.length() - 4);
    }
}
