/*
 * Searches users by the typed text and pages through the results in a pull-to-refresh list. A
 * search tap stores the trimmed text in searchParam and asks the presenter for the first page.
 * Pulling up asks for the page after the last shown user. The presenter answers through setData:
 * type 16 replaces the list and type 18 appends to it. Tapping a row opens that user's info card.
 */
package com.iw.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iw.adapter.SearchUserAdapter;
import com.iw.app.R;
import com.iw.bean.User;
import com.iw.mvp.MvpLceActivity;
import com.iw.mvp.presenter.SearchUserPresenter;
import com.iw.mvp.view_interface.ISearchUserView;
import com.iw.utils.KeyBoardUtils;
import com.iw.utils.ListViewEmptyUtil;

import java.util.List;

/**
 * 搜索用户
 */
public class SearchUserActivity extends MvpLceActivity implements ISearchUserView {
    @InjectView(R.id.search_btn) TextView searchBtn;
    @InjectView(R.id.search_et) EditText searchEt;
    @InjectView(R.id.contentView) PullToRefreshListView pullToRefreshListView;

    private SearchUserPresenter presenter;
    private SearchUserAdapter adapter;
    private ListView listView;

    /**
     * Shared by the first search and by every later page request, so paging keeps using the last
     * submitted text even if the field has since been edited.
     */
    private String searchParam = "";

    @OnClick(R.id.search_btn) public void searchBtnClick(){
        searchParam = searchEt.getText().toString().trim();
        // Blank input sends no request and leaves the keyboard open.
        if (!TextUtils.isEmpty(searchParam)){
            loadData(false);
            KeyBoardUtils.closeKeybord(searchEt,this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_user);
        presenter = new SearchUserPresenter(this);
        initView();
        // The inherited error and loading views start hidden, since nothing is loaded until the
        // first search.
        errorView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.INVISIBLE);
    }

    private void initView(){

        listView = pullToRefreshListView.getRefreshableView();
        ListViewEmptyUtil.setEmptyView(this,listView);
        adapter = new SearchUserAdapter(this,null);
        listView.setAdapter(adapter);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The last listed user's id is the paging cursor handed to the presenter with the
                // current search text.
                User u = adapter.getLastItem();
                presenter.more(searchParam, u.getUserId());
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The refreshable list has a header row in front of the adapter's items, so the
                // first user sits at position 1.
                User user = adapter.getItem(position-1);
                Intent intent = new Intent(SearchUserActivity.this,UserInfoCardActivity.class);
                intent.putExtra("userId",user.getUserId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        KeyBoardUtils.openKeybord(searchEt,this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyBoardUtils.closeKeybord(searchEt,this);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean  result=false;
        if(item.getItemId()==android.R.id.home){
            result=true;
            finish();
        }
        else{
            result=super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void setData(int type, Object data) {
        // Unchecked cast; the presenter is expected to pass a List of User for both result types.
        List<User> userList = (List<User>) data;
        switch (type){
            // 首次搜索结果
            case 16:

                // A new search replaces earlier results instead of appending to them.
                if ( adapter.getCount() > 0 )
                    adapter.removeAll();
                adapter.addAll(userList);
                break;
            // 上拉加载更多结果
            case 18:
                adapter.addAll(userList);
                // Ends the pull-up spinner, which otherwise keeps showing after the results
                // arrive.
                pullToRefreshListView.onRefreshComplete();
                break;
        }
        // Runs for every type, including types that matched no case and changed nothing.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        // The pullToRefresh flag is ignored; every call restarts the search from the first page
        // with searchParam.
        presenter.init(searchParam);
    }
}
