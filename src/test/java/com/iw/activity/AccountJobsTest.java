package com.iw.activity;

import static com.iw.TestSupport.newPhone;
import static com.iw.TestSupport.server;
import static com.iw.TestSupport.signUp;
import static com.iw.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.iw.app.R;
import com.iw.bean.City;
import com.iw.bean.Majors;
import com.iw.bean.Province;
import com.iw.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void setUp() {
        server();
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
}
