/*
 * Shows one column's detail screen. onCreate reads a columnId from the intent and asks
 * ColumnDetailPresenter to load it, and the presenter answers through the IColumnDetailView
 * callbacks. loadDetailSuccess fills the views, keeps the detail, its genre and the owner's id in
 * fields, and attaches the listeners for participants, permission and push. The follow button, the
 * QR entries and the share menu read those fields, so the QR and share actions do nothing until a
 * detail has arrived. Permission and push changes call RestService directly instead of going
 * through the presenter.
 */
package com.iw.activity.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.iw.activity.App;
import com.iw.activity.ToolBarActivity;
import com.iw.activity.me.ParticipatorListActivity;
import com.iw.activity.me.QrcodeOfMeActivity;
import com.iw.activity.me.UserInfoCardActivity;
import com.iw.app.R;
import com.iw.bean.ColumnDetail;
import com.iw.bean.User;
import com.iw.mvp.presenter.ColumnDetailPresenter;
import com.iw.mvp.view_interface.IColumnDetailView;
import com.iw.rest.BaseData;
import com.iw.rest.IOnResponse;
import com.iw.rest.RestCallBack;
import com.iw.rest.RestService;
import com.iw.utils.L;
import com.iw.utils.ShareUtil;
import com.iw.widget.round_imageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class ColumnDetailActiity extends ToolBarActivity implements IColumnDetailView {

    /**
     * Taken from the launching intent; every request and intent that refers to this column uses
     * it.
     */
    private String columnId;
    /**
     * The column owner's id, copied from the loaded detail; stays null until then.
     */
    private String userId;
    /**
     * The detail's genre. Values 0 and 1 select the QR type and the share URL, and 0 is also its
     * value before loading.
     */
    private int type;

    /**
     * Push state as last confirmed by the server; a tap on the toggle requests the opposite.
     */
    private boolean isPushBoolean = false;

    @InjectView(R.id.headpic)
    RoundedImageView headpic;
    @InjectView(R.id.column_owner_qrcode)
    TextView columnOwnerQrcode;
    @InjectView(R.id.nick)
    TextView nick;
    @InjectView(R.id.university)
    TextView university;
    @InjectView(R.id.userInfoBtn)
    RelativeLayout userInfoBtn;
    @InjectView(R.id.main_title_item_right)
    TextView mainTitleItemRight;
    @InjectView(R.id.main_title_item)
    RelativeLayout mainTitleItem;
    @InjectView(R.id.sub_title_item_right)
    TextView subTitleItemRight;
    @InjectView(R.id.sub_title_item)
    RelativeLayout subTitleItem;
    @InjectView(R.id.tag_item_right)
    TextView tagItemRight;
    @InjectView(R.id.tag_item)
    RelativeLayout tagItem;
    @InjectView(R.id.partner_headpic1)
    RoundedImageView partnerHeadpic1;
    @InjectView(R.id.partner_headpic2)
    RoundedImageView partnerHeadpic2;
    @InjectView(R.id.partner_headpic3)
    RoundedImageView partnerHeadpic3;
    @InjectView(R.id.partner_headpic4)
    RoundedImageView partnerHeadpic4;
    @InjectView(R.id.partner_item)
    RelativeLayout partnerItem;
    @InjectView(R.id.hot_item_right)
    TextView hotItemRight;
    @InjectView(R.id.hot_item)
    RelativeLayout hotItem;
    @InjectView(R.id.permission_item_right)
    TextView permissionItemRight;
    @InjectView(R.id.permission_item)
    RelativeLayout permissionItem;
    @InjectView(R.id.qrcode_item_right)
    TextView qrcodeItemRight;
    @InjectView(R.id.qrcode_item)
    RelativeLayout qrcodeItem;
    @InjectView(R.id.follow_btn)
    TextView followBtn;
    @InjectView(R.id.ispush_item_right)
    ImageView isPushBtn;

    /**
     * The request is chosen from isFollow. That flag starts false, is set from the loaded detail,
     * and then changes only in the follow and unfollow success callbacks.
     */
    @OnClick(R.id.follow_btn)
    public void followClick() {
        if (isFollow) {
            presenter.cancelFollowColumn(App.getInstance().getLoginUserId(), columnId);
        } else {
            presenter.followColumn(App.getInstance().getLoginUserId(), columnId);
        }
    }

    /**
     * Genre 0 opens the QR screen with type 4 and genre 1 with type 2; any other genre sends no
     * type extra. Reads mColumnDetail, so a tap before the detail has loaded does nothing.
     */
    @OnClick(R.id.qrcode_item)
    public void qrcodeItemClick() {
        if (mColumnDetail == null) return;
        Intent intent = new Intent(ColumnDetailActiity.this, QrcodeOfMeActivity.class);
        if (type == 0) {
            intent.putExtra("type", 4);
        } else if (type == 1) {
            intent.putExtra("type", 2);
        }
        intent.putExtra("columnId", columnId);
        intent.putExtra("icon", mColumnDetail.getIcon());
        intent.putExtra("title", mColumnDetail.getName());
        startActivity(intent);
    }

    /**
     * Type 1 with the owner's userId, icon and nick. Needs the detail loaded, because userId and
     * the owner both come from it; a tap before that does nothing.
     */
    @OnClick(R.id.column_owner_qrcode)
    public void columnOwnerQrcodeClick() {
        if (mColumnDetail == null) return;
        Intent intent = new Intent(ColumnDetailActiity.this, QrcodeOfMeActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("userId", userId);
        intent.putExtra("icon", mColumnDetail.getUser().getSmallHeadIcon());
        intent.putExtra("title", mColumnDetail.getUser().getNick());
        startActivity(intent);
    }

    /**
     * Unlike the QR handlers, this one does not check that the detail has loaded. Before the load,
     * userId is still null and is passed as such.
     */
    @OnClick(R.id.headpic)
    public void headpicClick() {
        Intent intent = new Intent(ColumnDetailActiity.this, UserInfoCardActivity.class);
        intent.putExtra("userId", userId);
        startActivity(intent);
    }

    /**
     * Created in onCreate only when the intent carries a non-empty columnId.
     */
    private ColumnDetailPresenter presenter;
    /**
     * Null until loadDetailSuccess runs; the QR and share actions check it before reading from it.
     */
    private ColumnDetail mColumnDetail = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_column_detail_actiity);
        columnId = getIntent().getStringExtra("columnId");
        if (!TextUtils.isEmpty(columnId)) {
            presenter = new ColumnDetailPresenter(ColumnDetailActiity.this);
            presenter.loadColumnDetail(App.getInstance().getLoginUserId(), columnId);
        }
    }

    @Override
    public void loadDetailSuccess(final ColumnDetail columnDetail) {

        L.d(columnDetail.toString());

        mColumnDetail = columnDetail;

        type = columnDetail.getGenre();

        User user = columnDetail.getUser();
        userId = user.getUserId();

        App.getInstance().picasso(user.getSmallHeadIcon()).into(headpic);
        // Appends one of two symbols to the nick, depending on whether the sex string equals one
        // fixed value.
        String nickStr;
        if (user.getSex().equals("男"))
            nickStr = user.getNick() + "♂";
        else
            nickStr = user.getNick() + "♀";
        nick.setText(nickStr);
        university.setText(user.getUniversityName());

        mainTitleItemRight.setText(columnDetail.getName());
        subTitleItemRight.setText(columnDetail.getTitle());
        tagItemRight.setText(columnDetail.getTags().toString());

        final List<String> partnerHeadpicUrls = columnDetail.getJionUserHeadPic();
        // With no participant URLs, the four slots keep the visibility the layout gave them and
        // the row gets no click listener.
        if (partnerHeadpicUrls != null && partnerHeadpicUrls.size() > 0) {
            List<RoundedImageView> headpicViews = new ArrayList<>();
            headpicViews.add(partnerHeadpic1);
            headpicViews.add(partnerHeadpic2);
            headpicViews.add(partnerHeadpic3);
            headpicViews.add(partnerHeadpic4);
            // only as many avatars as there are slots
            for (int i = 0; i < partnerHeadpicUrls.size() && i < headpicViews.size(); i++) {
                // With six URLs only the first four are shown; with two, slots 1 and 2 are filled
                // and made visible while slots 3 and 4 stay as the layout left them.
                App.getInstance().picasso(partnerHeadpicUrls.get(i)).into(headpicViews.get(i));
                headpicViews.get(i).setVisibility(View.VISIBLE);
            }
            partnerItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ColumnDetailActiity.this, ParticipatorListActivity.class);
                    // Uses the detail's own column id, not the columnId from the intent.
                    intent.putExtra("columnId", columnDetail.getColumnId());
                    startActivity(intent);
                }
            });
        }

        String permissionStr;
        // Permission 0 shows the first label and any other value shows the second. This matches
        // the order of the dialog items, so a dialog position and a permission code mean the same
        // thing.
        if (columnDetail.getPermission() == 0)
            permissionStr = "仅栏目主可发表";
        else
            permissionStr = "所有人都可发表";
        permissionItemRight.setText(permissionStr);
        // Only the column's owner gets a listener; for anyone else the row shows the permission
        // but does nothing when tapped.
        if (columnDetail.getUserId().equals(App.getInstance().getLoginUserId())) {
            permissionItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final String items[] = {"仅栏目主可发表", "所有人都可发表"};
                    // Captures the label as it was before the change, so a rejected request can
                    // restore it.
                    final String prePermissionStr = permissionItemRight.getText().toString();
                    final ActionSheetDialog dialog = new ActionSheetDialog(ColumnDetailActiity.this, items, null);
                    dialog.itemTextColor(R.color.black);
                    dialog.isTitleShow(false).show();
                    dialog.setOnOperItemClickL(new OnOperItemClickL() {
                        @Override
                        public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {

                            // The label changes at once, before the server answers.
                            // resetColumnPermission puts the old text back if the reply code is
                            // not 200.
                            switch (position) {
                                case 0:
                                    permissionItemRight.setText(items[0]);
                                    break;
                                case 1:
                                    permissionItemRight.setText(items[1]);
                                    break;
                                default:
                                    break;
                            }

                            // The dialog position is sent as the permission code; for example,
                            // choosing the second item sends "1".
                            resetColumnPermission(permissionItemRight, prePermissionStr, columnDetail.getColumnId(), position + "");

                            dialog.dismiss();
                        }
                    });
                }
            });
        }

        // An isFollow value of 0 means not followed; any other value counts as followed.
        if (columnDetail.getIsFollow() == 0) {
            isFollow = false;
            followBtn.setText("关注");
        } else {
            isFollow = true;
            followBtn.setText("取消关注");
        }

        // The icon and the flag are both derived from the same isPush value: 0 means closed, and
        // anything else means open.
        isPushBtn.setImageResource(columnDetail.getIsPush() == 0 ? R.mipmap.close_icon : R.mipmap.open_icon);
        isPushBoolean = columnDetail.getIsPush() == 0 ? false : true;
        isPushBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requests the opposite of the confirmed state. The flag changes only when
                // resetIsPush4Column succeeds, so taps made before a reply arrives send the same
                // request again.
                if (isPushBoolean)
                    resetIsPush4Column(columnId, 0);
                else
                    resetIsPush4Column(columnId, 1);
            }
        });

    }

    /**
     * The success callbacks keep the button label and isFollow in step. The failure callbacks
     * leave both unchanged and only show a toast.
     */
    @Override
    public void followColumnSuccess() {
        followBtn.setText("取消关注");
        isFollow = true;
    }

    @Override
    public void followColumnFailure() {
        App.getInstance().toast("关注失败");
    }

    private boolean isFollow = false;

    @Override
    public void cancelFollowColumnSuccess() {
        followBtn.setText("关注");
        isFollow = false;
    }

    @Override
    public void cancelFollowColumnFailure() {
        App.getInstance().toast("取消关注失败");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Sharing needs the detail's title, so it waits until the detail has loaded.
        if (item.getItemId() == R.id.share && mColumnDetail != null) {
            String url = "";
            // Genres 0 and 1 pick different paths with columnId appended. Any other genre leaves
            // url empty, so the shared text is just the suffix.
            if (type == 0)
                url = RestService.url("http://campus.example/qrcode/column/initVoteList4Column4QrCode?columnId=") + columnId;
            else if (type == 1)
                url = RestService.url("http://campus.example/qrcode/column/initImgContentList4QrCode?columnId=") + columnId;

            ShareUtil.shareMsg(ColumnDetailActiity.this, "分享", mColumnDetail.getTitle(),
                    url + " 分享自[哎喔大学App]", null);
        }
        // The home button closes the screen. The method returns true for every item, so no
        // selection falls through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    /**
     * Sends the chosen permission for the column as the logged-in user. When the reply code is not
     * 200, it shows a toast and restores the label from prePermissionStr.
     */
    private void resetColumnPermission(final TextView permissionItemRight, final String prePermissionStr, String columnId, final String permission) {
        RestService.getService().resetColumnPermission(App.getInstance().getLoginUserId(), columnId, permission,
                new RestCallBack(new IOnResponse() {
                    @Override
                    public void onSuccess(BaseData baseData) {
                        if (baseData.getCode() != 200) {
                            App.getInstance().toast("权限修改失败");
                            permissionItemRight.setText(prePermissionStr);
                        }
                    }

                    @Override
                    public void onFailure(RetrofitError error) {

                    }
                }));
    }

    /**
     * An isPush of 0 is sent as "N" and anything else as "Y". On code 200 the flag and icon take
     * the requested state; otherwise a toast says which change failed.
     */
    private void resetIsPush4Column(String columnId, final int isPush) {
        RestService.getService().resetIsPush4Column(columnId, App.getInstance().getLoginUserId(), isPush == 0 ? "N" : "Y", new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                if (baseData.getCode() == 200) {
                    isPushBoolean = (isPush == 0 ? false : true);
                    isPushBtn.setImageResource(isPush == 0 ? R.mipmap.close_icon : R.mipmap.open_icon);
                } else {
                    App.getInstance().toast(isPush == 0 ? "关闭推送失败" : "开启推送失败");
                }
            }

            @Override
            public void onFailure(RetrofitError error) {

            }
        }));
    }

}
