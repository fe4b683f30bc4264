/*
 * Hosts the four main tabs and starts the session's background work. onCreate sends logged-out
 * users to LoginActivity. Otherwise it builds the tab bar, shows tab 0, passes the version code to
 * the presenter, connects chat, and starts location once permission is granted. showTab creates
 * each tab fragment on first use and afterwards only hides and shows them, and current records the
 * visible one for the menu. An established chat connection triggers an unread-count request, whose
 * result getUnreadNum puts on the news badge. Each location fix replaces the stored Location row.
 */
package com.iw.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.GpsLocationClient;
import com.iw.app.R;
import com.iw.bean.Location;
import com.iw.bean.RongCloudToken;
import com.iw.bean.UnreadNum;
import com.iw.chat.RongIMHelp;
import com.iw.mvp.presenter.MainActivityPresenter;
import com.iw.mvp.view_interface.IMainActivityView;
import com.iw.rest.BaseData;
import com.iw.rest.IOnResponse;
import com.iw.rest.RestCallBack;
import com.iw.rest.RestService;
import com.iw.utils.GsonUtil;
import com.iw.utils.L;
import com.iw.utils.SPUtil;

import io.rong.imlib.RongIMClient;

import org.litepal.crud.DataSupport;

import retrofit.RetrofitError;

/**
 * 主界面：首页、发现、消息、我 四个标签。未登录时转到登录界面。
 */
public class MainActivity extends ToolBarActivity implements IMainActivityView {
    /**
     * Index of the news tab in both tabs and fragments.
     */
    private static final int NEWS = 2;
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int LOCATION = 1;

    private TextView[] tabs;
    private TextView newsUnread;
    /**
     * Fragments are created lazily by showTab and then kept, so a hidden tab keeps its state.
     */
    private final Fragment[] fragments = new Fragment[4];
    /**
     * Stays -1 until the first showTab, so that call has nothing to hide.
     */
    private int current = -1;
    private MainActivityPresenter presenter;
    private GpsLocationClient locationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only isLogin 1 counts as logged in. Any other value, including the default 0, leads to
        // login and skips everything below.
        if (new SPUtil("user_data").getValue("isLogin", 0) != 1) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        // ToolBarActivity turns Up on; the main screen has nowhere to go up to.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        newsUnread = (TextView) findViewById(R.id.news_unread);
        tabs = new TextView[]{(TextView) findViewById(R.id.tab_home), (TextView) findViewById(R.id.tab_discovery),
                (TextView) findViewById(R.id.tab_news), (TextView) findViewById(R.id.tab_me)};
        for (int i = 0; i < tabs.length; i++) {
            // A final copy is needed because the anonymous listener captures it.
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(index);
                }
            });
        }
        showTab(0);
        presenter = new MainActivityPresenter(this, this);
        presenter.updateVersion(App.getInstance().getVersionCode());
        connectChat();
        // Location starts only with fine location granted, either here or after the permission
        // request.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locate();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is cancelled, so the length is checked before
        // reading it.
        if (requestCode == LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            locate();
        }
    }

    private void showTab(int index) {
        // Tapping the visible tab does nothing.
        if (index == current) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Nothing is hidden on the first call, when current is -1.
        if (current >= 0) {
            ft.hide(fragments[current]);
        }
        if (fragments[index] == null) {
            // Indexes 0 to 3 map to home, discovery, news and me.
            fragments[index] = index == 0 ? new HomeFragment() : index == 1 ? new DiscoveryFragment()
                    : index == NEWS ? new NewsFragment() : new MeFragment();
            // A new fragment is added; an existing one is only shown, keeping its views.
            ft.add(R.id.main_container, fragments[index]);
        } else {
            ft.show(fragments[index]);
        }
        ft.commit();
        for (int i = 0; i < tabs.length; i++) {
            // The selected tab gets the theme colour and the others gray.
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.theme_color : R.color.gray_text));
        }
        current = index;
        // Rebuilds the menu so the news menu comes and goes with the tab.
        supportInvalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (current == NEWS) {
            getMenuInflater().inflate(R.menu.news, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // presenter is null when onCreate redirected to login. The request also waits until
        // RongIMClient.getInstance() returns a client.
        if (presenter != null && RongIMClient.getInstance() != null) {
            presenter.getUnreadNum();
        }
    }

    @Override
    public void getUnreadNum(UnreadNum unreadNum) {
        // Only the chat count is shown, and zero hides the badge.
        int num = unreadNum.getChatUnreadNum();
        newsUnread.setText(String.valueOf(num));
        newsUnread.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 连接聊天服务：token 先取本地保存的，没有则向服务器请求
     */
    private void connectChat() {
        final SPUtil spUtil = new SPUtil("user_data");
        // An empty stored token means none has been fetched yet.
        String token = spUtil.getValue("rongCloudToken", "");
        if (!token.isEmpty()) {
            connectRongIM(token);
            return;
        }
        RestService.getService().getRongCloudToken(App.getInstance().getLoginUserId(), App.getInstance().getNick(),
                App.getInstance().getHeadpic(), new RestCallBack(new IOnResponse() {
                    @Override
                    public void onSuccess(BaseData baseData) {
                        // Only code 200 yields a token. Other codes and network failures leave
                        // chat unconnected until the next onCreate.
                        if (baseData.getCode() == 200) {
                            RongCloudToken rongCloudToken = GsonUtil.gson().fromJson(baseData.getData(), RongCloudToken.class);
                            // The token is saved before connecting, so later launches skip the
                            // request.
                            spUtil.setValue("rongCloudToken", rongCloudToken.getTokenNumber());
                            connectRongIM(rongCloudToken.getTokenNumber());
                        }
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                    }
                }));
    }

    private void connectRongIM(String token) {
        RongIMClient client = RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                L.d("融云连接失败--token错误");
            }

            @Override
            public void onSuccess(String userId) {
                // Refreshes the badge once connected, since onResume may have run before the
                // connection existed.
                presenter.getUnreadNum();
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                L.d("融云连接失败--errorCode=" + e);
            }
        });
        // The helper gets the client and this activity as message listener only when connect
        // returned a client.
        if (client != null) {
            RongIMHelp.getInstance().setRongIMClient(client);
            RongIMHelp.getInstance().registerReceiveMessageListener(this);
        }
    }

    /**
     * 定位：每次定位结果保存为唯一的一条 Location
     */
    private void locate() {
        locationClient = new GpsLocationClient(this);
        locationClient.setLocationListener(new GpsLocationClient.Listener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // A fix with an error is logged and not stored.
                if (aMapLocation.getAMapException() != null) {
                    L.d(aMapLocation.getAMapException().getMessage());
                    return;
                }
                Location location = new Location();
                location.setCityCode(aMapLocation.getCityCode());
                location.setAddress(aMapLocation.getAddress());
                location.setLatitude(aMapLocation.getLatitude());
                location.setLongitude(aMapLocation.getLongitude());
                // Deleting before saving keeps only the latest fix in the table.
                DataSupport.deleteAll(Location.class);
                location.save();
            }
        });
        locationClient.start();
    }

    @Override
    protected void onDestroy() {
        // locationClient is null if permission was never granted or onCreate redirected to login.
        if (locationClient != null) {
            locationClient.stop();
        }
        super.onDestroy();
    }
}
