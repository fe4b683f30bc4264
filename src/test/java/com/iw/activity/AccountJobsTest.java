package com.iw.activity;

import static com.iw.TestSupport.newPhone;
import static com.iw.TestSupport.server;
import static com.iw.TestSupport.signUp;
import static com.iw.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.iw.TestSupport;
import com.iw.app.R;
import com.iw.bean.City;
import com.iw.bean.Majors;
import com.iw.bean.Province;
import com.iw.utils.SPUtil;
import com.iw.widget.ChooseUniversityDialog;
import com.iw.widget.meterial_edittext.MaterialEditText;
import com.learnncode.mediachooser.activity.BucketHomeFragmentActivity;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void setUp() {
        server();
    }

    @After
    public void tearDown() {
        TestSupport.settle();
    }

    @Test
    public void a1_start() {
        // App.onCreate ran whole: the asset scripts fill the provinces, their cities and the majors
        waitFor(() -> DataSupport.count(Province.class) == 34 && DataSupport.count(Majors.class) == 17);
        assertTrue(DataSupport.where("provincecode=?", "420000").find(City.class).size() > 1);
        // a new install is signed out: the launcher hands over to LoginActivity
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void a2_logIn() throws Exception {
        String phone = newPhone();
        String userId = signUp(phone, "secret1", "小明");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone_et)).setText(phone);
        ((EditText) login.findViewById(R.id.password_et)).setText("secret1");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(userId, new SPUtil("user_data").getValue("userId", ""));
        // the signed-in start shows the four tabs
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(!main.isFinishing() && main.findViewById(R.id.tab_me).isShown());
    }

    @Test
    public void a3_updateCheck() {
        Store.Version version = new Store.Version();
        version.versionCode = 2;
        version.name = "1.1";
        version.content = "校园 1.1";
        version.describe = "新增众筹";
        version.apkFile = "app-2.apk";
        List<Store.Version> versions = server().store().versions;
        synchronized (server().store()) {
            versions.add(version);
        }
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertNotNull(find(dialog.getWindow().getDecorView(), "版本更新"));
            assertNotNull(find(dialog.getWindow().getDecorView(), "校园 1.1"));
            // 取消: not a forced update, the login screen stays
            find(dialog.getWindow().getDecorView(), "取消").performClick();
            waitFor(() -> !dialog.isShowing());
            assertFalse(login.isFinishing());
        } finally {
            synchronized (server().store()) {
                versions.remove(version);
            }
        }
    }

    @Test
    public void a4_register() throws Exception {
        String phone = newPhone();
        Intent next = verifyPhone(R.id.register_btn, phone);
        assertEquals(phone, next.getStringExtra("phone"));
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        fillRegisterForm(register, "小红");
        register.findViewById(R.id.finish_btn).performClick();
        waitFor(register::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        Store.User user = server().store().users.stream().filter(u -> u.mobile.equals(phone)).findFirst().get();
        assertEquals("小红", user.nick);
        assertEquals("女", user.sex);
        assertEquals(2, user.universityId);
        assertEquals("2014", user.enrolYear);
        assertEquals(String.valueOf(user.userId), new SPUtil("user_data").getValue("userId", ""));
        // the cropped head picture is stored and served back by its URL
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(user.headIcon).build()).execute().body().bytes();
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(served));
        assertEquals(220, image.getWidth());
        assertEquals(220, image.getHeight());
        assertTrue(logIn(phone, "secret1").isFinishing());
    }

    @Test
    public void a5_resetForgottenPassword() throws Exception {
        String phone = newPhone();
        signUp(phone, "oldpass1", "小刚");
        Intent next = verifyPhone(R.id.forget_btn, phone);
        assertEquals(ForgetPasswordActivity.class.getName(), next.getComponent().getClassName());
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, next).setup().get();
        ((EditText) forget.findViewById(R.id.verification_code_et)).setText("newpass2");
        forget.findViewById(R.id.next_btn).performClick();
        waitFor(forget::isFinishing);
        assertTrue(logIn(phone, "newpass2").isFinishing());
        assertFalse(logIn(phone, "oldpass1").isFinishing());
    }

    @Test
    public void wrongPasswordRefusedWithServersMessage() throws Exception {
        String phone = newPhone();
        signUp(phone, "secret1", "小李");
        LoginActivity login = logIn(phone, "secret2");
        assertFalse(login.isFinishing());
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneNotElevenDigitsStoppedByForm() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone_et)).setText("1390000");
        ((EditText) login.findViewById(R.id.password_et)).setText("secret1");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> true);
        assertEquals("手机号11位数", String.valueOf(((MaterialEditText) login.findViewById(R.id.phone_et)).getError()));
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_btn).getVisibility());
        assertEquals(View.INVISIBLE, login.findViewById(R.id.progressbar).getVisibility());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void wrongSmsCodeNotAccepted() {
        PhoneVerificationCodeActivity verify = Robolectric.buildActivity(PhoneVerificationCodeActivity.class).setup().get();
        String code = smsCode(verify, newPhone());
        ((EditText) verify.findViewById(R.id.verification_code_et)).setText(String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
        verify.findViewById(R.id.next_btn).performClick();
        waitFor(() -> true);
        assertFalse(verify.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(verify).getResultCode());
    }

    @Test
    public void registeredPhoneRefused() throws Exception {
        String phone = newPhone();
        signUp(phone, "secret1", "先来");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                new Intent().putExtra("phone", phone)).setup().get();
        fillRegisterForm(register, "后到");
        register.findViewById(R.id.finish_btn).performClick();
        waitFor(() -> "注册失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());
        assertEquals(1, server().store().users.stream().filter(u -> u.mobile.equals(phone)).count());
        assertTrue(server().store().users.stream().noneMatch(u -> u.nick.equals("后到")));
    }

    /** Opens the SMS-code screen from the login screen's button, passes it and returns what the login screen starts. */
    private Intent verifyPhone(int button, String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        PhoneVerificationCodeActivity verify = Robolectric.buildActivity(PhoneVerificationCodeActivity.class, started.intent).setup().get();
        ((EditText) verify.findViewById(R.id.verification_code_et)).setText(smsCode(verify, phone));
        verify.findViewById(R.id.next_btn).performClick();
        waitFor(verify::isFinishing);
        shadowOf(login).receiveResult(started.intent, shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
        return shadowOf(login).getNextStartedActivity();
    }

    /** Types the phone, asks for a code and reads it from the text message the SMS stand-in logs. */
    private String smsCode(PhoneVerificationCodeActivity verify, String phone) {
        ((EditText) verify.findViewById(R.id.phone_et)).setText(phone);
        verify.findViewById(R.id.get_verification_code_btn).performClick();
        waitFor(() -> ShadowLog.getLogsForTag("SMSSDK").stream().anyMatch(l -> l.msg.contains(phone)));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
        String sms = logs.get(logs.size() - 1).msg;
        return sms.substring(sms.length() - 4);
    }

    /** Head picture (picked and cropped), sex 女, 华中科技大学, 2014, the nick and password secret1. */
    private void fillRegisterForm(RegisterActivity register, String nick) throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        BufferedImage photo = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        photo.getGraphics().fillOval(40, 20, 240, 200);
        ImageIO.write(photo, "jpg", new File(pictures, "me.jpg"));
        register.findViewById(R.id.headpic).performClick();
        Intent pickerIntent = shadowOf(register).getNextStartedActivity();
        BucketHomeFragmentActivity picker = Robolectric.buildActivity(BucketHomeFragmentActivity.class, pickerIntent).setup().get();
        find(picker.getWindow().getDecorView(), "me.jpg").performClick();
        find(picker.getWindow().getDecorView(), "完成").performClick();
        waitFor(picker::isFinishing);
        ShadowActivity.IntentForResult crop = shadowOf(register).getNextStartedActivityForResult();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        cropper.onOptionsItemSelected(new RoboMenuItem(R.id.confirm));
        assertEquals(666, shadowOf(cropper).getResultCode());
        shadowOf(register).receiveResult(crop.intent, 666, shadowOf(cropper).getResultIntent());

        // ButterKnife takes one click a frame: the looper runs between taps
        tap(register.findViewById(R.id.sex_et));
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "女"));
        tap(register.findViewById(R.id.university_et));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ChooseUniversityDialog);
        pickRow(ShadowDialog.getLatestDialog(), "华中科技大学");
        tap(register.findViewById(R.id.enrolyear_et));
        pickRow(ShadowDialog.getLatestDialog(), "2014");
        ((EditText) register.findViewById(R.id.username_et)).setText(nick);
        ((EditText) register.findViewById(R.id.password_et)).setText("secret1");
        assertEquals("女", ((EditText) register.findViewById(R.id.sex_et)).getText().toString());
        assertEquals("华中科技大学", ((EditText) register.findViewById(R.id.university_et)).getText().toString());
        assertEquals("2014", ((EditText) register.findViewById(R.id.enrolyear_et)).getText().toString());
    }

    private static void tap(View view) {
        view.performClick();
        waitFor(() -> true);
    }

    /** Taps the row showing text in a list dialog. */
    private static void pickRow(Dialog dialog, String text) {
        ListView list = (ListView) dialog.findViewById(R.id.listview);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, i);
                waitFor(() -> !dialog.isShowing());
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Logs in through the login screen's fields and button; the screen finishes on success. */
    private static LoginActivity logIn(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone_et)).setText(phone);
        ((EditText) login.findViewById(R.id.password_et)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> login.isFinishing() || login.findViewById(R.id.login_btn).getVisibility() == View.VISIBLE);
        return login;
    }

    /** The shown view under root whose text is text, or null. */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View hit = find(((ViewGroup) root).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }
}
