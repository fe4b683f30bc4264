/*
 * Shows another user's profile card, loaded by the "userId" intent extra, and lets the viewer open
 * the avatar full size, follow or unfollow, and start a chat. onCreate sends one request, and a
 * successful reply stores the parsed User in the user field and fills the views. Each click
 * handler does nothing while that field is null. The follow button's text doubles as the follow
 * state: initView sets it from the server flag, followBtnClick reads it to choose follow or
 * cancelFollow, and each confirmed reply flips it and adds or removes the matching local Friend
 * row.
 */
package com.iw.activity.me;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.iw.activity.App;
import com.iw.activity.ToolBarActivity;
import com.iw.activity.discovery.ImageDetailActivity;
import com.iw.app.R;
import com.iw.bean.Friend;
import com.iw.bean.User;
import com.iw.chat.ChatActivity;
import com.iw.rest.BaseData;
import com.iw.rest.IOnResponse;
import com.iw.rest.RestCallBack;
import com.iw.rest.RestService;
import com.iw.utils.GsonUtil;
import com.iw.widget.round_imageview.RoundedImageView;

import java.util.List;

import org.litepal.crud.DataSupport;

import retrofit.RetrofitError;

public class UserInfoCardActivity extends ToolBarActivity {
    @InjectView(R.id.headpic)
    RoundedImageView headpic;
    @InjectView(R.id.nick)
    TextView nick;
    @InjectView(R.id.sex)
    ImageView sex;
    @InjectView(R.id.view_userinfo_item_right_school)
    TextView viewUserinfoItemRightSchool;
    @InjectView(R.id.view_userinfo_item_right_major)
    TextView viewUserinfoItemRightMajor;
    @InjectView(R.id.view_userinfo_item_right_time_of_enrollment)
    TextView viewUserinfoItemRightTimeOfEnrollment;
    @InjectView(R.id.follow_btn)
    TextView followBtn;

    private User user;
    private String userId;
    @InjectView(R.id.chat_btn)
    TextView chatBtn;

    @OnClick(R.id.headpic)
    public void headpicClick() {
        if (user == null) {
            return;
        }
        // get the on-screen location of the head picture
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // frame.top is the top edge of the window's visible area, which is taken as the status bar
        // height and added to the on-screen y. A picture at screen (40, 300) with frame.top 72 is
        // sent as x 40, y 372.
        int statusBarHeight = frame.top;
        final int[] location = new int[2];

        headpic.getLocationOnScreen(location);
        location[1] += statusBarHeight;

        int width = headpic.getWidth();
        int height = headpic.getHeight();

        Bundle bundle = new Bundle();
        // Bundle keys are stored exactly as written, including the double underscore in the
        // big-image key, so any reader must use the same spelling. The small and full head icon
        // URLs are passed separately.
        bundle.putString("INTENT_IMAGE_URL_TAG", user.getSmallHeadIcon());
        bundle.putString("INTENT_IMAGE__BIG_URL_TAG", user.getHeadIcon());
        bundle.putInt("INTENT_IMAGE_X_TAG", location[0]);
        bundle.putInt("INTENT_IMAGE_Y_TAG", location[1]);
        bundle.putInt("INTENT_IMAGE_W_TAG", width);
        bundle.putInt("INTENT_IMAGE_H_TAG", height);
        Intent intent = new Intent(UserInfoCardActivity.this, ImageDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    @OnClick(R.id.follow_btn)
    public void followBtnClick() {
        // Only an exact match on one of the two labels does anything; any other button text makes
        // the tap a no-op.
        if (followBtn.getText().toString().equals("关注") && user != null) {
            follow(user.getUserId());
        } else if (followBtn.getText().toString().equals("取消关注") && user != null) {
            cancelFollow(user.getUserId());
        }
    }

    @OnClick(R.id.chat_btn)
    public void chatBtnClick() {
        if (user != null) {
            Intent intent = new Intent(UserInfoCardActivity.this, ChatActivity.class);
            intent.putExtra("targetId", user.getUserId());
            intent.putExtra("toNick", user.getNick());
            intent.putExtra("toHeadpic", user.getSmallHeadIcon());

            startActivity(intent);
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo_card);
        // This is the key the vote participator list sends; if the extra is absent, null goes
        // straight into the request.
        userId = getIntent().getStringExtra("userId");
        loadUserInfo(userId);
    }

    private void loadUserInfo(String userId) {
        // Sends the card's user id together with the logged-in user's id. A 200 code with non-null
        // parsed data sets user and fills the views. Any other code, or a network failure, leaves
        // user null and the views as laid out.
        RestService.getService().loadUserInfo(userId, App.getInstance().getLoginUserId(), new RestCallBack<>(new IOnResponse<BaseData>() {
            @Override
            public void onSuccess(BaseData baseData) {
                if (baseData.getCode() == 200) {
                    user = GsonUtil.gson().fromJson(baseData.getData(), User.class);
                    if (user != null) {
                        initView(user);
                    }
                }
            }

            @Override
            public void onFailure(RetrofitError error) {

            }
        }));
    }

    private void initView(User user) {
        App.getInstance().picasso(user.getSmallHeadIcon()).into(headpic);
        nick.setText(user.getNick());
        // Any sex value other than exactly "男" gets the female icon.
        if (user.getSex().equals("男")) {
            sex.setImageResource(R.mipmap.icon_male);
        } else {
            sex.setImageResource(R.mipmap.icon_female);
        }
        viewUserinfoItemRightSchool.setText(user.getUniversityName());
        viewUserinfoItemRightMajor.setText(user.getMajorsName());
        viewUserinfoItemRightTimeOfEnrollment.setText(user.getEnrolYear());
        // An isFollow of 0 shows "关注" and any other value shows "取消关注"; followBtnClick reads this
        // text back as the state.
        if (user.getIsFollow() == 0) {
            followBtn.setText("关注");
        } else {
            followBtn.setText("取消关注");
        }
    }

    private void follow(String userId) {
        RestService.getService().followUser(App.getInstance().getLoginUserId(), userId, new RestCallBack<>(new IOnResponse<BaseData>() {
            @Override
            public void onSuccess(BaseData baseData) {
                if (baseData.getCode() == 200) {
                    followBtn.setText("取消关注");
                    // 存入库
                    List<Friend> friendList = DataSupport.where("userid=?", userId).find(Friend.class);
                    if (friendList == null || friendList.size() == 0) {
                        Friend friend = new Friend();
                        friend.setSmallHeadIcon(user.getSmallHeadIcon());
                        friend.setNick(user.getNick());
                        friend.setMajorsName(user.getMajorsName());
                        friend.setUserId(user.getUserId());
                        friend.save();
                    }
                } else {
                    App.getInstance().toast("关注失败");
                }
            }

            @Override
            public void onFailure(RetrofitError error) {

            }
        }));
    }

    private void cancelFollow(String userId) {
        RestService.getService().cancelFollowUser(App.getInstance().getLoginUserId(), userId, new RestCallBack<>(new IOnResponse<BaseData>() {
            @Override
            public void onSuccess(BaseData baseData) {
                if (baseData.getCode() == 200) {
                    // After a 200 reply the label returns to "关注" and every Friend row with this
                    // userid is deleted; finding no matching row is not an error.
                    followBtn.setText("关注");
                    // 从数据库删除
                    DataSupport.deleteAll(Friend.class, "userid=?", userId);
                } else {
                    App.getInstance().toast("取消关注失败");
                }
            }

            @Override
            public void onFailure(RetrofitError error) {

            }
        }));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so all menu selections are consumed here; only the home
        // item also closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }
}
