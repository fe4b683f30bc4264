/*
 * Lists the user's friends. onCreate builds the pull-to-refresh list with an empty adapter and
 * asks the presenter for the first load, and a pull asks it to refresh. Results come back through
 * setData, which replaces the adapter contents. A tap on a row opens that friend's card, and the
 * search item opens user search.
 */
package com.iw.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iw.activity.App;
import com.iw.adapter.FriendAdapter;
import com.iw.app.R;
import com.iw.bean.Friend;
import com.iw.mvp.MvpLceActivity;
import com.iw.mvp.presenter.MyFriendsPresenter;
import com.iw.mvp.view_interface.IMyFriendsView;
import com.iw.utils.ListViewEmptyUtil;

import java.util.List;

/**
 * 我的好友
 */
public class MyFriendsListActivity extends MvpLceActivity implements IMyFriendsView {
    private MyFriendsPresenter presenter;
    private FriendAdapter adapter;
    @InjectView(R.id.contentView)
    PullToRefreshListView pullToRefreshListView;
    private ListView listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_column_list);
        // Created before initView and loadData, which both call into it.
        presenter = new MyFriendsPresenter(this);
        initView();
        loadData(false);
    }

    private void initView() {
        listview = pullToRefreshListView.getRefreshableView();
        ListViewEmptyUtil.setEmptyView(this, listview);
        // Null data starts the adapter on an empty list, filled later by setData.
        adapter = new FriendAdapter(this, null);
        listview.setAdapter(adapter);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull loads the same user's friends through refresh, not init.
                presenter.refresh(App.getInstance().getLoginUserId());
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position counts the list's header row
                Friend friend = adapter.getItem(position - 1);
                // The card is looked up by the friend's userId.
                Intent intent = new Intent(MyFriendsListActivity.this, UserInfoCardActivity.class);
                intent.putExtra("userId", friend.getUserId());
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.myfriends_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.search) {
            startActivity(new Intent(this, SearchUserActivity.class));
        } else if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns true for every item, so none reaches the base class.
        return true;
    }

    @Override
    public void setData(int type, Object data) {
        // Unchecked cast: the presenter must pass a List of Friend.
        List<Friend> friendList = (List<Friend>) data;
        // Clearing first makes each result replace the list rather than append to it.
        adapter.removeAll();
        adapter.addAll(friendList);
        // Type 17 marks a refresh result. Only then is the pull indicator stopped; the first load
        // leaves it alone.
        if (type == 17) {
            pullToRefreshListView.onRefreshComplete();
        }
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        // The pullToRefresh flag is not used: this always calls presenter.init, and pulls go
        // through refresh instead.
        presenter.init(App.getInstance().getLoginUserId());
    }
}
