/*
 * Drives the image-text post and vote screens end to end as two newly signed-up users, A and B,
 * against the stub server. setUp creates both users. Each test then seeds a column and content
 * through msg, using the same message calls the app's presenters make, and signs in as the acting
 * user. It opens a screen with openWith and waits with waitLater until the list adapter reaches an
 * expected count. Only then does it check rows, texts and the records in the shared Store. Post
 * and vote ids are taken from Store list sizes, so the tests rely on the store numbering new items
 * by position.
 */
package com.iw.activity.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iw.TestSupport;
import com.iw.activity.me.VoteParticipatorListActivity;
import com.iw.app.R;
import com.learnncode.mediachooser.activity.BucketHomeFragmentActivity;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Jobs C13–C24: image-text posts and votes in a column, by two users, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class PostVoteJobsTest extends TestSupport {
    /**
     * The tests read what the app sent from this Store: imgContents, comments, likes, votes and
     * choices.
     */
    private Store store;
    private String userA, userB;

    @Before
    public void setUp() throws Exception {
        store = store();
        String phone = newPhone();
        // Each nick ends with the phone number from index 7 on, so a user's nick follows from its
        // phone; nick(userId) later reads it back from the store.
        userA = signUp(phone, "secret1", "阿甲" + phone.substring(7));
        phone = newPhone();
        userB = signUp(phone, "secret1", "阿乙" + phone.substring(7));
    }

    @Test
    public void c13_browsePosts() throws Exception {
        String column = column(1);
        for (int i = 1; i <= 12; i++) postOfA(column, "帖子" + i);
        signInAs(userB);
        ImageTextListActivity list = openWith(ImageTextListActivity.class, "columnId", column);
        ListView lv = listOf(list);
        // The list adapter counts two entries beyond the posts (one post gives 3 in c14). So 12
        // here means the first page of 10 of the 12 posts, newest first.
        waitLater(() -> lv.getAdapter().getCount() == 12);
        assertTrue(shown(row(lv, 0)).contains("帖子12"));
        // Pulling up (true) loads the next page: 12 posts plus 2 gives 14, and row 11 is the
        // oldest post, 帖子1.
        pull(ptr(list), true);
        waitLater(() -> lv.getAdapter().getCount() == 14);
        assertEquals("帖子1", shown(row(lv, 11).findViewById(R.id.content)));
        postOfA(column, "帖子13");
        // Pulling down (false) reloads from the top. After a 13th post the list is back to one
        // page of 10 (count 12) with the new post first.
        pull(ptr(list), false);
        waitLater(() -> shown(row(lv, 0)).contains("帖子13"));
        assertEquals(12, lv.getAdapter().getCount());
    }

    @Test
    public void c14_likePost() throws Exception {
        String column = column(1);
        postOfA(column, "点个赞");
        signInAs(userB);
        ImageTextListActivity list = openWith(ImageTextListActivity.class, "columnId", column);
        ListView lv = listOf(list);
        waitLater(() -> lv.getAdapter().getCount() == 3);
        // Before any like, the button shows a label rather than a number. After B's click it shows
        // 1, and the store holds exactly one like by B.
        assertEquals("在意", shown(row(lv, 0).findViewById(R.id.like)));
        row(lv, 0).findViewById(R.id.like).performClick();
        waitLater(() -> shown(row(lv, 0).findViewById(R.id.like)).equals("1"));
        assertEquals(1, store.likes.stream().filter(l -> l.userId == Integer.parseInt(userB)).count());
        // the author sees it in the post's details, and likes it too
        signInAs(userA);
        // lastPost() is the post A made above, passed as imgContentId.
        ImageTextDetailsActivity details = openWith(ImageTextDetailsActivity.class, "imgContentId", lastPost());
        waitLater(() -> shown(details.findViewById(R.id.like_btn)).equals("1"));
        details.findViewById(R.id.like_btn).performClick();
        waitLater(() -> shown(details.findViewById(R.id.like_btn)).equals("2"));
        // The server's own likeNum confirms that both likes were stored, not only drawn.
        assertEquals(2, postView(lastPost()).getInt("likeNum"));
    }

    @Test
    public void c15_readPostWithComments() throws Exception {
        String column = column(1);
        postOfA(column, "正文");
        String post = lastPost();
        // Twelve top-level comments (parent 0) with alternating authors: even i by A, odd i by B.
        for (int i = 1; i <= 12; i++) msg("publishComment", "columnId", column, "userId", i % 2 == 0 ? userA : userB,
                "imgContentId", post, "content", "评论" + i, "parentCommentId", "0");
        signInAs(userB);
        ImageTextDetailsActivity details = openWith(ImageTextDetailsActivity.class, "imgContentId", post);
        ListView lv = listOf(details);
        // The details list counts three entries beyond the comments (one comment gives 4 in c16).
        // So 13 is a first page of 10 of the 12 comments, newest first.
        waitLater(() -> lv.getAdapter().getCount() == 13);
        assertTrue(shown(details.findViewById(R.id.contentView)).contains("正文"));
        // The comment button shows the total of 12, not the 10 that are loaded.
        assertEquals("评论 12", shown(details.findViewById(R.id.comment_btn)));
        assertTrue(shown(row(lv, 0)).contains("评论12"));
        pull(ptr(details), true);
        // The pull-up adds the remaining 2 (15), and row 11 is the oldest, 评论1.
        waitLater(() -> lv.getAdapter().getCount() == 15);
        assertEquals("评论1", shown(row(lv, 11).findViewById(R.id.content)));
    }

    @Test
    public void c16_commentAndReply() throws Exception {
        String column = column(1);
        postOfA(column, "求评论");
        String post = lastPost();
        signInAs(userB);
        ImageTextDetailsActivity details = openWith(ImageTextDetailsActivity.class, "imgContentId", post);
        waitLater(() -> shown(details.findViewById(R.id.contentView)).contains("求评论"));
        // The tap queues an intent to SendCommentActivity. send() opens it, sends the text and
        // hands the result back, so the details list shows the new comment.
        details.findViewById(R.id.comment_btn).performClick();
        send(details, "沙发");
        assertTrue(shown(row(listOf(details), 0)).contains("沙发"));
        assertTrue(shown(row(listOf(details), 0).findViewById(R.id.time)).startsWith("今天 "));
        Store.Comment stored = store.comments.get(store.comments.size() - 1);
        assertEquals("沙发", stored.content);
        // A top-level comment is stored with parent 0.
        assertEquals(0, stored.parentCommentId);
        // the author answers B's comment from the details: the reply names B and carries its parent
        signInAs(userA);
        ImageTextDetailsActivity mine = openWith(ImageTextDetailsActivity.class, "imgContentId", post);
        ListView lv = listOf(mine);
        waitLater(() -> lv.getAdapter().getCount() == 4);
        // Four entries mean B's single comment is loaded. Tapping its container starts a reply to
        // it.
        row(lv, 0).findViewById(R.id.container).performClick();
        send(mine, "谢谢");
        assertTrue(shown(row(lv, 0)).contains("回复" + nick(userB) + " : 谢谢"));
        // The reply's parentCommentId is the id of B's comment, read from the record kept earlier.
        assertEquals(stored.commentId, store.comments.get(store.comments.size() - 1).parentCommentId);
    }

    @Test
    public void c17_deleteMyComment() throws Exception {
        String column = column(1);
        postOfA(column, "帖");
        String post = lastPost();
        msg("publishComment", "columnId", column, "userId", userB, "imgContentId", post, "content", "我的", "parentCommentId", "0");
        msg("publishComment", "columnId", column, "userId", userA, "imgContentId", post, "content", "他的", "parentCommentId", "0");
        signInAs(userB);
        ImageTextDetailsActivity details = openWith(ImageTextDetailsActivity.class, "imgContentId", post);
        ListView lv = listOf(details);
        // A's comment 他的 is newer, so it is row 0; B's 我的 is row 1.
        waitLater(() -> lv.getAdapter().getCount() == 5);
        // only the author of a comment sees its delete button
        assertEquals(View.GONE, row(lv, 0).findViewById(R.id.delete_btn).getVisibility());
        View mine = row(lv, 1).findViewById(R.id.delete_btn);
        assertEquals(View.VISIBLE, mine.getVisibility());
        // Deleting goes through a confirm dialog. After 确定, the list drops to one comment (4
        // entries).
        mine.performClick();
        tapText(dialog(), "确定");
        waitLater(() -> lv.getAdapter().getCount() == 4);
        // B's comment was second to last in the store and is still found at that index, now
        // flagged deleted.
        assertTrue(store.comments.get(store.comments.size() - 2).deleted);
        // The server's commentNum counts only the remaining comment.
        assertEquals(1, postView(post).getInt("commentNum"));
    }

    @Test
    public void c18_deleteMyPost() throws Exception {
        String column = column(1);
        // B posts first and A second. So row 0 is A's post, with no delete button for B, and row 1
        // is B's.
        msg("publishImgContent", "columnId", column, "userId", userB, "content", "我的帖");
        postOfA(column, "别人的帖");
        signInAs(userB);
        ImageTextListActivity list = openWith(ImageTextListActivity.class, "columnId", column);
        ListView lv = listOf(list);
        waitLater(() -> lv.getAdapter().getCount() == 4);
        assertEquals(View.GONE, row(lv, 0).findViewById(R.id.delete_btn).getVisibility());
        row(lv, 1).findViewById(R.id.delete_btn).performClick();
        tapText(dialog(), "确定");
        // After the confirm, two posts become one (count 3), and A's post stays on top.
        waitLater(() -> lv.getAdapter().getCount() == 3);
        assertTrue(shown(row(lv, 0)).contains("别人的帖"));
        assertTrue(store.imgContents.get(store.imgContents.size() - 2).deleted);
    }

    @Test
    public void c19_viewImageFullScreen() throws Exception {
        String column = column(1);
        // jpeg() supplies image data, so the row has a picture to tap.
        msg("publishImgContent", "columnId", column, "userId", userA, "content", "有图", "imgContentImg", jpeg());
        signInAs(userB);
        ImageTextListActivity list = openWith(ImageTextListActivity.class, "columnId", column);
        ListView lv = listOf(list);
        waitLater(() -> lv.getAdapter().getCount() == 3);
        row(lv, 0).findViewById(R.id.image).performClick();
        // The click only queues an intent. The test reads that intent and opens
        // ImageDetailActivity itself.
        Intent next = shadowOf(list).getNextStartedActivity();
        String url = store.imgContents.get(store.imgContents.size() - 1).images.get(0).small;
        // The extra carries the small URL of the stored image.
        assertEquals(url, next.getStringExtra("INTENT_IMAGE_URL_TAG"));
        ImageDetailActivity image = open(ImageDetailActivity.class, next);
        View picture = image.findViewById(R.id.imageview);
        assertTrue(picture.isShown());
        // Tapping the full-screen picture finishes the screen.
        picture.performClick();
        assertTrue(image.isFinishing());
    }

    @Test
    public void c20_publishPost() throws Exception {
        String column = column(1);
        // These files are what the picker later lists by name.
        picture("a.jpg");
        picture("b.jpg");
        signInAs(userB);
        ImageTextListActivity list = openWith(ImageTextListActivity.class, "columnId", column);
        list.findViewById(R.id.fab).performClick();
        PublishImageTextActivity publish = next(list, PublishImageTextActivity.class);
        // a smiley from the emoji pager, then the words
        publish.findViewById(R.id.emoji).performClick();
        assertTrue(publish.findViewById(R.id.chat_face_container).isShown());
        // The emoji pager fills its pages asynchronously, so the test waits before taking page 0's
        // grid.
        waitLater(() -> ((ViewGroup) publish.findViewById(R.id.face_viewpager)).getChildCount() > 0);
        GridView faces = (GridView) ((ViewGroup) publish.findViewById(R.id.face_viewpager)).getChildAt(0);
        // Item 0 inserts the face's tag before the appended words, giving [微笑]春游 in the store.
        faces.performItemClick(null, 0, 0);
        ((EditText) publish.findViewById(R.id.edittext)).append("春游");
        // two pictures through the picker
        publish.findViewById(R.id.pick_image).performClick();
        Activity picker = next(publish, BucketHomeFragmentActivity.class);
        tapText(decor(picker), "a.jpg");
        tapText(decor(picker), "b.jpg");
        tapText(decor(picker), "完成");
        // The grid holds one cell beyond the picked pictures, so two pictures give 3 (one picture
        // gives 2 children in theFirstPickedPictureShows).
        waitLater(() -> ((GridView) publish.findViewById(R.id.gridview)).getAdapter().getCount() == 3);
        menu(publish, R.id.send);
        // Publishing is a menu action, and the screen finishes once the send succeeds.
        waitLater(publish::isFinishing);
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        Store.ImgContent stored = store.imgContents.get(store.imgContents.size() - 1);
        assertEquals("[微笑]春游", stored.content);
        assertEquals(2, stored.images.size());
        // The second image is fetched back from the server. Its first two bytes must be FF D8, the
        // JPEG start-of-image marker, so the stored file is still a JPEG.
        byte[] served = fetch(stored.images.get(1).small);
        assertTrue(served.length > 2 && served[0] == (byte) 0xFF && served[1] == (byte) 0xD8);
    }

    @Test
    public void c21_browseVotes() throws Exception {
        String column = column(0);
        // Eleven votes give a first page of 10 (12 entries). The pull-up adds the 11th (13), and
        // row 10 holds the oldest, 投票1.
        for (int i = 1; i <= 11; i++) vote(column, userA, "投票" + i);
        signInAs(userB);
        VoteListActivity list = openWith(VoteListActivity.class, "columnId", column);
        ListView lv = listOf(list);
        waitLater(() -> lv.getAdapter().getCount() == 12);
        assertTrue(shown(row(lv, 0)).contains("投票11"));
        pull(ptr(list), true);
        waitLater(() -> lv.getAdapter().getCount() == 13);
        assertEquals("投票1", shown(row(lv, 10).findViewById(R.id.content)));
        vote(column, userA, "投票12");
        // After a 12th vote, the pull-down reloads one page of 10 (count 12) with the newest vote
        // first.
        pull(ptr(list), false);
        waitLater(() -> shown(row(lv, 0)).contains("投票12"));
        assertEquals(12, lv.getAdapter().getCount());
    }

    @Test
    public void c22_voteInAVote() throws Exception {
        String column = column(0);
        vote(column, userA, "去哪儿");
        signInAs(userB);
        VoteListActivity list = openWith(VoteListActivity.class, "columnId", column);
        ListView lv = listOf(list);
        waitLater(() -> lv.getAdapter().getCount() == 3);
        // Percentages stay hidden until this user has voted.
        assertEquals(View.INVISIBLE, row(lv, 0).findViewById(R.id.option_percent1).getVisibility());
        // B picks option 2. With one vote cast, it shows 100% and option 1 shows 0%.
        row(lv, 0).findViewById(R.id.option_title2).performClick();
        waitLater(() -> shown(row(lv, 0).findViewById(R.id.option_percent2)).equals("100%"));
        View voted = row(lv, 0);
        assertEquals("0%", shown(voted.findViewById(R.id.option_percent1)));
        assertEquals("1", shown(voted.findViewById(R.id.participatorNum)));
        // The chosen option's title turns black, and the other option's title does not.
        int black = list.getResources().getColor(R.color.black);
        assertEquals(black, ((TextView) voted.findViewById(R.id.option_title2)).getCurrentTextColor());
        assertFalse(black == ((TextView) voted.findViewById(R.id.option_title1)).getCurrentTextColor());
        // the author votes too and sees both choices
        signInAs(userA);
        VoteListActivity other = openWith(VoteListActivity.class, "columnId", column);
        ListView lv2 = listOf(other);
        waitLater(() -> lv2.getAdapter().getCount() == 3);
        // A's vote for option 1 splits the two votes 1:1, so each option shows 50% and 2
        // participants.
        row(lv2, 0).findViewById(R.id.option_title1).performClick();
        waitLater(() -> shown(row(lv2, 0).findViewById(R.id.option_percent1)).equals("50%"));
        assertEquals("50%", shown(row(lv2, 0).findViewById(R.id.option_percent2)));
        assertEquals("2", shown(row(lv2, 0).findViewById(R.id.participatorNum)));
    }

    @Test
    public void c23_publishVote() throws Exception {
        String column = column(0);
        signInAs(userB);
        VoteListActivity list = openWith(VoteListActivity.class, "columnId", column);
        list.findViewById(R.id.fab).performClick();
        PublishVoteActivity publish = next(list, PublishVoteActivity.class);
        type(publish, R.id.edittext, "午饭吃什么");
        type(publish, R.id.options_et1, "面");
        type(publish, R.id.options_et2, "饭");
        // Two option fields show at first, and add_btn brings a third, options_et3.
        publish.findViewById(R.id.add_btn).performClick();
        type(publish, R.id.options_et3, "饺子");
        menu(publish, R.id.send);
        waitLater(publish::isFinishing);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        Store.Vote stored = store.votes.get(store.votes.size() - 1);
        assertEquals("午饭吃什么", stored.content);
        assertEquals(3, stored.options.size());
        // Options are stored in the order typed, so the third is at index 2.
        assertEquals("饺子", stored.options.get(2).optionName);
    }

    @Test
    public void c24_seeVotersAndOneVote() throws Exception {
        String column = column(0);
        String vote = vote(column, userA, "周末");
        // The id of the new vote's first option. Both users then choose it through the message
        // call.
        String option = String.valueOf(store.votes.get(store.votes.size() - 1).options.get(0).optionId);
        msg("chooseVoteOption", "voteId", vote, "userId", userA, "optionId", option);
        msg("chooseVoteOption", "voteId", vote, "userId", userB, "optionId", option);
        signInAs(userB);
        VoteListActivity list = openWith(VoteListActivity.class, "columnId", column);
        ListView lv = listOf(list);
        waitLater(() -> lv.getAdapter().getCount() == 3);
        // Tapping the participant count opens the list of voters.
        row(lv, 0).findViewById(R.id.participatorNum).performClick();
        VoteParticipatorListActivity voters = next(list, VoteParticipatorListActivity.class);
        ListView people = listOf(voters);
        // Two voters plus the two extra adapter entries. B voted later and is row 0.
        waitLater(() -> people.getAdapter().getCount() == 4);
        assertTrue(shown(row(people, 0)).contains(nick(userB)));
        assertTrue(shown(row(people, 1)).contains(nick(userA)));
        // one vote on its own, as the author's "about me" opens it
        VoteDetailsActivity one = openWith(VoteDetailsActivity.class, "voteId", vote);
        // Both votes went to option 1 and none to option 2, giving 100% and 0%.
        waitLater(() -> shown(one.findViewById(R.id.participatorNum)).equals("2"));
        assertEquals("周末", shown(one.findViewById(R.id.content)));
        assertEquals("100%", shown(one.findViewById(R.id.option_percent1)));
        assertEquals("0%", shown(one.findViewById(R.id.option_percent2)));
    }

    // ---- rules and error paths

    @Test
    public void aSecondVoteIsRefusedAndTheCountsStay() throws Exception {
        String column = column(0);
        vote(column, userA, "只能一票");
        signInAs(userB);
        VoteListActivity first = openWith(VoteListActivity.class, "columnId", column);
        // Both screens load before any vote, so the second still offers the choice after the first
        // screen has voted.
        VoteListActivity second = openWith(VoteListActivity.class, "columnId", column);
        ListView lv1 = listOf(first), lv2 = listOf(second);
        waitLater(() -> lv1.getAdapter().getCount() == 3 && lv2.getAdapter().getCount() == 3);
        row(lv1, 0).findViewById(R.id.option_title1).performClick();
        waitLater(() -> shown(row(lv1, 0).findViewById(R.id.option_percent1)).equals("100%"));
        // The number of stored choices after the first vote, compared after the refused one.
        int choices = store.choices.size();
        row(lv2, 0).findViewById(R.id.option_title2).performClick();
        // Lets any reply to the second click arrive before the checks.
        settle();
        idle(500);
        // The refused vote leaves option 2's percent hidden on the second screen and adds no
        // choice record.
        assertEquals(View.INVISIBLE, row(lv2, 0).findViewById(R.id.option_percent2).getVisibility());
        assertEquals(choices, store.choices.size());
        // The vote's id is the number of stored votes, as vote() computes it. Its details still
        // show one participant at 100%.
        VoteDetailsActivity one = openWith(VoteDetailsActivity.class, "voteId", "" + store.votes.size());
        waitLater(() -> shown(one.findViewById(R.id.participatorNum)).equals("1"));
        assertEquals("100%", shown(one.findViewById(R.id.option_percent1)));
    }

    @Test
    public void anEmptyPostOrAOneOptionVoteIsNotPublished() throws Exception {
        String column = column(1);
        // Store sizes before the attempts, to show that nothing was added.
        int posts = store.imgContents.size(), votes = store.votes.size();
        signInAs(userB);
        PublishImageTextActivity post = openWith(PublishImageTextActivity.class, "columnId", column);
        // A text of only spaces counts as empty.
        type(post, R.id.edittext, "   ");
        menu(post, R.id.send);
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
        // One filled option is below the two that the vote screen requires.
        PublishVoteActivity vote = openWith(PublishVoteActivity.class, "columnId", column(0));
        type(vote, R.id.edittext, "就一项");
        type(vote, R.id.options_et1, "是");
        menu(vote, R.id.send);
        assertEquals("最少填写两个选项", ShadowToast.getTextOfLatestToast());
        settle();
        // A refused publish leaves its screen open.
        assertFalse(post.isFinishing() || vote.isFinishing());
        assertEquals(posts, store.imgContents.size());
        assertEquals(votes, store.votes.size());
        // opened with no column (as TestActivity does) it publishes nothing, and closes cleanly
        Robolectric.buildActivity(PublishImageTextActivity.class).setup().destroy();
    }

    @Test
    public void pullingUpWithNothingToPageOnEnds() throws Exception {
        String column = column(1);
        postOfA(column, "没人评论");
        signInAs(userB);
        ImageTextDetailsActivity details = openWith(ImageTextDetailsActivity.class, "imgContentId", lastPost());
        waitLater(() -> shown(details.findViewById(R.id.contentView)).contains("没人评论"));
        // The post has no comments, so the pull-up has nothing to fetch and must still stop
        // refreshing.
        pull(ptr(details), true);
        waitLater(() -> !ptr(details).isRefreshing());
        // a list of votes whose last vote was deleted
        String votes = column(0);
        // B creates the vote, so B's row shows a delete button.
        vote(votes, userB, "我的投票");
        VoteListActivity list = openWith(VoteListActivity.class, "columnId", votes);
        ListView lv = listOf(list);
        waitLater(() -> lv.getAdapter().getCount() == 3);
        // One vote is less than a page, so this pull-up ends without adding a row.
        pull(ptr(list), true);
        waitLater(() -> !ptr(list).isRefreshing());
        row(lv, 0).findViewById(R.id.delete_btn).performClick();
        tapText(dialog(), "确定");
        // After the delete only the two extra entries remain.
        waitLater(() -> lv.getAdapter().getCount() == 2);
        // A pull-up on the now empty list must also stop refreshing and add nothing.
        pull(ptr(list), true);
        waitLater(() -> !ptr(list).isRefreshing());
        assertEquals(2, lv.getAdapter().getCount());
    }

    @Test
    public void theFirstPickedPictureShows() throws Exception {
        picture("first.jpg");
        signInAs(userB);
        PublishImageTextActivity publish = openWith(PublishImageTextActivity.class, "columnId", column(1));
        GridView grid = (GridView) publish.findViewById(R.id.gridview);
        publish.findViewById(R.id.pick_image).performClick();
        Activity picker = next(publish, BucketHomeFragmentActivity.class);
        tapText(decor(picker), "first.jpg");
        tapText(decor(picker), "完成");
        // One picture plus the grid's other cell gives 2 children. Child 0 is the picture, and its
        // image view must be visible.
        waitLater(() -> grid.getChildCount() == 2);
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.image).getVisibility());
    }

    @Test
    public void aPublishLeftRunningKeepsItsDialogToItself() throws Exception {
        String column = column(1);
        signInAs(userB);
        // launch keeps the controller, so the test can pause, stop and destroy the first screen
        // itself.
        ActivityController<PublishImageTextActivity> first = launch(PublishImageTextActivity.class,
                new Intent().putExtra("columnId", column));
        type(first.get(), R.id.edittext, "第一帖");
        // the server is slow: the user leaves while the post is sent, comes back and publishes again
        synchronized (store) {
            menu(first.get(), R.id.send);
            first.pause().stop().destroy();
            PublishImageTextActivity second = openWith(PublishImageTextActivity.class, "columnId", column);
            type(second, R.id.edittext, "第二帖");
            menu(second, R.id.send);
            // The dialog now showing must belong to the second screen: its context's base context
            // is the second activity, not the destroyed first one.
            Dialog shown = ShadowDialog.getLatestDialog();
            assertTrue(shown.isShowing());
            assertSame(second, ((ContextWrapper) shown.getContext()).getBaseContext());
        }
        // Outside the lock, waits until the second post is in the store.
        waitLater(() -> {
            synchronized (store) {
                return store.imgContents.stream().anyMatch(c -> c.content.equals("第二帖"));
            }
        });
    }

    // ---- helpers

    /** A column of A's (genre 1 image-text, 0 vote). */
    private String column(int genre) throws Exception {
        // A owns the column. The other arguments are fixed (1, an empty string and the name 栏目);
        // only genre differs between callers.
        return TestSupport.column(userA, 1, "", "栏目", genre);
    }

    /** A post of A's, published as PublishImageTextPresenter does. */
    private void postOfA(String column, String content) throws Exception {
        msg("publishImgContent", "columnId", column, "userId", userA, "content", content);
    }

    /** A two-option vote, published as PublishVotePresenter does; returns its id. */
    private String vote(String column, String user, String content) throws Exception {
        // Option slots 2 and 3 are sent empty, leaving the two options 甲 and 乙.
        msg("publishVote", "columnId", column, "userId", user, "content", content,
                "voteOption0", "甲", "voteOption1", "乙", "voteOption2", "", "voteOption3", "");
        // Returns the number of stored votes as the new vote's id. This holds while the store
        // numbers votes 1, 2, 3… by position.
        return "" + store.votes.size();
    }

    private String lastPost() {
        // Takes the newest post's id to be the count of stored posts, on the same numbering as
        // vote().
        return "" + store.imgContents.size();
    }

    private JSONObject postView(String post) throws Exception {
        // Post details as A sees them. The JSON carries likeNum and commentNum as the server
        // counts them.
        return new JSONObject(msg("loadImgContentDetails", "userId", userA, "imgContentId", post));
    }

    private String nick(String userId) {
        return storedUser(userId).nick;
    }

    /** A call of /app/message/{path} that the server must answer with 200; returns the reply's data. */
    private static String msg(String path, Object... kv) throws Exception {
        // The key and value arguments alternate and are passed on to api under the app/message/
        // prefix.
        return api("app/message/" + path, kv);
    }

    private static byte[] fetch(String url) throws Exception {
        // A plain synchronous GET that returns the whole body.
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
    }

    private static <T extends Activity> T openWith(Class<T> screen, String key, String value) {
        // Opens a screen with a single string extra.
        return open(screen, new Intent().putExtra(key, value));
    }

    /** From a screen that opened SendCommentActivity: type, send, and hand its result back. */
    private static void send(Activity caller, String words) {
        // The caller's queued intent is used twice: to open SendCommentActivity and to pair the
        // result with the request.
        Intent started = shadowOf(caller).getNextStartedActivity();
        SendCommentActivity send = open(SendCommentActivity.class, started);
        type(send, R.id.edittext, words);
        menu(send, R.id.send);
        waitLater(send::isFinishing);
        // Delivers the result code and data to the caller as a real return would.
        shadowOf(caller).receiveResult(started, shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
    }

    private static PullToRefreshListView ptr(Activity screen) {
        // contentView is the pull-to-refresh list on every screen these tests pass in.
        return (PullToRefreshListView) screen.findViewById(R.id.contentView);
    }

    private static ListView listOf(Activity screen) {
        // The ListView inside the pull-to-refresh wrapper; its adapter includes the extra entries
        // counted above.
        return ptr(screen).getRefreshableView();
    }

    /** All the texts shown in a view and its children. */
    private static String shown(View v) {
        // The texts of the view and its children, with outer whitespace trimmed.
        return texts(v).trim();
    }
}
