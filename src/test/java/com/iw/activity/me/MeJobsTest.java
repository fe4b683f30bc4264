/*
 * Exercises the Me tab and the screens it opens, against the stub server: profile, my posts,
 * votes, columns and crowdfundings; balance, refund and the pay-password create and reset checks;
 * income and spending; settings; and log-out. Tests sign in a new user, reach a screen through
 * meTab and fromMe or open it directly, then drive taps, menu actions and typed text. They check
 * both the screen and the server's Store, where balances are kept in fen. Several tests run part
 * of a flow under offline() to check error views, retries and rollback. The PayService answer flag
 * is static, so e11 restores it in a finally.
 */
package com.iw.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iw.TestSupport;
import com.iw.activity.App;
import com.iw.activity.CropImageActivity;
import com.iw.activity.LoginActivity;
import com.iw.activity.MainActivity;
import com.iw.activity.MeFragment;
import com.iw.activity.PhoneVerificationCodeActivity;
import com.iw.activity.crowdfunding.CrowdfundingDetailActivity;
import com.iw.activity.crowdfunding.MySupportOrderActivity;
import com.iw.activity.discovery.ImageTextDetailsActivity;
import com.iw.activity.discovery.ImageTextListActivity;
import com.iw.activity.discovery.VoteListActivity;
import com.iw.app.R;
import com.iw.bean.Friend;
import com.iw.bean.User;
import com.iw.utils.MD5Util;
import com.iw.utils.SPUtil;
import com.iw.widget.PaypasswordDialog;
import com.learnncode.mediachooser.activity.BucketHomeFragmentActivity;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.jpush.android.api.JPushInterface;
import io.rong.imlib.RongIMClient;
import stub.billing.PayService;
import stubserver.Store;

/** Jobs E1–E3, E5–E20 and A6: the Me tab, my content, my account with its pay password, settings and log-out. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest extends TestSupport {
    /**
     * The MainActivity controller last started by meTab. e5 pauses and resumes it so that Me shows
     * the changed nick.
     */
    private static ActivityController<MainActivity> main;

    @Test
    public void e1_myProfileOnMe() throws Exception {
        String phone = newPhone();
        String userId = signUp(phone, "secret1", "阿梅");
        // majorsId 2 is the major that Me then shows as 软件工程.
        api("app/user/resetMajors", "userId", userId, "majorsId", "2");
        signIn(phone, "secret1");
        MeFragment me = meTab();
        assertEquals("阿梅", text(me.getView(), R.id.nick));
        assertEquals("软件工程", text(me.getView(), R.id.major));
    }

    @Test
    public void e2_changeMyAvatar() throws Exception {
        String userId = newSignedInUser("换头像");
        // A picture file with a per-user name, for the picker to list.
        File picture = picture("avatar_" + userId + ".jpg");
        MeFragment me = meTab();
        tap(me.getView().findViewById(R.id.headpic));
        BucketHomeFragmentActivity picker = next(me.getActivity(), BucketHomeFragmentActivity.class);
        tapText(decor(picker), picture.getName());
        tapText(decor(picker), "完成");
        waitFor(picker::isFinishing);
        // After the picker closes, Me starts the crop screen for a result, and the intent carries
        // the picked file's path.
        Intent cropIntent = shadowOf(me.getActivity()).getNextStartedActivityForResult().intent;
        assertEquals(picture.getAbsolutePath(), cropIntent.getStringExtra("imagePath"));
        CropImageActivity crop = open(CropImageActivity.class, cropIntent);
        menu(crop, R.id.confirm);
        Store.User stored = storedUser(userId);
        String before = stored.headIcon;
        // Handing the crop result back to Me starts the upload. The wait ends when the server's
        // headIcon has changed and the locally saved user holds the same value.
        shadowOf(me.getActivity()).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        waitFor(() -> !stored.headIcon.equals(before) && localUser().getHeadIcon().equals(stored.headIcon));
        // The small head icon is set to the same URL.
        assertEquals(stored.headIcon, localUser().getSmallHeadIcon());
    }

    @Test
    public void e3_showAndSaveMyQrCode() throws Exception {
        String userId = newSignedInUser("二维码");
        QrcodeOfMeActivity qr = fromMe(R.id.right, QrcodeOfMeActivity.class);
        assertEquals(userId, qr.getIntent().getStringExtra("userId"));
        assertEquals("二维码", text(qr, R.id.title));
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Counts the files already in the public pictures folder (0 if it does not exist yet), so
        // the save must add exactly one.
        int saved = dir.exists() ? dir.list().length : 0;
        menu(qr, R.id.save);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(saved + 1, dir.list().length);
    }

    @Test
    public void e5_editMyNickAndEmail() throws Exception {
        String userId = newSignedInUser("旧昵称");
        MeFragment me = meTab();
        tap(me.getView().findViewById(R.id.userInfoBtn));
        // launch keeps a controller, so the profile can later be paused and resumed.
        ActivityController<UserInfoActivity> profile = launch(UserInfoActivity.class,
                shadowOf(me.getActivity()).getNextStartedActivity());
        UserInfoActivity info = profile.get();
        tap(info.findViewById(R.id.nick_item));
        EditUserInfoActivity edit = next(info, EditUserInfoActivity.class);
        // The edit screen opens with the current nick already filled in.
        assertEquals("旧昵称", edit.edittext.getText().toString());
        edit.edittext.setText("新昵称");
        menu(edit, R.id.save);
        waitFor(edit::isFinishing);
        tap(info.findViewById(R.id.email_item));
        edit = next(info, EditUserInfoActivity.class);
        edit.edittext.setText("mei@example.com");
        menu(edit, R.id.save);
        waitFor(edit::isFinishing);
        assertEquals("新昵称", storedUser(userId).nick);
        assertEquals("mei@example.com", storedUser(userId).email);
        // back on the profile and on Me, the new values show
        profile.pause().resume();
        assertEquals("mei@example.com", text(info, R.id.view_userinfo_item_right_email));
        main.pause().resume();
        assertEquals("新昵称", text(me.getView(), R.id.nick));
    }

    @Test
    public void e6_changeMyMajorAndEnrolYear() throws Exception {
        String userId = newSignedInUser("改专业");
        // Opened directly, with no intent.
        UserInfoActivity info = open(UserInfoActivity.class, null);
        tap(info.findViewById(R.id.major_item));
        // The major is picked from a dialog. The store's majorsId becomes 3, and the local user's
        // major name becomes 电子信息工程.
        tapText(dialog(), "电子信息工程");
        Store.User stored = storedUser(userId);
        waitFor(() -> stored.majorsId == 3 && "电子信息工程".equals(localUser().getMajorsName()));
        tap(info.findViewById(R.id.enrollment_item));
        ListView years = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // Item 2 of the enrolment-year dialog gives 2013, both on the server and locally.
        shadowOf(years).performItemClick(2);
        waitFor(() -> "2013".equals(stored.enrolYear) && "2013".equals(localUser().getEnrolYear()));
        assertEquals("电子信息工程", text(info, R.id.view_userinfo_item_right_major));
        assertEquals("2013", text(info, R.id.view_userinfo_item_right_time_of_enrollment));
        MeFragment me = meTab();
        assertEquals("电子信息工程", text(me.getView(), R.id.major));
    }

    @Test
    public void e7_myImageTextPosts() throws Exception {
        String userId = newSignedInUser("发帖人");
        String columnId = column(userId, 1, "027", "我的图文栏", 1);
        // Ids follow store position, so the last of the 11 posts gets an id of the current size
        // plus 11.
        int newest = store().imgContents.size() + 11;
        for (int i = 1; i <= 11; i++) {
            api("app/message/publishImgContent", "columnId", columnId, "userId", userId, "content", "动态" + i);
        }
        MyImageTextListActivity list = fromMe(R.id.imageTextBtn, MyImageTextListActivity.class);
        // pages checks the first page of 10 and the pull-up to 11.
        ListView rows = pages(list.pullToRefreshListView, R.id.content, "动态");
        // Position 0 is the list's header, so position 1 is the newest post, and its id goes to
        // the details screen.
        shadowOf(rows).performItemClick(1);
        Intent details = started(list, ImageTextDetailsActivity.class);
        assertEquals(String.valueOf(newest), details.getStringExtra("imgContentId"));
        // Deleting row 0 (动态11) leaves 10 rows with 动态10 first.
        deleteFirst(rows, R.id.content, "动态10");
        // The deleted post sits at index id−1 and is flagged deleted.
        assertTrue(store().imgContents.get(newest - 1).deleted);
    }

    @Test
    public void e8_myVotes() throws Exception {
        String userId = newSignedInUser("投票人");
        String columnId = column(userId, 1, "027", "我的投票栏", 0);
        for (int i = 1; i <= 11; i++) {
            api("app/message/publishVote", "columnId", columnId, "userId", userId, "content", "投票" + i,
                    "voteOption0", "赞成", "voteOption1", "反对", "voteOption2", "", "voteOption3", "");
        }
        // newest is the last vote's id. A second user chooses its first option, so that row shows
        // 1 participant.
        int newest = store().votes.size();
        String voter = signUp(newPhone(), "secret1", "参与者");
        api("app/message/chooseVoteOption", "voteId", newest, "userId", voter,
                "optionId", store().votes.get(newest - 1).options.get(0).optionId);
        MyVoteListActivity list = fromMe(R.id.voteBtn, MyVoteListActivity.class);
        ListView rows = pages(list.pullToRefreshListView, R.id.content, "投票");
        assertEquals("1", rowText(rows, 0, R.id.participatorNum));
        tap(row(rows, 0).findViewById(R.id.participatorNum));
        VoteParticipatorListActivity who = next(list, VoteParticipatorListActivity.class);
        ListView people = who.pullToRefreshListView.getRefreshableView();
        waitFor(() -> count(people) == 1);
        assertEquals("参与者", rowText(people, 0, R.id.nick));
        deleteFirst(rows, R.id.content, "投票10");
        assertTrue(store().votes.get(newest - 1).deleted);
    }

    @Test
    public void e9_myColumns() throws Exception {
        String userId = newSignedInUser("栏主");
        for (int i = 1; i <= 11; i++) {
            // i % 2 alternates the genre: odd i gives 1 and even i gives 0, so 栏目11 is genre 1 and
            // 栏目10 is genre 0.
            column(userId, 1, "027", "栏目" + i, i % 2);
        }
        MyColumnActivity list = fromMe(R.id.fragment_me_myclumn, MyColumnActivity.class);
        ListView rows = pages(list.pullToRefreshListView, R.id.name, "栏目");
        // Position 1 is 栏目11 (genre 1), which opens the image-text list. Position 2 is 栏目10 (genre
        // 0), which opens the vote list.
        shadowOf(rows).performItemClick(1);
        Intent next = started(list, ImageTextListActivity.class);
        assertEquals("栏目11", next.getStringExtra("name"));
        shadowOf(rows).performItemClick(2);
        started(list, VoteListActivity.class);
    }

    @Test
    public void e10_seeMyBalance() throws Exception {
        String userId = newSignedInUser("看余额");
        // Balances are in fen, so 1250 shows as ¥12.50.
        storedUser(userId).balance = 1250;
        MyAccountActivity account = account();
        assertEquals("¥12.50", text(account, R.id.available_amount));
    }

    @Test
    public void e11_recharge() throws Exception {
        String userId = newSignedInUser("充值");
        storedUser(userId).balance = 300;
        MyAccountActivity account = account();
        tap(account.findViewById(R.id.recharge_btn));
        RechargeActivity recharge = next(account, RechargeActivity.class);
        recharge.amountEt.setText("50");
        menu(recharge, R.id.confirm);
        // With PayService's flag off, the payment is not reported as paid: the failure toast shows
        // and the screen stays open.
        waitFor(() -> "充值未成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(recharge.isFinishing());
        // The flag is static, so the finally puts it back for later tests.
        PayService.answersPaid = true;
        try {
            menu(recharge, R.id.confirm);
            waitFor(recharge::isFinishing);
            assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        } finally {
            PayService.answersPaid = false;
        }
        // no recharge endpoint: the balance stays
        assertEquals(300, storedUser(userId).balance);
    }

    @Test
    public void e12_refundWithMyPayPassword() throws Exception {
        String userId = payUser("退款人", 5000, "246810");
        RefundActivity refund = refundScreen(account());
        // The account screen passes the balance in fen as totalAmount.
        assertEquals("5000", refund.getIntent().getStringExtra("totalAmount"));
        // Amounts are typed in yuan: 12.5 is 1250 fen, leaving 5000 − 1250 = 3750.
        fillRefund(refund, "12.5");
        tap(refund.confirmBtn);
        typePayPassword("246810");
        waitFor(refund::isFinishing);
        assertEquals(3750, storedUser(userId).balance);
        Store.Refund row = store().refunds.get(store().refunds.size() - 1);
        // The stored refund keeps the amount in fen, together with the name and account typed.
        assertEquals("1250 张三 zhangsan@example.com", row.amount + " " + row.realName + " " + row.accountNumber);
    }

    @Test
    public void e13_createAPayPassword() throws Exception {
        String userId = newSignedInUser("设密码");
        MyAccountActivity account = account();
        // With no pay password yet, the refund button shows a dialog rather than the refund
        // screen; confirming it opens the create screen.
        tap(account.findViewById(R.id.refound_btn));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        tapText(dialog(), "确定");
        CreatePaypasswordActivity create = next(account, CreatePaypasswordActivity.class);
        create.edittext.setText("135790");
        tap(create.selectSecretQuestions);
        // The question picked here is stored as questionId 2, with the typed answer.
        tapText(dialog(), "您的学号（或工号）是？");
        create.secretQuestionAnswerEt.setText("2015301");
        menu(create, R.id.confirm);
        waitFor(create::isFinishing);
        Store.User stored = storedUser(userId);
        // the server keeps the MD5 of what it receives: MD5(MD5(pw)), what the refund and the reset send
        assertEquals(MD5Util.MD5(MD5Util.MD5("135790")), stored.payPassword);
        assertEquals("2", stored.questionId);
        assertEquals("2015301", stored.answer);
    }

    @Test
    public void e14_resetMyPayPasswordAfterAnSmsCheck() throws Exception {
        String userId = payUser("短信重置", 0, "111111");
        MyAccountActivity account = account();
        Intent check = resetSheet(account, "手机验证");
        // The phone check starts with the user's mobile number.
        assertEquals(storedUser(userId).mobile, check.getStringExtra("phone"));
        ActivityController<PhoneVerificationCodeActivity> sms =
                launch(PhoneVerificationCodeActivity.class, check);
        type(sms.get(), R.id.verification_code_et, smsCode(sms.get()));
        tap(sms.get().findViewById(R.id.next_btn));
        waitFor(sms.get()::isFinishing);
        // The check's result goes back to the account screen, which then starts the reset screen
        // (type 3, checked in newPayPassword).
        shadowOf(account).receiveResult(check, shadowOf(sms.get()).getResultCode(), shadowOf(sms.get()).getResultIntent());
        // The check screen is torn down once its result has been delivered.
        sms.pause().stop().destroy();
        newPayPassword(account, "224466");
        assertEquals(MD5Util.MD5(MD5Util.MD5("224466")), storedUser(userId).payPassword);
    }

    @Test
    public void e15_resetMyPayPasswordAfterTheSecretQuestion() throws Exception {
        String userId = payUser("密保重置", 0, "111111");
        MyAccountActivity account = account();
        Intent check = resetSheet(account, "密保验证");
        CreatePaypasswordActivity verify = answer(check, "2015301");
        waitFor(verify::isFinishing);
        // Only the result code is passed back; the data intent is null.
        shadowOf(account).receiveResult(check, shadowOf(verify).getResultCode(), null);
        newPayPassword(account, "335577");
        assertEquals(MD5Util.MD5(MD5Util.MD5("335577")), storedUser(userId).payPassword);
    }

    @Test
    public void e16_myIncomeAndExpenditure() throws Exception {
        String userId = payUser("看明细", 5000, "246810");
        // An income record (io I, 800 fen) built directly and added to the store while holding its
        // lock.
        Store.IO income = new Gson().fromJson("{io:I,amount:800,createTime:'2015-11-01 10:00:00'}", Store.IO.class);
        income.ioId = store().ios.size() + 1;
        income.userId = Integer.parseInt(userId);
        income.content = "众筹成功：旧书交换";
        synchronized (store()) {
            store().ios.add(income);
        }
        // A refund of 1250 fen, with the amount sent to the server in fen, makes the one spending
        // row.
        api("app/io/aliPayRefund", "userId", userId, "amount", "1250.0", "realName", "张三",
                "accountNumber", "zhangsan@example.com", "md5PayPassword", MD5Util.MD5(MD5Util.MD5("246810")));
        MyAccountActivity account = account();
        menu(account, R.id.account_details);
        AccountDetailsActivity details = next(account, AccountDetailsActivity.class);
        ListView in = fragment(details, InComeFragment.class).pullToRefreshListView.getRefreshableView();
        ListView out = fragment(details, ExpenditureFragment.class).pullToRefreshListView.getRefreshableView();
        // Each tab holds one row: 800 fen shows as 8.00 and 1250 fen as 12.50.
        waitFor(() -> count(in) == 1 && count(out) == 1);
        assertEquals("众筹成功：旧书交换", rowText(in, 0, R.id.content));
        assertEquals("8.00", rowText(in, 0, R.id.amount));
        assertEquals("退款到支付宝：zhangsan@example.com", rowText(out, 0, R.id.content));
        assertEquals("12.50", rowText(out, 0, R.id.amount));
        // the tab titles are coloured
        CharSequence title = details.viewpager.getAdapter().getPageTitle(1);
        assertEquals("支出", title.toString());
        // The title of page 1 carries exactly one colour span.
        assertEquals(1, ((Spanned) title).getSpans(0, title.length(), ForegroundColorSpan.class).length);
    }

    @Test
    public void e17_myCrowdfundings() throws Exception {
        String creator = signUp(newPhone(), "secret1", "发起人");
        // A crowdfunding by another user, which this user supports; the support call must answer
        // code 200.
        int theirs = crowdfunding(creator, 1, "校园音乐节", 10);
        String userId = newSignedInUser("支持者");
        storedUser(userId).balance = 5000;
        assertEquals(200, support(userId, theirs, 1, 1, 1000, "", 1000).getInt("code"));
        int mine = crowdfunding(userId, 1, "旧书交换", 10);
        // Setting isLive to W makes the user's own project read as 审核中.
        Store.byId(store().crowdfundings, "" + mine).isLive = "W";
        MyCrowdfundingActivity cfs = fromMe(R.id.fragment_me_crowdfunding, MyCrowdfundingActivity.class);
        ListView supported = fragment(cfs, MySupportCfListFragment.class).pullToRefreshListView.getRefreshableView();
        ListView created = fragment(cfs, MyCreateCfListFragment.class).pullToRefreshListView.getRefreshableView();
        waitFor(() -> count(supported) == 1 && count(created) == 1);
        assertEquals("校园音乐节", rowText(supported, 0, R.id.name));
        assertEquals("旧书交换", rowText(created, 0, R.id.name));
        assertEquals("项目状态：审核中", rowText(created, 0, R.id.isSucced));
        // Position 1 is the first row after the header.
        shadowOf(supported).performItemClick(1);
        Intent orders = started(cfs, MySupportOrderActivity.class);
        assertEquals("" + theirs, orders.getStringExtra("crowdfundingId"));
        // textView2 switches to the created tab before its row is clicked.
        tap(cfs.findViewById(R.id.textView2));
        shadowOf(created).performItemClick(1);
        Intent detail = started(cfs, CrowdfundingDetailActivity.class);
        assertEquals("" + mine, detail.getStringExtra("crowdfundingId"));
        // isMySelf 1 tells the detail screen that the project is the user's own.
        assertEquals(1, detail.getIntExtra("isMySelf", 0));
    }

    @Test
    public void refundWithAWrongPayPasswordIsRefused() throws Exception {
        String userId = payUser("输错密码", 5000, "246810");
        RefundActivity refund = refundScreen(account());
        fillRefund(refund, "10");
        tap(refund.confirmBtn);
        typePayPassword("999999");
        // A wrong pay password gives the error toast, keeps the screen open and leaves the balance
        // untouched.
        waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(refund.isFinishing());
        assertEquals(5000, storedUser(userId).balance);
    }

    @Test
    public void refundAboveTheBalanceIsRefused() throws Exception {
        String userId = payUser("超额退款", 5000, "246810");
        RefundActivity refund = refundScreen(account());
        // 50.01 yuan is 5001 fen, one above the balance. The field's helper text warns, and
        // confirming opens no pay-password dialog.
        fillRefund(refund, "50.01");
        assertEquals("超出退款额度！", refund.amountEt.getHelperText().toString());
        tap(refund.confirmBtn);
        assertNull(ShadowDialog.getLatestDialog());
        // nor does the server take more than the balance
        JSONObject reply = post("app/io/aliPayRefund", "userId", userId, "amount", "5001", "realName", "张三",
                "accountNumber", "z@example.com", "md5PayPassword", MD5Util.MD5(MD5Util.MD5("246810")));
        assertTrue(reply.getInt("code") != 200);
        assertEquals(5000, storedUser(userId).balance);
        assertTrue(store().refunds.stream().noneMatch(r -> r.userId == Integer.parseInt(userId)));
    }

    @Test
    public void aClearedAmountIsNotRefunded() throws Exception {
        payUser("清空金额", 5000, "246810");
        RefundActivity refund = refundScreen(account());
        fillRefund(refund, "10");
        // Clearing the amount after filling it leaves nothing to refund, so no dialog opens.
        refund.amountEt.setText("");
        tap(refund.confirmBtn);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aLonePointIsNoAmount() throws Exception {
        payUser("小数点", 5000, "246810");
        RefundActivity refund = refundScreen(account());
        // A lone decimal point is not taken as an amount.
        fillRefund(refund, ".");
        tap(refund.confirmBtn);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aMajorThatCannotBeSentIsPutBack() throws Exception {
        String phone = newPhone();
        String userId = signUp(phone, "secret1", "离线改专业");
        api("app/user/resetMajors", "userId", userId, "majorsId", "2");
        signIn(phone, "secret1");
        UserInfoActivity info = open(UserInfoActivity.class, null);
        // Offline, the change fails: the toast shows, the old major is shown again and the store
        // keeps 2.
        offline(() -> {
            tap(info.findViewById(R.id.major_item));
            tapText(dialog(), "电子信息工程");
            waitFor(() -> "设置专业失败".equals(ShadowToast.getTextOfLatestToast()));
            return null;
        });
        assertEquals("软件工程", text(info, R.id.view_userinfo_item_right_major));
        assertEquals(2, storedUser(userId).majorsId);
    }

    @Test
    public void membersThatCannotLoadOfferARetry() throws Exception {
        String owner = newSignedInUser("成员栏主");
        String columnId = column(owner, 1, "027", "离线成员栏", 1);
        for (int i = 1; i <= 10; i++) {
            api("app/column/followColumn", "userId", signUp(newPhone(), "secret1", "成员" + i), "columnId", columnId);
        }
        Intent intent = new Intent().putExtra("columnId", columnId);
        // One-element arrays let the lambdas set the screen, since a lambda may only capture
        // effectively final locals.
        ParticipatorListActivity[] members = new ParticipatorListActivity[1];
        offline(() -> {
            // Opened offline, the list ends up showing its error view.
            members[0] = open(ParticipatorListActivity.class, intent);
            waitFor(() -> members[0].findViewById(R.id.errorView).getVisibility() == View.VISIBLE);
            return null;
        });
        // Tapping the error view, now online, loads all 10 members with the last follower first.
        tap(members[0].findViewById(R.id.errorView));
        PullToRefreshListView list = members[0].pullToRefreshListView;
        waitFor(() -> count(list.getRefreshableView()) == 10);
        assertEquals("成员10", rowText(list.getRefreshableView(), 0, R.id.nick));
        // a next page that cannot come ends the pull-up
        offline(() -> {
            // An offline pull-up must stop refreshing and keep the 10 rows.
            pull(list, true);
            waitFor(() -> !list.isRefreshing());
            return null;
        });
        assertEquals(10, count(list.getRefreshableView()));
    }

    @Test
    public void votersThatCannotLoadOfferARetry() throws Exception {
        String userId = newSignedInUser("离线投票人");
        api("app/message/publishVote", "columnId", column(userId, 1, "027", "离线投票栏", 0), "userId", userId,
                "content", "去不去", "voteOption0", "去", "voteOption1", "不去", "voteOption2", "", "voteOption3", "");
        Store.Vote vote = store().votes.get(store().votes.size() - 1);
        // The owner votes for option 0, so the voter list has one row once it loads.
        api("app/message/chooseVoteOption", "voteId", vote.voteId, "userId", userId, "optionId", vote.options.get(0).optionId);
        Intent intent = new Intent().putExtra("voteId", "" + vote.voteId);
        VoteParticipatorListActivity[] who = new VoteParticipatorListActivity[1];
        offline(() -> {
            who[0] = open(VoteParticipatorListActivity.class, intent);
            waitFor(() -> who[0].findViewById(R.id.errorView).getVisibility() == View.VISIBLE);
            return null;
        });
        // Back online, tapping the error view retries the load.
        tap(who[0].findViewById(R.id.errorView));
        waitFor(() -> count(who[0].pullToRefreshListView.getRefreshableView()) == 1);
        assertEquals("离线投票人", rowText(who[0].pullToRefreshListView.getRefreshableView(), 0, R.id.nick));
    }

    @Test
    public void anImageOnlyPostsCommentAndLikeNameItsColumn() throws Exception {
        String other = signUp(newPhone(), "secret1", "路人");
        String me = newSignedInUser("两栏主");
        api("app/message/publishImgContent", "columnId", column(me, 1, "027", "文字栏", 1), "userId", me, "content", "只有字");
        // The second post has empty content and only an image, in a different column from the text
        // post.
        api("app/message/publishImgContent", "columnId", column(me, 1, "027", "图片栏", 1), "userId", me, "content", "",
                "imgContentImg", jpeg());
        int last = store().imgContents.size();
        // Ids last−1 and last are the two posts just made; the other user comments on and likes
        // both.
        for (int post = last - 1; post <= last; post++) {
            api("app/message/publishComment", "userId", other, "imgContentId", post, "content", "评论", "parentCommentId", "0");
            api("app/message/likeImgContent", "userId", other, "imgContentId", post);
        }
        AboutMeActivity aboutMe = open(AboutMeActivity.class, null);
        // The comments tab and the likes tab are checked the same way.
        for (ListView rows : new ListView[]{fragment(aboutMe, AMCommentFragment.class).pullToRefreshListView.getRefreshableView(),
                fragment(aboutMe, AMLikeFragment.class).pullToRefreshListView.getRefreshableView()}) {
            waitFor(() -> count(rows) == 2);
            // the image-only post's row (the newest), drawn in the text post's row view as the list reuses it
            View reused = rows.getAdapter().getView(rows.getHeaderViewsCount(), row(rows, 1), rows);
            assertEquals("图片栏", text(reused, R.id.column_name));
        }
    }

    @Test
    public void aWrongSecretAnswerDoesNotOpenTheReset() throws Exception {
        payUser("答错密保", 0, "111111");
        MyAccountActivity account = account();
        CreatePaypasswordActivity verify = answer(resetSheet(account, "密保验证"), "不记得");
        waitFor(() -> "请输入正确答案".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(verify.isFinishing());
        // With the answer refused, no reset screen is started.
        assertNull(shadowOf(account).getNextStartedActivity());
    }

    @Test
    public void aSecondPayPasswordCannotBeCreated() throws Exception {
        String userId = payUser("再设密码", 0, "111111");
        String first = storedUser(userId).payPassword;
        // type 1 is the create path. A password already exists, so the server refuses and the
        // stored value stays.
        CreatePaypasswordActivity create = open(CreatePaypasswordActivity.class, new Intent().putExtra("type", 1));
        create.edittext.setText("222222");
        menu(create, R.id.confirm);
        waitFor(() -> "创建失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(first, storedUser(userId).payPassword);
    }

    @Test
    public void e18_soundAndVibrationSwitches() throws Exception {
        newSignedInUser("开关");
        SettingActivity setting = settings(meTab());
        tap(setting.viewSettingItemSound);
        tap(setting.viewSettingItemVibrate);
        // Both switches, once turned off, show the close icon.
        assertEquals(R.mipmap.close_icon, icon(setting.viewSettingItemSound));
        assertEquals(R.mipmap.close_icon, icon(setting.viewSettingItemVibrate));
        // kept where the chat alert reads them (what the alert does with them: D4)
        SPUtil sp = new SPUtil("user_data");
        // Passes only if both saved flags are false; a missing key would read as the default true.
        assertFalse(sp.getValue("isEnableSound", true) || sp.getValue("isEnableVibrator", true));
    }

    @Test
    public void e19_checkForAnUpdate() throws Exception {
        newSignedInUser("更新");
        SettingActivity setting = open(SettingActivity.class, null);
        // With no newer version, the item reads 已是最新 and a tap shows a toast.
        waitFor(() -> "已是最新".equals(setting.view_setting_item_update_version_number.getText().toString()));
        tap(setting.view_setting_item_update_container);
        assertEquals("最新版本", ShadowToast.getTextOfLatestToast());
        // withUpdate offers a newer version with these notes while the block runs.
        withUpdate("修复了一些问题", () -> {
            SettingActivity newer = open(SettingActivity.class, null);
            waitFor(() -> "发现新版本!".equals(newer.view_setting_item_update_version_number.getText().toString()));
            tap(newer.view_setting_item_update_container);
            assertNotNull(find(dialog(), "修复了一些问题"));
            tapText(dialog(), "确定");
            // the download is no package signed like this app: it is not installed
            waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
            // Nothing is started to install the download.
            assertNull(shadowOf(newer).getNextStartedActivity());
        });
    }

    @Test
    public void e20_aboutAndTheUserAgreement() throws Exception {
        newSignedInUser("关于");
        SettingActivity setting = settings(meTab());
        tap(setting.viewSettingItemAboutiwContainer);
        AboutiwActivity about = next(setting, AboutiwActivity.class);
        String aboutUrl = shadowOf(about.webView).getLastLoadedUrl();
        // The about page is the server's root URL.
        assertEquals(server().url(), aboutUrl);
        assertTrue(page(aboutUrl).contains("关于哎喔"));
        tap(setting.view_setting_item_user_agreement_container);
        UserAgreementActivity agreement = next(setting, UserAgreementActivity.class);
        String url = shadowOf(agreement.webView).getLastLoadedUrl();
        // The agreement page is served at app/operation/userAgreement.
        assertEquals(server().url() + "app/operation/userAgreement", url);
        assertTrue(page(url).contains("用户协议"));
    }

    private static String page(String url) throws Exception {
        // A synchronous GET that returns the body as text.
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }

    @Test
    public void a6_logOut() throws Exception {
        newSignedInUser("退出");
        MeFragment me = meTab();
        // Waits for the IM client, so log-out has one to clear.
        waitFor(() -> RongIMClient.getInstance() != null);
        Friend friend = new Friend();
        // A saved Friend row, so an empty table afterwards shows that log-out cleared it.
        friend.save();
        SettingActivity setting = settings(me);
        tap(setting.viewSettingItemLogoutContainer);
        started(setting, LoginActivity.class);
        assertTrue(setting.isFinishing() && me.getActivity().isFinishing());
        SPUtil sp = new SPUtil("user_data");
        assertEquals(0, sp.getValue("isLogin", 1));
        // The default x would show up if the token key were missing; log-out leaves an empty
        // string.
        assertEquals("", sp.getValue("rongCloudToken", "x"));
        assertEquals(0, DataSupport.count(Friend.class));
        assertNull(RongIMClient.getInstance());
        // Push is stopped asynchronously, so this is awaited rather than asserted.
        waitFor(() -> JPushInterface.isPushStopped(setting));
        // the next start shows LoginActivity
        MainActivity start = open(MainActivity.class, null);
        started(start, LoginActivity.class);
        assertTrue(start.isFinishing());
    }

    /** A signed-in user with a balance (fen) and a pay password made as the create screen makes it. */
    private static String payUser(String nick, long balance, String payPassword) throws Exception {
        String userId = newSignedInUser(nick);
        storedUser(userId).balance = balance;
        // The password is sent hashed with MD5 once, as the create screen sends it. Question 2
        // with answer 2015301 is what answer() later types.
        api("app/user/createPayPassword", "userId", userId, "md5PayPassword", MD5Util.MD5(payPassword),
                "questionId", "2", "answer", "2015301");
        return userId;
    }

    private static MyAccountActivity account() {
        MyAccountActivity account = fromMe(R.id.fragment_me_myaccount, MyAccountActivity.class);
        // The amount starts with ¥ only once the balance has loaded.
        waitFor(() -> text(account, R.id.available_amount).startsWith("¥"));
        return account;
    }

    private static RefundActivity refundScreen(MyAccountActivity account) {
        tap(account.findViewById(R.id.refound_btn));
        // Waits until the account screen has queued an intent before taking it.
        waitFor(() -> shadowOf(account).peekNextStartedActivity() != null);
        return next(account, RefundActivity.class);
    }

    private static void fillRefund(RefundActivity refund, String yuan) {
        refund.accountEt.setText("zhangsan@example.com");
        refund.accountNameEt.setText("张三");
        refund.amountEt.setText(yuan);
    }

    private static void typePayPassword(String digits) {
        // The latest dialog must be the pay-password dialog and must be showing; its first
        // EditText gets the digits.
        assertTrue(ShadowDialog.getLatestDialog() instanceof PaypasswordDialog && ShadowDialog.getLatestDialog().isShowing());
        ((EditText) views(dialog()).stream().filter(v -> v instanceof EditText).findFirst().get()).setText(digits);
    }

    /** Picks a way to reset the pay password; returns the check it starts. */
    private static Intent resetSheet(MyAccountActivity account, String way) {
        tap(account.findViewById(R.id.paypassword_btn));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        tapText(dialog(), way);
        return shadowOf(account).getNextStartedActivity();
    }

    /** The secret-question check the intent opens: its question shown, the answer typed and confirmed. */
    private static CreatePaypasswordActivity answer(Intent check, String answer) {
        CreatePaypasswordActivity verify = open(CreatePaypasswordActivity.class, check);
        // Waits until the check has loaded and shows question 2's text.
        waitFor(() -> "您的学号（或工号）是？".equals(verify.selectSecretQuestions.getText().toString()));
        verify.secretQuestionAnswerEt.setText(answer);
        menu(verify, R.id.confirm);
        return verify;
    }

    /** The reset screen the account screen opened after a check: a new pay password typed and confirmed. */
    private static void newPayPassword(MyAccountActivity account, String password) {
        CreatePaypasswordActivity reset = next(account, CreatePaypasswordActivity.class);
        // type 3 is the reset mode of the create screen.
        assertEquals(3, reset.getIntent().getIntExtra("type", 0));
        reset.edittext.setText(password);
        menu(reset, R.id.confirm);
        waitFor(reset::isFinishing);
    }

    private static SettingActivity settings(MeFragment me) {
        // The settings menu item goes straight to the fragment's handler.
        me.onOptionsItemSelected(new RoboMenuItem(R.id.setting));
        return next(me.getActivity(), SettingActivity.class);
    }

    /** The list shows the newest 10 of the 11 rows named prefix1..11; pulled up at its end, the 11th too. */
    private static ListView pages(PullToRefreshListView list, int id, String prefix) {
        ListView rows = list.getRefreshableView();
        waitFor(() -> count(rows) == 10);
        assertEquals(prefix + 11, rowText(rows, 0, id));
        pull(list, true);
        // After the pull-up, row 10 is the eleventh and oldest row.
        waitLater(() -> count(rows) == 11);
        assertEquals(prefix + 1, rowText(rows, 10, id));
        return rows;
    }

    private static void deleteFirst(ListView rows, int id, String nowFirst) {
        // Removes the top row of 11; 10 remain, with nowFirst on top.
        tap(row(rows, 0).findViewById(R.id.delete_btn));
        tapText(dialog(), "确定");
        waitFor(() -> count(rows) == 10);
        assertEquals(nowFirst, rowText(rows, 0, id));
    }

    private static MeFragment meTab() {
        // Each call launches a new MainActivity and replaces main.
        main = launch(MainActivity.class, null);
        tap(main.get().findViewById(R.id.tab_me));
        // Waits until the Me fragment exists and is visible after the tab tap.
        waitFor(() -> fragment(main.get(), MeFragment.class) != null && fragment(main.get(), MeFragment.class).isVisible());
        return fragment(main.get(), MeFragment.class);
    }

    private static <T extends android.app.Activity> T fromMe(int button, Class<T> type) {
        MeFragment me = meTab();
        tap(me.getView().findViewById(button));
        return next(me.getActivity(), type);
    }

    private static User localUser() {
        // The locally stored user whose id matches the signed-in user.
        return DataSupport.where("userid=?", App.getInstance().getLoginUserId()).find(User.class).get(0);
    }

    private static int icon(ImageView view) {
        // The resource id the drawable was made from, compared with R.mipmap values.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
