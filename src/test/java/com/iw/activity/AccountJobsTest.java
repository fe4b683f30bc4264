/*
 * Robolectric tests of the account flows: first start, login, the update prompt, registration with
 * a cropped head picture, password reset, and the ways a login or sign-up is refused. Each test
 * drives real activities through the TestSupport helpers. It checks the screens (finishing,
 * started intents, toasts, field errors) and also the stub server's Store or the SPUtil
 * "user_data" preferences. The private helpers chain screens the way a user would. verifyPhone
 * passes the SMS-code screen and returns what the login screen starts next, fillRegisterForm walks
 * the picker, cropper and choice dialogs, and logIn returns the login screen once it has either
 * finished or shown its button again.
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
import android.view.View;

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
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends TestSupport {

    @Test
    public void a1_start() {
        // App.onCreate ran whole: the asset scripts fill the provinces, their cities and the majors
        waitFor(() -> DataSupport.count(Province.class) == 34 && DataSupport.count(Majors.class) == 17);
        // A count alone could pass with provinces loaded but no cities, so one province code is
        // also checked for more than one City row.
        assertTrue(DataSupport.where("provincecode=?", "420000").find(City.class).size() > 1);
        // a new install is signed out: the launcher hands over to LoginActivity
        MainActivity main = open(MainActivity.class, null);
        started(main, LoginActivity.class);
        // isFinishing shows the launcher closed itself after starting LoginActivity, rather than
        // staying underneath it.
        assertTrue(main.isFinishing());
    }

    @Test
    public void a2_logIn() throws Exception {
        String phone = newPhone();
        // signUp returns the new user's id, which the login must later store under userId.
        String userId = signUp(phone, "secret1", "小明");
        LoginActivity login = logIn(phone, "secret1");
        assertTrue(login.isFinishing());
        Intent next = started(login, MainActivity.class);
        assertEquals(userId, new SPUtil("user_data").getValue("userId", ""));
        // the signed-in start shows the four tabs
        MainActivity main = open(MainActivity.class, next);
        // The tab being shown while the screen stays open tells the signed-in start apart from the
        // signed-out one in a1_start, where MainActivity finishes.
        assertTrue(!main.isFinishing() && main.findViewById(R.id.tab_me).isShown());
    }

    @Test
    public void a3_updateCheck() throws Exception {
        // withUpdate runs the block while the server offers the version named here, and the dialog
        // must carry that same name.
        withUpdate("校园 1.1", () -> {
            LoginActivity login = open(LoginActivity.class, null);
            // The dialog comes after the check's reply, not during open, so the test waits for a
            // shown dialog instead of looking at once.
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            assertNotNull(find(dialog(), "版本更新"));
            assertNotNull(find(dialog(), "校园 1.1"));
            // 取消: not a forced update, the login screen stays
            tapText(dialog(), "取消");
            // The activity is checked only after the dialog has closed, since dismissal and
            // anything following it happen after the tap.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertFalse(login.isFinishing());
        });
    }

    @Test
    public void a4_register() throws Exception {
        String phone = newPhone();
        // verifyPhone passes the SMS screen started from register_btn; the verified number must
        // reach the next screen in the phone extra.
        Intent next = verifyPhone(R.id.register_btn, phone);
        assertEquals(phone, next.getStringExtra("phone"));
        RegisterActivity register = open(RegisterActivity.class, next);
        fillRegisterForm(register, "小红");
        register.findViewById(R.id.finish_btn).performClick();
        waitFor(register::isFinishing);
        started(register, MainActivity.class);
        // The new user is found in the Store by mobile, and get() fails the test if the
        // registration never reached the server.
        Store.User user = store().users.stream().filter(u -> u.mobile.equals(phone)).findFirst().get();
        assertEquals("小红", user.nick);
        // These values are the choices fillRegisterForm makes: 女, 华中科技大学 (stored as university id
        // 2) and 2014.
        assertEquals("女", user.sex);
        assertEquals(2, user.universityId);
        assertEquals("2014", user.enrolYear);
        assertEquals(String.valueOf(user.userId), new SPUtil("user_data").getValue("userId", ""));
        // the cropped head picture is stored and served back by its URL
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(user.headIcon).build()).execute().body().bytes();
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(served));
        // The served picture must be 220 by 220, the size the cropped head picture is expected to
        // have after CropImageActivity.
        assertEquals(220, image.getWidth());
        assertEquals(220, image.getHeight());
        // The password typed by fillRegisterForm (secret1) must work for a later login.
        assertTrue(logIn(phone, "secret1").isFinishing());
    }

    @Test
    public void a5_resetForgottenPassword() throws Exception {
        String phone = newPhone();
        signUp(phone, "oldpass1", "小刚");
        Intent next = verifyPhone(R.id.forget_btn, phone);
        // Through forget_btn the screen started after verification is ForgetPasswordActivity, not
        // RegisterActivity.
        assertEquals(ForgetPasswordActivity.class.getName(), next.getComponent().getClassName());
        ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, next);
        // newpass2 typed into verification_code_et is what must work as the password afterwards.
        type(forget, R.id.verification_code_et, "newpass2");
        forget.findViewById(R.id.next_btn).performClick();
        waitFor(forget::isFinishing);
        // Both sides are checked: the new password lets the login screen finish, and the old one
        // leaves it open.
        assertTrue(logIn(phone, "newpass2").isFinishing());
        assertFalse(logIn(phone, "oldpass1").isFinishing());
    }

    @Test
    public void wrongPasswordRefusedWithServersMessage() throws Exception {
        String phone = newPhone();
        signUp(phone, "secret1", "小李");
        LoginActivity login = logIn(phone, "secret2");
        assertFalse(login.isFinishing());
        // The refusal must show exactly this toast text.
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneNotElevenDigitsStoppedByForm() {
        // Seven digits trip the phone field's error. The button staying visible, the progress bar
        // staying hidden and the absence of any toast show that the login stopped at the form.
        LoginActivity login = logIn("1390000", "secret1");
        assertEquals("手机号11位数", String.valueOf(((MaterialEditText) login.findViewById(R.id.phone_et)).getError()));
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_btn).getVisibility());
        assertEquals(View.INVISIBLE, login.findViewById(R.id.progressbar).getVisibility());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void wrongSmsCodeNotAccepted() {
        // launch returns the controller, so the test can pause the screen at the end.
        ActivityController<PhoneVerificationCodeActivity> screen = launch(PhoneVerificationCodeActivity.class, null);
        PhoneVerificationCodeActivity verify = screen.get();
        type(verify, R.id.phone_et, newPhone());
        String code = smsCode(verify);
        // Adding one modulo 10000 and padding to four digits yields a code different from the real
        // one: 0420 becomes 0421, and 9999 wraps to 0000.
        type(verify, R.id.verification_code_et, String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
        tap(verify.findViewById(R.id.next_btn));
        assertFalse(verify.isFinishing());
        // RESULT_CANCELED means the screen set no OK result for its caller.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(verify).getResultCode());
        assertEquals("验证码不正确，请检查", ShadowToast.getTextOfLatestToast());
        screen.pause(); // leaving the screen stops its countdown
    }

    @Test
    public void smsCountdownGoesOnAfterLeavingTheScreen() {
        ActivityController<PhoneVerificationCodeActivity> screen = launch(PhoneVerificationCodeActivity.class, null);
        PhoneVerificationCodeActivity verify = screen.get();
        type(verify, R.id.phone_et, newPhone());
        smsCode(verify);
        View button = verify.findViewById(R.id.get_verification_code_btn);
        // Waiting for the seconds suffix makes sure the countdown is running before the screen is
        // left.
        waitFor(() -> texts(button).endsWith("s\n"));
        // Pausing and resuming stands for leaving the screen and coming back.
        screen.pause().resume();
        String left = texts(button);
        // The text must change after the resume, so the countdown kept going instead of freezing
        // at the value read before.
        waitFor(() -> !texts(button).equals(left));
        // Pausing again stops the countdown, as in wrongSmsCodeNotAccepted.
        screen.pause();
    }

    @Test
    public void registerWithoutPasswordSendsNothing() throws Exception {
        String phone = newPhone();
        // The screen is opened directly with the phone extra, skipping verification, because only
        // the form is under test.
        RegisterActivity register = open(RegisterActivity.class, new Intent().putExtra("phone", phone));
        fillRegisterForm(register, "无密码");
        // Clearing the password after a full fill leaves every other field valid, so the empty
        // password is the only reason left to refuse.
        type(register, R.id.password_et, "");
        register.findViewById(R.id.finish_btn).performClick();
        settle();
        assertFalse(register.isFinishing());
        // settle let pending work run, so a sign-up sent by the screen would show up here as a
        // user with this phone.
        assertTrue(store().users.stream().noneMatch(u -> u.mobile.equals(phone)));
    }

    @Test
    public void registeredPhoneRefused() throws Exception {
        String phone = newPhone();
        // The number is taken before the form is sent.
        signUp(phone, "secret1", "先来");
        RegisterActivity register = open(RegisterActivity.class, new Intent().putExtra("phone", phone));
        fillRegisterForm(register, "后到");
        register.findViewById(R.id.finish_btn).performClick();
        // The refusal arrives as this toast once the server has answered.
        waitFor(() -> "注册失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());
        // There is still one user with this phone and none named 后到, so the second sign-up neither
        // added an account nor overwrote the first.
        assertEquals(1, store().users.stream().filter(u -> u.mobile.equals(phone)).count());
        assertTrue(store().users.stream().noneMatch(u -> u.nick.equals("后到")));
    }

    @Test
    public void aPageInPlaceOfTheServersReplyEndsTheLogin() throws Exception {
        // the phone's Wi-Fi answers every request with its own sign-in page
        HttpServer portal = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets the same HTML page with status 200, so the app sees a successful reply
        // whose body is not what it expects.
        portal.createContext("/", ex -> {
            byte[] page = "<html>请先登录无线网络</html>".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        portal.start();
        try {
            // withServer points the app at the portal only while the block runs.
            LoginActivity login = withServer("http://127.0.0.1:" + portal.getAddress().getPort() + "/",
                    () -> logIn(newPhone(), "secret1"));
            // The login must end without hanging: the screen stays open and its progress bar is
            // hidden again.
            assertFalse(login.isFinishing());
            assertEquals(View.INVISIBLE, login.findViewById(R.id.progressbar).getVisibility());
        } finally {
            // Stopping in finally releases the port and the server thread even when an assertion
            // fails.
            portal.stop(0);
        }
    }

    /** Opens the SMS-code screen from the login screen's button, passes it and returns what the login screen starts. */
    private Intent verifyPhone(int button, String phone) {
        LoginActivity login = open(LoginActivity.class, null);
        login.findViewById(button).performClick();
        // The login screen starts the SMS screen for a result; IntentForResult keeps that request
        // so the result can be delivered back.
        IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        // The SMS screen is launched with the intent the login screen built, so it sees the same
        // extras.
        ActivityController<PhoneVerificationCodeActivity> screen = launch(PhoneVerificationCodeActivity.class, started.intent);
        PhoneVerificationCodeActivity verify = screen.get();
        type(verify, R.id.phone_et, phone);
        // The code is read only after the phone has been typed.
        type(verify, R.id.verification_code_et, smsCode(verify));
        verify.findViewById(R.id.next_btn).performClick();
        waitFor(verify::isFinishing);
        // A screen left unpaused would keep its countdown running into later steps.
        screen.pause(); // the finished screen stops its countdown
        // back hands the SMS screen's result to the login screen, and the screen it starts in
        // reply is what getNextStartedActivity returns.
        back(login, started, verify);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Head picture (picked and cropped), sex 女, 华中科技大学, 2014, the nick and password secret1. */
    private void fillRegisterForm(RegisterActivity register, String nick) throws Exception {
        // The picture has to exist before the picker opens, so that me.jpg is listed.
        picture("me.jpg");
        register.findViewById(R.id.headpic).performClick();
        BucketHomeFragmentActivity picker = next(register, BucketHomeFragmentActivity.class);
        tapText(decor(picker), "me.jpg");
        tapText(decor(picker), "完成");
        waitFor(picker::isFinishing);
        // Once the picker finishes, the register screen asks for a crop of the chosen file.
        IntentForResult crop = shadowOf(register).getNextStartedActivityForResult();
        CropImageActivity cropper = open(CropImageActivity.class, crop.intent);
        menu(cropper, R.id.confirm);
        // The cropper must answer with result code 666 before its result is handed back to the
        // register screen.
        assertEquals(666, shadowOf(cropper).getResultCode());
        back(register, crop, cropper);

        tap(register.findViewById(R.id.sex_et));
        tapText(dialog(), "女");
        tap(register.findViewById(R.id.university_et));
        // The university dialog is waited for, unlike the sex dialog, because it does not appear
        // at once after the tap.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ChooseUniversityDialog);
        pickRow(ShadowDialog.getLatestDialog(), "华中科技大学");
        tap(register.findViewById(R.id.enrolyear_et));
        pickRow(ShadowDialog.getLatestDialog(), "2014");
        type(register, R.id.username_et, nick);
        type(register, R.id.password_et, "secret1");
        // The fields must show the picked values before the form is sent.
        assertEquals("女", text(register, R.id.sex_et));
        assertEquals("华中科技大学", text(register, R.id.university_et));
        assertEquals("2014", text(register, R.id.enrolyear_et));
    }

    /** Logs in through the login screen's fields and button; the screen finishes on success. */
    private static LoginActivity logIn(String phone, String password) {
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.phone_et, phone);
        type(login, R.id.password_et, password);
        login.findViewById(R.id.login_btn).performClick();
        // Either outcome ends the wait: finishing on success, or the button shown again after a
        // refusal. With a form error the button never hid, so the wait ends at once.
        waitFor(() -> login.isFinishing() || login.findViewById(R.id.login_btn).getVisibility() == View.VISIBLE);
        return login;
    }
}
