/*
 * Lists the users who took part in a vote, identified by the "voteId" intent extra, using
 * MvpLceActivity's loading, content and error states. onCreate sets the layout, prepares the list
 * and calls loadData once, and the reply fills the adapter. Tapping a row opens
 * UserInfoCardActivity for that user. A pull-up handler can append another page, keyed by the id
 * of the last user shown.
 */
package com.iw.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iw.adapter.ParticipatorAdapter;
import com.iw.app.R;
import com.iw.bean.User;
import com.iw.mvp.MvpLceActivity;
import com.iw.rest.BaseData;
import com.iw.rest.IOnResponse;
import com.iw.rest.RestCallBack;
import com.iw.rest.RestService;
import com.iw.utils.GsonUtil;
import com.iw.utils.ListViewEmptyUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

/**
 * 参与投票的人
 */
public class VoteParticipatorListActivity extends MvpLceActivity {
    @InjectView(R.id.contentView)
    PullToRefreshListView pullToRefreshListView;

    private ListView listView;
    private ParticipatorAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_column_list);
        initView();
        loadData(false);
    }

    private void initView() {
        // Both pull gestures are turned off here, so the paging listener below runs only after a
        // mode that allows pulling from the end is set.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView = pullToRefreshListView.getRefreshableView();
        ListViewEmptyUtil.setEmptyView(this, listView);
        adapter = new ParticipatorAdapter(this, null);
        listView.setAdapter(adapter);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The last adapter item's userId is the cursor for the next page.
                User user = adapter.getLastItem();
                loadmore(user.getUserId());
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The click position counts list rows, so one is subtracted to index the adapter;
                // position 3 opens adapter item 2.
                User u = adapter.getItem(position - 1);
                Intent intent = new Intent(VoteParticipatorListActivity.this, UserInfoCardActivity.class);
                intent.putExtra("userId", u.getUserId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void setData(int type, Object data) {

    }

    @Override
    public void loadData(boolean pullToRefresh) {
        // Loading shows until the request is answered; showContent runs before the code is checked,
        // so a non-200 reply still replaces the spinner.
        showLoading(false);
        RestService.getService().loadJoinVoteUserList(getIntent().getStringExtra("voteId"), new RestCallBack<>(new IOnResponse<BaseData>() {
            @Override
            public void onSuccess(BaseData baseData) {
                showContent();
                if (baseData.getCode() == 200) {
                    // The anonymous TypeToken subclass keeps the List<User> element type that
                    // erasure would drop, so Gson builds User objects rather than maps.
                    Type type = new TypeToken<List<User>>() {
                    }.getType();
                    List<User> userList = GsonUtil.gson().fromJson(baseData.getData(), type);
                    adapter.addAll(userList);
                } else {
                    adapter.addAll(null);
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                // The newline splits the error message over two lines.
                showError("网络错误\n点击重试", false);
            }
        }));
    }

    private void loadmore(String indexUserId) {
        RestService.getService().moreJionUser4Column(getIntent().getStringExtra("columnId"), indexUserId, new RestCallBack<>(new IOnResponse<BaseData>() {
            @Override
            public void onSuccess(BaseData baseData) {
                // Starts empty so a non-200 reply appends nothing. It is copied into a final local
                // because userList is reassigned, and an anonymous class can capture only final or
                // effectively final locals.
                List<User> userList = new ArrayList<>();
                if (baseData.getCode() == 200) {
                    Type type = new TypeToken<List<User>>() {
                    }.getType();
                    userList = GsonUtil.gson().fromJson(baseData.getData(), type);
                }
                final List<User> finalUserList = userList;
                // The refresh indicator stays up for 1500 ms before it is dismissed and the rows
                // are added. A 200 reply with 20 users adds all 20 about 1.5 seconds after it
                // arrives.
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshListView.onRefreshComplete();
                        adapter.addAll(finalUserList);
                    }
                }, 1500);
            }

            @Override
            public void onFailure(RetrofitError error) {

            }
        }));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item; only home also closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }
}
