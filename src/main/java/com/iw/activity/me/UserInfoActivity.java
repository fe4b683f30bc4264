/*
 * Shows the logged-in user's profile as labelled rows and lets the user change some of the values.
 * Each onResume reloads the single local User row and fills the labels. The nick and email rows
 * open EditUserInfoActivity with the current text, while major and enrollment year are picked from
 * dialogs. A pick updates its label first and is then sent to the server through RestService; only
 * a response code of 200 writes it to the local User row. The user field loaded in onResume is
 * kept so that a failed major change can restore the old name.
 */
package com.iw.activity.me;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalListDialog;
import com.iw.activity.App;
import com.iw.activity.ToolBarActivity;
import com.iw.app.R;
import com.iw.bean.Majors;
import com.iw.bean.User;
import com.iw.rest.BaseData;
import com.iw.rest.IOnResponse;
import com.iw.rest.RestCallBack;
import com.iw.rest.RestService;
import com.iw.widget.ChooseUniversityDialog;

import java.util.List;

import org.litepal.crud.DataSupport;

import retrofit.RetrofitError;

/**
 * The toolbar's home button is handled in onOptionsItemSelected below.
 */
public class UserInfoActivity extends ToolBarActivity{

    /**
     * Each row container and its value TextView are filled by UserInfoActivity$$ViewInjector,
     * which needs these fields non-private. They are null before injection and again after reset.
     */
    @InjectView(R.id.account_item)
    RelativeLayout accountItem;
    @InjectView(R.id.view_userinfo_item_right_account)
    TextView viewUserinfoItemRightAccount;
    @InjectView(R.id.nick_item)
    RelativeLayout nickItem;
    @InjectView(R.id.view_userinfo_item_right_nick)
    TextView viewUserinfoItemRightNick;
    @InjectView(R.id.sex_item)
    RelativeLayout sexItem;
    @InjectView(R.id.view_userinfo_item_right_sex)
    TextView viewUserinfoItemRightSex;
    @InjectView(R.id.age_item)
    RelativeLayout ageItem;
    @InjectView(R.id.view_userinfo_item_right_age)
    TextView viewUserinfoItemRightAge;
    @InjectView(R.id.email_item)
    RelativeLayout emailItem;
    @InjectView(R.id.view_userinfo_item_right_email)
    TextView viewUserinfoItemRightEmail;
    @InjectView(R.id.location_item)
    RelativeLayout locationItem;
    @InjectView(R.id.view_userinfo_item_right_location)
    TextView viewUserinfoItemRightLocation;
    @InjectView(R.id.myzone_item)
    RelativeLayout myzoneItem;
    @InjectView(R.id.view_userinfo_item_right_myzone)
    TextView viewUserinfoItemRightMyzone;
    @InjectView(R.id.school_item)
    RelativeLayout schoolItem;
    @InjectView(R.id.view_userinfo_item_right_school)
    TextView viewUserinfoItemRightSchool;
    @InjectView(R.id.major_item)
    RelativeLayout majorItem;
    @InjectView(R.id.view_userinfo_item_right_major)
    TextView viewUserinfoItemRightMajor;
    @InjectView(R.id.enrollment_item)
    RelativeLayout enrollmentItem;
    @InjectView(R.id.view_userinfo_item_right_time_of_enrollment)
    TextView viewUserinfoItemRightTimeOfEnrollment;

    /**
     * Passes the nick type and the text now shown, so the editor opens prefilled. A change shows
     * up here only if it reaches the local User row, because onResume rebuilds every label from
     * that row.
     */
    @OnClick(R.id.nick_item)
    public void nickItemClick() {
        Intent intent = new Intent(this,EditUserInfoActivity.class);
        intent.putExtra("type", EditUserInfoActivity.NICK_TYPE);
        intent.putExtra("content", viewUserinfoItemRightNick.getText().toString());
        startActivity(intent);
    }

    @OnClick(R.id.age_item)
    public void ageItemClick() {
    }

    /**
     * Works like nickItemClick, but sends EMAIL_TYPE and the email label's current text.
     */
    @OnClick(R.id.email_item)
    public void emailItemClick() {
        Intent intent = new Intent(this,EditUserInfoActivity.class);
        intent.putExtra("type", EditUserInfoActivity.EMAIL_TYPE);
        intent.putExtra("content", viewUserinfoItemRightEmail.getText().toString());
        startActivity(intent);
    }

    @OnClick(R.id.location_item)
    public void locationItemClick() {
    }

    @OnClick(R.id.myzone_item)
    public void myzoneItemClick() {
    }

    /**
     * Holds the last User row loaded by onResume and stays null until one loads. resetMajors uses
     * it to put back the old major name after a failed save.
     */
    User user;

    @OnClick(R.id.major_item)
    public void majorItemClick() {
        // Major names come from the local Majors table, not from the server. A null or empty
        // result shows no dialog at all.
        List<Majors> majorsList = DataSupport.findAll(Majors.class);
        if(null != majorsList && majorsList.size() > 0){
            int i = 0;
            // Names are copied in list order, so dialog position N is list element N.
            final String[] strs = new String[majorsList.size()];
            for (Majors m: majorsList) {
                strs[i] = m.getMajorsname();
                i ++;
            }
            final NormalListDialog dialog = new NormalListDialog(UserInfoActivity.this, strs);
            dialog.isTitleShow(false);
            dialog.show();
            dialog.setOnOperItemClickL(new OnOperItemClickL() {
                @Override
                public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The label is set before the request because resetMajors saves the label's
                    // text, not strs, into the local row.
                    viewUserinfoItemRightMajor.setText(strs[position]);
                    // the major id sent to the server is the 1-based list position
                    String majorsid = String.valueOf(position + 1);
                    // For example, tapping the third name gives position 2 and sends "3". The id
                    // sent therefore depends only on the row's place in the local Majors table.
                    resetMajors(majorsid);
                    dialog.dismiss();
                }

            });

            dialog.show();
        }
    }

    @OnClick(R.id.enrollment_item)
    public void enrollmentItemClick() {
        // Sixteen fixed years, newest first, so position 0 is 2015 and position 15 is 2000. The
        // list does not follow the current date.
        final String[] years=new String[] {"2015","2014","2013","2012","2011","2010","2009","2008","2007","2006","2005","2004","2003","2002","2001","2000"};
        ArrayAdapter<String> adapter=new ArrayAdapter<String>(UserInfoActivity.this,android.R.layout.simple_list_item_1,years);

        // The dialog lists the adapter's rows, and the click callback's position indexes years
        // directly.
        final ChooseUniversityDialog dialog = new ChooseUniversityDialog(this,adapter);
        dialog.title("入学年份");
        dialog.setiChooseItemDialogOnItemClick(new ChooseUniversityDialog.IChooseItemDialogOnItemClick() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The label shows the pick at once. resetEnrolYear sets it again only on code 200;
                // any other outcome leaves the pick shown and shows a toast.
                viewUserinfoItemRightTimeOfEnrollment.setText(years[position]);
                dialog.dismiss();
                resetEnrolYear(years[position]);
            }
        });
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only inflates the layout. The labels are filled in onResume, so they refresh each time
        // this screen comes back to the front.
        setContentView(R.layout.activity_userinfo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the logged-in user's row from the local LitePal store every time the activity
        // resumes.
        List<User> userList = DataSupport.where("userId=?", App.getInstance().getLoginUserId()).find(User.class);
        // Exactly one match is required. Zero rows or several rows leave every label and the user
        // field as they were.
        if(null != userList && userList.size() == 1) {
            user = userList.get(0);
            // Null columns are shown as empty text.
            viewUserinfoItemRightAccount.setText((user.getMobile() != null ? user.getMobile() : ""));
            viewUserinfoItemRightNick.setText((user.getNick() != null ? user.getNick() : ""));
            viewUserinfoItemRightSex.setText((user.getSex() != null ? user.getSex() : ""));
            viewUserinfoItemRightAge.setText((user.getAge() != null ? user.getAge() : ""));
            viewUserinfoItemRightEmail.setText((user.getEmail() != null ? user.getEmail() : ""));
            viewUserinfoItemRightSchool.setText((user.getUniversityName() != null ? user.getUniversityName() : ""));
            viewUserinfoItemRightMajor.setText((user.getMajorsName() != null ? user.getMajorsName() : ""));
            viewUserinfoItemRightTimeOfEnrollment.setText((user.getEnrolYear() != null ? user.getEnrolYear() : ""));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home/up arrow closes this screen; any other item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the picked year for the logged-in user. Only a response with code 200 writes the year
     * to the local row and the label; any other code, or a transport error, just shows a toast.
     */
    private void resetEnrolYear(final String enrolYear) {
        RestService.getService().resetEnrolYear(App.getInstance().getLoginUserId(), enrolYear, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData data) {
                if (data.getCode() == 200) {
                    ContentValues values = new ContentValues();
                    values.put("enrolyear", enrolYear);
                    // Updates every User row whose userid is the logged-in id, so the next
                    // onResume shows the saved year.
                    DataSupport.updateAll(User.class, values, "userid=?", App.getInstance().getLoginUserId());
                    viewUserinfoItemRightTimeOfEnrollment.setText(enrolYear);
                } else {
                    App.getInstance().toast("修改失败");
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                App.getInstance().toast("修改失败");
            }
        }));
    }

    /**
     * On code 200 the local row stores the major's name taken from the label, not the numeric id
     * that was sent. Any other code, or a transport error, shows a toast and puts back the name from
     * the user loaded in onResume (empty when none was loaded).
     */
    private void resetMajors(String majorsid) {
        RestService.getService().resetMajors(App.getInstance().getLoginUserId(), majorsid, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData data) {
                if (data.getCode() == 200) {
                    ContentValues values = new ContentValues();
                    // Stores the label's text, which onOperItemClick set to the picked name before
                    // calling this method.
                    values.put("majorsname", viewUserinfoItemRightMajor.getText().toString());
                    DataSupport.updateAll(User.class, values, "userid=?", App.getInstance().getLoginUserId());
                } else {
                    App.getInstance().toast("设置专业失败");
                    viewUserinfoItemRightMajor.setText(user != null ? user.getMajorsName() : "");
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                App.getInstance().toast("设置专业失败");
                viewUserinfoItemRightMajor.setText(user != null ? user.getMajorsName() : "");
            }
        }));
    }

}
