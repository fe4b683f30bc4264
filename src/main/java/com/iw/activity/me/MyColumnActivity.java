/*
 * Lists the logged-in user's columns with paging through MyColumnPresenter. onCreate sets the
 * layout, builds the presenter, wires the list in initView and calls loadData for the first batch.
 * setData receives lists. Type 16 appends and enables pull-from-end only if the batch had rows.
 * Type 18 appends the next batch and closes the refresh indicator. Tapping a row opens the vote
 * list or the image-text list for that column, depending on its genre.
 */
package com.iw.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iw.activity.App;
import com.iw.activity.discovery.ImageTextListActivity;
import com.iw.activity.discovery.VoteListActivity;
import com.iw.adapter.ColumnAdapter;
import com.iw.app.R;
import com.iw.bean.Column;
import com.iw.mvp.MvpLceActivity;
import com.iw.mvp.presenter.MyColumnPresenter;
import com.iw.mvp.view_interface.IMyColumnView;
import com.iw.utils.ListViewEmptyUtil;

import java.util.List;

/**
 * 我的专栏
 */
public class MyColumnActivity extends MvpLceActivity implements IMyColumnView {
    private MyColumnPresenter presenter;
    private ColumnAdapter adapter;
    @InjectView(R.id.contentView)
    PullToRefreshListView pullToRefreshListView;
    private ListView listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_column);
        presenter = new MyColumnPresenter(this);
        initView();
        loadData(false);
    }

    private void initView() {
        listview = pullToRefreshListView.getRefreshableView();
        // The empty view is attached before the adapter, so the list shows it while no columns are
        // loaded.
        ListViewEmptyUtil.setEmptyView(this, listview);
        adapter = new ColumnAdapter(this, null);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is reduced by one because the pull-to-refresh ListView keeps a
                // header row at position 0, so the first column appears at position 1.
                Column column = adapter.getItem(position - 1);
                // Genre 0 opens VoteListActivity and genre 1 opens ImageTextListActivity, each
                // with the column id and name; any other genre does nothing.
                if(column.getGenre() == 0){//投票
                    Intent intent = new Intent(MyColumnActivity.this, VoteListActivity.class);
                    intent.putExtra("columnId", column.getColumnId());
                    intent.putExtra("name", column.getName());
                    startActivity(intent);
                } else if (column.getGenre() == 1){//图文
                    Intent intent = new Intent(MyColumnActivity.this, ImageTextListActivity.class);
                    intent.putExtra("columnId", column.getColumnId());
                    intent.putExtra("name", column.getName());
                    startActivity(intent);
                }
            }
        });
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The last listed column's id is the cursor for the next batch.
                presenter.more(App.getInstance().getLoginUserId(), adapter.getLastItem().getColumnId());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    public void setData(int type, Object data) {
        List<Column> columnList = (List<Column>) data;
        switch (type) {
            case 16:
                adapter.addAll(columnList);
                // An empty first batch disables pulling, so there is no "load more" on an empty
                // list; otherwise pulling from the end is allowed.
                if (columnList.size() == 0) {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                } else {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                }
                break;
            case 18:
                adapter.addAll(columnList);
                // The indicator is closed right after appending, with no delay.
                pullToRefreshListView.onRefreshComplete();
                break;
        }
        // The adapter is notified after every call, including for unhandled type values.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        // The pullToRefresh flag is unused; each call requests the first batch for the logged-in
        // user.
        presenter.init(App.getInstance().getLoginUserId());
    }
}
