/*
 * Edits one profile value of the logged-in user: phone number, nickname or email. The int extra
 * under TYPE picks which one, and the CONTENT extra prefills the field. Saving sends the trimmed
 * text to the matching REST call. When the server answers 200, the same value is written to the
 * local User rows for this user and the screen closes. The keyboard is shown while the screen is
 * in front.
 */
package com.iw.activity.me;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.InjectView;

import com.iw.activity.App;
import com.iw.activity.ToolBarActivity;
import com.iw.app.R;
import com.iw.bean.User;
import com.iw.rest.BaseData;
import com.iw.rest.IOnResponse;
import com.iw.rest.RestCallBack;
import com.iw.rest.RestService;
import com.iw.utils.KeyBoardUtils;

import org.litepal.crud.DataSupport;

import retrofit.RetrofitError;

public class EditUserInfoActivity extends ToolBarActivity {
    public static final String TYPE = "type";
    /**
     * Values for the TYPE extra. Any other value, including the default -1, leaves the title
     * unchanged and makes save do nothing.
     */
    public static final int PHONE_TYPE = 0;
    public static final int NICK_TYPE = 1;
    public static final int EMAIL_TYPE = 2;
    public static final String CONTENT = "content";
    @InjectView(R.id.edittext)
    EditText edittext;
    private int type = -1;
    /**
     * Holds the prefilled text at start and, from each save on, the trimmed text that was sent;
     * the success handlers store this field locally.
     */
    private String content = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_userinfo);
        type = getIntent().getIntExtra(TYPE, -1);
        content = getIntent().getStringExtra(CONTENT);
        // getStringExtra gives null when CONTENT is missing, and isEmpty treats that as empty, so
        // the field then keeps what the layout set.
        if (!TextUtils.isEmpty(content)) {
            edittext.setText(content);
        }
        if (type == PHONE_TYPE) {
            setTitle("手机号");
            edittext.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if (type == EMAIL_TYPE) {
            setTitle("邮箱");
            edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else if (type == NICK_TYPE) {
            // Nicknames keep the field's own input type; only phone and email change it.
            setTitle("昵称");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The keyboard is opened on resume and closed on pause, so it follows the screen into and
        // out of the foreground.
        KeyBoardUtils.openKeybord(edittext, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyBoardUtils.closeKeybord(edittext, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save) {
            content = edittext.getText().toString().trim();
            // Text that is empty after trimming is ignored without a message.
            if (!TextUtils.isEmpty(content)) {
                switch (type) {
                    case PHONE_TYPE:
                        resetMobile(content);
                        break;
                    case NICK_TYPE:
                        resetNick(content);
                        break;
                    case EMAIL_TYPE:
                        resetEmail(content);
                        break;
                }
            }

        } else if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    private void resetNick(String nick) {
        RestService.getService().resetNick(App.getInstance().getLoginUserId(), nick, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                // On 200, the local User rows with this userid get the new nick, so the stored
                // user matches the server. A non-200 answer leaves the local rows and the screen
                // unchanged, with no message.
                if (baseData.getCode() == 200) {
                    ContentValues values = new ContentValues();
                    values.put("nick", content);
                    DataSupport.updateAll(User.class, values, "userid=?", App.getInstance().getLoginUserId());
                    finish();
                }
            }

            @Override
            public void onFailure(RetrofitError error) {

            }
        }));
    }

    private void resetMobile(String phone) {
        RestService.getService().resetMobile(App.getInstance().getLoginUserId(), phone, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                if (baseData.getCode() == 200) {
                    ContentValues values = new ContentValues();
                    // Writes the saved text into the mobile column, in the same way as the nick
                    // case.
                    values.put("mobile", content);
                    DataSupport.updateAll(User.class, values, "userid=?", App.getInstance().getLoginUserId());
                    finish();
                }
            }

            @Override
            public void onFailure(RetrofitError error) {

            }
        }));
    }

    private void resetEmail(String email) {
        RestService.getService().resetEmail(App.getInstance().getLoginUserId(), email, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                if (baseData.getCode() == 200) {
                    ContentValues values = new ContentValues();
                    // Same local update, for the email column.
                    values.put("email", content);
                    DataSupport.updateAll(User.class, values, "userid=?", App.getInstance().getLoginUserId());
                    finish();
                }
            }

            @Override
            public void onFailure(RetrofitError error) {

            }
        }));
    }

}
