/*
 * Drives the app's crowdfunding screens under Robolectric against an in-process stub server whose
 * Store the tests both seed and inspect. Each test makes users, crowdfundings, supports and
 * addresses through the server helpers, signs someone in, opens a screen, taps and types, and then
 * checks both what the screen shows and what the Store recorded. A screen started for a result is
 * opened by hand from the captured intent, and its result is handed back with back(...), so each
 * hop of a flow is explicit. Amounts go to the server in fen and appear on screen in yuan. The
 * Store is shared with the server's own threads, so several direct edits of it are made while
 * holding its lock.
 */
package com.iw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iw.TestSupport;
import com.iw.activity.crowdfunding.AddReceiverInfoActivity;
import com.iw.activity.crowdfunding.CfOrderActivity;
import com.iw.activity.crowdfunding.CfOrderDetailActivity;
import com.iw.activity.crowdfunding.CreateCrowdfundingActivity;
import com.iw.activity.crowdfunding.CreateReturnActivity;
import com.iw.activity.crowdfunding.CrowdfundingActivity;
import com.iw.activity.crowdfunding.CrowdfundingDetailActivity;
import com.iw.activity.crowdfunding.CurrentUniversityCfFragment;
import com.iw.activity.crowdfunding.MySupportOrderActivity;
import com.iw.activity.crowdfunding.ProvinceCfFragment;
import com.iw.activity.crowdfunding.ReceiverInfoListActivity;
import com.iw.activity.crowdfunding.SupportCrowdfundingActivity;
import com.iw.activity.me.CrowdfundingComplainActivity;
import com.iw.activity.me.MyCrowdfundingActivity;
import com.iw.activity.me.MySupportCfListFragment;
import com.iw.activity.me.QrcodeOfMeActivity;
import com.iw.app.R;
import com.iw.bean.Crowdfunding;
import com.iw.bean.Majors;
import com.iw.chat.ChatActivity;
import com.iw.utils.MD5Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import stubserver.Store;

/** F1–F12: crowdfunding from the Home tab's entry, against the stub server; then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CrowdfundingJobsTest extends TestSupport {
    /**
     * The address as the list and the support screen show it: the picked province, then the picked
     * city, then the typed street (湖北省 + 武汉市 + 珞珈山路1号).
     */
    private static final String ADDRESS = "湖北省武汉市珞珈山路1号";

    @Test
    public void f1_browseMyUniversity() throws Exception {
        String creator = user("发起人");
        // Made first, so it is the oldest crowdfunding of university 1 and falls onto the second
        // page; 别校众筹 belongs to another university and must never appear in this list.
        crowdfunding(creator, 1, "最早的众筹", 0);
        crowdfunding(creator, 2, "别校众筹", 0);
        for (int i = 0; i < 10; i++) {
            crowdfunding(creator, 1, "众筹" + i, 0);
        }
        newSignedInUser("看客");
        MainActivity main = open(MainActivity.class, null);
        tap(main.findViewById(R.id.item1));
        CrowdfundingActivity cf = next(main, CrowdfundingActivity.class);
        PullToRefreshListView ptr = list(cf, CurrentUniversityCfFragment.class);
        // The first page holds ten rows with the newest first, so the last one made in the loop,
        // 众筹9, leads.
        waitFor(() -> rows(ptr).size() == 10);
        assertEquals("众筹9", rows(ptr).get(0));
        // pull up: the next page; pull down: what is new since
        pull(ptr, true);
        // Pulling up fetches the next page, which brings in the eleventh and oldest crowdfunding
        // of university 1.
        waitLater(() -> rows(ptr).contains("最早的众筹"));
        assertFalse(rows(ptr).contains("别校众筹"));
        // The id is kept so the extras of the screen this row opens can be checked.
        int newest = crowdfunding(creator, 1, "刚上线", 0);
        idle(1600);
        pull(ptr, false);
        waitLater(() -> "刚上线".equals(rows(ptr).get(0)));
        ListView list = ptr.getRefreshableView();
        // Child and position 1 rather than 0 because the pull-to-refresh list puts a header at
        // position 0, so the first crowdfunding row, 刚上线, sits at 1.
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent open = started(cf, CrowdfundingDetailActivity.class);
        // The detail screen gets the id as a string, isFinish N for a running crowdfunding, and
        // isMySelf 0 because the viewer is not the creator.
        assertEquals(newest + " N 0", join(open.getStringExtra("crowdfundingId"), open.getStringExtra("isFinish"),
                open.getIntExtra("isMySelf", -1)));
    }

    @Test
    public void f2_browseByProvince() throws Exception {
        // This crowdfunding belongs to province 18 through hunanUniversity; the one at university
        // 1 is used to show that a picked province drops it.
        crowdfunding(user("湘"), hunanUniversity(), "湖南的众筹", 0);
        crowdfunding(user("鄂"), 1, "湖北的众筹", 0);
        newSignedInUser("看客");
        waitFor(() -> DataSupport.count(Majors.class) == 17);
        CrowdfundingActivity cf = open(CrowdfundingActivity.class, null);
        // The first tap on textView2 switches to the province tab, which starts out listing every
        // province.
        tap(cf.findViewById(R.id.textView2));
        PullToRefreshListView ptr = list(cf, ProvinceCfFragment.class);
        waitFor(() -> rows(ptr).contains("湖南的众筹") && rows(ptr).contains("湖北的众筹"));
        // tapped again: the picker, 全国 first, then the provinces; one picked keeps only its crowdfundings
        tap(cf.findViewById(R.id.textView2));
        ListView provinces = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // Thirty-five rows: 全国 at index 0, followed by the provinces, with 湖北省 at index 17.
        assertEquals(35, provinces.getAdapter().getCount());
        assertNotNull(find(provinces.getAdapter().getView(0, null, provinces), "全国"));
        assertNotNull(find(provinces.getAdapter().getView(17, null, provinces), "湖北省"));
        pickRow(ShadowDialog.getLatestDialog(), "湖南省");
        assertEquals("湖南省", text(cf, R.id.textView2));
        waitFor(() -> rows(ptr).contains("湖南的众筹") && !rows(ptr).contains("湖北的众筹"));
        // Every row left must be a crowdfunding of province 18; each name is looked up in the
        // Store to read its provinceId.
        for (String name : rows(ptr)) {
            assertEquals(18, store().crowdfundings.stream().filter(c -> c.crowdfundingName.equals(name)).findFirst().get().provinceId);
        }
    }

    @Test
    public void f3_viewCrowdfunding() throws Exception {
        // The last argument gives the number of places, 10, which the detail screen shows below as
        // 限额10份.
        int id = crowdfunding(user("发起人"), 1, "看详情", 10);
        String fan = user("支持者");
        // The support pays 2500 fen for reward 0: the 2000 fen reward plus the 500 fen delivery
        // fee that the screen shows as 配送费用: 5元.
        assertEquals(200, support(fan, id, 0, 1, 2500, consignee(fan), 2000).getInt("code"));
        newSignedInUser("看客");
        CrowdfundingDetailActivity detail = detail(id, "N", 0);
        assertEquals("看详情", detail.getTitle().toString());
        // Progress is amount raised over goal: 2000 of 10000 fen is 20%, shown with one supporter,
        // ¥20 raised and 15 days left.
        assertShows(decor(detail), "发起人", "武汉大学", "看详情的详情", "众筹100/已筹集20%", "1\n支持人数", "¥20\n已筹集", "15天\n距离结束");
        ImageView cover = (ImageView) detail.findViewById(R.id.image);
        // The cover's height is set to 9/16 of its width, using integer division; for example, a
        // width of 640 gives 360.
        assertEquals(cover.getWidth() * 9 / 16, cover.getLayoutParams().height);
        // After one support, the limited reward shows 9 of its 10 places left; the second reward
        // is the unlimited self-pickup one.
        assertShows(decor(detail), "¥20 (限额10份，剩余9份)", "配送费用: 5元", "1人已支持", "¥10 (不限额)", "自取地址: 图书馆门口");
        assertTrue(find(decor(detail), "支持20元").isEnabled());
    }

    @Test
    public void f4_shareCrowdfunding() throws Exception {
        int id = crowdfunding(user("发起人"), 1, "分享我", 0);
        newSignedInUser("看客");
        CrowdfundingDetailActivity detail = detail(id, "N", 0);
        String url = server().url() + "qrcode/crowdfunding/loadCrowdfundingInfo4QrCode?crowdfundingId=" + id;
        menu(detail, R.id.share);
        // The share goes through a chooser, so the intent that carries the subject and text is
        // wrapped in the chooser's EXTRA_INTENT.
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("分享我", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // Replacing //qrcode with /qrcode lets the check hold whether or not the server url ends
        // with a slash before the app appends its path.
        assertEquals(url + " 分享自[校园通App]", share.getStringExtra(Intent.EXTRA_TEXT).replace("//qrcode", "/qrcode"));
        tap(detail.findViewById(R.id.qrcode));
        // The QR screen encodes the same URL, without the 分享自 suffix that the shared text adds.
        assertEquals(url, qrText(next(detail, QrcodeOfMeActivity.class)).replace("//qrcode", "/qrcode"));
    }

    @Test
    public void f5_supportWithNewAddress() throws Exception {
        int id = crowdfunding(user("发起人"), 1, "支持我", 10);
        String me = newSignedInUser("支持者");
        // 10000 fen (100元) covers the 45元 order below.
        storedUser(me).balance = 10000;
        waitFor(() -> DataSupport.count(Majors.class) == 17);
        CrowdfundingDetailActivity detail = detail(id, "N", 0);
        tapText(decor(detail), "支持20元");
        SupportCrowdfundingActivity support = next(detail, SupportCrowdfundingActivity.class);
        // One 20元 reward plus the 5元 delivery fee.
        assertEquals("25元", text(support, R.id.pay_amount));
        tapText(support.findViewById(R.id.addAndSubView), "+");
        // Two units cost 2 × 20 + 5 = 45元, so the delivery fee is counted once per order, not once
        // per unit.
        assertEquals("45元", text(support, R.id.pay_amount));
        // a new address (province and city picked), chosen from the list
        tap(support.findViewById(R.id.receiver_address));
        // Tapping the address field starts the address list for a result; the list is opened from
        // the captured intent, and back(...) later hands the chosen row to the support screen.
        IntentForResult toList = shadowOf(support).getNextStartedActivityForResult();
        ReceiverInfoListActivity list = open(ReceiverInfoListActivity.class, toList.intent);
        menu(list, R.id.add);
        IntentForResult toAdd = shadowOf(list).getNextStartedActivityForResult();
        AddReceiverInfoActivity add = open(AddReceiverInfoActivity.class, toAdd.intent);
        type(add, R.id.name, "张三");
        type(add, R.id.phone, "13800000000");
        tap(add.findViewById(R.id.privonce));
        pickRow(ShadowDialog.getLatestDialog(), "湖北省");
        tap(add.findViewById(R.id.city));
        pickRow(ShadowDialog.getLatestDialog(), "武汉市");
        type(add, R.id.address, "珞珈山路1号");
        tap(add.findViewById(R.id.confrim_btn_add));
        // Once the form finishes, its result goes back to the list, which reloads and shows the
        // new address.
        waitFor(add::isFinishing);
        back(list, toAdd, add);
        ListView rows = (ListView) list.findViewById(R.id.contentView);
        waitFor(() -> rows.getChildCount() == 1 && shows(rows, ADDRESS));
        // Picking the row returns it as the list's result.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        back(support, toList, list);
        assertEquals(ADDRESS, text(support, R.id.receiver_address));
        tap(support.findViewById(R.id.pay_btn));
        waitFor(support::isFinishing);
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        Store.Order o = last(store().orders);
        // The order has 2 units and charges amount 4500 fen, while orderAmount 4000 covers only
        // the rewards, 2 × 2000; it also stores the consignee's name and full address.
        assertEquals(id + " 2 4500 4000 张三 " + ADDRESS, join(o.crowdfundingId, o.num, o.amount, o.orderAmount, o.consigneeName, o.address));
        // The balance drops 10000 − 4500 = 5500, and the last io entry records O for the same
        // 4500.
        assertEquals("5500 O 4500", join(storedUser(me).balance, last(store().ios).io, last(store().ios).amount));
    }

    @Test
    public void f6_manageAddresses() throws Exception {
        String me = newSignedInUser("收货人");
        // Both consignees are made by the consignee helper with the same name, phone and address;
        // the ids tell them apart in the Store.
        String first = consignee(me), other = consignee(me);
        ReceiverInfoListActivity list = open(ReceiverInfoListActivity.class, null);
        ListView rows = (ListView) list.findViewById(R.id.contentView);
        waitFor(() -> rows.getChildCount() == 2);
        // edit: the form holds the address, without the province and city rows
        tap(rows.getChildAt(0).findViewById(R.id.edit_btn));
        IntentForResult toEdit = shadowOf(list).getNextStartedActivityForResult();
        AddReceiverInfoActivity edit = open(AddReceiverInfoActivity.class, toEdit.intent);
        assertEquals("李四", text(edit, R.id.name));
        // Editing hides province_item, so only the free-text address can be changed.
        assertEquals(View.GONE, edit.findViewById(R.id.province_item).getVisibility());
        type(edit, R.id.address, "湖北省武汉市东湖路2号");
        tap(edit.findViewById(R.id.confrim_btn_edit));
        waitFor(edit::isFinishing);
        back(list, toEdit, edit);
        waitFor(() -> shows(rows, "湖北省武汉市东湖路2号"));
        // delete, once confirmed
        tap(rows.getChildAt(1).findViewById(R.id.delete_btn));
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertShows(confirm, "是否确定删除？");
        tapText(confirm, "确定");
        waitFor(() -> rows.getChildCount() == 1);
        // The new address is stored on first, while other is still in the Store with deleted set
        // to true instead of being removed.
        assertEquals("湖北省武汉市东湖路2号 true", join(Store.byId(store().consignees, first).address, Store.byId(store().consignees, other).deleted));
    }

    @Test
    public void f7_createCrowdfunding() throws Exception {
        String me = newSignedInUser("发起人");
        ActivityController<CreateCrowdfundingActivity> create = openCreate();
        toStep3(create, "十佳歌手大赛");
        // Slot 0 is a 30元 express reward with an 8元 fee, and slot 1 is a 10元 self-pickup reward at
        // 图书馆门口.
        addReward(create, 0, "30", true, "8", "纪念T恤");
        addReward(create, 1, "10", false, "图书馆门口", "明信片");
        tap(create.get().findViewById(R.id.finish_btn));
        // The success dialog appears only after the server has answered the submission.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && find(dialog(), "你发布的众筹3个工作日内可审核通过") != null);
        Store.Crowdfunding cf = last(store().crowdfundings);
        // 500元 is stored as 50000 fen, and a new crowdfunding has isLive W until it is approved.
        assertEquals(me + " 十佳歌手大赛 W 50000 15 武汉大学 简介 详情",
                join(cf.userId, cf.crowdfundingName, cf.isLive, cf.amount, cf.durationDay, cf.location, cf.intro, cf.details));
        BufferedImage cover = stored(cf.icon);
        // The cropped cover is stored at 16:9, with one pixel of tolerance for rounding.
        assertEquals(cover.getWidth() * 9 / 16, cover.getHeight(), 1);
        // 30元 becomes 3000 fen with 2 places, way 0 (express), an 8元 fee of 800, an empty pickup
        // place (hence the double space) and 10 days; the 10元 reward has way 1 (self-pickup) and
        // fee 0.
        assertEquals("[3000 2 0 800  10 纪念T恤, 1000 2 1 0 图书馆门口 10 明信片]", rewardsOf(cf.crowdfundingId));
        // Each reward's picture is also stored, reachable through its small url.
        assertNotNull(stored(rewards(cf.crowdfundingId).get(1).small));
        tapText(dialog(), "确定");
        assertTrue(create.get().isFinishing());
        // listed once approved, not before
        assertFalse(listed("十佳歌手大赛"));
        // Approval is made directly in the Store; listed() opens a fresh screen, so the list is
        // fetched again after the change.
        cf.isLive = "Y";
        assertTrue(listed("十佳歌手大赛"));
    }

    @Test
    public void f8_defineAndEditReward() throws Exception {
        newSignedInUser("发起人");
        ActivityController<CreateCrowdfundingActivity> create = openCreate();
        toStep3(create, "改回报");
        ListView slots = (ListView) create.get().findViewById(R.id.listview);
        addReward(create, 0, "30", true, "8", "纪念T恤");
        View filled = slots.getChildAt(0);
        // A filled slot hides its add button, and the next slot offers one.
        assertEquals(View.GONE, filled.findViewById(R.id.add_btn).getVisibility());
        assertEquals(View.VISIBLE, slots.getChildAt(1).findViewById(R.id.add_btn).getVisibility());
        // edited into a self-pickup one
        tap(filled.findViewById(R.id.edit_btn));
        IntentForResult toEdit = shadowOf(create.get()).getNextStartedActivityForResult();
        CreateReturnActivity edit = open(CreateReturnActivity.class, toEdit.intent);
        // The edit form is filled from the slot: the amount, the way shown as 快递, and the fee.
        assertEquals("30 快递 8", join(text(edit, R.id.support_amount_et), text(edit, R.id.delivery_method_et),
                text(edit, R.id.delivery_amount_et)));
        type(edit, R.id.support_amount_et, "35");
        tap(edit.findViewById(R.id.delivery_method_et));
        // Index 1 switches to self-pickup, where a pickup place takes the place of the fee.
        choose(1);
        type(edit, R.id.delivery_pickaddress_et, "食堂门口");
        menu(edit, R.id.confirm);
        back(create.get(), toEdit, edit);
        tap(create.get().findViewById(R.id.finish_btn));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Only the edited reward is sent: now 3500 fen, self-pickup with fee 0, keeping its 2
        // places, 10 days and details.
        assertEquals("[3500 2 1 0 食堂门口 10 纪念T恤]", rewardsOf(last(store().crowdfundings).crowdfundingId));
    }

    @Test
    public void f9_ordersOfMyCrowdfunding() throws Exception {
        String creator = user("发起人");
        int id = crowdfunding(creator, 1, "我的订单", 10);
        String fan = user("快递买家"), walker = user("自取买家");
        support(fan, id, 0, 1, 2500, consignee(fan), 2000);
        // The self-pickup order has no consignee and no fee, so its amount and order amount are
        // both 1000.
        support(walker, id, 1, 1, 1000, "", 1000);
        signInAs(creator);
        CfOrderActivity orders = openOrders(id);
        // one tab per reward, titled in the theme colour
        assertShows(decor(orders), "支持20元", "支持10元");
        CharSequence title = ((ViewPager) orders.findViewById(R.id.viewpager)).getAdapter().getPageTitle(0);
        // The title of the first tab carries exactly one colour span.
        assertEquals(1, ((Spanned) title).getSpans(0, title.length(), ForegroundColorSpan.class).length);
        View express = orderList(orders, 0), pickup = orderList(orders, 1);
        // Each tab lists only the orders of its own reward.
        waitFor(() -> find(express, "快递买家") != null && find(pickup, "自取买家") != null);
        // From this screen, only the express order's action can be used.
        assertTrue(control(find(express, "我要发货")).isEnabled());
        assertFalse(control(find(pickup, "待验证")).isEnabled());
        assertNull(find(express, "自取买家"));
    }

    @Test
    public void f10_shipAnOrder() throws Exception {
        String creator = user("发起人");
        int id = crowdfunding(creator, 1, "发货", 10);
        String fan = user("买家");
        support(fan, id, 0, 1, 2500, consignee(fan), 2000);
        // The same Store.Order object is read again after shipping, so the server's update is seen
        // through this reference.
        Store.Order order = last(store().orders);
        signInAs(creator);
        CfOrderActivity orders = openOrders(id);
        View express = orderList(orders, 0);
        waitFor(() -> find(express, "我要发货") != null);
        tapText(express, "我要发货");
        IntentForResult toDetail = shadowOf(orders).getNextStartedActivityForResult();
        CfOrderDetailActivity detail = open(CfOrderDetailActivity.class, toDetail.intent);
        // The detail screen loads the order after it opens, so this waits for the receiver's name.
        waitFor(() -> "李四".equals(text(detail, R.id.receiver_right)));
        // 25 is the order's 2500 fen shown in yuan.
        assertEquals("13900000000 湖北省武汉市八一路 25 纪念T恤", join(text(detail, R.id.phone_right),
                text(detail, R.id.receiver_address_right), text(detail, R.id.support_amount_right), text(detail, R.id.reward_content_right)));
        type(detail, R.id.expressNumber, "SF1001");
        tap(detail.findViewById(R.id.confirm_btn));
        waitFor(detail::isFinishing);
        back(orders, toDetail, detail);
        waitFor(() -> find(express, "已发货") != null);
        assertEquals("Y SF1001", join(order.isDeliver, order.expressNumber));
    }

    @Test
    public void f11_mySupportOrders() throws Exception {
        String creator = user("发起人");
        int id = crowdfunding(creator, 1, "我支持的", 10);
        String me = user("支持者");
        support(me, id, 0, 1, 2500, consignee(me), 2000);
        // The order is shipped straight through the API as the creator, before the second support,
        // so the first order shows 已发货 with its tracking number.
        api("app/crowdfunding/deliverCrowdfundingOrder4Express", "userId", creator, "crowdfundingOrderId",
                last(store().orders).crowdfundingOrderId, "expressNumber", "YT2002");
        // The second order is reward 1 (self-pickup), 2 units of 1000 fen for 2000 in all, with no
        // consignee.
        support(me, id, 1, 2, 2000, "", 2000);
        Store.Order pickup = last(store().orders);
        signInAs(me);
        MySupportOrderActivity mine = openMySupportOrders();
        View list = mine.findViewById(R.id.contentView);
        assertShows(list, "已发货", "YT2002", "李四 13900000000", "图书馆门口", "项目发起者：发起人");
        tap(list.findViewById(R.id.leave_message_btn));
        Intent chat = shadowOf(mine).getNextStartedActivity();
        // Leaving a message opens a chat whose target is the creator's userId.
        assertEquals(ChatActivity.class.getName() + " " + creator, join(chat.getComponent().getClassName(), chat.getStringExtra("targetId")));
        // the self-pickup order's QR code
        tap(views(list).stream().filter(v -> v.getId() == R.id.pickup_qrcode).findFirst().get());
        String code = qrText(next(mine, QrcodeOfMeActivity.class));
        // The QR code holds the self-pickup confirmation URL, where the order's auth code is sent
        // as its MD5 hash.
        assertEquals(server().url() + "app/crowdfunding/confirmCrowdfundingOrder4Self?userId=" + me + "&crowdfundingOrderId="
                + pickup.crowdfundingOrderId + "&crowdfundingId=" + id + "&authCode=" + MD5Util.MD5(pickup.authCode), code);
    }

    @Test
    public void f12_complainAboutAnOrder() throws Exception {
        int id = crowdfunding(user("发起人"), 1, "投诉它", 10);
        String me = user("支持者");
        support(me, id, 1, 1, 1000, "", 1000);
        Store.Order order = last(store().orders);
        signInAs(me);
        MySupportOrderActivity mine = openMySupportOrders();
        tapText(mine.findViewById(R.id.contentView), "投诉");
        CrowdfundingComplainActivity complain = next(mine, CrowdfundingComplainActivity.class);
        type(complain, R.id.edittext, "迟迟不给明信片");
        menu(complain, R.id.confirm);
        waitFor(complain::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Store.Complaint c = last(store().complaints);
        // The complaint is stored against the order, from the signed-in supporter.
        assertEquals(join(me, order.crowdfundingOrderId, "迟迟不给明信片"), join(c.userId, c.crowdfundingOrderId, c.content));
    }

    @Test
    public void supportAboveBalanceAnswers206AndChangesNothing() throws Exception {
        int id = crowdfunding(user("发起人"), 1, "太贵了", 10);
        String me = newSignedInUser("穷学生");
        // 900 fen is less than the 10元 (1000 fen) self-pickup reward, which has no delivery fee.
        storedUser(me).balance = 900;
        CrowdfundingDetailActivity detail = detail(id, "N", 0);
        tapText(decor(detail), "支持10元");
        SupportCrowdfundingActivity support = next(detail, SupportCrowdfundingActivity.class);
        // A snapshot of the balance and the order and ledger counts, compared after the refused
        // payment.
        String before = join(900, store().orders.size(), store().ios.size());
        tap(support.findViewById(R.id.pay_btn));
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // A refused payment keeps the support screen open.
        assertFalse(support.isFinishing());
        assertEquals(before, join(storedUser(me).balance, store().orders.size(), store().ios.size()));
    }

    @Test
    public void rewardWithNoPlacesLeftIsRefused() throws Exception {
        // The reward has a single place.
        int id = crowdfunding(user("发起人"), 1, "限量", 1);
        String first = user("先到");
        String address = consignee(first);
        assertEquals(200, support(first, id, 0, 1, 2500, address, 2000).getInt("code"));
        // A second support for the only place is answered with 400, and no order is added.
        assertEquals(400, support(first, id, 0, 1, 2500, address, 2000).getInt("code"));
        newSignedInUser("后到");
        CrowdfundingDetailActivity detail = detail(id, "N", 0);
        assertShows(decor(detail), "¥20 (限额1份，剩余0份)");
        tapText(decor(detail), "支持20元");
        assertEquals("该回报剩余0份", ShadowToast.getTextOfLatestToast());
        // When no places are left, the button shows a toast and starts no screen.
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertEquals(1, store().orders.stream().filter(o -> o.crowdfundingId == id).count());
    }

    @Test
    public void creatorCannotSupportOwn() throws Exception {
        String me = newSignedInUser("发起人");
        // isMySelf 1 marks the viewer as the creator.
        CrowdfundingDetailActivity detail = detail(crowdfunding(me, 1, "自己的", 10), "N", 1);
        tapText(decor(detail), "支持10元");
        assertEquals("自己发布的众筹不能购买", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void finishedCrowdfundingsSupportButtonsDisabled() throws Exception {
        int id = crowdfunding(user("发起人"), 1, "已结束", 10);
        // Moving createTime far into the past ends the 15-day run, so the remaining days read 0
        // and both buttons are disabled.
        Store.byId(store().crowdfundings, String.valueOf(id)).createTime = "2015-01-01 00:00:00";
        newSignedInUser("迟到");
        CrowdfundingActivity cf = open(CrowdfundingActivity.class, null);
        PullToRefreshListView ptr = list(cf, CurrentUniversityCfFragment.class);
        waitFor(() -> rows(ptr).contains("已结束"));
        // Plus one for the header at position 0.
        int row = rows(ptr).indexOf("已结束") + 1;
        ptr.getRefreshableView().performItemClick(ptr.getRefreshableView().getChildAt(row), row, 0);
        // The intent that the row started is opened, so the detail screen gets the list's own
        // isFinish and isMySelf extras.
        CrowdfundingDetailActivity detail = detail(shadowOf(cf).getNextStartedActivity());
        assertShows(decor(detail), "0天\n距离结束");
        assertFalse(find(decor(detail), "支持20元").isEnabled());
        assertFalse(find(decor(detail), "支持10元").isEnabled());
    }

    @Test
    public void provincePickedAfterTheScreenIsRecreatedFiltersTheShownList() throws Exception {
        crowdfunding(user("湘"), hunanUniversity(), "湖南转屏后", 0);
        crowdfunding(user("鄂"), 1, "湖北转屏后", 0);
        newSignedInUser("看客");
        waitFor(() -> DataSupport.count(Majors.class) == 17);
        // launch keeps the controller so the same screen can be recreated.
        ActivityController<CrowdfundingActivity> screen = launch(CrowdfundingActivity.class, null);
        tap(screen.get().findViewById(R.id.textView2));
        // Lets the province tab's first load finish before the recreate.
        settle();
        // turned: the screen is made anew, its pages restored
        CrowdfundingActivity cf = screen.recreate().get();
        PullToRefreshListView ptr = list(cf, ProvinceCfFragment.class);
        waitFor(() -> rows(ptr).contains("湖南转屏后") && rows(ptr).contains("湖北转屏后"));
        tap(cf.findViewById(R.id.textView2));
        pickRow(ShadowDialog.getLatestDialog(), "湖南省");
        // The picked province has to filter the fragment that is now on screen.
        waitFor(() -> rows(ptr).contains("湖南转屏后") && !rows(ptr).contains("湖北转屏后"));
    }

    @Test
    public void rewardsStayUsableAfterARefreshFindsTheCrowdfundingGone() throws Exception {
        int id = crowdfunding(user("发起人"), 1, "下架了", 10);
        newSignedInUser("看客");
        CrowdfundingDetailActivity detail = detail(id, "N", 0);
        Store.Crowdfunding gone;
        // The crowdfunding is removed at position id − 1, which matches only while ids follow the
        // order of insertion from 1; the lock is held because the server reads the Store on its
        // own thread.
        synchronized (store()) {
            gone = store().crowdfundings.remove(id - 1);
        }
        try {
            // A pull-down makes the screen fetch again and find no crowdfunding.
            pull((PullToRefreshListView) detail.findViewById(R.id.contentView), false);
            settle();
        } finally {
            synchronized (store()) {
                store().crowdfundings.add(gone);
            }
        }
        // Gives the rewards, which the screen adds a second after the rest, time to redraw.
        idle(1000);
        tapText(decor(detail), "支持20元");
        // The support button still starts the support screen after the empty refresh.
        started(detail, SupportCrowdfundingActivity.class);
    }

    @Test
    public void supportWhoseConnectionDropsSaysItFailed() throws Exception {
        int id = crowdfunding(user("发起人"), 1, "断线了", 10);
        newSignedInUser("支持者");
        CrowdfundingDetailActivity detail = detail(id, "N", 0);
        tapText(decor(detail), "支持10元");
        SupportCrowdfundingActivity support = next(detail, SupportCrowdfundingActivity.class);
        // offline runs the block while the server cannot be reached, and returns the block's
        // value.
        offline(() -> {
            tap(support.findViewById(R.id.pay_btn));
            waitFor(() -> "购买失败".equals(ShadowToast.getTextOfLatestToast()));
            return null;
        });
        // A failed payment leaves the support screen open.
        assertFalse(support.isFinishing());
    }

    @Test
    public void supportShowsTheAmountChargedWithItsFen() throws Exception {
        // A 100元 goal with one self-pickup reward of 1550 fen, which has no delivery fee.
        int id = pickupCrowdfunding("有零头", 10000, 1550);
        String me = newSignedInUser("支持者");
        storedUser(me).balance = 10000;
        CrowdfundingDetailActivity detail = detail(id, "N", 0);
        // The button label shows whole yuan, so 1550 fen reads 15元.
        tapText(decor(detail), "支持15元");
        SupportCrowdfundingActivity support = next(detail, SupportCrowdfundingActivity.class);
        // The amount to pay keeps the fen: 1550 fen is shown as 15.5元.
        assertEquals("15.5元", text(support, R.id.pay_amount));
        tap(support.findViewById(R.id.pay_btn));
        waitFor(support::isFinishing);
        // 10000 − 1550 = 8450.
        assertEquals(8450, storedUser(me).balance);
    }

    @Test
    public void progressOfALargeCrowdfunding() throws Exception {
        // A goal of 50000000 fen (500000元) with a single reward of 25000000 fen.
        int id = pickupCrowdfunding("五十万", 50000000, 25000000);
        String fan = user("大户");
        // The balance exactly covers the reward.
        storedUser(fan).balance = 25000000;
        assertEquals(200, support(fan, id, 0, 1, 25000000, "", 25000000).getInt("code"));
        newSignedInUser("看客");
        // 25000000 of 50000000 is 50%; here raised × 100 is 2500000000, beyond Integer.MAX_VALUE,
        // yet the screen is expected to show 50%.
        assertShows(decor(detail(id, "N", 0)), "众筹500000/已筹集50%");
    }

    @Test
    public void ordersShowTheErrorWhenTheConnectionDrops() throws Exception {
        String creator = user("发起人");
        int id = crowdfunding(creator, 1, "断线的订单", 10);
        String fan = user("买家");
        support(fan, id, 0, 1, 2500, consignee(fan), 2000);
        signInAs(creator);
        CrowdfundingDetailActivity detail = detail(id, "N", 1);
        menu(detail, R.id.order);
        // The orders screen is opened while offline, so its first tab shows its error view.
        CfOrderActivity orders = offline(() -> {
            CfOrderActivity screen = next(detail, CfOrderActivity.class);
            waitFor(() -> orderError(screen).getVisibility() == View.VISIBLE);
            return screen;
        });
        // Back online, tapping the error view loads the orders again.
        tap(orderError(orders));
        waitFor(() -> find(orderList(orders, 0), "买家") != null);
    }

    @Test
    public void addressesShowTheErrorWhenTheConnectionDrops() throws Exception {
        consignee(newSignedInUser("收货人"));
        // The address list is opened while offline, so it shows its error view instead of the one
        // address.
        ReceiverInfoListActivity list = offline(() -> {
            ReceiverInfoListActivity screen = open(ReceiverInfoListActivity.class, null);
            waitFor(() -> screen.findViewById(R.id.errorView).getVisibility() == View.VISIBLE);
            return screen;
        });
        // Back online, tapping the error view loads the one address.
        tap(list.findViewById(R.id.errorView));
        waitFor(() -> ((ListView) list.findViewById(R.id.contentView)).getChildCount() == 1);
    }

    // ---- the server's side

    private static <T> T last(List<T> rows) {
        // An empty list throws IndexOutOfBoundsException.
        return rows.get(rows.size() - 1);
    }

    /** A new user of 武汉大学 with 100元, not signed in; returns the userId. */
    private static String user(String nick) throws Exception {
        // The user is only signed up; tests sign in later with signInAs or newSignedInUser.
        String id = signUp(newPhone(), "secret1", nick);
        storedUser(id).balance = 10000;
        return id;
    }

    /** A university of 湖南省 (province 18), added to the server's seed. */
    private static int hunanUniversity() {
        Store.University u = new Store.University();
        // The fixed id is 100; removeIf leaves a single entry even if this runs more than once
        // against the same Store.
        u.universityId = 100;
        u.provinceId = 18;
        synchronized (store()) {
            store().universities.removeIf(x -> x.universityId == 100);
            store().universities.add(u);
        }
        return 100;
    }

    /** An approved crowdfunding of 发起人 with one unlimited self-pickup reward 明信片; amounts in fen, as the server takes them. */
    private static int pickupCrowdfunding(String name, int amount, int reward) throws Exception {
        // peopleNum0 of 0 gives the unlimited reward and deliveryway0 1 gives self-pickup,
        // matching the way values in rewardsOf; icon and image0 are JPEG bytes.
        api("app/crowdfunding/createCrowdfunding", "crowdFundingName", name, "details", name + "的详情", "userId", user("发起人"),
                "universityId", 1, "amount", amount, "durationDay", 15, "rewardAmount0", reward, "peopleNum0", 0,
                "pickupAddress0", "图书馆门口", "details0", "明信片", "deliveryway0", 1, "icon", jpeg(), "image0", jpeg());
        // The newest crowdfunding, the one just created, is marked approved under the Store's lock
        // so that the app lists it.
        synchronized (store()) {
            Store.Crowdfunding cf = last(store().crowdfundings);
            cf.isLive = "Y";
            return cf.crowdfundingId;
        }
    }

    private static String consignee(String userId) throws Exception {
        // The API's answer is returned and used as the consignee's id, as Store.byId does with it
        // in f6.
        return api("app/crowdfunding/createConsignee", "userId", userId, "name", "李四", "mobile", "13900000000",
                "address", "湖北省武汉市八一路");
    }

    /** A crowdfunding's rewards as stored: amount, places, way, fee, pickup place, days, details. */
    private static String rewardsOf(int cfId) {
        // Fields are joined with spaces, so an empty pickup place leaves a double space.
        return rewards(cfId).stream().map(r -> join(r.rewardAmount, r.peopleNum, r.deliveryway, r.deliveryAmount, r.pickupAddress,
                r.deliveryDays, r.details)).collect(Collectors.toList()).toString();
    }

    private static BufferedImage stored(String url) throws Exception {
        // Files are keyed by the last path segment of the URL, so everything up to the final slash
        // is dropped.
        return ImageIO.read(new ByteArrayInputStream(store().files.get(url.substring(url.lastIndexOf('/') + 1))));
    }

    // ---- the screens

    private static CrowdfundingDetailActivity detail(int id, String isFinish, int isMySelf) {
        // The id travels as a string extra, as the list itself sends it.
        return detail(new Intent().putExtra("crowdfundingId", String.valueOf(id)).putExtra("isFinish", isFinish)
                .putExtra("isMySelf", isMySelf));
    }

    /** Opens the details and waits for the rewards, which the screen adds a second after the rest. */
    private static CrowdfundingDetailActivity detail(Intent intent) {
        CrowdfundingDetailActivity detail = open(CrowdfundingDetailActivity.class, intent);
        // 明信片 is reward text, so its appearance marks the rewards as shown.
        waitLater(() -> find(decor(detail), "明信片") != null);
        return detail;
    }

    /** The creator's orders: the details (isMySelf 1), menu 订单. */
    private static CfOrderActivity openOrders(int id) {
        CrowdfundingDetailActivity detail = detail(id, "N", 1);
        // The 订单 menu item is only reached here with isMySelf 1.
        menu(detail, R.id.order);
        return next(detail, CfOrderActivity.class);
    }

    private static View orderList(CfOrderActivity orders, int tab) {
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) ((ViewPager) orders.findViewById(R.id.viewpager)).getAdapter();
        // This relies on getItem returning the fragment the pager already shows, since a new
        // instance would have no view.
        return tabs.getItem(tab).getView().findViewById(R.id.contentView);
    }

    /** The error view of the orders screen's first tab. */
    private static View orderError(CfOrderActivity orders) {
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) ((ViewPager) orders.findViewById(R.id.viewpager)).getAdapter();
        return tabs.getItem(0).getView().findViewById(R.id.errorView);
    }

    /** Me → 我的众筹, tab 我支持的: the one supported crowdfunding's row opens its orders. */
    private static MySupportOrderActivity openMySupportOrders() {
        MyCrowdfundingActivity my = open(MyCrowdfundingActivity.class, null);
        // The 我支持的 tab is a fragment of MyCrowdfundingActivity; its list sits inside a
        // PullToRefreshListView.
        ListView rows = ((PullToRefreshListView) fragment(my, MySupportCfListFragment.class).getView().findViewById(R.id.contentView))
                .getRefreshableView();
        // One supported crowdfunding, clicked at child and position 1 because position 0 is the
        // header.
        waitFor(() -> count(rows) == 1);
        rows.performItemClick(rows.getChildAt(1), 1, 0);
        MySupportOrderActivity orders = next(my, MySupportOrderActivity.class);
        // Each order row offers 投诉, so its appearance marks the orders as loaded.
        waitFor(() -> find(orders.findViewById(R.id.contentView), "投诉") != null);
        return orders;
    }

    private static PullToRefreshListView list(CrowdfundingActivity cf, Class<? extends Fragment> tab) {
        return (PullToRefreshListView) fragment(cf, tab).getView().findViewById(R.id.contentView);
    }

    /** Whether a new crowdfunding screen's university list shows the name. */
    private static boolean listed(String name) {
        PullToRefreshListView ptr = list(open(CrowdfundingActivity.class, null), CurrentUniversityCfFragment.class);
        // Waits until the list is shown before reading it, so false means the name was not among
        // the loaded rows.
        waitFor(() -> ptr.getVisibility() == View.VISIBLE);
        return rows(ptr).contains(name);
    }

    private static List<String> rows(PullToRefreshListView ptr) {
        Adapter adapter = ptr.getRefreshableView().getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Header and footer positions carry no Crowdfunding and are skipped.
            if (adapter.getItem(i) instanceof Crowdfunding) {
                names.add(((Crowdfunding) adapter.getItem(i)).getCrowdfundingName());
            }
        }
        return names;
    }

    private static ActivityController<CreateCrowdfundingActivity> openCreate() {
        CrowdfundingActivity cf = open(CrowdfundingActivity.class, null);
        menu(cf, R.id.create);
        // launch keeps the controller, which pick needs in order to pause and resume the creation
        // screen.
        return launch(CreateCrowdfundingActivity.class, shadowOf(cf).getNextStartedActivity());
    }

    /** Step 1 (cover picked and cropped, name, 500元, 15 days, place), step 2 (introduction, details). */
    private static void toStep3(ActivityController<CreateCrowdfundingActivity> create, String name) throws Exception {
        CreateCrowdfundingActivity c = create.get();
        tap(c.findViewById(R.id.icon));
        // Picking the cover starts a crop step, whose intent is tagged crop_crowdfunding.
        pick(create, "cover.jpg");
        IntentForResult crop = shadowOf(c).getNextStartedActivityForResult();
        assertEquals("crop_crowdfunding", crop.intent.getStringExtra("type"));
        CropImageActivity cropper = open(CropImageActivity.class, crop.intent);
        menu(cropper, R.id.confirm);
        // The cropper's result goes back to the creation screen as its cover.
        back(c, crop, cropper);
        type(c, R.id.name_et, name);
        type(c, R.id.crowdfunding_amount_et, "500");
        tap(c.findViewById(R.id.crowdfunding_time_et));
        // Index 1 of the duration popup gives 15 days.
        choose(1);
        assertEquals("15天", text(c, R.id.crowdfunding_time_et));
        type(c, R.id.crowdfunding_address_et, "武汉大学");
        // next_btn1 moves to step 2, and next_btn2 moves to step 3, where reward slots are filled.
        tap(c.findViewById(R.id.next_btn1));
        type(c, R.id.crowdfunding_introduction_et, "简介");
        type(c, R.id.crowdfunding_detail_et, "详情");
        tap(c.findViewById(R.id.next_btn2));
    }

    /** Fills a reward slot in CreateReturnActivity (2 places, 10 days): express with its fee, or self-pickup with its place. */
    private static void addReward(ActivityController<CreateCrowdfundingActivity> create, int slot, String amount, boolean express,
                                  String feeOrPlace, String details) throws Exception {
        tap(((ListView) create.get().findViewById(R.id.listview)).getChildAt(slot).findViewById(R.id.add_btn));
        IntentForResult started = shadowOf(create.get()).getNextStartedActivityForResult();
        // The form is told which slot it fills, counting from 1.
        assertEquals(slot + 1, started.intent.getIntExtra("type", 0));
        ActivityController<CreateReturnActivity> form = launch(CreateReturnActivity.class, started.intent);
        CreateReturnActivity r = form.get();
        type(r, R.id.support_amount_et, amount);
        type(r, R.id.limited_people_et, "2");
        tap(r.findViewById(R.id.delivery_method_et));
        choose(express ? 0 : 1);
        // The fee field is used for express and the pickup-place field for self-pickup.
        type(r, express ? R.id.delivery_amount_et : R.id.delivery_pickaddress_et, feeOrPlace);
        type(r, R.id.return_time_et, "10");
        type(r, R.id.crowdfunding_detail_et, details);
        tap(r.findViewById(R.id.pickimage_tv));
        pick(form, "reward" + slot + ".jpg");
        menu(r, R.id.confirm);
        // Result code 1 marks a confirmed reward; back(...) then hands the result to the creation
        // screen.
        assertEquals(1, shadowOf(r).getResultCode());
        back(create.get(), started, r);
        waitFor(() -> true);
    }

    /** Puts a picture in the Pictures folder, ticks it in the picker the host opened, taps 完成 and comes back to the host. */
    private static void pick(ActivityController<? extends Activity> host, String picture) throws Exception {
        picture(picture);
        Intent intent = shadowOf(host.get()).getNextStartedActivity();
        // The host is paused and stopped while the picker is in front and restarted after it, as
        // when a real activity covers it.
        host.pause().stop();
        // The picker's class is taken from the intent's component, so whichever picker the host
        // started is the one opened.
        Activity picker = open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        tapText(decor(picker), picture);
        tapText(decor(picker), "完成");
        waitFor(picker::isFinishing);
        host.restart().resume();
    }

    private static void choose(int index) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Sets the first NumberPicker in the latest popup; a popup without one throws
        // NoSuchElementException.
        views(popup.getContentView()).stream().filter(v -> v instanceof NumberPicker).map(v -> (NumberPicker) v).findFirst().get()
                .setValue(index);
        tapText(popup.getContentView(), "确定");
    }

    private static String join(Object... values) {
        // String.valueOf turns null into "null" instead of throwing.
        return Arrays.stream(values).map(String::valueOf).collect(Collectors.joining(" "));
    }

    private static void assertShows(View root, String... texts) {
        for (String text : texts) {
            // The missing text is the assertion's message, so a failure names it.
            assertNotNull(text, find(root, text));
        }
    }

    /** Whether a text shown under root contains part. */
    private static boolean shows(View root, String part) {
        // Any TextView whose text contains part counts, so a longer label still matches.
        return views(root).stream().anyMatch(v -> v instanceof TextView && ((TextView) v).getText().toString().contains(part));
    }
}
