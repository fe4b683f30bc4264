/*
 * Robolectric tests of the Discovery tab's columns: the university and city lists, paging, search,
 * opening, creating, following, the permission and push settings, members, sharing and QR codes.
 * Before each test, setUp adds a new university to the stub server's Store. user and column tie
 * every account and column a test makes to that university, so the lists hold only that test's
 * columns. discovery opens MainActivity on the Discovery tab and returns the list of the chosen
 * page. shown reads each adapter row's text with its group title in front, and row returns a
 * laid-out row, dragging the list until that row is on screen. Most tests check both the screen
 * and the Store's columns, follows or files.
 */
package com.iw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iw.TestSupport;
import com.iw.activity.discovery.ChooseColumnTypeActivity;
import com.iw.activity.discovery.ColumnDetailActiity;
import com.iw.activity.discovery.ColumnListActivity;
import com.iw.activity.discovery.CreateColumnActivity;
import com.iw.activity.discovery.CurrentCityDiscoveryFragment;
import com.iw.activity.discovery.CurrentUniversityDiscoveryFragment;
import com.iw.activity.discovery.ImageTextListActivity;
import com.iw.activity.discovery.SearchCloumnActivity;
import com.iw.activity.discovery.VoteListActivity;
import com.iw.activity.me.ParticipatorListActivity;
import com.iw.activity.me.QrcodeOfMeActivity;
import com.iw.app.R;
import com.iw.bean.Location;
import com.iw.widget.ChooseTagsDialog;
import com.learnncode.mediachooser.activity.BucketHomeFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class ColumnJobsTest extends TestSupport {
    /**
     * The stub server's shared Store, read by the assertions and locked by
     * shareAndQrCodesWaitForTheDetail.
     */
    private Store store;
    /**
     * The id of the university added by setUp, used for every user and column this test makes.
     */
    private int university;
    /**
     * Set by discovery, so tests can check what MainActivity started.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        store = store();
        // each test's users belong to a university of their own, so the lists hold only the test's columns
        Store.University u = new Store.University();
        // Capping each id below at 100 makes the new id at least 101 and one above the highest so
        // far: with ids 1, 2 and 140 it gives 141, and with only 1 and 2 it gives 101. getAsInt
        // throws if the store holds no universities.
        u.universityId = university = 1 + store.universities.stream().mapToInt(x -> Math.max(x.universityId, 100)).max().getAsInt();
        u.universityName = "测试大学" + university;
        // The add holds the store's monitor, the same monitor shareAndQrCodesWaitForTheDetail
        // holds to keep the server from answering.
        synchronized (store) {
            store.universities.add(u);
        }
    }

    @Test
    public void c1_browseUniversityColumns() throws Exception {
        String owner = user("栏目主");
        String first = column(owner, "", "第一栏", 1);
        String second = column(owner, "", "第二栏", 0);
        // Only the first column is recommended; the second is followed by the reader below.
        store.recommend(Integer.parseInt(first));
        String me = user("读者");
        // api calls the server endpoint directly, so the reader follows the second column without
        // going through the screens.
        api("app/column/followColumn", "userId", me, "columnId", second);
        signInAs(me);
        PullToRefreshListView list = discovery(CurrentUniversityDiscoveryFragment.class);
        // Two columns give four rows: one recommended, one followed, and both under all columns.
        waitFor(() -> shown(list, R.id.name).size() == 4);
        // Groups run recommended, followed, then all; within all, the newer second column comes
        // before the first.
        assertEquals(Arrays.asList("[热门推荐栏目]第一栏", "[我关注的]第二栏", "[全部栏目]第二栏", "第一栏"), shown(list, R.id.name));
        column(owner, "", "第三栏", 1);
        // pull(list, false) pulls down to refresh.
        pull(list, false);
        waitLater(() -> shown(list, R.id.name).size() == 5);
        // The new column leads the all-columns group, at index 2 after the recommended and
        // followed rows.
        assertEquals("[全部栏目]第三栏", shown(list, R.id.name).get(2));
    }

    @Test
    public void c2_browseCityColumns() throws Exception {
        // The city code is built from the university id, so no other test uses it; the second
        // column's code only adds a prefix.
        String city = "c" + university;
        String owner = user("栏目主");
        store.recommend(Integer.parseInt(column(owner, city, "本市栏", 1)));
        column(owner, "other" + city, "外地栏", 1);
        signInAs(user("读者"));
        Location here = new Location();
        // Saving a Location with that code sets the city the page lists columns for.
        here.setCityCode(city);
        here.save();
        PullToRefreshListView list = discovery(CurrentCityDiscoveryFragment.class);
        waitFor(() -> shown(list, R.id.name).size() == 2);
        // Only the local column appears, once as recommended and once under all; the other city's
        // column is left out.
        assertEquals(Arrays.asList("[热门推荐栏目]本市栏", "[全部栏目]本市栏"), shown(list, R.id.name));
    }

    @Test
    public void c3_moreColumnsOfAGroup() throws Exception {
        String owner = user("栏目主");
        // Fifteen recommended columns, 栏1 to 栏15, newest last.
        for (int i = 1; i <= 15; i++) {
            store.recommend(Integer.parseInt(column(owner, "", "栏" + i, 1)));
        }
        signInAs(owner);
        PullToRefreshListView groups = discovery(CurrentUniversityDiscoveryFragment.class);
        // The page shows 12 rows, fewer than the columns it covers, so the groups are cut short
        // and split_more leads to the rest.
        waitFor(() -> shown(groups, R.id.name).size() == 12);
        assertEquals("[热门推荐栏目]栏15", shown(groups, R.id.name).get(0));
        row(groups, 0).findViewById(R.id.split_more).performClick();
        Intent more = started(main, ColumnListActivity.class);
        // The group's type must reach the list page as columnType 17.
        assertEquals(17, more.getIntExtra("columnType", 0));
        ColumnListActivity page = open(ColumnListActivity.class, more);
        PullToRefreshListView list = (PullToRefreshListView) page.findViewById(R.id.contentView);
        waitFor(() -> shown(list, R.id.name).size() == 10);
        assertEquals("推荐栏目（本校）", page.getTitle().toString());
        // Ten rows from 栏11 down are 栏11 to 栏2, so one pull-up brings only 栏1, and a second finds
        // nothing more.
        assertEquals("栏11", shown(list, R.id.name).get(0));
        // pulling up asks for the recommendations older than the last one shown; past the oldest, an empty page
        pull(list, true);
        waitLater(() -> shown(list, R.id.name).size() == 11);
        assertEquals("栏1", shown(list, R.id.name).get(10));
        pull(list, true);
        // The second pull still starts a refresh; it must end with the list unchanged at 11 rows.
        assertTrue(list.isRefreshing());
        waitLater(() -> !list.isRefreshing());
        assertEquals(11, shown(list, R.id.name).size());
    }

    @Test
    public void c4_searchColumns() throws Exception {
        String owner = user("栏目主");
        for (int i = 1; i <= 12; i++) {
            // The names carry the university id, so the search matches only this test's twelve
            // columns.
            column(owner, "", "搜" + university + "号" + i, 1);
        }
        signInAs(user("读者"));
        SearchCloumnActivity search = open(SearchCloumnActivity.class, discoveryMenu(CurrentUniversityDiscoveryFragment.class, R.id.search));
        type(search, R.id.search_et, "搜" + university);
        search.findViewById(R.id.search_btn).performClick();
        PullToRefreshListView list = (PullToRefreshListView) search.findViewById(R.id.contentView);
        waitFor(() -> shown(list, R.id.name).size() == 10);
        // Results come newest first in pages of ten, so 号12 leads, and a pull-up adds 号2 and 号1,
        // with 号1 last at index 11.
        assertEquals("搜" + university + "号12", shown(list, R.id.name).get(0));
        pull(list, true);
        waitLater(() -> shown(list, R.id.name).size() == 12);
        assertEquals("搜" + university + "号1", shown(list, R.id.name).get(11));
    }

    @Test
    public void c5_openAColumn() throws Exception {
        String owner = user("栏目主");
        String votes = column(owner, "", "投票栏", 0);
        // The genre chooses the screen a row opens: genre 1 opens ImageTextListActivity and genre
        // 0 opens VoteListActivity.
        String posts = column(owner, "", "图文栏", 1);
        signInAs(owner);
        PullToRefreshListView list = discovery(CurrentUniversityDiscoveryFragment.class);
        waitFor(() -> shown(list, R.id.name).size() == 4);
        // Row 0 is the newer 图文栏, since the first group lists the newest column first.
        row(list, 0).findViewById(R.id.content).performClick();
        Intent open = started(main, ImageTextListActivity.class);
        assertEquals(posts, open.getStringExtra("columnId"));
        assertEquals("图文栏", open.getStringExtra("name"));
        assertEquals(owner, open.getStringExtra("createrId"));
        // The row passes the column's permission, 1 for a column made by this test's helper.
        assertEquals(1, open.getIntExtra("permission", -1));
        row(list, 1).findViewById(R.id.content).performClick();
        assertEquals(votes, started(main, VoteListActivity.class).getStringExtra("columnId"));
    }

    @Test
    public void c6_createAColumn() throws Exception {
        String me = user("栏目主");
        signInAs(me);
        Location here = new Location();
        here.setCityCode("c" + university);
        here.save();
        File picture = picture("photo" + university + ".jpg");
        // discoveryMenu picks the publish item and returns the screen it starts.
        ChooseColumnTypeActivity type = open(ChooseColumnTypeActivity.class, discoveryMenu(CurrentUniversityDiscoveryFragment.class, R.id.publish));
        type.findViewById(R.id.imageTextBtn).performClick();
        CreateColumnActivity create = next(type, CreateColumnActivity.class);
        type(create, R.id.editText1, "新栏目" + university);
        type(create, R.id.editText2, "一个新栏目");
        // the tags: picked in ChooseTagsDialog from the server's list
        create.findViewById(R.id.editText3).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ChooseTagsDialog);
        Dialog tags = ShadowDialog.getLatestDialog();
        ListView tagList = (ListView) tags.findViewById(R.id.listview);
        // Items 0 and 2 of the tag list are picked. They show as 学习,运动 and are saved as tag ids 1
        // and 3, one above their list positions.
        tagList.performItemClick(null, 0, 0);
        tagList.performItemClick(null, 2, 2);
        tags.findViewById(R.id.confirm).performClick();
        assertEquals("学习,运动", text(create, R.id.editText3));
        // the icon: picked from the gallery, then cropped
        create.findViewById(R.id.imageView1).performClick();
        BucketHomeFragmentActivity picker = next(create, BucketHomeFragmentActivity.class);
        tapText(decor(picker), picture.getName());
        tapText(decor(picker), "完成");
        // The crop request comes only after the picker's choice reaches the create screen, so the
        // test waits for it.
        waitFor(() -> shadowOf(create).peekNextStartedActivityForResult() != null);
        Intent cropping = shadowOf(create).getNextStartedActivityForResult().intent;
        // The crop screen gets the picked file by its absolute path.
        assertEquals(picture.getAbsolutePath(), cropping.getStringExtra("imagePath"));
        CropImageActivity crop = open(CropImageActivity.class, cropping);
        menu(crop, R.id.confirm);
        assertEquals(666, shadowOf(crop).getResultCode());
        // receiveResult hands the crop result to the create screen directly, because no real
        // activity stack returns it here.
        shadowOf(create).receiveResult(cropping, 666, shadowOf(crop).getResultIntent());
        create.findViewById(R.id.button1).performClick();
        waitFor(create::isFinishing);
        Intent opened = started(create, ImageTextListActivity.class);
        Store.Column c = Store.byId(store.columns, opened.getStringExtra("columnId"));
        assertEquals("新栏目" + university, c.name);
        assertEquals("新栏目" + university, opened.getStringExtra("name"));
        assertEquals("一个新栏目", c.title);
        assertEquals(1, c.genre);
        assertEquals(Arrays.asList(1, 3), c.tagIds);
        assertEquals("c" + university, c.cityCode);
        assertEquals(Integer.parseInt(me), c.userId);
        // The icon URL's last path segment is the key of the uploaded bytes in store.files.
        byte[] icon = store.files.get(c.icon.substring(c.icon.lastIndexOf('/') + 1));
        // More than 100 bytes that begin with 0xFF 0xD8, the JPEG start-of-image marker, show that
        // a JPEG image was uploaded.
        assertTrue(icon.length > 100 && (icon[0] & 0xff) == 0xff && (icon[1] & 0xff) == 0xd8);
    }

    @Test
    public void c7_columnDetails() throws Exception {
        String owner = user("栏目主");
        String columnId = column(owner, "", "详情栏", 1);
        signInAs(user("读者"));
        ImageTextListActivity list = open(ImageTextListActivity.class, new Intent().putExtra("columnId", columnId).putExtra("name", "详情栏"));
        menu(list, R.id.detail);
        ColumnDetailActiity detail = next(list, ColumnDetailActiity.class);
        waitFor(() -> text(detail, R.id.nick).length() > 0);
        // The owner's nick is followed by a sex mark.
        assertEquals("栏目主♂", text(detail, R.id.nick));
        assertEquals("测试大学" + university, text(detail, R.id.university));
        assertEquals("详情栏", text(detail, R.id.main_title_item_right));
        assertEquals("详情栏的简介", text(detail, R.id.sub_title_item_right));
        assertEquals("学习", text(detail, R.id.tag_item_right));
        assertEquals("所有人都可发表", text(detail, R.id.permission_item_right));
        // The button offers 关注 because the reader does not follow the column yet.
        assertEquals("关注", text(detail, R.id.follow_btn));
        // Only the first partner picture is visible; the second is gone.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.partner_headpic1).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.partner_headpic2).getVisibility());
    }

    @Test
    public void c8_followAndUnfollow() throws Exception {
        String columnId = column(user("栏目主"), "", "关注栏", 1);
        String me = user("读者");
        signInAs(me);
        ColumnDetailActiity detail = detail(columnId);
        detail.findViewById(R.id.follow_btn).performClick();
        // The button text changes first, then the Store must hold exactly one follow of this
        // column by this user.
        waitFor(() -> text(detail, R.id.follow_btn).equals("取消关注"));
        assertEquals(1, follows(columnId, me).size());
        detail.findViewById(R.id.follow_btn).performClick();
        waitFor(() -> text(detail, R.id.follow_btn).equals("关注"));
        assertEquals(0, follows(columnId, me).size());
    }

    @Test
    public void c9_setWhoMayPost() throws Exception {
        String owner = user("栏目主");
        String columnId = column(owner, "", "权限栏", 1);
        signInAs(owner);
        ColumnDetailActiity detail = detail(columnId);
        detail.findViewById(R.id.permission_item).performClick();
        tapText(dialog(), "仅栏目主可发表");
        // The screen shows the new setting at once, while the Store is only waited on after it.
        assertEquals("仅栏目主可发表", text(detail, R.id.permission_item_right));
        // Owner-only posting is stored as permission 0.
        waitFor(() -> Store.byId(store.columns, columnId).permission == 0);
    }

    @Test
    public void c10_turnPushOnAndOff() throws Exception {
        String owner = user("栏目主");
        String columnId = column(owner, "", "推送栏", 1);
        signInAs(owner);
        ColumnDetailActiity detail = detail(columnId);
        ImageView push = (ImageView) detail.findViewById(R.id.ispush_item_right);
        // For the owner, push starts on, and the owner already has a follow row whose isPush
        // changes.
        assertEquals(R.mipmap.open_icon, shadowOf(push.getDrawable()).getCreatedFromResId());
        push.performClick();
        waitFor(() -> shadowOf(push.getDrawable()).getCreatedFromResId() == R.mipmap.close_icon);
        // The follow row records push as 0 for off and 1 for on.
        assertEquals(0, follows(columnId, owner).get(0).isPush);
        push.performClick();
        waitFor(() -> shadowOf(push.getDrawable()).getCreatedFromResId() == R.mipmap.open_icon);
        assertEquals(1, follows(columnId, owner).get(0).isPush);
    }

    @Test
    public void c11_seeTheMembers() throws Exception {
        String owner = user("栏目主");
        String columnId = column(owner, "", "成员栏", 1);
        // Eleven followers plus the owner make twelve members.
        for (int i = 1; i <= 11; i++) {
            api("app/column/followColumn", "userId", user("成员" + i), "columnId", columnId);
        }
        signInAs(owner);
        ColumnDetailActiity detail = detail(columnId);
        detail.findViewById(R.id.partner_item).performClick();
        ParticipatorListActivity members = next(detail, ParticipatorListActivity.class);
        PullToRefreshListView list = (PullToRefreshListView) members.findViewById(R.id.contentView);
        waitFor(() -> shown(list, R.id.nick).size() == 10);
        // The first page holds ten members, newest first, so 成员11 leads.
        assertEquals("成员11", shown(list, R.id.nick).get(0));
        // scrolling to the end turns pull-up on; pulling up brings the older members
        pull(list, true);
        waitLater(() -> shown(list, R.id.nick).size() == 12);
        // The owner is the oldest member and comes last, at index 11.
        assertEquals("栏目主", shown(list, R.id.nick).get(11));
        // Position 12 counts one header view before the twelve rows, so it is the owner's row; the
        // screen started must carry the owner's id.
        list.getRefreshableView().performItemClick(null, 12, 12);
        assertEquals(owner, shadowOf(members).getNextStartedActivity().getStringExtra("userId"));
    }

    @Test
    public void c12_shareAColumnAndItsQrCode() throws Exception {
        String owner = user("栏目主");
        String columnId = column(owner, "", "分享栏", 1);
        signInAs(owner);
        ColumnDetailActiity detail = detail(columnId);
        menu(detail, R.id.share);
        // Sharing starts a chooser; the send intent inside it is read from EXTRA_INTENT.
        Intent send = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The link is built from the stub server's base URL and the column id.
        String link = server().url() + "qrcode/column/initImgContentList4QrCode?columnId=" + columnId;
        assertEquals(link + " 分享自[哎喔大学App]", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("分享栏的简介", send.getStringExtra(Intent.EXTRA_SUBJECT));
        detail.findViewById(R.id.qrcode_item).performClick();
        QrcodeOfMeActivity qr = next(detail, QrcodeOfMeActivity.class);
        assertEquals("栏目二维码", qr.getTitle().toString());
        assertEquals("分享栏", text(qr, R.id.title));
        // The QR code must carry the same link as the shared text.
        assertEquals(link, qrText(qr));
    }

    @Test
    public void shareAndQrCodesWaitForTheDetail() throws Exception {
        String columnId = column(user("栏目主"), "", "慢栏", 1);
        signInAs(user("读者"));
        ColumnDetailActiity detail;
        // the server has not answered yet when the user taps
        synchronized (store) {
            detail = open(ColumnDetailActiity.class, new Intent().putExtra("columnId", columnId));
            menu(detail, R.id.share);
            tap(detail.findViewById(R.id.qrcode_item));
            tap(detail.findViewById(R.id.column_owner_qrcode));
            // None of the three taps starts a screen while the detail is still unloaded.
            assertNull(shadowOf(detail).getNextStartedActivity());
        }
        // Once the lock is released the server answers and the detail loads.
        waitFor(() -> text(detail, R.id.main_title_item_right).length() > 0);
        tap(detail.findViewById(R.id.qrcode_item));
        // After loading, the same tap opens the QR screen with the column's name as the title.
        assertEquals("慢栏", started(detail, QrcodeOfMeActivity.class).getStringExtra("title"));
    }

    @Test
    public void aSearchWithNoMatchShowsTheEmptyList() throws Exception {
        signInAs(user("读者"));
        SearchCloumnActivity search = open(SearchCloumnActivity.class, null);
        type(search, R.id.search_et, "无此栏目" + university);
        search.findViewById(R.id.search_btn).performClick();
        ListView list = ((PullToRefreshListView) search.findViewById(R.id.contentView)).getRefreshableView();
        // The empty view becomes visible once the search has come back with no rows.
        waitFor(() -> list.getEmptyView().getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", ((TextView) list.getEmptyView()).getText().toString());
        // The list holds no rows at all, not only none shown.
        assertEquals(0, count(list));
    }

    @Test
    public void followingTwiceLeavesOneFollow() throws Exception {
        String columnId = column(user("栏目主"), "", "关注栏", 1);
        String me = user("读者");
        signInAs(me);
        ColumnDetailActiity detail = detail(columnId);
        // a double tap: the second follow goes out before the first reply arrives
        detail.findViewById(R.id.follow_btn).performClick();
        detail.findViewById(R.id.follow_btn).performClick();
        waitFor(() -> text(detail, R.id.follow_btn).equals("取消关注"));
        // settle lets the second reply arrive too, so the checks below see its effect.
        settle();
        assertEquals("取消关注", text(detail, R.id.follow_btn));
        // The button stays at 取消关注, and the Store holds a single follow despite two requests.
        assertEquals(1, follows(columnId, me).size());
    }

    @Test
    public void onlyTheOwnerSetsPermissionAndOnlyAFollowerSetsPush() throws Exception {
        String columnId = column(user("栏目主"), "", "他人栏", 1);
        String me = user("读者");
        signInAs(me);
        ColumnDetailActiity detail = detail(columnId);
        Dialog before = ShadowDialog.getLatestDialog();
        detail.findViewById(R.id.permission_item).performClick();
        // No new dialog appears for a non-owner: the latest dialog is still the same object.
        assertSame(before, ShadowDialog.getLatestDialog());
        ImageView push = (ImageView) detail.findViewById(R.id.ispush_item_right);
        push.performClick();
        // Turning push on for a column the user does not follow is refused with this toast.
        waitFor(() -> "开启推送失败".equals(ShadowToast.getTextOfLatestToast()));
        // The icon stays off and no follow row was made.
        assertEquals(R.mipmap.close_icon, shadowOf(push.getDrawable()).getCreatedFromResId());
        assertTrue(follows(columnId, me).isEmpty());
    }

    @Test
    public void aColumnWithoutTagsIsNotCreated() throws Exception {
        signInAs(user("栏目主"));
        // The column count is taken before the attempt.
        int columns = store.columns.size();
        CreateColumnActivity create = open(CreateColumnActivity.class, null);
        type(create, R.id.editText1, "无标签栏");
        type(create, R.id.editText2, "没有标签");
        create.findViewById(R.id.imageView1).performClick();
        ArrayList<String> picked = new ArrayList<>(Arrays.asList(picture("photo" + university + ".jpg").getAbsolutePath()));
        // The picker activity is skipped: the selection is broadcast with this action and list
        // extra, and the create screen answers by asking for a crop.
        create.sendBroadcast(new Intent("lNc_imageSelectedAction").putStringArrayListExtra("list", picked));
        waitFor(() -> shadowOf(create).peekNextStartedActivityForResult() != null);
        Intent cropping = shadowOf(create).getNextStartedActivityForResult().intent;
        // The crop result is given by hand, with resultFile pointing at the picked file.
        shadowOf(create).receiveResult(cropping, 666, new Intent().putExtra("resultFile", new File(picked.get(0))));
        create.findViewById(R.id.button1).performClick();
        settle();
        // With no tags chosen, neither the progress HUD nor finishing shows, so no upload began;
        // the Store keeps the same number of columns.
        assertFalse(SVProgressHUD.isShowing(create) || create.isFinishing());
        assertEquals(columns, store.columns.size());
    }

    // ---- helpers ----

    /** A user of this test's university; returns the userId. */
    private String user(String nick) throws Exception {
        String userId = signUp(newPhone(), "secret1", nick);
        // The user's Store record is moved to this test's university, so the lists show that user
        // under it.
        storedUser(userId).universityId = university;
        return userId;
    }

    /** A column of this test's university; returns the columnId. */
    private String column(String userId, String cityCode, String name, int genre) throws Exception {
        // Passes this test's university to TestSupport.column.
        return TestSupport.column(userId, university, cityCode, name, genre);
    }

    /** MainActivity for the signed-in user with its Discovery tab open; the list of the given page. */
    private PullToRefreshListView discovery(Class<? extends Fragment> page) {
        // Sets main, which later tests use to check what MainActivity started.
        main = open(MainActivity.class, null);
        main.findViewById(R.id.tab_discovery).performClick();
        // The page's fragment and its view exist only after the tab switch is done, so both are
        // waited for.
        waitFor(() -> fragment(main, page) != null && fragment(main, page).getView() != null);
        return (PullToRefreshListView) fragment(main, page).getView().findViewById(R.id.contentView);
    }

    /** Picks an item of the Discovery tab's menu; returns the screen it starts. */
    private Intent discoveryMenu(Class<? extends Fragment> page, int itemId) {
        discovery(page);
        // The item goes straight to onMenuItemSelected through a RoboMenuItem, with no menu
        // opened.
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(itemId));
        return shadowOf(main).getNextStartedActivity();
    }

    private ColumnDetailActiity detail(String columnId) {
        ColumnDetailActiity detail = open(ColumnDetailActiity.class, new Intent().putExtra("columnId", columnId));
        // The title field fills only after the server's reply, and the tests need that data before
        // they tap.
        waitFor(() -> text(detail, R.id.main_title_item_right).length() > 0);
        return detail;
    }

    /** The server's follows of a column by a user. */
    private List<Store.ColumnFollow> follows(String columnId, String userId) {
        // The ids arrive as strings and are parsed to match the Store's int fields.
        return store.columnFollows.stream().filter(f -> f.columnId == Integer.parseInt(columnId)
                && f.userId == Integer.parseInt(userId)).collect(Collectors.toList());
    }

    /** The row a list shows at an adapter index, scrolled to with a drag when it is below the screen. */
    private static View row(PullToRefreshListView list, int index) {
        ListView listView = list.getRefreshableView();
        // ListView positions count header views, so the adapter index is shifted past them.
        int position = index + listView.getHeaderViewsCount();
        // At most five drags of 300 pixels, each after a short idle; if the row is still below the
        // screen after that, getChildAt returns null.
        for (int i = 0; i < 5 && position > listView.getLastVisiblePosition(); i++) {
            idle(20);
            drag(list, -300);
        }
        // The child index is the position minus the first visible one: with position 5 and first
        // visible 3, it is child 2.
        return listView.getChildAt(position - listView.getFirstVisiblePosition());
    }

    /** The rows a list shows (their textId texts); a group's first row is led by "[group title]". */
    private static List<String> shown(PullToRefreshListView list, int textId) {
        ListView listView = list.getRefreshableView();
        ListAdapter adapter = listView.getAdapter();
        List<String> rows = new ArrayList<>();
        // Adapter positions include headers and footers, so both are skipped.
        for (int i = listView.getHeaderViewsCount(); i < adapter.getCount() - listView.getFooterViewsCount(); i++) {
            // Each row is built fresh with no recycled view, so rows off screen are read too.
            View row = adapter.getView(i, null, listView);
            View split = row.findViewById(R.id.spilt);
            // A visible split marks the first row of a group, whose title is put in brackets in
            // front of the row's text.
            String title = split != null && split.getVisibility() == View.VISIBLE
                    ? "[" + ((TextView) row.findViewById(R.id.split_title)).getText() + "]" : "";
            rows.add(title + ((TextView) row.findViewById(textId)).getText());
        }
        return rows;
    }
}
