/*
 * Shows one crowdfunding project with its reward list. onCreate reads crowdfundingId, isMySelf and
 * isFinish from the intent, builds the list with a header and a RewardAdapter, then asks
 * CrowdfundingDetailPresenter for data. The presenter answers through setData, which fills the
 * header, binds its click handlers and, after a one-second delay, replaces the reward rows.
 * Pull-down refresh repeats the request. The crowdfundingDetail field is shared: row buttons,
 * header clicks and menu items all read the latest copy stored by setData.
 */
package com.iw.activity.crowdfunding;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iw.activity.App;
import com.iw.activity.discovery.ImageDetailActivity;
import com.iw.activity.me.QrcodeOfMeActivity;
import com.iw.activity.me.UserInfoCardActivity;
import com.iw.adapter.RewardAdapter;
import com.iw.app.R;
import com.iw.bean.CrowdfundingDetail;
import com.iw.mvp.MvpLceActivity;
import com.iw.mvp.presenter.CrowdfundingDetailPresenter;
import com.iw.mvp.view_interface.ICrowdfundingDetailView;
import com.iw.rest.RestService;
import com.iw.utils.ShareUtil;
import com.iw.widget.numberprogressbar.NumberProgressBar;
import com.iw.widget.numberprogressbar.OnProgressBarListener;
import com.iw.widget.round_imageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Timer;

public class CrowdfundingDetailActivity extends MvpLceActivity implements OnProgressBarListener, ICrowdfundingDetailView {

    @InjectView(R.id.contentView)
    PullToRefreshListView pullToRefreshListView;

    private ListView listview;

    private View headerView;

    private RewardAdapter adapter;

    private CrowdfundingDetailPresenter presenter;

    private CrowdfundingDetail crowdfundingDetail;
    /**
     * Sent to the presenter, appended to the share link and passed to the QR screen.
     */
    private String crowdfundingId = "";

    /**
     * A value of 1 inflates the menu that has the order item; any other value gives only the share
     * menu.
     */
    private int isMySelf = 0;//是否自己查看

    /**
     * Given to RewardAdapter once at construction, so it stays fixed for the life of this screen.
     */
    private boolean isFinish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crowdfunding_detail);

        presenter = new CrowdfundingDetailPresenter(this);
        crowdfundingId = getIntent().getStringExtra("crowdfundingId");
        isMySelf = getIntent().getIntExtra("isMySelf", 0);

        if(getIntent().hasExtra("isFinish")){
            // The flag is true only when the extra equals "Y"; any other value leaves it false.
            isFinish = getIntent().getStringExtra("isFinish").equals("Y");
        }

        // Must come before loadData, since setData uses headerView, listview and adapter.
        initView();

        loadData(false);

    }

    private void initView() {
        listview = pullToRefreshListView.getRefreshableView();
        listview.setDividerHeight(0);

        headerView = getLayoutInflater().inflate(R.layout.view_header_crowdfunding_detail, null);
        // The header is added before setAdapter and is not selectable. Its child views are looked
        // up by id each time setData runs.
        listview.addHeaderView(headerView, null, false);

        // Starts with no rows; rows are added only in setData.
        adapter = new RewardAdapter(this,null,isFinish);
        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
            }
        });

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down requests the data again with the refresh flag set; pull-up does
                // nothing.
                loadData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each clickable view in a row carries its adapter position as an Integer tag,
                // which picks the reward entity.
                int position = (Integer) v.getTag();
                CrowdfundingDetail.CrowdfundingRewardEntity rewardEntity = adapter.getItem(position);
                switch (v.getId()) {
                    case R.id.image:
                        //1.计算显示在最前面的View的X和Y坐标(包括 通知栏、菜单bar、内容View )
                        Rect frame = new Rect();
                        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                        int statusBarHeight = frame.top;

                        //2.获取View在整个屏幕中的X和Y坐标
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标
                        location[1] += statusBarHeight;//因为我们只关心图片的左上顶点的坐标，所以只考虑了Y轴的偏移量

                        //3.获取图片宽高
                        int width = v.getWidth();
                        int height = v.getHeight();

                        Bundle data = new Bundle();
                        // Passes the small image URL and the view's on-screen rectangle under
                        // these keys to ImageDetailActivity.
                        data.putString("INTENT_IMAGE_URL_TAG", rewardEntity.getSmall());
                        //(压入坐标数据)
                        data.putInt("INTENT_IMAGE_X_TAG", location[0]);
                        data.putInt("INTENT_IMAGE_Y_TAG", location[1]);
                        data.putInt("INTENT_IMAGE_W_TAG", width);
                        data.putInt("INTENT_IMAGE_H_TAG", height);
                        Intent intent = new Intent(CrowdfundingDetailActivity.this, ImageDetailActivity.class);
                        intent.putExtras(data);
                        startActivity(intent);
                        // Zero for both animations suppresses the default window transition.
                        overridePendingTransition(0, 0);

                        break;
                    case R.id.support_btn:

                        // Compares the poster's user id with the logged-in id. On a match it only
                        // shows a toast and returns, so no support screen opens for one's own
                        // project.
                        if(crowdfundingDetail.getUserItem().getUserId().equals(App.getInstance().getLoginUserId())){
                            App.getInstance().toast("自己发布的众筹不能购买");
                            return;
                        }

                        Intent intent1 = new Intent(CrowdfundingDetailActivity.this, SupportCrowdfundingActivity.class);
                        intent1.putExtra("crowdfundingDetail",crowdfundingDetail);
                        // The position is the index into the list from getCrowdfundingReward that
                        // setData put in the adapter.
                        intent1.putExtra("rewardIndex",position);
                        startActivity(intent1);

                        break;

                }
            }
        });

    }

    private Timer timer;
    private int i = 0, count = 20;

    @Override
    public void onProgressChange(int current, int max) {
        if (current == count) {
            timer.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is chosen once from isMySelf and does not depend on the loaded data.
        if(isMySelf == 1){
            getMenuInflater().inflate(R.menu.cf_detail_and_share, menu);
        }else{
            getMenuInflater().inflate(R.menu.share, menu);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.order) {
            // Taps before the first data arrive do nothing, here and for share.
            if (crowdfundingDetail != null) {
                Intent intent = new Intent(CrowdfundingDetailActivity.this, CfOrderActivity.class);
                intent.putExtra("crowdfundingDetail", crowdfundingDetail);
                startActivity(intent);
            }
        } else if (item.getItemId() == R.id.share) {

            if (crowdfundingDetail != null) {
                // The project id is appended after the base that RestService.url returns.
                String url = RestService.url("http://campus-app.example//qrcode/crowdfunding/loadCrowdfundingInfo4QrCode?crowdfundingId=") + crowdfundingId;

                ShareUtil.shareMsg(this, "分享", crowdfundingDetail.getCrowdfundingName(), url + " 分享自[校园通App]", null);
            }
        }

        // Checked apart from the chain above; the method returns true for every item.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return true;
    }

    @Override
    public void setData(int type, Object data) {

        // Called again after every pull-down refresh. If data is null, the last loaded data stays
        // and is shown again, since the rows and listeners shown read it.
        if (data != null) crowdfundingDetail = (CrowdfundingDetail) data;

        if (crowdfundingDetail != null) {

            setTitle(crowdfundingDetail.getCrowdfundingName());

            {//头部数据填充

                RoundedImageView headpic = ButterKnife.findById(headerView, R.id.headpic);
                TextView nick = ButterKnife.findById(headerView, R.id.nick);
                ImageView sex = ButterKnife.findById(headerView, R.id.sex);
                TextView university = ButterKnife.findById(headerView, R.id.university);
                ImageView image = ButterKnife.findById(headerView, R.id.image);
                TextView detail = ButterKnife.findById(headerView, R.id.detail);
                NumberProgressBar numberProgressBar = ButterKnife.findById(headerView, R.id.number_progress_bar);
                TextView numberProgressBarTv = ButterKnife.findById(headerView, R.id.number_progress_bar_tv);
                TextView supportPeopleNum = ButterKnife.findById(headerView, R.id.supportPeopleNum);
                TextView haveAmount = ButterKnife.findById(headerView, R.id.haveAmount);
                TextView surplusDay = ButterKnife.findById(headerView, R.id.surplusDay);
                ImageView qrcode = ButterKnife.findById(headerView, R.id.qrcode);


                CrowdfundingDetail.UserItemEntity userItemEntity = crowdfundingDetail.getUserItem();

                App.getInstance().picasso(userItemEntity.getSmallheadicon()).into(headpic);
                nick.setText(userItemEntity.getNick());
                // Any value other than the compared literal shows the female icon.
                if (userItemEntity.getSex().equals("男"))
                    sex.setImageResource(R.mipmap.icon_male);
                else
                    sex.setImageResource(R.mipmap.icon_female);
                university.setText(userItemEntity.getUniversityName());

                DisplayMetrics dm = getResources().getDisplayMetrics();
                int screenWidth = dm.widthPixels;
                int screenH = dm.heightPixels;

                // 图片按 16:9 显示
                int height = screenWidth * 9 / 16;
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image.getLayoutParams();
                params.height = height;
                image.setLayoutParams(params);

                Picasso.with(CrowdfundingDetailActivity.this).load(crowdfundingDetail.getIcon()).into(image);

                detail.setText(crowdfundingDetail.getDetails());

                // Multiplying before dividing keeps small ratios from collapsing to 0, e.g. 2500
                // of 10000 gives 25; in long, so large amounts do not overflow. The result goes
                // above 100 when haveAmount exceeds amount.
                // Amounts are shown divided by 100, so 10000 displays as 100.
                int p = (int) (crowdfundingDetail.getHaveAmount() * 100L / crowdfundingDetail.getAmount());
                numberProgressBar.setProgress(p);
                // Integer division drops the remainder, so an amount of 10050 also shows as 100.
                numberProgressBarTv.setText("众筹" + (crowdfundingDetail.getAmount() / 100) + "/已筹集" + p + "%");

                supportPeopleNum.setText(crowdfundingDetail.getSupportPeopleNum() + "\n支持人数");
                haveAmount.setText("¥" + (crowdfundingDetail.getHaveAmount() / 100) + "\n已筹集");

                // The remaining-day string is parsed as an integer; zero or negative shows 0 days.
                int surplusDay_=Integer.valueOf(crowdfundingDetail.getSurplusDay());
                surplusDay.setText(surplusDay_>0?crowdfundingDetail.getSurplusDay() + "天\n距离结束":"0天\n距离结束");
                // New listeners replace the old ones on each setData call. They read
                // crowdfundingDetail at click time, so a tap after a refresh uses the newest data.
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //1.计算显示在最前面的View的X和Y坐标(包括 通知栏、菜单bar、内容View )
                        Rect frame = new Rect();
                        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                        int statusBarHeight = frame.top;

                        //2.获取View在整个屏幕中的X和Y坐标
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标
                        location[1] += statusBarHeight;//因为我们只关心图片的左上顶点的坐标，所以只考虑了Y轴的偏移量

                        //3.获取图片宽高
                        int width = v.getWidth();
                        int height = v.getHeight();

                        Bundle data = new Bundle();
                        // The header image passes the full icon URL, while reward rows pass their
                        // small image.
                        data.putString("INTENT_IMAGE_URL_TAG", crowdfundingDetail.getIcon());
                        //(压入坐标数据)
                        data.putInt("INTENT_IMAGE_X_TAG", location[0]);
                        data.putInt("INTENT_IMAGE_Y_TAG", location[1]);
                        data.putInt("INTENT_IMAGE_W_TAG", width);
                        data.putInt("INTENT_IMAGE_H_TAG", height);
                        Intent intent = new Intent(CrowdfundingDetailActivity.this, ImageDetailActivity.class);
                        intent.putExtras(data);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                    }
                });
                headpic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CrowdfundingDetailActivity.this, UserInfoCardActivity.class);
                        intent.putExtra("userId", crowdfundingDetail.getUserItem().getUserId());
                        startActivity(intent);
                    }
                });
                qrcode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CrowdfundingDetailActivity.this, QrcodeOfMeActivity.class);
                        intent.putExtra("type", QrcodeOfMeActivity.TYPE_CROWDFUNDING_DETALIS);
                        intent.putExtra("crowdfundingId", crowdfundingId);
                        intent.putExtra("icon", crowdfundingDetail.getIcon());
                        intent.putExtra("title", crowdfundingDetail.getCrowdfundingName());
                        startActivity(intent);
                    }
                });

            }

            {//Listview填充数据

                final List<CrowdfundingDetail.CrowdfundingRewardEntity> rewardEntityList = crowdfundingDetail.getCrowdfundingReward();

                // 先清空旧数据，延时后再添加新数据
                if(adapter.getCount()>0) {
                    adapter.removeAll();
                }

                // Each call posts its own task holding its own rewardEntityList. After 1000 ms the
                // task ends the refresh indicator and fills the rows.
                listview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshListView.onRefreshComplete();
                        // Cleared again: rows an earlier delivery's task added within the delay.
                        if(adapter.getCount()>0) {
                            adapter.removeAll();
                        }
                        adapter.addAll(rewardEntityList);
                    }
                }, 1000);

            }

        }

    }

    @Override
    public void loadData(boolean pullToRefresh) {
        // Sends the refresh flag, the logged-in user id and the project id. Results come back
        // through setData.
        presenter.init(pullToRefresh, App.getInstance().getLoginUserId(),crowdfundingId);
    }
}
