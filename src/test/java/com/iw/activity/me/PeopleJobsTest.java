/*
 * Robolectric tests that drive the people screens (nearby people, the friends list, user search
 * and the user card) as several signed-up users in turn. They check what each list shows, what the
 * server-side store() records and what LitePal caches as Friend rows. The helper located signs a
 * user up, sets their sex in the store and opens the nearby screen as them, keeping that screen in
 * lastNearby. Tests that read lastNearby therefore see the list of whoever was located last. Each
 * read of store() is made while holding a lock on it.
 */
package com.iw.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.iw.TestSupport;
import com.iw.activity.MainActivity;
import com.iw.activity.discovery.ImageDetailActivity;
import com.iw.app.R;
import com.iw.bean.Friend;
import com.iw.bean.Location;
import com.iw.bean.NearbyPeople;
import com.iw.chat.ChatActivity;

import io.rong.imlib.RongIMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PeopleJobsTest extends TestSupport {
    /**
     * Overwritten by every located call, so it holds the nearby screen of the most recently
     * located user only.
     */
    private NearbyPeopleActivity lastNearby;

    @Test
    public void d9_seeNearbyPeople() throws Exception {
        // Worked distances against the viewer at 21,114: 0.001 degree of latitude is about 111 m,
        // inside the 200 m band; 0.01 degree is about 1.1 km, inside the 2 km band.
        String near = located(newPhone(), "近邻", "女", 21.001, 114);
        located(newPhone(), "远邻", "男", 21.01, 114);
        String me = newSignedInUser("看附近");
        saveLocation(21, 114);
        NearbyPeopleActivity nearby = next(news(R.id.nearbypeople_btn), NearbyPeopleActivity.class);
        ListView list = list(nearby);
        waitFor(() -> rows(list).size() >= 2);
        // nearest first, with the distance shown in steps; the server stored my location
        assertEquals("近邻", rows(list).get(0));
        assertEquals("远邻", rows(list).get(1));
        assertEquals("200米以内", rowText(list, 0, R.id.distance));
        assertEquals("2千米以内", rowText(list, 1, R.id.distance));
        // The viewer's own row is left out of their list.
        assertFalse(rows(list).contains("看附近"));
        synchronized (store()) {
            assertEquals(21, store().locations.get(Integer.valueOf(me)).latitude, 1e-9);
        }
        // Position 1 is the first row ("近邻"): the refreshable view puts one item ahead of the
        // rows, so list positions run one above the row indexes rows and rowText use.
        list.performItemClick(null, 1, 0);
        assertEquals(near, started(nearby, UserInfoCardActivity.class).getStringExtra("userId"));
    }

    @Test
    public void d10_stopSharingMyLocation() throws Exception {
        String leaverPhone = newPhone();
        String stayerPhone = newPhone();
        String leaver = located(leaverPhone, "离开者", "男", 22.001, 114);
        located(stayerPhone, "留下者", "男", 22, 114);
        // lastNearby here is the stayer's screen, opened after the leaver was located, so the
        // leaver is listed.
        assertTrue(rows(list(lastNearby)).contains("离开者"));
        NearbyPeopleActivity leaving = nearbyAs(leaverPhone, 22.001, 114);
        menu(leaving, R.id.clear_location);
        waitFor(leaving::isFinishing);
        assertFalse(hasLocation(leaver));
        // A fresh screen for the stayer queries again, so it shows whether the leaver's location
        // is gone.
        assertFalse(rows(list(nearbyAs(stayerPhone, 22, 114))).contains("离开者"));
    }

    @Test
    public void d11_seeMyFriends() throws Exception {
        String first = signUp(newPhone(), "secret1", "好友甲");
        String second = signUp(newPhone(), "secret1", "好友乙");
        newSignedInUser("交友者");
        follow(first);
        follow(second);
        MyFriendsListActivity friends = next(news(R.id.myfriends_btn), MyFriendsListActivity.class);
        ListView list = friends.pullToRefreshListView.getRefreshableView();
        // Newest follow first: second was followed after first, so "好友乙" leads.
        assertEquals(Arrays.asList("好友乙", "好友甲"), rows(list));
        // on a device with no cached rows the list comes from the server, newest follow first, and is cached
        DataSupport.deleteAll(Friend.class);
        MyFriendsListActivity fresh = open(MyFriendsListActivity.class, null);
        ListView freshList = fresh.pullToRefreshListView.getRefreshableView();
        waitFor(() -> rows(freshList).size() == 2);
        assertEquals(Arrays.asList("好友乙", "好友甲"), rows(freshList));
        // The server's two rows are written back to the cache.
        assertEquals(2, DataSupport.count(Friend.class));
        // Position 1 is row 0, "好友乙", so the card is opened for second.
        freshList.performItemClick(null, 1, 0);
        assertEquals(second, started(fresh, UserInfoCardActivity.class).getStringExtra("userId"));
    }

    @Test
    public void d12_searchUsers() throws Exception {
        // The tail of a fresh phone number, from index 7 on, keeps this nickname apart from other
        // tests' users, so the search matches only the twelve below.
        String nick = "寻" + newPhone().substring(7);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            ids.add(signUp(newPhone(), "secret1", nick + "号" + i));
        }
        newSignedInUser("搜索者");
        MyFriendsListActivity friends = open(MyFriendsListActivity.class, null);
        menu(friends, R.id.search);
        SearchUserActivity search = next(friends, SearchUserActivity.class);
        ListView list = search.pullToRefreshListView.getRefreshableView();
        search.searchEt.setText(nick);
        tap(search.searchBtn);
        // The first page holds ten matches, newest signup first, so "号11" leads and "号0" and "号1"
        // are left for the next page.
        waitFor(() -> rows(list).size() == 10);
        assertEquals(nick + "号11", rows(list).get(0));
        // pulling up appends the older matches
        pull(search.pullToRefreshListView, true);
        waitLater(() -> rows(list).size() == 12);
        // Row 11 is the oldest signup, "号0".
        assertEquals(nick + "号0", rows(list).get(11));
        // Position 12 is row 11 once the one-item offset is counted, hence ids.get(0).
        list.performItemClick(null, 12, 0);
        assertEquals(ids.get(0), shadowOf(search).getNextStartedActivity().getStringExtra("userId"));
    }

    @Test
    public void e4_viewACardAndFollow() throws Exception {
        String other = signUp(newPhone(), "secret1", "名片主人");
        String me = newSignedInUser("访客");
        UserInfoCardActivity card = card(other);
        assertEquals("武汉大学", text(card, R.id.view_userinfo_item_right_school));
        assertEquals("2014", text(card, R.id.view_userinfo_item_right_time_of_enrollment));
        tap(card.followBtn);
        waitFor(() -> card.followBtn.getText().toString().equals("取消关注"));
        assertTrue(follows(me, other));
        // Following also caches a Friend row carrying the followed user's nick.
        assertEquals("名片主人", DataSupport.where("userid=?", other).find(Friend.class).get(0).getNick());
        // the server tells a reopened card that it is followed
        UserInfoCardActivity again = card(other);
        assertEquals("取消关注", again.followBtn.getText().toString());
        tap(again.chatBtn);
        Intent chat = started(again, ChatActivity.class);
        assertEquals(other, chat.getStringExtra("targetId"));
        assertEquals("名片主人", chat.getStringExtra("toNick"));
        // The head picture opens the image viewer with the stored head icon as its big-image
        // extra.
        tap(again.headpic);
        assertEquals(storedUser(other).headIcon, started(again, ImageDetailActivity.class).getStringExtra("INTENT_IMAGE__BIG_URL_TAG"));
    }

    @Test
    public void sexFilterKeepsOnlyThatSex() throws Exception {
        located(newPhone(), "她", "女", 23.001, 114);
        located(newPhone(), "他", "男", 23.002, 114);
        // The filterer is located last, so lastNearby is their screen, and both others are within
        // about 0.2 km of them.
        located(newPhone(), "筛选者", "男", 23, 114);
        ListView list = list(lastNearby);
        assertTrue(rows(list).contains("她") && rows(list).contains("他"));
        menu(lastNearby, R.id.filter);
        tapText(dialog(), "只看女");
        waitLoaded(lastNearby);
        assertTrue(rows(list).contains("她") && !rows(list).contains("他"));
        // Positions run from 1 through the row count because of the one-item offset, so every
        // shown row is checked.
        for (int i = 1; i <= rows(list).size(); i++) {
            assertEquals("女", ((NearbyPeople) list.getItemAtPosition(i)).getSex());
        }
    }

    @Test
    public void aUserWithoutALocationIsInNobodysList() throws Exception {
        String me = newSignedInUser("无位置");
        // with no location on the device the screen asks nothing, so the server learns none
        NearbyPeopleActivity own = open(NearbyPeopleActivity.class, null);
        settle();
        // An empty list and no stored location for this user.
        assertEquals(0, rows(list(own)).size());
        assertFalse(hasLocation(me));
        located(newPhone(), "有位置", "男", 24.001, 114);
        // lastNearby now belongs to "有位置", whose list must not include the user without a
        // location.
        assertFalse(rows(list(lastNearby)).contains("无位置"));
    }

    @Test
    public void aUserCannotFollowThemself() throws Exception {
        String me = newSignedInUser("自恋者");
        UserInfoCardActivity card = card(me);
        tap(card.followBtn);
        // The server refuses a self-follow; the button keeps "关注" and no Friend row is cached.
        waitFor(() -> "关注失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("关注", card.followBtn.getText().toString());
        assertFalse(follows(me, me));
        assertEquals(0, DataSupport.count(Friend.class));
    }

    @Test
    public void unfollowingRemovesTheFriendRow() throws Exception {
        String other = signUp(newPhone(), "secret1", "前好友");
        String me = newSignedInUser("取关者");
        follow(other);
        UserInfoCardActivity card = card(other);
        // On a card that is already followed the same button unfollows.
        tap(card.followBtn);
        waitFor(() -> card.followBtn.getText().toString().equals("关注"));
        assertEquals(0, DataSupport.where("userid=?", other).find(Friend.class).size());
        assertFalse(follows(me, other));
    }

    /**
     * Matches a follow record in the store by both ids, which are parsed from decimal strings; a
     * non-numeric id throws NumberFormatException.
     */
    private static boolean follows(String userId, String followUserId) {
        synchronized (store()) {
            return store().follows.stream().anyMatch(f -> f.userId == Integer.valueOf(userId)
                    && f.followUserId == Integer.valueOf(followUserId));
        }
    }

    /** Signs up a user of that sex whose device is at lat/lng and who opens the nearby screen (lastNearby); returns the userId. */
    private String located(String phone, String nick, String sex, double lat, double lng) throws Exception {
        String id = signUp(phone, "secret1", nick);
        // The sex is set in the store before the screen opens, so this user's own list and every
        // later one see it.
        storedUser(id).sex = sex;
        lastNearby = nearbyAs(phone, lat, lng);
        return id;
    }

    /** Signs in, stores the device's location and opens the nearby screen until its list has come. */
    private static NearbyPeopleActivity nearbyAs(String phone, double lat, double lng) {
        signIn(phone, "secret1");
        saveLocation(lat, lng);
        NearbyPeopleActivity nearby = open(NearbyPeopleActivity.class, null);
        waitLoaded(nearby);
        return nearby;
    }

    private static boolean hasLocation(String userId) {
        synchronized (store()) {
            return store().locations.containsKey(Integer.valueOf(userId));
        }
    }

    private static ListView list(NearbyPeopleActivity nearby) {
        return nearby.pullToRefreshListView.getRefreshableView();
    }

    /** The location the device stored, as MainActivity keeps it: one row. */
    private static void saveLocation(double lat, double lng) {
        // Earlier rows are deleted first so exactly one Location row, the latest, is left.
        DataSupport.deleteAll(Location.class);
        Location location = new Location();
        location.setAddress("武汉");
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.save();
    }

    /** The signed-in user follows this user from their card. */
    private static void follow(String userId) {
        UserInfoCardActivity card = card(userId);
        tap(card.followBtn);
        waitFor(() -> card.followBtn.getText().toString().equals("取消关注"));
    }

    private static UserInfoCardActivity card(String userId) {
        UserInfoCardActivity card = open(UserInfoCardActivity.class, new Intent().putExtra("userId", userId));
        // The card counts as loaded once both the follow button's label and the nick have text;
        // the label then tells whether the user is followed.
        waitFor(() -> card.followBtn.getText().length() > 0 && card.nick.getText().length() > 0);
        return card;
    }

    /** The main screen, News tab shown, after a tap on one of its buttons. */
    private static MainActivity news(int buttonId) {
        MainActivity main = open(MainActivity.class, null);
        // The tabs are tapped only once RongIMClient.getInstance() returns non-null.
        waitFor(() -> RongIMClient.getInstance() != null);
        tap(main.findViewById(R.id.tab_news));
        tap(main.findViewById(buttonId));
        return main;
    }

    private static void waitLoaded(Activity activity) {
        // Loading counts as done once loadingView is no longer VISIBLE, whether GONE or INVISIBLE.
        waitFor(() -> activity.findViewById(R.id.loadingView).getVisibility() != View.VISIBLE);
    }

    /** The nicks the list's rows show. */
    private static List<String> rows(ListView list) {
        List<String> nicks = new ArrayList<>();
        // Row indexes start at 0 here, unlike list positions, which the one-item offset shifts by
        // one.
        for (int i = 0; i < count(list); i++) {
            nicks.add(rowText(list, i, R.id.nick));
        }
        return nicks;
    }
}
