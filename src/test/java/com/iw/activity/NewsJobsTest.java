/*
 * Runs the app's messaging features in Robolectric: the News conversation list, one-to-one chat,
 * alerts for messages that arrive while another app is in front, the About me lists and badge, and
 * notices raised by push broadcasts. Chat tests register people, sign one in on this device with
 * inFront, and connect the peer through otherPhone, then send messages between the clients with
 * say. Push tests broadcast JPush intents through push and read the result with latestPush. The
 * fields a, b and bPhone are filled per test, mostly by aHereBElsewhere, and every media player
 * created is recorded in sounds.
 */
package com.iw.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iw.TestSupport;
import com.iw.activity.crowdfunding.CrowdfundingDetailActivity;
import com.iw.activity.discovery.ImageTextListActivity;
import com.iw.activity.discovery.SendCommentActivity;
import com.iw.activity.discovery.VoteListActivity;
import com.iw.activity.me.AMCommentFragment;
import com.iw.activity.me.AMLikeFragment;
import com.iw.activity.me.AMVoteFragment;
import com.iw.activity.me.AboutMeActivity;
import com.iw.activity.me.CfNoticeActivity;
import com.iw.activity.me.CfNoticeCreateFragment;
import com.iw.activity.me.CfNoticeSupportFragment;
import com.iw.activity.me.SettingActivity;
import com.iw.activity.me.UserInfoCardActivity;
import com.iw.app.R;
import com.iw.bean.Comment;
import com.iw.bean.CrowdfundingNotice;
import com.iw.chat.ChatActivity;
import com.iw.chat.MessageExtraUtils;
import com.iw.chat.RongIMHelp;
import com.iw.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;
import stubserver.Store;

/**
 * Runs on RobolectricTestRunner, so the Android classes used here are shadowed in the JVM. The
 * TestSupport base class supplies signUp, signIn, launch, open, waitFor and the other helpers
 * called without a receiver. Each test signs up its own people, so no test relies on accounts left
 * by another.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest extends TestSupport {
    /**
     * The one password given to every Person at sign-up and used again by inFront when signing in.
     */
    private static final String PW = "secret1";

    /** Someone signed up on the server. */
    private static final class Person {
        /**
         * The phone comes from newPhone, so each Person is a separate account. The id returned by
         * signUp serves as the chat target id and as the userId in api calls.
         */
        final String phone, id, nick;

        /**
         * Signs the account up as soon as the constructor runs, so creating a Person is never free
         * of side effects on the server's data.
         */
        Person(String nick) throws Exception {
            this.phone = newPhone();
            this.id = signUp(phone, PW, nick);
            this.nick = nick;
        }
    }

    /**
     * The Robolectric application, reused as the source of every system service these tests read.
     */
    private Context app;
    /**
     * Filled in creation order by the create listener registered in setUp. d4 reads the last entry
     * to see whether a sound started, and compares its size before and after a message to prove
     * that no new player was made.
     */
    private final List<ShadowMediaPlayer> sounds = new ArrayList<>();
    /**
     * Null until a test or aHereBElsewhere assigns them.
     */
    private Person a, b;
    /**
     * Either the client returned by otherPhone(b) or, in d3, the singleton captured while b was
     * signed in on this device.
     */
    private RongIMClient bPhone;

    /**
     * Puts the app in front, gives every media source a 500 ms duration with no preparation delay,
     * and sets a nonzero ring volume before each test. Tests that need the app in the background
     * call onTop again with the launcher.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        onTop("com.iw.app", MainActivity.class.getName());
        // the phone has a notification sound and its ring volume up
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // The list is an instance field, so it starts empty again for each test.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
    }

    /**
     * The token check compares the value saved in user_data with the server's record for a, so it
     * passes only after inFront has stored a real token.
     */
    @Test
    public void a8_connectChat() throws Exception {
        aHereBElsewhere();
        // the token the server issued is kept, and the client handed to RongIMHelp
        assertEquals(Store.byId(store().users, a.id).rongToken, token());
        // Uses reference equality: the helper must hold the same client instance as the library
        // singleton, not merely an equal one.
        assertTrue(RongIMHelp.getInstance().mRongIMClient == RongIMClient.getInstance());
        // with no chat screen open a message reaches RongIMHelp's listener, which broadcasts it
        say(bPhone, b, a, "在吗");
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.iw.rongclound.received".equals(i.getAction())));
    }

    /**
     * A second client signs in with the same account while this device is connected. The test then
     * expects a dialog, a sign-out once the dialog is confirmed, and a jump to LoginActivity.
     */
    @Test
    public void a7_kickedOffByAnotherDevice() throws Exception {
        a = new Person("小安");
        MainActivity main = inFront(a, "").get();
        // the same account signs in on another phone, which asks the server for its own token
        otherPhone(a);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(find(dialog(), "该账号已在其他设备登录！") != null);
        tapText(dialog(), "确定");
        // The default of 1 means a missing isLogin value never satisfies the wait; only an
        // explicit 0 written at sign-out ends it.
        waitFor(() -> new SPUtil("user_data").getValue("isLogin", 1) == 0);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    /**
     * One incoming message yields a single row with the sender's nick, the text and a visible
     * unread mark. A second message must update that row instead of adding another.
     */
    @Test
    public void d1_seeMyConversations() throws Exception {
        MainActivity main = aHereBElsewhere();
        say(bPhone, b, a, "在吗");
        ListView list = news(main);
        assertEquals(1, list.getCount());
        assertEquals("小北", rowText(list, 0, R.id.nick));
        assertEquals("在吗", rowText(list, 0, R.id.content));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.unread).getVisibility());
        // a message arriving while the list shows refreshes it
        say(bPhone, b, a, "还在吗");
        waitFor(() -> "还在吗".equals(rowText(list, 0, R.id.content)));
    }

    /**
     * Deleting a conversation here removes it only from this device's client.
     */
    @Test
    public void d2_deleteAConversation() throws Exception {
        // B's message in A's News list; A swipes its row left and taps the delete item the swipe shows
        ListView list = news(aHereBElsewhere());
        say(bPhone, b, a, "在吗");
        waitFor(() -> list.getCount() == 1);
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        // Starts at 80% of the list's width and halfway down the first row, then moves 360 pixels
        // left (see swipe).
        swipe(list, list.getWidth() * 0.8f, row.getTop() + row.getHeight() / 2f);
        ViewGroup menu = (ViewGroup) row.getChildAt(1);
        // Scroll equal to the menu width means the row slid open fully, exposing the whole menu
        // held as the row's second child.
        assertEquals(menu.getWidth(), row.getScrollX());
        menu.getChildAt(1).performClick();
        waitFor(() -> list.getCount() == 0);
        assertTrue(RongIMClient.getInstance().getConversationList().isEmpty());
        // B's phone keeps its copy
        assertEquals(a.id, bPhone.getConversationList().get(0).getTargetId());
    }

    /**
     * b signs in on this device first, so bPhone is the singleton client and bToken is the token
     * saved for b. Later inFront(b, bToken) restores b with that token. a then signs in with no
     * token and receives twelve messages.
     */
    @Test
    public void d3_chat() throws Exception {
        b = new Person("小北");
        inFront(b, "").get();
        bPhone = RongIMClient.getInstance();
        String bToken = token();
        a = new Person("小安");
        MainActivity mainA = inFront(a, "").get();
        for (int i = 1; i <= 12; i++) {
            say(bPhone, b, a, "消息" + i);
        }
        // from B's card: the chat shows the latest ten, the older two on scrolling to the top
        UserInfoCardActivity card = open(UserInfoCardActivity.class, new Intent().putExtra("userId", b.id));
        waitFor(() -> {
            card.findViewById(R.id.chat_btn).performClick();
            return shadowOf(card).peekNextStartedActivity() != null;
        });
        ActivityController<ChatActivity> chatA = launch(ChatActivity.class,
                shadowOf(card).getNextStartedActivity());
        ListView rows = (ListView) chatA.get().findViewById(R.id.id_chat_listView);
        waitFor(() -> rows.getCount() == 10);
        // With twelve messages and a page of ten, the first row shown is the third message: 12 −
        // 10 + 1 = 3.
        assertEquals("消息3", rowText(rows, 0, R.id.chat_from_content));
        rows.setSelection(0);
        // Calling the scroll listener directly with SCROLL_STATE_IDLE while the list sits at
        // position 0 loads the two older messages, bringing the count to 12.
        shadowOf(rows).getOnScrollListener().onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> rows.getCount() == 12);
        assertEquals("消息1", rowText(rows, 0, R.id.chat_from_content));
        // text and an emoji; B's copy comes back to B's listener but not into this conversation
        EditText input = (EditText) chatA.get().findViewById(R.id.id_chat_msg);
        input.setText("你好");
        // Puts the cursor after the two typed characters, so the picked face is appended at the
        // end, as the expected text shows.
        input.setSelection(2);
        chatA.get().findViewById(R.id.emojiBtn).performClick();
        // Gives the face panel time to show before its first page's grid is read from the pager.
        idle(100);
        GridView faces = (GridView) ((ViewPager) chatA.get().findViewById(R.id.face_viewpager)).getChildAt(0);
        faces.performItemClick(faces.getChildAt(0), 0, 0);
        chatA.get().findViewById(R.id.id_chat_send).performClick();
        waitFor(() -> rows.getCount() >= 13);
        // Waits for at least 13 rows and then requires exactly 13. An extra row, such as an echoed
        // copy, therefore fails the test instead of passing unnoticed.
        assertEquals(13, rows.getCount());
        assertEquals("你好[微笑]", rowText(rows, 12, R.id.chat_send_content));
        // copy, then delete, the message
        messageMenu(rows, 12, "复制消息");
        assertEquals("你好[微笑]", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        // The same menu helper used for copying also deletes; the row count returns to 12.
        messageMenu(rows, 12, "删除消息");
        waitFor(() -> rows.getCount() == 12);
        type(chatA.get(), R.id.id_chat_msg, "再见");
        chatA.get().findViewById(R.id.id_chat_send).performClick();
        // leaving the chat clears its unread mark
        chatA.pause();
        ListView newsA = news(mainA);
        waitFor(() -> "再见".equals(rowText(newsA, 0, R.id.content)));
        assertEquals("小北", rowText(newsA, 0, R.id.nick));
        assertEquals(View.GONE, row(newsA, 0).findViewById(R.id.unread).getVisibility());
        // B's phone: both of A's messages arrived, with the extra the app builds
        ListView newsB = news(inFront(b, bToken).get());
        assertEquals("小安", rowText(newsB, 0, R.id.nick));
        assertEquals(View.VISIBLE, row(newsB, 0).findViewById(R.id.unread).getVisibility());
        newsB.performItemClick(row(newsB, 0), 0, 0);
        Intent toA = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(a.id, toA.getStringExtra("targetId"));
        assertEquals("小安", toA.getStringExtra("toNick"));
        ChatActivity chatB = open(ChatActivity.class, toA);
        ListView rowsB = (ListView) chatB.findViewById(R.id.id_chat_listView);
        // B's chat holds ten messages in a page: the two from A are the last two, at rows 8 and 9.
        waitFor(() -> rowsB.getCount() == 10);
        assertEquals("你好[微笑]", rowText(rowsB, 8, R.id.chat_from_content));
        assertEquals("再见", rowText(rowsB, 9, R.id.chat_from_content));
    }

    /**
     * Round one: vibration is off and sound on while the launcher is in front. The message must
     * start a new sound and not vibrate, and it must post a notification whose intent opens the
     * chat with b's id and picture. Round two: vibration is back on and sound is off. The next
     * message must vibrate with the four-step pattern and create no new media player.
     */
    @Test
    public void d4_alertsWhileElsewhere() throws Exception {
        ListView list = news(aHereBElsewhere());
        // Settings: vibration off, sound left on
        SettingActivity settings = open(SettingActivity.class, null);
        tap(settings.findViewById(R.id.view_setting_item_vibrate));
        // another app in front
        onTop("com.android.launcher", "com.android.launcher.Launcher");
        say(bPhone, b, a, "晚上好");
        waitFor(() -> list.getCount() == 1);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertFalse(shadowOf(vibrator).isVibrating());
        assertEquals(ShadowMediaPlayer.State.STARTED, sounds.get(sounds.size() - 1).getState());
        // Index 0 is the first notification the manager holds; only one message has been noticed
        // at this point.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("小北", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("晚上好", n.extras.getString(Notification.EXTRA_TEXT));
        Intent opened = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ChatActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(b.id, opened.getStringExtra("targetId"));
        // the chat opened from the notice knows its peer, for its title and for the extra of a reply
        assertEquals(picture(b), opened.getStringExtra("toHeadpic"));
        ChatActivity chat = open(ChatActivity.class, opened);
        assertEquals("小北", chat.getTitle().toString());
        ListView rows = (ListView) chat.findViewById(R.id.id_chat_listView);
        // The chat opened from the notice loads the one message that raised it.
        waitFor(() -> rows.getCount() == 1);
        // vibration back on, sound off
        tap(settings.findViewById(R.id.view_setting_item_vibrate));
        tap(settings.findViewById(R.id.view_setting_item_sound));
        // Records the player count before the second message, so equal counts afterwards prove
        // that no sound was prepared.
        int rung = sounds.size();
        say(bPhone, b, a, "睡了吗");
        assertTrue(shadowOf(vibrator).isVibrating());
        assertArrayEquals(new long[]{200, 200, 200, 200}, shadowOf(vibrator).getPattern());
        assertEquals(rung, sounds.size());
    }

    /**
     * a publishes an image post and a vote in a column. b comments eleven times, likes the post
     * and votes, and later c votes too. About me must page comments in tens, list the like, and
     * show c's vote at the head after a pull-down.
     */
    @Test
    public void d5_aboutMe() throws Exception {
        a = new Person("小安");
        b = new Person("小北");
        Person c = new Person("小西");
        String column = column(a.id, 1, "", "摄影", 1);
        api("app/message/publishImgContent", "columnId", column, "userId", a.id, "content", "湖边日落");
        // The post's id is taken to be the number of image contents held after publishing, so the
        // first post would be "1".
        String post = String.valueOf(store().imgContents.size());
        Store.Vote vote;
        do {
            // B's vote below must get an nid other than the voteId, which a wrong refresh cursor would send
            api("app/message/publishVote", "columnId", column, "userId", a.id, "content", "去哪拍", "voteOption0", "湖边", "voteOption1", "山上");
            vote = store().votes.get(store().votes.size() - 1);
        } while (vote.voteId == store().choices.size() + 1);
        for (int i = 1; i <= 11; i++) {
            api("app/message/publishComment", "columnId", column, "userId", b.id, "imgContentId", post, "content", "好看" + i, "parentCommentId", "0");
        }
        api("app/message/likeImgContent", "userId", b.id, "imgContentId", post);
        api("app/message/chooseVoteOption", "voteId", "" + vote.voteId, "userId", b.id, "optionId", "" + vote.options.get(0).optionId);
        MainActivity main = inFront(a, "").get();
        news(main);
        main.findViewById(R.id.aboutme_btn).performClick();
        AboutMeActivity aboutMe = next(main, AboutMeActivity.class);
        // comments: a page of ten, the eleventh on pulling up; a reply goes to the commenter, naming them
        PullToRefreshListView comments = list(aboutMe, AMCommentFragment.class);
        ListView commentRows = comments.getRefreshableView();
        waitFor(() -> count(commentRows) == 10);
        // The newest comment comes first, so the first page starts at comment 11; pulling up adds
        // comment 1 at row 10.
        assertEquals("好看11", rowText(commentRows, 0, R.id.commentContent));
        pull(comments, true);
        waitLater(() -> count(commentRows) == 11);
        assertEquals("好看1", rowText(commentRows, 10, R.id.commentContent));
        row(commentRows, 0).findViewById(R.id.reply_btn).performClick();
        Intent reply = shadowOf(aboutMe).getNextStartedActivity();
        assertEquals("小北", reply.getStringExtra("toNick"));
        SendCommentActivity send = open(SendCommentActivity.class, reply);
        type(send, R.id.edittext, "谢谢");
        menu(send, R.id.send);
        waitFor(send::isFinishing);
        Store.Comment last = store().comments.get(store().comments.size() - 1);
        assertEquals("谢谢", last.content);
        // The reply is appended after the eleven comments, and its parent is the comment just
        // before it in the store. With 12 comments the parent id is 11, the newest one, which was
        // row 0.
        assertEquals(store().comments.size() - 1, last.parentCommentId);
        assertEquals("小北", ((Comment) shadowOf(send).getResultIntent().getSerializableExtra("comment")).getParentCommentNick());
        // likes
        ListView likes = list(aboutMe, AMLikeFragment.class).getRefreshableView();
        waitFor(() -> count(likes) == 1);
        assertEquals("小北", rowText(likes, 0, R.id.nick));
        // votes; a new one comes at the head on pulling down
        ((ViewPager) aboutMe.findViewById(R.id.viewpager)).setCurrentItem(2);
        PullToRefreshListView votes = list(aboutMe, AMVoteFragment.class);
        ListView voteRows = votes.getRefreshableView();
        waitFor(() -> count(voteRows) == 1);
        assertEquals("投了[湖边]", rowText(voteRows, 0, R.id.commentContent));
        api("app/message/chooseVoteOption", "voteId", vote.voteId, "userId", c.id, "optionId", vote.options.get(1).optionId);
        // false pulls from the top, the refresh that brings c's newer vote to row 0 ahead of b's.
        pull(votes, false);
        waitLater(() -> count(voteRows) == 2);
        assertEquals("小西", rowText(voteRows, 0, R.id.nick));
        assertEquals("小北", rowText(voteRows, 1, R.id.nick));
    }

    /**
     * Two About me pushes raise the badge to "2". Opening About me and returning through pause and
     * resume must hide the badge again.
     */
    @Test
    public void d6_aboutMeBadge() throws Exception {
        ActivityController<MainActivity> controller = inFront(new Person("小安"), "");
        MainActivity main = controller.get();
        news(main);
        TextView badge = (TextView) main.findViewById(R.id.aboutme_unreadnum);
        assertEquals(View.GONE, badge.getVisibility());
        push("{'command':'imgContentComment'}");
        push("{'command':'imgContentLike'}");
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
        Intent tapped = shadowOf(latestPush().contentIntent).getSavedIntent();
        assertEquals(AboutMeActivity.class.getName(), tapped.getComponent().getClassName());
        // opening About me clears the count
        main.findViewById(R.id.aboutme_btn).performClick();
        // Pauses the main screen while About me starts and resumes it after, as when the user
        // comes back to it.
        controller.pause();
        next(main, AboutMeActivity.class);
        controller.resume();
        assertEquals(View.GONE, badge.getVisibility());
    }

    /**
     * Each row holds the pushed JSON, the expected notification title, and either the screen the
     * notice opens or the notice text the app stores. The row's kind decides which branch checks
     * it.
     */
    @Test
    public void d7_pushCommands() {
        Object[][] pushes = {
                {"{'command':'imgContentComment'}", "评论", AboutMeActivity.class},
                {"{'command':'imgContentLike'}", "在意", AboutMeActivity.class},
                {"{'command':'vote'}", "投票", AboutMeActivity.class},
                {"{'command':'columnAddNewMessage','type':'vote','columnId':'5'}", "发表新内容", VoteListActivity.class},
                {"{'command':'columnAddNewMessage','type':'imgContent','columnId':'6'}", "发表新内容", ImageTextListActivity.class},
                {"{'command':'paySuccess','userId':'1','balanceAmount':'100','availableAmount':'100','amount':'100'}", "支付成功", MainActivity.class},
                // the crowdfunding notices open the main screen and are kept
                {"{'command':'todayFinishCrowdfunding2Supporter','isSuccess':'Y'}", "众筹结束", "您支持的众筹已成功"},
                {"{'command':'sendFinishCrowdfunding2Creater'}", "众筹结束", "您发起的众筹成功，第二笔钱可以使用了"},
                {"{'command':'todayFinishCrowdfunding2Creater','isSuccess':'N'}", "众筹结束", "众筹期限已到，您发起的众筹失败"},
                {"{'command':'crowdfunding4Success2Creater'}", "众筹成功", "您发起的众筹成功，结束后可从余额转出"},
                {"{'command':'crowdfundingBuySuccess2Creater','nick':'小北','orderNum':'2','rewardAmount':'1550'}", "支持众筹", "小北支持了2份，共31元"},
                {"{'command':'crowdfundingBuySuccess2Supporter'}", "支持众筹", "已成功购买"},
                {"{'command':'crowdfundingCheckoutIsLive','isLive':'Y'}", "众筹审核", "众筹通过审核"},
        };
        // Counts the stored-notice rows seen so far; each must add exactly one CrowdfundingNotice.
        int notices = 0;
        for (Object[] p : pushes) {
            push((String) p[0]);
            Notification n = latestPush();
            Intent opens = shadowOf(n.contentIntent).getSavedIntent();
            // The JSON serves as the assertion message, so a failure names the row that broke.
            assertEquals(p[0].toString(), p[1], n.extras.getString(Notification.EXTRA_TITLE));
            if (p[2] instanceof Class) {
                assertEquals(((Class<?>) p[2]).getName(), opens.getComponent().getClassName());
                // The columnId extra must be present exactly when the pushed JSON carries one.
                assertEquals(p[0].toString().contains("columnId"), opens.hasExtra("columnId"));
            } else {
                assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
                assertEquals(++notices, DataSupport.count(CrowdfundingNotice.class));
                // Orders by id descending and takes one, so it reads the notice stored for this
                // row. In the buy row, 2 × 1550 = 3100, and 3100 / 100 = 31 is the amount in the
                // expected text.
                assertEquals(p[2], DataSupport.order("id desc").limit(1).find(CrowdfundingNotice.class).get(0).getNotice_content());
            }
        }
        // Three, matching the three rows whose notices open AboutMeActivity.
        assertEquals(3, new SPUtil("user_data").getValue("aboutme_unreadnum", 0));
        // a tapped system notification opens the app
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 3));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TestActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Two pushes store one notice for a supported crowdfunding and one for a created one. Each tab
     * of CfNoticeActivity lists its own kind, and tapping a created notice opens its detail marked
     * as the user's own.
     */
    @Test
    public void d8_crowdfundingNotices() throws Exception {
        MainActivity main = inFront(new Person("小安"), "").get();
        push("{'command':'crowdfundingBuySuccess2Supporter','crowdfundingName':'校园书屋','crowdfundingId':'7','icon':'http://127.0.0.1/i.png','orderNum':'2','rewardAmount':'1550'}");
        push("{'command':'crowdfunding4Success2Creater','crowdfundingName':'毕业相册','crowdfundingId':'8','icon':'http://127.0.0.1/i.png'}");
        news(main);
        main.findViewById(R.id.crowdfunding_notify_btn).performClick();
        CfNoticeActivity notices = next(main, CfNoticeActivity.class);
        ListView supported = (ListView) fragment(notices, CfNoticeSupportFragment.class).getView().findViewById(R.id.listview);
        assertEquals(1, supported.getCount());
        assertEquals("校园书屋", rowText(supported, 0, R.id.crowdfunding_name));
        // 2 × 1550 = 3100, shown as 31 in the expected text.
        assertEquals("份数：2份  金额：31元", rowText(supported, 0, R.id.content1));
        assertEquals("已成功购买", rowText(supported, 0, R.id.content2));
        ListView created = (ListView) fragment(notices, CfNoticeCreateFragment.class).getView().findViewById(R.id.listview);
        assertEquals(1, created.getCount());
        assertEquals("毕业相册", rowText(created, 0, R.id.crowdfunding_name));
        created.performItemClick(row(created, 0), 0, 0);
        Intent detail = started(notices, CrowdfundingDetailActivity.class);
        assertEquals("8", detail.getStringExtra("crowdfundingId"));
        // The default 0 makes a missing extra fail; only an explicit 1 passes.
        assertEquals(1, detail.getIntExtra("isMySelf", 0));
    }

    /**
     * B is signed up but connected nowhere when A sends. The send hint must disappear, and B must
     * find the message as an unread conversation after signing in here.
     */
    @Test
    public void aMessageToSomeoneNotConnectedWaitsInTheirConversation() throws Exception {
        b = new Person("小北");
        a = new Person("小安");
        inFront(a, "").get();
        ChatActivity chat = open(ChatActivity.class, new Intent().putExtra("targetId", b.id)
                .putExtra("toNick", b.nick).putExtra("toHeadpic", ""));
        type(chat, R.id.id_chat_msg, "有空吗");
        chat.findViewById(R.id.id_chat_send).performClick();
        ListView rows = (ListView) chat.findViewById(R.id.id_chat_listView);
        waitFor(() -> rows.getCount() == 1 && row(rows, 0).findViewById(R.id.chat_send_sendHint).getVisibility() == View.GONE);
        // B signs in on this phone later
        ListView list = news(inFront(b, "").get());
        assertEquals("有空吗", rowText(list, 0, R.id.content));
        assertEquals("小安", rowText(list, 0, R.id.nick));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.unread).getVisibility());
    }

    @Test
    public void aConversationWithNoExtraOpensItsChat() throws Exception {
        MainActivity main = aHereBElsewhere();
        // Sends through TestSupport.say directly, so the text carries no extra at all.
        TestSupport.say(bPhone, a.id, TextMessage.obtain("没有附加信息"));
        ListView list = news(main);
        waitFor(() -> list.getCount() == 1);
        list.performItemClick(row(list, 0), 0, 0);
        Intent chat = started(main, ChatActivity.class);
        assertEquals(b.id, chat.getStringExtra("targetId"));
        // Opening the chat from an intent built without the extra must not finish it straight
        // away.
        assertFalse(open(ChatActivity.class, chat).isFinishing());
    }

    /**
     * Binds B's row into a fresh view, waits for B's picture, then rebinds the same view to C's
     * row, whose extra has an empty sender picture. The view must not keep B's drawable.
     */
    @Test
    public void aReusedRowKeepsNoOtherAvatar() throws Exception {
        // a conversation with B's picture and one with C, whose message carries no picture
        Person c = new Person("小西");
        RongIMClient cPhone = otherPhone(c);
        MainActivity main = aHereBElsewhere();
        say(bPhone, b, a, "在吗");
        TextMessage m = TextMessage.obtain("我没有头像");
        m.setExtra(MessageExtraUtils.getNewExtra(c.nick, "", a.nick, picture(a)));
        TestSupport.say(cPhone, a.id, m);
        ListView list = news(main);
        waitFor(() -> list.getCount() == 2);
        // The list order is not fixed, so B's row is found by nick. 1 − bRow picks the other row;
        // for example, B at 1 gives C at 0.
        int bRow = "小北".equals(rowText(list, 0, R.id.nick)) ? 0 : 1;
        View view = list.getAdapter().getView(bRow, null, list);
        ImageView headpic = (ImageView) view.findViewById(R.id.headpic);
        waitFor(() -> headpic.getDrawable() != null);
        Drawable bs = headpic.getDrawable();
        // Passing the same view as convertView imitates the list recycling a row.
        list.getAdapter().getView(1 - bRow, view, list);
        waitFor(() -> headpic.getDrawable() != bs);
    }

    /**
     * A command the app does not know must post no notification, store no notice and leave the
     * About me count at zero.
     */
    @Test
    public void anUnknownPushCommandChangesNothing() {
        push("{'command':'somethingNew','crowdfundingId':'7'}");
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
        assertEquals(0, DataSupport.count(CrowdfundingNotice.class));
        assertEquals(0, new SPUtil("user_data").getValue("aboutme_unreadnum", 0));
    }

    /**
     * With the launcher in front, a text without an extra must still update the list and produce a
     * notification carrying its text.
     */
    @Test
    public void aMessageWithoutExtraWhileElsewhereIsNoticed() throws Exception {
        ListView list = news(aHereBElsewhere());
        onTop("com.android.launcher", "com.android.launcher.Launcher");
        // a text from a client that sends no extra
        TestSupport.say(bPhone, a.id, TextMessage.obtain("晚上好"));
        waitFor(() -> list.getCount() == 1);
        assertEquals("晚上好", rowText(list, 0, R.id.content));
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("晚上好", n.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void copyingANonTextMessageCopiesNothing() throws Exception {
        aHereBElsewhere();
        // B's phone sends a kind of message other than text
        bPhone.sendMessage(Conversation.ConversationType.PRIVATE, a.id, new MessageContent() { }, null, null,
                new RongIMClient.SendMessageCallback() {
                    public void onSuccess(Integer messageId) { }

                    public void onError(Integer messageId, RongIMClient.ErrorCode errorCode) { }
                }, new RongIMClient.ResultCallback<Message>() {
                    public void onSuccess(Message message) { }

                    public void onError(RongIMClient.ErrorCode errorCode) { }
                });
        shadowOf(Looper.getMainLooper()).idle();
        ChatActivity chat = open(ChatActivity.class, new Intent().putExtra("targetId", b.id).putExtra("toNick", b.nick));
        ListView rows = (ListView) chat.findViewById(R.id.id_chat_listView);
        waitFor(() -> rows.getCount() == 1);
        // Creates the list's child views, so getChildAt(0) returns the received row.
        shadowOf(rows).populateItems();
        rows.getChildAt(0).findViewById(R.id.chat_from_content).performLongClick();
        tapText(dialog(), "复制消息");
        // Choosing copy on a non-text message must leave the clipboard empty and close the menu
        // dialog.
        assertFalse(((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).hasPrimaryClip());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * A column update whose type is neither vote nor imgContent must post no notification.
     */
    @Test
    public void aColumnUpdateOfAnotherKindChangesNothing() {
        push("{'command':'columnAddNewMessage','type':'activity','columnId':'5'}");
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }

    /** The person's phone in front: signed in, keeping the given chat token ("" = none yet), MainActivity shown and chat connected. */
    private ActivityController<MainActivity> inFront(Person p, String token) {
        // The sign-in comes first and the token is stored before launch, so MainActivity starts
        // with that user and token.
        signIn(p.phone, PW);
        new SPUtil("user_data").setValue("rongCloudToken", token);
        ActivityController<MainActivity> main = launch(MainActivity.class, null);
        // With "" given, the wait lasts until a token is saved. It also waits until RongIMHelp
        // holds the singleton client, as a8 checks. The controller is returned so callers can
        // pause and resume the screen.
        waitFor(() -> !token().isEmpty() && RongIMClient.getInstance() != null
                && RongIMHelp.getInstance().mRongIMClient == RongIMClient.getInstance());
        return main;
    }

    /** The person signed in on another phone. */
    private static RongIMClient otherPhone(Person p) throws Exception {
        return TestSupport.otherPhone(p.id, p.nick);
    }

    /**
     * The small head icon of the server's stored user record: the picture sent in message extras
     * and expected as toHeadpic.
     */
    private static String picture(Person p) {
        return storedUser(p.id).smallHeadIcon;
    }

    private static String token() {
        // The default "" is what inFront's wait treats as no token yet.
        return new SPUtil("user_data").getValue("rongCloudToken", "");
    }

    /** A text message from one phone's client, with the extra the app builds. */
    private static void say(RongIMClient from, Person sender, Person to, String text) {
        TextMessage m = TextMessage.obtain(text);
        // The extra carries the sender's nick and picture first and the receiver's after them, the
        // order the app's own extras use.
        m.setExtra(MessageExtraUtils.getNewExtra(sender.nick, picture(sender), to.nick, picture(to)));
        TestSupport.say(from, to.id, m);
    }

    /** A push of a custom message (its JSON written with ' for "): its broadcast to MyReceiver. */
    private void push(String extra) {
        // Swapping ' for " lets tests write JSON without escaping quotes. setPackage keeps the
        // broadcast to the app's own receivers.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extra.replace('\'', '"')).putExtra(JPushInterface.EXTRA_MESSAGE, "推送"));
        // Runs the queued broadcast on the main looper, so the notification and any stored notice
        // exist before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Notification latestPush() {
        // Reads the notification posted under id 0x10, where every push test here looks for the
        // result of its latest push.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0x10);
    }

    /** Which app is in front, as the activity manager reports it. */
    private void onTop(String pkg, String cls) {
        // Builds a task list of one whose top activity is the given component; each call replaces
        // the list set before.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(pkg, cls);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** The News tab of the main screen, its conversation list. */
    private static ListView news(MainActivity main) {
        // Taps the tab first, so the News fragment is shown before its view is looked up.
        tap(main.findViewById(R.id.tab_news));
        return (ListView) fragment(main, NewsFragment.class).getView().findViewById(R.id.listview);
    }

    /** A on this phone, B signed in on another. */
    private MainActivity aHereBElsewhere() throws Exception {
        b = new Person("小北");
        // b is created and connected on its own client before a signs in here, so messages from b
        // can arrive as soon as a is connected.
        bPhone = otherPhone(b);
        a = new Person("小安");
        return inFront(a, "").get();
    }

    /** Long-clicks a chat message and picks an item of its menu. */
    private static void messageMenu(ListView rows, int position, String item) {
        // Creates the visible child views, so getChildAt can reach the row.
        shadowOf(rows).populateItems();
        // Children are indexed from the first visible row. For example, position 12 with row 3
        // first visible is child 9.
        View row = rows.getChildAt(position - rows.getFirstVisiblePosition());
        // Long-clicks the sent-message bubble, so this helper works only on messages sent from
        // this device.
        row.findViewById(R.id.chat_send_content).performLongClick();
        tapText(dialog(), item);
    }

    private static PullToRefreshListView list(FragmentActivity activity, Class<? extends Fragment> type) {
        // Idles the main looper first, so the activity's fragments are attached before their views
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        return (PullToRefreshListView) fragment(activity, type).getView().findViewById(R.id.contentView);
    }

    /** A finger moving left from (x, y) in twelve steps of 30 pixels. */
    private static void swipe(View v, float x, float y) {
        // Move events are 10 ms apart and the finger lifts at 130 ms, 10 ms after the last move.
        // The lift point, x − 360, equals twelve steps of 30.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 12; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 30, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 130, MotionEvent.ACTION_UP, x - 360, y, 0));
        // Lets the row's scroll finish before callers read its scroll offset.
        idle(300);
    }
}
