/*
 * Shows the users who joined the column whose id arrives as the columnId intent extra, calling
 * RestService directly instead of going through a presenter. loadData fetches the first page, and
 * loadmore fetches the page after a given user id. Both parse the response data as a JSON user
 * list with Gson and append it to the adapter. Pull-up paging stays disabled until scrolling
 * settles on the last row, and tapping a row opens that user's info card.
 */
package com.iw.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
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

public class ParticipatorListActivity extends MvpLceActivity {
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
        // Pulling starts disabled, and only the scroll listener below switches on PULL_FROM_END.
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
                // The last user's id marks where the next page begins.
                User user = adapter.getLastItem();
                loadmore(user.getUserId());
            }
        });
        // Pull-up loading is only enabled once scrolling stops at the last row
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // For example, with a count of 20, pulling turns on once position 19 is
                        // visible when scrolling stops.
                        if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position includes the pull-to-refresh header row
                User u= adapter.getItem(i-1);
                Intent intent=new Intent(ParticipatorListActivity.this,UserInfoCardActivity.class);
                intent.putExtra("userId",u.getUserId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void setData(int type, Object data) {

    }

    @Override
    public void loadData(boolean pullToRefresh) {
        // The loading state is shown before the request, and showContent or showError ends it in
        // the callback.
        showLoading(false);
        RestService.getService().initJionUser4Column(getIntent().getStringExtra("columnId"), new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                showContent();
                // Only code 200 is parsed, and any other code passes null to addAll. The TypeToken
                // is needed because Gson cannot take a generic List<User> as a plain class.
                if (baseData.getCode() == 200) {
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
                // A network failure switches to the error state and adds no rows.
                showError("网络错误\n点击重试", false);
            }
        }));
    }

    private void loadmore(String indexUserId) {
        RestService.getService().moreJionUser4Column(getIntent().getStringExtra("columnId"), indexUserId, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                // Starting from an empty list means a non-200 code still ends the refresh and
                // appends nothing.
                List<User> userList = new ArrayList<User>();
                if (baseData.getCode() == 200) {
                    Type type = new TypeToken<List<User>>() {
                    }.getType();
                    userList = GsonUtil.gson().fromJson(baseData.getData(), type);
                }
                // A final copy is needed because the anonymous Runnable can only read final or
                // effectively final locals.
                final List<User> finalUserList = userList;
                // The refresh end and the append wait 1500 ms. They are posted on the list view,
                // so both run on the UI thread.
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
                // On failure the refresh animation ends at once and nothing is added.
                pullToRefreshListView.onRefreshComplete();
            }
        }));
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only home finishes the screen, and true is returned for every item.
        if(item.getItemId()== android.R.id.home){
            finish();
        }
        return true;
    }
}
