package com.iw.activity.discovery;

import static com.iw.TestSupport.newPhone;
import static com.iw.TestSupport.server;
import static com.iw.TestSupport.signIn;
import static com.iw.TestSupport.signUp;
import static com.iw.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iw.TestSupport;
import com.iw.activity.me.AMCommentFragment;
import com.iw.activity.me.AboutMeActivity;
import com.iw.activity.me.VoteParticipatorListActivity;
import com.iw.app.R;
import com.learnncode.mediachooser.activity.BucketHomeFragmentActivity;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import stubserver.Store;

/** Jobs C13–C24: image-text posts and votes in a column, by two users, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class PostVoteJobsTest {
    private Store store;
    private String phoneA, phoneB, userA, userB;

    @Before
    public void setUp() throws Exception {
        store = server().store();
        phoneA = newPhone();
        userA = signUp(phoneA, "secret1", "阿甲" + phoneA.substring(7));
        phoneB = newPhone();
        userB = signUp(phoneB, "secret1", "阿乙" + phoneB.substring(7));
    }

    @After
    public void tearDown() {
        TestSupport.settle();
    }

    @Test
    public void c13_browsePosts() throws Exception {
        String column = column(1);
        for (int i = 1; i <= 12; i++) api("publishImgContent", "columnId", column, "userId", userA, "content", "帖子" + i);
        signIn(phoneB, "secret1");
        ImageTextListActivity list = open(ImageTextListActivity.class, "columnId", column);
        ListView lv = listOf(list);
        waitShown(() -> lv.getAdapter().getCount() == 12);
        assertTrue(text(row(lv, 0)).contains("帖子12"));
        pull(list, true);
        waitShown(() -> lv.getAdapter().getCount() == 14);
        assertEquals("帖子1", text(row(lv, 11).findViewById(R.id.content)));
        api("publishImgContent", "columnId", column, "userId", userA, "content", "帖子13");
        pull(list, false);
        waitShown(() -> text(row(lv, 0)).contains("帖子13"));
        assertEquals(12, lv.getAdapter().getCount());
    }

    @Test
    public void c14_likePost() throws Exception {
        String column = column(1);
        api("publishImgContent", "columnId", column, "userId", userA, "content", "点个赞");
        signIn(phoneB, "secret1");
        ImageTextListActivity list = open(ImageTextListActivity.class, "columnId", column);
        ListView lv = listOf(list);
        waitShown(() -> lv.getAdapter().getCount() == 3);
        assertEquals("在意", text(row(lv, 0).findViewById(R.id.like)));
        row(lv, 0).findViewById(R.id.like).performClick();
        waitShown(() -> text(row(lv, 0).findViewById(R.id.like)).equals("1"));
        assertEquals(1, store.likes.stream().filter(l -> l.userId == Integer.parseInt(userB)).count());
        // the author sees it in the post's details, and likes it too
        signIn(phoneA, "secret1");
        ImageTextDetailsActivity details = open(ImageTextDetailsActivity.class, "imgContentId", lastPost());
        waitShown(() -> text(details.findViewById(R.id.like_btn)).equals("1"));
        details.findViewById(R.id.like_btn).performClick();
        waitShown(() -> text(details.findViewById(R.id.like_btn)).equals("2"));
        assertEquals(2, postView(lastPost()).getInt("likeNum"));
    }

    @Test
    public void c15_readPostWithComments() throws Exception {
        String column = column(1);
        api("publishImgContent", "columnId", column, "userId", userA, "content", "正文");
        String post = lastPost();
        for (int i = 1; i <= 12; i++) api("publishComment", "columnId", column, "userId", i % 2 == 0 ? userA : userB,
                "imgContentId", post, "content", "评论" + i, "parentCommentId", "0");
        signIn(phoneB, "secret1");
        ImageTextDetailsActivity details = open(ImageTextDetailsActivity.class, "imgContentId", post);
        ListView lv = listOf(details);
        waitShown(() -> lv.getAdapter().getCount() == 13);
        assertTrue(text(details.findViewById(R.id.contentView)).contains("正文"));
        assertEquals("评论 12", text(details.findViewById(R.id.comment_btn)));
        assertTrue(text(row(lv, 0)).contains("评论12"));
        pull(details, true);
        waitShown(() -> lv.getAdapter().getCount() == 15);
        assertEquals("评论1", text(row(lv, 11).findViewById(R.id.content)));
    }

    @Test
    public void c16_commentAndReply() throws Exception {
        String column = column(1);
        api("publishImgContent", "columnId", column, "userId", userA, "content", "求评论");
        String post = lastPost();
        signIn(phoneB, "secret1");
        ImageTextDetailsActivity details = open(ImageTextDetailsActivity.class, "imgContentId", post);
        waitShown(() -> text(details.findViewById(R.id.contentView)).contains("求评论"));
        details.findViewById(R.id.comment_btn).performClick();
        send(details, "沙发");
        assertTrue(text(row(listOf(details), 0)).contains("沙发"));
        Store.Comment stored = store.comments.get(store.comments.size() - 1);
        assertEquals("沙发", stored.content);
        assertEquals(0, stored.parentCommentId);
        // the author answers B's comment from the details: the reply names B and carries its parent
        signIn(phoneA, "secret1");
        ImageTextDetailsActivity mine = open(ImageTextDetailsActivity.class, "imgContentId", post);
        ListView lv = listOf(mine);
        waitShown(() -> lv.getAdapter().getCount() == 4);
        row(lv, 0).findViewById(R.id.container).performClick();
        send(mine, "谢谢");
        assertTrue(text(row(lv, 0)).contains("回复" + nick(userB) + " : 谢谢"));
        assertEquals(stored.commentId, store.comments.get(store.comments.size() - 1).parentCommentId);
    }

    @Test
    public void c17_deleteMyComment() throws Exception {
        String column = column(1);
        api("publishImgContent", "columnId", column, "userId", userA, "content", "帖");
        String post = lastPost();
        api("publishComment", "columnId", column, "userId", userB, "imgContentId", post, "content", "我的", "parentCommentId", "0");
        api("publishComment", "columnId", column, "userId", userA, "imgContentId", post, "content", "他的", "parentCommentId", "0");
        signIn(phoneB, "secret1");
        ImageTextDetailsActivity details = open(ImageTextDetailsActivity.class, "imgContentId", post);
        ListView lv = listOf(details);
        waitShown(() -> lv.getAdapter().getCount() == 5);
        // only the author of a comment sees its delete button
        assertEquals(View.GONE, row(lv, 0).findViewById(R.id.delete_btn).getVisibility());
        View mine = row(lv, 1).findViewById(R.id.delete_btn);
        assertEquals(View.VISIBLE, mine.getVisibility());
        mine.performClick();
        confirm();
        waitShown(() -> lv.getAdapter().getCount() == 4);
        assertTrue(store.comments.get(store.comments.size() - 2).deleted);
        assertEquals(1, postView(post).getInt("commentNum"));
    }

    @Test
    public void c18_deleteMyPost() throws Exception {
        String column = column(1);
        api("publishImgContent", "columnId", column, "userId", userB, "content", "我的帖");
        api("publishImgContent", "columnId", column, "userId", userA, "content", "别人的帖");
        signIn(phoneB, "secret1");
        ImageTextListActivity list = open(ImageTextListActivity.class, "columnId", column);
        ListView lv = listOf(list);
        waitShown(() -> lv.getAdapter().getCount() == 4);
        assertEquals(View.GONE, row(lv, 0).findViewById(R.id.delete_btn).getVisibility());
        row(lv, 1).findViewById(R.id.delete_btn).performClick();
        confirm();
        waitShown(() -> lv.getAdapter().getCount() == 3);
        assertTrue(text(row(lv, 0)).contains("别人的帖"));
        assertTrue(store.imgContents.get(store.imgContents.size() - 2).deleted);
    }

    @Test
    public void c19_viewImageFullScreen() throws Exception {
        String column = column(1);
        postWithPicture(column, "有图");
        signIn(phoneB, "secret1");
        ImageTextListActivity list = open(ImageTextListActivity.class, "columnId", column);
        ListView lv = listOf(list);
        waitShown(() -> lv.getAdapter().getCount() == 3);
        row(lv, 0).findViewById(R.id.image).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        String url = store.imgContents.get(store.imgContents.size() - 1).images.get(0).small;
        assertEquals(url, next.getStringExtra("INTENT_IMAGE_URL_TAG"));
        ImageDetailActivity image = Robolectric.buildActivity(ImageDetailActivity.class, next).setup().get();
        View picture = image.findViewById(R.id.imageview);
        assertTrue(picture.isShown());
        picture.performClick();
        assertTrue(image.isFinishing());
    }

    @Test
    public void c20_publishPost() throws Exception {
        String column = column(1);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        Files.write(new File(pictures, "a.jpg").toPath(), jpeg());
        Files.write(new File(pictures, "b.jpg").toPath(), jpeg());
        signIn(phoneB, "secret1");
        ImageTextListActivity list = open(ImageTextListActivity.class, "columnId", column);
        list.findViewById(R.id.fab).performClick();
        PublishImageTextActivity publish = Robolectric.buildActivity(PublishImageTextActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // a smiley from the emoji pager, then the words
        publish.findViewById(R.id.emoji).performClick();
        assertTrue(publish.findViewById(R.id.chat_face_container).isShown());
        waitShown(() -> ((ViewGroup) publish.findViewById(R.id.face_viewpager)).getChildCount() > 0);
        GridView faces = (GridView) ((ViewGroup) publish.findViewById(R.id.face_viewpager)).getChildAt(0);
        faces.performItemClick(null, 0, 0);
        ((EditText) publish.findViewById(R.id.edittext)).append("春游");
        // two pictures through the picker
        publish.findViewById(R.id.pick_image).performClick();
        Activity picker = Robolectric.buildActivity(BucketHomeFragmentActivity.class,
                shadowOf(publish).getNextStartedActivity()).setup().get();
        click(picker.getWindow().getDecorView(), "a.jpg");
        click(picker.getWindow().getDecorView(), "b.jpg");
        click(picker.getWindow().getDecorView(), "完成");
        waitShown(() -> ((GridView) publish.findViewById(R.id.gridview)).getAdapter().getCount() == 3);
        publish.onOptionsItemSelected(new RoboMenuItem(R.id.send));
        waitShown(publish::isFinishing);
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        Store.ImgContent stored = store.imgContents.get(store.imgContents.size() - 1);
        assertEquals("[微笑]春游", stored.content);
        assertEquals(2, stored.images.size());
        byte[] served = fetch(stored.images.get(1).small);
        assertTrue(served.length > 2 && served[0] == (byte) 0xFF && served[1] == (byte) 0xD8);
    }

    @Test
    public void c21_browseVotes() throws Exception {
        String column = column(0);
        for (int i = 1; i <= 11; i++) vote(column, userA, "投票" + i);
        signIn(phoneB, "secret1");
        VoteListActivity list = open(VoteListActivity.class, "columnId", column);
        ListView lv = listOf(list);
        waitShown(() -> lv.getAdapter().getCount() == 12);
        assertTrue(text(row(lv, 0)).contains("投票11"));
        pull(list, true);
        waitShown(() -> lv.getAdapter().getCount() == 13);
        assertEquals("投票1", text(row(lv, 10).findViewById(R.id.content)));
        vote(column, userA, "投票12");
        pull(list, false);
        waitShown(() -> text(row(lv, 0)).contains("投票12"));
        assertEquals(12, lv.getAdapter().getCount());
    }

    @Test
    public void c22_voteInAVote() throws Exception {
        String column = column(0);
        vote(column, userA, "去哪儿");
        signIn(phoneB, "secret1");
        VoteListActivity list = open(VoteListActivity.class, "columnId", column);
        ListView lv = listOf(list);
        waitShown(() -> lv.getAdapter().getCount() == 3);
        assertEquals(View.INVISIBLE, row(lv, 0).findViewById(R.id.option_percent1).getVisibility());
        row(lv, 0).findViewById(R.id.option_title2).performClick();
        waitShown(() -> text(row(lv, 0).findViewById(R.id.option_percent2)).equals("100%"));
        View voted = row(lv, 0);
        assertEquals("0%", text(voted.findViewById(R.id.option_percent1)));
        assertEquals("1", text(voted.findViewById(R.id.participatorNum)));
        int black = list.getResources().getColor(R.color.black);
        assertEquals(black, ((TextView) voted.findViewById(R.id.option_title2)).getCurrentTextColor());
        assertFalse(black == ((TextView) voted.findViewById(R.id.option_title1)).getCurrentTextColor());
        // the author votes too and sees both choices
        signIn(phoneA, "secret1");
        VoteListActivity other = open(VoteListActivity.class, "columnId", column);
        ListView lv2 = listOf(other);
        waitShown(() -> lv2.getAdapter().getCount() == 3);
        row(lv2, 0).findViewById(R.id.option_title1).performClick();
        waitShown(() -> text(row(lv2, 0).findViewById(R.id.option_percent1)).equals("50%"));
        assertEquals("50%", text(row(lv2, 0).findViewById(R.id.option_percent2)));
        assertEquals("2", text(row(lv2, 0).findViewById(R.id.participatorNum)));
    }

    @Test
    public void c23_publishVote() throws Exception {
        String column = column(0);
        signIn(phoneB, "secret1");
        VoteListActivity list = open(VoteListActivity.class, "columnId", column);
        list.findViewById(R.id.fab).performClick();
        PublishVoteActivity publish = Robolectric.buildActivity(PublishVoteActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) publish.findViewById(R.id.edittext)).setText("午饭吃什么");
        ((EditText) publish.findViewById(R.id.options_et1)).setText("面");
        ((EditText) publish.findViewById(R.id.options_et2)).setText("饭");
        publish.findViewById(R.id.add_btn).performClick();
        ((EditText) publish.findViewById(R.id.options_et3)).setText("饺子");
        publish.onOptionsItemSelected(new RoboMenuItem(R.id.send));
        waitShown(publish::isFinishing);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        Store.Vote stored = store.votes.get(store.votes.size() - 1);
        assertEquals("午饭吃什么", stored.content);
        assertEquals(3, stored.options.size());
        assertEquals("饺子", stored.options.get(2).optionName);
    }

    @Test
    public void c24_seeVotersAndOneVote() throws Exception {
        String column = column(0);
        String vote = vote(column, userA, "周末");
        String option = String.valueOf(store.votes.get(store.votes.size() - 1).options.get(0).optionId);
        api("chooseVoteOption", "voteId", vote, "userId", userA, "optionId", option);
        api("chooseVoteOption", "voteId", vote, "userId", userB, "optionId", option);
        signIn(phoneB, "secret1");
        VoteListActivity list = open(VoteListActivity.class, "columnId", column);
        ListView lv = listOf(list);
        waitShown(() -> lv.getAdapter().getCount() == 3);
        row(lv, 0).findViewById(R.id.participatorNum).performClick();
        VoteParticipatorListActivity voters = Robolectric.buildActivity(VoteParticipatorListActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ListView people = listOf(voters);
        waitShown(() -> people.getAdapter().getCount() == 4);
        assertTrue(text(row(people, 0)).contains(nick(userB)));
        assertTrue(text(row(people, 1)).contains(nick(userA)));
        // one vote on its own, as the author's "about me" opens it
        VoteDetailsActivity one = open(VoteDetailsActivity.class, "voteId", vote);
        waitShown(() -> text(one.findViewById(R.id.participatorNum)).equals("2"));
        assertEquals("周末", text(one.findViewById(R.id.content)));
        assertEquals("100%", text(one.findViewById(R.id.option_percent1)));
        assertEquals("0%", text(one.findViewById(R.id.option_percent2)));
    }

    // ---- rules and error paths

    @Test
    public void aSecondVoteIsRefusedAndTheCountsStay() throws Exception {
        String column = column(0);
        vote(column, userA, "只能一票");
        signIn(phoneB, "secret1");
        VoteListActivity first = open(VoteListActivity.class, "columnId", column);
        VoteListActivity second = open(VoteListActivity.class, "columnId", column);
        ListView lv1 = listOf(first), lv2 = listOf(second);
        waitShown(() -> lv1.getAdapter().getCount() == 3 && lv2.getAdapter().getCount() == 3);
        row(lv1, 0).findViewById(R.id.option_title1).performClick();
        waitShown(() -> text(row(lv1, 0).findViewById(R.id.option_percent1)).equals("100%"));
        int choices = store.choices.size();
        row(lv2, 0).findViewById(R.id.option_title2).performClick();
        waitShown(() -> store.choices.size() == choices);
        idle(500);
        assertEquals(View.INVISIBLE, row(lv2, 0).findViewById(R.id.option_percent2).getVisibility());
        assertEquals(choices, store.choices.size());
        VoteDetailsActivity one = open(VoteDetailsActivity.class, "voteId", "" + store.votes.size());
        waitShown(() -> text(one.findViewById(R.id.participatorNum)).equals("1"));
        assertEquals("100%", text(one.findViewById(R.id.option_percent1)));
    }

    @Test
    public void aReplyFromAboutMeCarriesItsParentAndNick() throws Exception {
        String column = column(1);
        api("publishImgContent", "columnId", column, "userId", userA, "content", "关于我");
        String post = lastPost();
        api("publishComment", "columnId", column, "userId", userB, "imgContentId", post, "content", "路过", "parentCommentId", "0");
        int parent = store.comments.size();
        signIn(phoneA, "secret1");
        AboutMeActivity about = Robolectric.buildActivity(AboutMeActivity.class).setup().get();
        AMCommentFragment fragment = (AMCommentFragment) about.getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof AMCommentFragment).findFirst().get();
        ListView lv = ((PullToRefreshListView) fragment.getView().findViewById(R.id.contentView)).getRefreshableView();
        waitShown(() -> lv.getAdapter().getCount() == 3);
        row(lv, 0).findViewById(R.id.reply_btn).performClick();
        Intent reply = shadowOf(about).getNextStartedActivity();
        assertEquals(nick(userB), reply.getStringExtra("toNick"));
        SendCommentActivity send = Robolectric.buildActivity(SendCommentActivity.class, reply).setup().get();
        ((EditText) send.findViewById(R.id.edittext)).setText("你好");
        send.onOptionsItemSelected(new RoboMenuItem(R.id.send));
        waitShown(send::isFinishing);
        Store.Comment stored = store.comments.get(store.comments.size() - 1);
        assertEquals(parent, stored.parentCommentId);
        assertEquals(nick(userB), ((com.iw.bean.Comment) shadowOf(send).getResultIntent().getSerializableExtra("comment"))
                .getParentCommentNick());
    }

    @Test
    public void anEmptyPostOrAOneOptionVoteIsNotPublished() throws Exception {
        String column = column(1);
        int posts = store.imgContents.size(), votes = store.votes.size();
        signIn(phoneB, "secret1");
        PublishImageTextActivity post = open(PublishImageTextActivity.class, "columnId", column);
        ((EditText) post.findViewById(R.id.edittext)).setText("   ");
        post.onOptionsItemSelected(new RoboMenuItem(R.id.send));
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
        PublishVoteActivity vote = open(PublishVoteActivity.class, "columnId", column(0));
        ((EditText) vote.findViewById(R.id.edittext)).setText("就一项");
        ((EditText) vote.findViewById(R.id.options_et1)).setText("是");
        vote.onOptionsItemSelected(new RoboMenuItem(R.id.send));
        assertEquals("最少填写两个选项", ShadowToast.getTextOfLatestToast());
        idle(500);
        assertFalse(post.isFinishing() || vote.isFinishing());
        assertEquals(posts, store.imgContents.size());
        assertEquals(votes, store.votes.size());
        // opened with no column (as TestActivity does) it publishes nothing, and closes cleanly
        Robolectric.buildActivity(PublishImageTextActivity.class).setup().destroy();
    }

    // ---- helpers

    /** A column of A's (genre 1 image-text, 0 vote), created as CreateColumnPresenter does: multipart with an icon. */
    private String column(int genre) throws Exception {
        RequestBody body = new MultipartBuilder().type(MultipartBuilder.FORM)
                .addFormDataPart("userId", userA).addFormDataPart("universityId", "1").addFormDataPart("name", "栏目")
                .addFormDataPart("title", "简介").addFormDataPart("tagIds", "1").addFormDataPart("cityCode", "")
                .addFormDataPart("genre", "" + genre)
                .addFormDataPart("icon", "file.jpg", RequestBody.create(MediaType.parse("multipart/form-data"), jpeg()))
                .build();
        return reply(new Request.Builder().url(server().url() + "app/column/createColumn").post(body).build()).getString("data");
    }

    /** A post of A's with one picture, published as PublishImageTextPresenter does. */
    private void postWithPicture(String column, String content) throws Exception {
        RequestBody body = new MultipartBuilder().type(MultipartBuilder.FORM)
                .addFormDataPart("columnId", column).addFormDataPart("userId", userA).addFormDataPart("content", content)
                .addFormDataPart("imgContentImg", "file.jpg", RequestBody.create(MediaType.parse("multipart/form-data"), jpeg()))
                .build();
        reply(new Request.Builder().url(server().url() + "app/message/publishImgContent").post(body).build());
    }

    /** A two-option vote, published as PublishVotePresenter does; returns its id. */
    private String vote(String column, String user, String content) throws Exception {
        api("publishVote", "columnId", column, "userId", user, "content", content,
                "voteOption0", "甲", "voteOption1", "乙", "voteOption2", "", "voteOption3", "");
        return "" + store.votes.size();
    }

    private String lastPost() {
        return "" + store.imgContents.size();
    }

    private JSONObject postView(String post) throws Exception {
        return new JSONObject(api("loadImgContentDetails", "userId", userA, "imgContentId", post).getString("data"));
    }

    private String nick(String userId) {
        return store.users.get(Integer.parseInt(userId) - 1).nick;
    }

    /** A form POST to /app/message/{path}, as Retrofit sends it; the reply must be 200. */
    private JSONObject api(String path, String... kv) throws Exception {
        FormEncodingBuilder form = new FormEncodingBuilder();
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        return reply(new Request.Builder().url(server().url() + "app/message/" + path).post(form.build()).build());
    }

    private static JSONObject reply(Request request) throws Exception {
        JSONObject reply = new JSONObject(new OkHttpClient().newCall(request).execute().body().string());
        assertEquals(reply.toString(), 200, reply.getInt("code"));
        return reply;
    }

    private static byte[] fetch(String url) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
    }

    private static byte[] jpeg() throws Exception {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        image.setRGB(1, 1, 0xFF8800);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private static <T extends Activity> T open(Class<T> screen, String key, String value) {
        return Robolectric.buildActivity(screen, new Intent().putExtra(key, value)).setup().get();
    }

    /** From a screen that opened SendCommentActivity: type, send, and hand its result back. */
    private static void send(Activity caller, String words) {
        Intent started = shadowOf(caller).getNextStartedActivity();
        SendCommentActivity send = Robolectric.buildActivity(SendCommentActivity.class, started).setup().get();
        ((EditText) send.findViewById(R.id.edittext)).setText(words);
        send.onOptionsItemSelected(new RoboMenuItem(R.id.send));
        waitShown(send::isFinishing);
        shadowOf(caller).receiveResult(started, shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
    }

    private static ListView listOf(Activity screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.contentView)).getRefreshableView();
    }

    /** The row at an adapter index (past the list's header rows), as the list draws it now. */
    private static View row(ListView lv, int index) {
        return lv.getAdapter().getView(index + lv.getHeaderViewsCount(), null, lv);
    }

    /** The user drags the list to its top and on (refresh), or to its end and on (next page). */
    private static void pull(Activity screen, boolean up) {
        PullToRefreshListView plv = (PullToRefreshListView) screen.findViewById(R.id.contentView);
        ListView lv = plv.getRefreshableView();
        for (int i = 0; i < 10 && (up ? lv.getLastVisiblePosition() < lv.getCount() - 1 : lv.getFirstVisiblePosition() > 0); i++) {
            drag(plv, up ? -1 : 1);
        }
        drag(plv, up ? -1 : 1);
    }

    private static void drag(View v, int direction) {
        idle(500);
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 40; step++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 50, MotionEvent.ACTION_MOVE, x, y + direction * 10 * step, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 2100, MotionEvent.ACTION_UP, x, y + direction * 400, 0));
        idle(500);
    }

    private static void confirm() {
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
    }

    /** Taps the first view in the tree whose text is the given one. */
    private static void click(View root, String label) {
        View hit = find(root, label);
        assertTrue("no " + label, hit != null);
        hit.performClick();
    }

    private static View find(View v, String label) {
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), label);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** All the texts shown in a view and its children. */
    private static String text(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder all = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View child = ((ViewGroup) v).getChildAt(i);
                if (child.getVisibility() == View.VISIBLE) all.append(text(child)).append('\n');
            }
        }
        return all.toString().trim();
    }

    /** Like waitFor, with the clock running (delayed updates, scrolling). */
    private static void waitShown(BooleanSupplier condition) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
