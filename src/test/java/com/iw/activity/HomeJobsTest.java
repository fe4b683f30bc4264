package com.iw.activity;

import static com.iw.TestSupport.newPhone;
import static com.iw.TestSupport.server;
import static com.iw.TestSupport.signIn;
import static com.iw.TestSupport.signUp;
import static com.iw.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.iw.TestSupport;
import com.iw.activity.crowdfunding.CrowdfundingActivity;
import com.iw.activity.crowdfunding.CrowdfundingDetailActivity;
import com.iw.activity.crowdfunding.MySupportOrderActivity;
import com.iw.activity.discovery.ColumnDetailActiity;
import com.iw.activity.discovery.ImageTextListActivity;
import com.iw.activity.discovery.PublishImageTextActivity;
import com.iw.activity.discovery.PublishVoteActivity;
import com.iw.activity.discovery.VoteListActivity;
import com.iw.activity.me.FeedbackActivity;
import com.iw.activity.me.QrcodeOfMeActivity;
import com.iw.activity.me.UserInfoCardActivity;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.iw.app.R;
import com.iw.bean.City;
import com.iw.bean.Province;
import com.iw.bean.User;
import com.iw.utils.MD5Util;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.zxing.activity.CaptureActivity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.litepal.crud.DataSupport;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    private Store store;

    @Before
    public void setUp() {
        store = server().store();
    }

    @After
    public void tearDown() {
        TestSupport.settle();
    }

    @Test
    public void a9_unreadCountAndUpdate() throws Exception {
        String sender = user("来信")[1];
        String me = user("收信")[1];
        // the other phone sends one message through the chat service
        String token = post("app/user/getRongCloudToken", "userId", sender, "name", "来信", "portraitUri", "")
                .getJSONObject("data").getString("tokenNumber");
        RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
            public void onTokenIncorrect() { }

            public void onSuccess(String userId) { }

            public void onError(RongIMClient.ErrorCode e) { }
        }).sendMessage(Conversation.ConversationType.PRIVATE, me,
                TextMessage.obtain("你好"), null, null, new RongIMClient.SendMessageCallback() {
                    public void onSuccess(Integer id) { }

                    public void onError(Integer id, RongIMClient.ErrorCode e) { }
                }, new RongIMClient.ResultCallback<Message>() {
                    public void onSuccess(Message m) { }

                    public void onError(RongIMClient.ErrorCode e) { }
                });
        Store.Version version = new Store.Version();
        version.versionCode = 2;
        version.content = "校园 2.0";
        version.apkFile = "app-2.apk";
        store.versions.add(version);
        try {
            MainActivity main = main();
            TextView unread = (TextView) main.findViewById(R.id.news_unread);
            waitFor(() -> "1".equals(unread.getText().toString()) && unread.isShown());
            waitFor(() -> dialogText().contains("校园 2.0"));
            assertTrue(dialogText().contains("版本更新"));
        } finally {
            store.versions.remove(version);
        }
    }

    @Test
    public void b1_scanQrCodes() throws Exception {
        String owner = user("栏主")[1];
        String imageTextColumn = column(owner, "图文栏目", "1");
        String voteColumn = column(owner, "投票栏目", "0");
        String crowdfunding = crowdfunding(owner);
        user("扫码");
        MainActivity main = main();

        ColumnDetailActiity detail = Robolectric.buildActivity(ColumnDetailActiity.class,
                new Intent().putExtra("columnId", imageTextColumn)).setup().get();
        waitFor(() -> ((TextView) detail.findViewById(R.id.main_title_item_right)).getText().length() > 0);
        detail.findViewById(R.id.qrcode_item).performClick();
        assertRoute(scan(main, qrOf(detail)), ImageTextListActivity.class, "columnId", imageTextColumn);
        detail.findViewById(R.id.column_owner_qrcode).performClick();
        assertRoute(scan(main, qrOf(detail)), UserInfoCardActivity.class, "userId", owner);

        ColumnDetailActiity voteDetail = Robolectric.buildActivity(ColumnDetailActiity.class,
                new Intent().putExtra("columnId", voteColumn)).setup().get();
        waitFor(() -> ((TextView) voteDetail.findViewById(R.id.main_title_item_right)).getText().length() > 0);
        voteDetail.findViewById(R.id.qrcode_item).performClick();
        assertRoute(scan(main, qrOf(voteDetail)), VoteListActivity.class, "columnId", voteColumn);

        CrowdfundingDetailActivity cf = Robolectric.buildActivity(CrowdfundingDetailActivity.class,
                new Intent().putExtra("crowdfundingId", crowdfunding)).setup().get();
        waitFor(() -> ((TextView) cf.findViewById(R.id.detail)).getText().length() > 0);
        cf.findViewById(R.id.qrcode).performClick();
        assertRoute(scan(main, qrOf(cf)), CrowdfundingDetailActivity.class, "crowdfundingId", crowdfunding);
    }

    @Test
    public void b2_confirmSelfPickup() throws Exception {
        String[] pickup = pickupQr();
        MainActivity main = main();
        assertNull(scan(main, pickup[0]));
        waitFor(() -> dialogText().contains("自取验证成功！"));
        assertEquals("Y", store.orders.get(Integer.parseInt(pickup[1]) - 1).isDeliver);
    }

    @Test
    public void b3_openCrowdfunding() throws Exception {
        user("众筹");
        MainActivity main = main();
        main.findViewById(R.id.item1).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CrowdfundingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(CrowdfundingActivity.class, next).setup().get().getWindow().getDecorView().isShown());
    }

    @Test
    public void b4_sendFeedback() throws Exception {
        String me = user("反馈")[1];
        MainActivity main = main();
        main.findViewById(R.id.item3).performClick();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) feedback.findViewById(R.id.edittext)).setText("希望增加夜间模式");
        feedback.onOptionsItemSelected(new RoboMenuItem(R.id.confirm));
        waitFor(feedback::isFinishing);
        Store.Feedback kept = store.feedbacks.get(store.feedbacks.size() - 1);
        assertEquals(me, String.valueOf(kept.userId));
        assertEquals("希望增加夜间模式", kept.content);
    }

    @Test
    public void b5_openTestScreen() throws Exception {
        user("测试");
        MainActivity main = main();
        shadowOf(main).clickMenuItem(R.id.more);
        assertEquals(TestActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownQrTextChangesNoScreen() throws Exception {
        user("乱扫");
        MainActivity main = main();
        assertNull(scan(main, "http://example.com/hello?id=1"));
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(main.findViewById(R.id.item1).isShown());
    }

    @Test
    public void wrongPickupCodeIsRefused() throws Exception {
        String[] pickup = pickupQr();
        MainActivity main = main();
        String wrong = pickup[0].replaceFirst("authCode=.*", "authCode=" + MD5Util.MD5("000000"));
        scan(main, wrong);
        waitFor(() -> dialogText().contains("自取验证失败！请确定是否已验证过。"));
        assertEquals("N", store.orders.get(Integer.parseInt(pickup[1]) - 1).isDeliver);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void h1_testScreen() throws Exception {
        user("演示");
        MainActivity main = main();
        shadowOf(main).clickMenuItem(R.id.more);
        TestActivity test = Robolectric.buildActivity(TestActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        int[] buttons = {R.id.button1, R.id.button2, R.id.button3, R.id.button11, R.id.button7, R.id.button8,
                R.id.button9, R.id.button10, R.id.button12};
        Class<?>[] screens = {VoteListActivity.class, ImageTextListActivity.class, PublishImageTextActivity.class,
                PublishVoteActivity.class, RegisterActivity.class, RegisterActivity.class, LoginActivity.class,
                TestLocalDBActivity.class, TestQRcodeActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            tap(test.findViewById(buttons[i]));
            Intent next = shadowOf(test).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            Robolectric.buildActivity((Class<? extends Activity>) screens[i], next).setup().pause().stop().destroy();
        }
        // the three-level picker: 广东 东莞 虎门
        tap(test.findViewById(R.id.button4));
        assertTrue(test.pwOptions.isShowing());
        pick(test, 0, 2, 1);
        assertEquals("广东东莞虎门", ShadowToast.getTextOfLatestToast());
        // the province-city picker over the LitePal rows
        tap(test.findViewById(R.id.button13));
        pick(test, 16, 0, 0);
        Province province = DataSupport.findAll(Province.class).get(16);
        City city = DataSupport.where("provincecode=?", province.getProvinceCode()).find(City.class).get(0);
        assertEquals(province.getProvinceName() + city.getCityName(), ShadowToast.getTextOfLatestToast());

        tap(test.findViewById(R.id.button5));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(test.getWindow().getDecorView()).contains("测试"));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0)); // a notification sound
        tap(test.findViewById(R.id.button6));
        assertTrue(shadowOf((Vibrator) test.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        tap(test.findViewById(R.id.dialog1));
        assertTrue(SVProgressHUD.isShowing(test));
        tap(test.findViewById(R.id.share));
        Intent chooser = shadowOf(test).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("share"));
        assertTrue(((ImageView) test.findViewById(R.id.imageview)).getDrawable() != null);
        // the bar shrinks while pressed and springs back on release
        View bar = test.findViewById(R.id.number_progress_bar);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0.5f, bar.getScaleX(), 0.01f);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1f, bar.getScaleX(), 0.01f);
    }

    @Test
    public void h2_localUsers() throws Exception {
        user("本地");
        int before = DataSupport.count(User.class);
        TestLocalDBActivity db = Robolectric.buildActivity(TestLocalDBActivity.class).setup().get();
        ListView list = (ListView) db.findViewById(R.id.listview);
        play(() -> list.getAdapter().getCount() == before + 5 && DataSupport.count(User.class) == before + 5);
        // the next visit lists the saved rows, newest first, and adds five more
        User newest = DataSupport.order("id desc").limit(1).find(User.class).get(0);
        TestLocalDBActivity again = Robolectric.buildActivity(TestLocalDBActivity.class).setup().get();
        ListView list2 = (ListView) again.findViewById(R.id.listview);
        play(() -> list2.getAdapter().getCount() == before + 5);
        assertEquals(newest.getNick(), ((User) list2.getAdapter().getItem(0)).getNick());
        play(() -> list2.getAdapter().getCount() == before + 10 && DataSupport.count(User.class) == before + 10);
    }

    @Test
    public void h3_qrCodeOfText() throws Exception {
        TestQRcodeActivity qr = Robolectric.buildActivity(TestQRcodeActivity.class).setup().get();
        ((EditText) qr.findViewById(R.id.edittext)).setText("哎喔大学 2015");
        qr.findViewById(R.id.btn).performClick();
        assertEquals("哎喔大学 2015", decode((ImageView) qr.findViewById(R.id.image)));
    }

    /** Signs up and signs in a new user; returns phone and userId. */
    private static String[] user(String nick) throws Exception {
        String phone = newPhone();
        String userId = signUp(phone, "secret1", nick);
        signIn(phone, "secret1");
        return new String[]{phone, userId};
    }

    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * A supporter's pickup order of a creator's approved crowdfunding; the supporter shows its QR from
     * MySupportOrderActivity, and the creator is signed in. Returns the QR text and the order id.
     */
    private String[] pickupQr() throws Exception {
        String[] creator = user("店主");
        String crowdfunding = crowdfunding(creator[1]);
        String supporter = user("买家")[1];
        Store.Reward reward = null;
        for (Store.Reward r : store.rewards) {
            if (String.valueOf(r.crowdfundingId).equals(crowdfunding)) {
                reward = r;
            }
        }
        store.users.get(Integer.parseInt(supporter) - 1).balance = 5000;
        String order = post("app/crowdfunding/supportCrowdfunding", "userId", supporter, "crowdfundingId", crowdfunding,
                "rewardId", String.valueOf(reward.rewardId), "num", "1", "amount", "1000", "consigneeId", "",
                "orderAmount", "1000").getString("data");
        MySupportOrderActivity orders = Robolectric.buildActivity(MySupportOrderActivity.class,
                new Intent().putExtra("crowdfundingId", crowdfunding).putExtra("isFinish", "N")).setup().get();
        ListView list = (ListView) orders.findViewById(R.id.contentView);
        waitFor(() -> list.getAdapter().getCount() > list.getFooterViewsCount());
        list.getAdapter().getView(0, null, list).findViewById(R.id.pickup_qrcode).performClick();
        String qr = qrOf(orders);
        signIn(creator[0], "secret1");
        return new String[]{qr, order};
    }

    private static String column(String userId, String name, String genre) throws Exception {
        return multipart("app/column/createColumn", "userId", userId, "universityId", "1", "name", name,
                "title", "介绍", "tagIds", "1", "cityCode", "武汉市", "genre", genre).getString("data");
    }

    /** An approved crowdfunding with one self-pickup reward of 10 元. */
    private String crowdfunding(String userId) throws Exception {
        multipart("app/crowdfunding/createCrowdfunding", "crowdFundingName", "众筹" + userId, "location", "武汉",
                "intro", "简介", "details", "详情", "userId", userId, "universityId", "1", "amount", "10000",
                "durationDay", "30", "rewardAmount0", "1000", "peopleNum0", "10", "deliveryAmount0", "0",
                "pickupAddress0", "图书馆", "deliveryDays0", "7", "details0", "一本书", "deliveryway0", "1");
        Store.Crowdfunding cf = store.crowdfundings.get(store.crowdfundings.size() - 1);
        cf.isLive = "Y";
        return String.valueOf(cf.crowdfundingId);
    }

    private static JSONObject post(String path, String... kv) throws Exception {
        com.squareup.okhttp.FormEncodingBuilder form = new com.squareup.okhttp.FormEncodingBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        return call(path, form.build());
    }

    /** A multipart post with an icon and a reward image, as the app's uploads send them. */
    private static JSONObject multipart(String path, String... kv) throws Exception {
        MultipartBuilder body = new MultipartBuilder().type(MultipartBuilder.FORM);
        for (int i = 0; i < kv.length; i += 2) {
            body.addFormDataPart(kv[i], kv[i + 1]);
        }
        RequestBody image = RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1, 2, 3});
        return call(path, body.addFormDataPart("icon", "icon.jpg", image).addFormDataPart("image0", "r.jpg", image).build());
    }

    private static JSONObject call(String path, RequestBody body) throws Exception {
        return new JSONObject(new OkHttpClient().newCall(new Request.Builder().url(server().url() + path).post(body).build())
                .execute().body().string());
    }

    /** Opens the QR screen the activity started and reads the code it shows. */
    private static String qrOf(Activity from) throws Exception {
        Activity qr = Robolectric.buildActivity(QrcodeOfMeActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        return decode((ImageView) qr.findViewById(R.id.image));
    }

    private static String decode(ImageView image) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    /** Scans the text with Home's camera; returns the screen Home opens for it, if any. */
    private static Intent scan(MainActivity main, String text) {
        shadowOf(main).clickMenuItem(R.id.scan);
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), camera.getComponent().getClassName());
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, camera).setup().get();
        ViewGroup content = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) content.getChildAt(0)).setText(text);
        content.getChildAt(1).performClick();
        shadowOf(main).receiveResult(camera, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Runs the main looper's tasks one by one while the clock moves a millisecond a task, until the
     * condition holds and nothing is due: the pull-to-refresh header scrolls by posting itself again at once.
     */
    private static void play(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() || !shadowOf(Looper.getMainLooper()).isIdle()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).runOneTask();
            ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        }
    }

    /** A tap after the last one has been handled (ButterKnife drops a click that comes sooner). */
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    /** Turns the picker's wheels to the indexes and confirms. */
    private static void pick(TestActivity test, int... indexes) {
        ViewGroup content = (ViewGroup) test.pwOptions.getContentView();
        ViewGroup wheels = (ViewGroup) content.getChildAt(1);
        for (int i = 0, w = 0; i < wheels.getChildCount(); i++) {
            if (wheels.getChildAt(i) instanceof NumberPicker) {
                ((NumberPicker) wheels.getChildAt(i)).setValue(indexes[w++]);
            }
        }
        ((ViewGroup) content.getChildAt(0)).getChildAt(2).performClick();
    }

    private static void assertRoute(Intent next, Class<?> screen, String extra, String id) {
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra(extra));
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
