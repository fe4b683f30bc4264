/*
 * Drives the home screen and the test screen under Robolectric against the stub server's Store.
 * Each test seeds users, columns or crowdfundings through TestSupport helpers, opens activities,
 * then checks the screen, the next started Intent, a dialog, a toast or the Store's rows. Scans go
 * through scan: it opens the camera activity from Home's menu, types the code into it and hands
 * the camera's result back to MainActivity, so the Intent it returns is the screen Home starts for
 * that text. pickupQr prepares a crowdfunding order and leaves its creator signed in for the
 * pickup tests. play steps the main looper for screens whose work keeps reposting itself.
 */
package com.iw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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

import com.bigkoo.svprogresshud.SVProgressHUD;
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
import com.iw.app.R;
import com.iw.bean.City;
import com.iw.bean.Province;
import com.iw.bean.User;
import com.iw.utils.MD5Util;
import com.zxing.activity.CaptureActivity;

import io.rong.message.TextMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends TestSupport {

    @Test
    public void a9_unreadCountAndUpdate() throws Exception {
        // The sender is created first and the receiver second, and the message is addressed to the
        // receiver's id.
        String sender = newSignedInUser("来信");
        String me = newSignedInUser("收信");
        // the other phone sends one message through the chat service
        say(otherPhone(sender, "来信"), me, TextMessage.obtain("你好"));
        // Inside withUpdate, Home should show both the unread badge and an update dialog that
        // names the offered version.
        withUpdate("校园 2.0", () -> {
            MainActivity main = open(MainActivity.class, null);
            TextView unread = (TextView) main.findViewById(R.id.news_unread);
            // The badge must read exactly "1" for the single message and be visible; an empty or
            // hidden badge keeps waitFor polling.
            waitFor(() -> "1".equals(unread.getText().toString()) && unread.isShown());
            waitFor(() -> dialogText().contains("校园 2.0"));
            assertTrue(dialogText().contains("版本更新"));
        });
    }

    @Test
    public void b1_scanQrCodes() throws Exception {
        String owner = newSignedInUser("栏主");
        // The final argument picks the column kind: 1 here routes its QR to ImageTextListActivity,
        // and 0 for the next column routes to VoteListActivity.
        String imageTextColumn = column(owner, 1, "武汉市", "图文栏目", 1);
        String voteColumn = column(owner, 1, "武汉市", "投票栏目", 0);
        // crowdfunding returns an int, but the detail screen gets its id as a String extra and
        // assertRoute compares string extras, so it is turned into text here.
        String crowdfunding = "" + crowdfunding(owner, 1, "众筹" + owner, 10);
        // A second user does the scanning, so the routes are checked for someone other than the
        // owner.
        newSignedInUser("扫码");
        MainActivity main = open(MainActivity.class, null);

        ColumnDetailActiity detail = open(ColumnDetailActiity.class, new Intent().putExtra("columnId", imageTextColumn));
        // The right-hand title text fills in once the column has loaded; clicking the QR item
        // before that could show a code with no data behind it.
        waitFor(() -> text(detail, R.id.main_title_item_right).length() > 0);
        detail.findViewById(R.id.qrcode_item).performClick();
        assertRoute(scan(main, qrOf(detail)), ImageTextListActivity.class, "columnId", imageTextColumn);
        // The same detail screen also shows the owner's personal QR, which must route to the
        // owner's card by userId.
        detail.findViewById(R.id.column_owner_qrcode).performClick();
        assertRoute(scan(main, qrOf(detail)), UserInfoCardActivity.class, "userId", owner);

        ColumnDetailActiity voteDetail = open(ColumnDetailActiity.class, new Intent().putExtra("columnId", voteColumn));
        waitFor(() -> text(voteDetail, R.id.main_title_item_right).length() > 0);
        voteDetail.findViewById(R.id.qrcode_item).performClick();
        assertRoute(scan(main, qrOf(voteDetail)), VoteListActivity.class, "columnId", voteColumn);

        CrowdfundingDetailActivity cf = open(CrowdfundingDetailActivity.class, new Intent().putExtra("crowdfundingId", crowdfunding));
        waitFor(() -> text(cf, R.id.detail).length() > 0);
        cf.findViewById(R.id.qrcode).performClick();
        // A crowdfunding's QR leads back to its own detail screen, carrying the same id.
        assertRoute(scan(main, qrOf(cf)), CrowdfundingDetailActivity.class, "crowdfundingId", crowdfunding);
    }

    @Test
    public void b2_confirmSelfPickup() throws Exception {
        String[] pickup = pickupQr();
        // A pickup code opens no screen: Home reports the check in a dialog instead, and the
        // order's isDeliver flag turns to "Y".
        assertNull(scan(open(MainActivity.class, null), pickup[0]));
        waitFor(() -> dialogText().contains("自取验证成功！"));
        assertEquals("Y", Store.byId(store().orders, pickup[1]).isDeliver);
    }

    @Test
    public void b3_openCrowdfunding() throws Exception {
        newSignedInUser("众筹");
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.item1).performClick();
        assertTrue(next(main, CrowdfundingActivity.class).getWindow().getDecorView().isShown());
    }

    @Test
    public void b4_sendFeedback() throws Exception {
        String me = newSignedInUser("反馈");
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.item3).performClick();
        FeedbackActivity feedback = next(main, FeedbackActivity.class);
        type(feedback, R.id.edittext, "希望增加夜间模式");
        menu(feedback, R.id.confirm);
        waitFor(feedback::isFinishing);
        // The newest feedback is taken to be the last element, so this relies on the Store
        // appending in arrival order.
        Store.Feedback kept = store().feedbacks.get(store().feedbacks.size() - 1);
        assertEquals(me, String.valueOf(kept.userId));
        assertEquals("希望增加夜间模式", kept.content);
    }

    @Test
    public void b5_openTestScreen() throws Exception {
        newSignedInUser("测试");
        MainActivity main = open(MainActivity.class, null);
        // The "more" menu item is the route into TestActivity, which h1_testScreen exercises.
        shadowOf(main).clickMenuItem(R.id.more);
        started(main, TestActivity.class);
    }

    @Test
    public void unknownQrTextChangesNoScreen() throws Exception {
        newSignedInUser("乱扫");
        MainActivity main = open(MainActivity.class, null);
        // An address that isn't the server's is ignored: no Intent is started, no dialog appears,
        // and the home tabs stay on screen.
        assertNull(scan(main, "http://example.com/hello?id=1"));
        // the pickup marker alone is no address of the server's
        assertNull(scan(main, "confirmCrowdfundingOrder4Self"));
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(main.findViewById(R.id.item1).isShown());
    }

    @Test
    public void wrongPickupCodeIsRefused() throws Exception {
        String[] pickup = pickupQr();
        // The authCode parameter and everything after it is replaced with the MD5 of "000000". The
        // server refuses it, and the order stays undelivered with "N".
        scan(open(MainActivity.class, null), pickup[0].replaceFirst("authCode=.*", "authCode=" + MD5Util.MD5("000000")));
        waitFor(() -> dialogText().contains("自取验证失败！请确定是否已验证过。"));
        assertEquals("N", Store.byId(store().orders, pickup[1]).isDeliver);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void h1_testScreen() throws Exception {
        newSignedInUser("演示");
        TestActivity test = open(TestActivity.class, null);
        // buttons and screens are parallel arrays, so index i of one pairs with index i of the
        // other. button7 and button8 both lead to RegisterActivity.
        int[] buttons = {R.id.button1, R.id.button2, R.id.button3, R.id.button11, R.id.button7, R.id.button8,
                R.id.button9, R.id.button10, R.id.button12};
        Class<?>[] screens = {VoteListActivity.class, ImageTextListActivity.class, PublishImageTextActivity.class,
                PublishVoteActivity.class, RegisterActivity.class, RegisterActivity.class, LoginActivity.class,
                TestLocalDBActivity.class, TestQRcodeActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            tap(test.findViewById(buttons[i]));
            Intent next = started(test, screens[i]);
            // Each started screen is built from the Intent the button sent, then run through setup
            // and down to destroy, so its startup with those extras is exercised without staying
            // open.
            Robolectric.buildActivity((Class<? extends Activity>) screens[i], next).setup().pause().stop().destroy();
        }
        // the three-level picker: 广东 东莞 虎门
        tap(test.findViewById(R.id.button4));
        assertTrue(test.pwOptions.isShowing());
        // Each argument is the index for one wheel, in order. The toast joins the three chosen
        // names with no separator.
        pick(test, 0, 2, 1);
        assertEquals("广东东莞虎门", ShadowToast.getTextOfLatestToast());
        // the province-city picker over the LitePal rows
        tap(test.findViewById(R.id.button13));
        pick(test, 16, 0, 0);
        // The expected names come from the same LitePal rows the picker reads, so index 16 means
        // the 17th province in findAll order, together with its first city by provincecode.
        Province province = DataSupport.findAll(Province.class).get(16);
        City city = DataSupport.where("provincecode=?", province.getProvinceCode()).find(City.class).get(0);
        assertEquals(province.getProvinceName() + city.getCityName(), ShadowToast.getTextOfLatestToast());

        tap(test.findViewById(R.id.button5));
        assertTrue(texts(decor(test)).contains("测试"));
        // Gives every media source a 500 ms duration and no preparation delay, so the shadow
        // player can prepare the sound that button6 plays along with the vibration.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0)); // a notification sound
        tap(test.findViewById(R.id.button6));
        assertTrue(shadowOf((Vibrator) test.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        tap(test.findViewById(R.id.dialog1));
        assertTrue(SVProgressHUD.isShowing(test));
        tap(test.findViewById(R.id.share));
        Intent chooser = shadowOf(test).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share button wraps its text Intent in a system chooser, and the shared text sits in
        // the inner Intent's EXTRA_TEXT.
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("share"));
        assertTrue(((ImageView) test.findViewById(R.id.imageview)).getDrawable() != null);
        // the bar shrinks while pressed and springs back on release
        View bar = test.findViewById(R.id.number_progress_bar);
        // A touch at point (1, 1): after 2000 ms of idling the animation has reached half scale.
        // After the release it is back at full size, each within 0.01.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle(2000);
        assertEquals(0.5f, bar.getScaleX(), 0.01f);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        idle(2000);
        assertEquals(1f, bar.getScaleX(), 0.01f);
    }

    @Test
    public void aProvinceWithNoCitiesIsPickedAlone() throws Exception {
        // Waits until the city rows are in place before deleting, so the delete of code 110000
        // meets the rows it targets.
        waitFor(() -> DataSupport.count(City.class) > 100);
        DataSupport.deleteAll(City.class, "provincecode=?", "110000");
        TestActivity test = open(TestActivity.class, null);
        tap(test.findViewById(R.id.button13));
        pick(test, 0, 0, 0);
        // With the first province left without cities, the picker toasts the province name alone,
        // with no city appended.
        assertEquals("北京市", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void h2_localUsers() throws Exception {
        newSignedInUser("本地");
        int before = DataSupport.count(User.class);
        TestLocalDBActivity db = open(TestLocalDBActivity.class, null);
        ListView list = (ListView) db.findViewById(R.id.listview);
        // Each visit to TestLocalDBActivity saves five more users and lists them. The condition
        // checks both the adapter and the table, because one could update before the other.
        play(() -> list.getAdapter().getCount() == before + 5 && DataSupport.count(User.class) == before + 5);
        // the next visit lists the saved rows, newest first, and adds five more
        User newest = DataSupport.order("id desc").limit(1).find(User.class).get(0);
        TestLocalDBActivity again = open(TestLocalDBActivity.class, null);
        ListView list2 = (ListView) again.findViewById(R.id.listview);
        play(() -> list2.getAdapter().getCount() == before + 5);
        // On the second visit the first list item must be the user with the highest id, so saved
        // rows come back newest first.
        assertEquals(newest.getNick(), ((User) list2.getAdapter().getItem(0)).getNick());
        play(() -> list2.getAdapter().getCount() == before + 10 && DataSupport.count(User.class) == before + 10);
    }

    @Test
    public void h3_qrCodeOfText() throws Exception {
        TestQRcodeActivity qr = open(TestQRcodeActivity.class, null);
        type(qr, R.id.edittext, "哎喔大学 2015");
        qr.findViewById(R.id.btn).performClick();
        // Round trip: the text typed in is encoded as a QR and read back from the shown code
        // unchanged, spaces and digits included.
        assertEquals("哎喔大学 2015", qrText(qr));
    }

    /**
     * A supporter's pickup order of a creator's approved crowdfunding; the supporter shows its QR from
     * MySupportOrderActivity, and the creator is signed in. Returns the QR text and the order id.
     */
    private static String[] pickupQr() throws Exception {
        String creator = newSignedInUser("店主");
        int crowdfunding = crowdfunding(creator, 1, "众筹" + creator, 10);
        String supporter = newSignedInUser("买家");
        // The balance of 5000 covers the 1000 that the support call below passes.
        storedUser(supporter).balance = 5000;
        String order = support(supporter, crowdfunding, 1, 1, 1000, "", 1000).getString("data");
        MySupportOrderActivity orders = open(MySupportOrderActivity.class,
                new Intent().putExtra("crowdfundingId", "" + crowdfunding).putExtra("isFinish", "N"));
        ListView list = (ListView) orders.findViewById(R.id.contentView);
        // The ListView's adapter also counts footer views, so a count above the footers means at
        // least one real order row has loaded.
        waitFor(() -> list.getAdapter().getCount() > list.getFooterViewsCount());
        // Builds the first order row directly from the adapter and clicks its pickup QR button,
        // which starts QrcodeOfMeActivity for qrOf to read.
        list.getAdapter().getView(0, null, list).findViewById(R.id.pickup_qrcode).performClick();
        String qr = qrOf(orders);
        // Switching to the creator last means the scan in the calling test is made by the
        // crowdfunding's owner, who confirms the pickup.
        signInAs(creator);
        return new String[]{qr, order};
    }

    /** Opens the QR screen the activity started and reads the code it shows. */
    private static String qrOf(Activity from) throws Exception {
        return qrText(next(from, QrcodeOfMeActivity.class));
    }

    /** Scans the text with Home's camera; returns the screen Home opens for it, if any. */
    private static Intent scan(MainActivity main, String text) {
        shadowOf(main).clickMenuItem(R.id.scan);
        // The camera's Intent is kept, because receiveResult needs it to match the result to
        // Home's request.
        Intent camera = started(main, CaptureActivity.class);
        CaptureActivity capture = open(CaptureActivity.class, camera);
        // The capture screen's first content view holds an EditText at child 0 and the button that
        // submits it at child 1; the text is typed there instead of decoded from a camera frame.
        ViewGroup content = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) content.getChildAt(0)).setText(text);
        content.getChildAt(1).performClick();
        // Hands the capture screen's result code and Intent back to Home, as if the camera had
        // returned. The next started Intent, or null when Home starts none, is the route taken.
        shadowOf(main).receiveResult(camera, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Runs the main looper's tasks one by one while the clock moves a millisecond a task, until the
     * condition holds and nothing is due: the pull-to-refresh header scrolls by posting itself again at once.
     */
    private static void play(BooleanSupplier condition) {
        // The ten-second deadline is wall-clock time, because the Robolectric clock only moves as
        // this loop advances it. Running past the deadline fails the test with "timed out".
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() || !shadowOf(Looper.getMainLooper()).isIdle()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).runOneTask();
            ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        }
    }

    /** Turns the picker's wheels to the indexes and confirms. */
    private static void pick(TestActivity test, int... indexes) {
        ViewGroup content = (ViewGroup) test.pwOptions.getContentView();
        ViewGroup wheels = (ViewGroup) content.getChildAt(1);
        // i walks every child of the wheel row, while w counts only the NumberPickers, so
        // indexes[k] goes to the k-th picker. Passing fewer indexes than there are pickers throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0, w = 0; i < wheels.getChildCount(); i++) {
            if (wheels.getChildAt(i) instanceof NumberPicker) {
                ((NumberPicker) wheels.getChildAt(i)).setValue(indexes[w++]);
            }
        }
        ((ViewGroup) content.getChildAt(0)).getChildAt(2).performClick();
    }

    private static void assertRoute(Intent next, Class<?> screen, String extra, String id) {
        // Matches by class name and by one string extra. A null Intent fails here with an
        // exception before anything is compared.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra(extra));
    }

    /** The texts of the dialog showing, if any. */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A missing or dismissed dialog gives "", so the callers' contains checks stay false and
        // waitFor keeps polling.
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog());
    }
}
