/*
 * Shows a paged list of columns whose source is picked by the columnType extra, through a
 * presenter that calls back into setData. onCreate reads the intent extras and the first stored
 * Location's city code, builds the list, then calls loadData for the first page. Pulling up from
 * the end calls loadMore with the adapter's last column as the paging anchor: its nid for types 17
 * and 33, its column id for 18, 19 and 34. Tapping a row opens the vote or image-text list for
 * that column, chosen by its genre.
 */
package com.iw.activity.discovery;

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
import com.iw.adapter.ColumnAdapter;
import com.iw.app.R;
import com.iw.bean.Column;
import com.iw.bean.Location;
import com.iw.mvp.MvpLceActivity;
import com.iw.mvp.presenter.RMOColumnPresenter;
import com.iw.mvp.view_interface.IRMOColumnView;
import com.iw.utils.ListViewEmptyUtil;

import java.util.List;

import org.litepal.crud.DataSupport;

public class ColumnListActivity extends MvpLceActivity implements IRMOColumnView  {

    private RMOColumnPresenter presenter;

    @InjectView(R.id.contentView)
    PullToRefreshListView pullToRefreshListView;
    private ListView listview;
    private ColumnAdapter adapter;

    private String cityCode;
    /**
     * Column id from the indexColumnId extra; sent as the anchor of the first load for types 18,
     * 19 and 34.
     */
    private String indexCloumnId;
    private String title;
    /**
     * Selects which presenter call loadData and loadMore make; defaults to 0 when the extra is
     * absent, which matches no case, so nothing loads.
     */
    private int columnType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_column_list);
        presenter = new RMOColumnPresenter(this);

        columnType = getIntent().getIntExtra("columnType",0);
        indexCloumnId = getIntent().getStringExtra("indexColumnId");

        title = getIntent().getStringExtra("title");
        setTitle(title);


        // Only the first stored Location is used; if none is stored, cityCode stays null and is
        // passed as is to the city loads for types 33 and 34.
        List<Location> locations = DataSupport.findAll(Location.class);
        if (locations != null && locations.size() > 0) {
            this.cityCode = locations.get(0).getCityCode();
        }

        // initView runs before loadData so the adapter exists when results come back to setData.
        initView();
        loadData(false);

    }


    private void initView() {
        listview = pullToRefreshListView.getRefreshableView();
        ListViewEmptyUtil.setEmptyView(this, listview);
        adapter = new ColumnAdapter(this, null);
        listview.setAdapter(adapter);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Asks for the page after the last shown column. Pulling is disabled after an
                // empty first page, so this only runs once at least one column is in the adapter.
                loadMore(adapter.getLastItem());
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one from the clicked position before indexing the adapter, so the
                // adapter's first column is taken to sit at list position 1.
                Column column = adapter.getItem(position - 1);
                //投票
                if (column.getGenre() == 0) {
                    Intent intent = new Intent(ColumnListActivity.this, VoteListActivity.class);
                    intent.putExtra("columnId", column.getColumnId());
                    intent.putExtra("name", column.getName());
                    intent.putExtra("createrId", column.getCreaterId());
                    intent.putExtra("permission", column.getPermission());
                    startActivity(intent);
                } else if (column.getGenre() == 1) {
                    Intent intent = new Intent(ColumnListActivity.this, ImageTextListActivity.class);
                    intent.putExtra("columnId", column.getColumnId());
                    intent.putExtra("name", column.getName());
                    intent.putExtra("createrId", column.getCreaterId());
                    intent.putExtra("permission", column.getPermission());
                    startActivity(intent);
                }
            }
        });

    }


    @Override
    public void setData(int type, Object data) {
        // The data is cast to a List of Column; INIT carries the first page and LOADMORE each
        // later page, both appended to the adapter.
        List<Column> columns = (List<Column>) data;

        switch (type) {
            case INIT:
                adapter.addAll(columns);
                // An empty first page turns pulling off entirely; otherwise only pulling up from
                // the end is allowed, and that pull triggers loadMore.
                if (columns.size() == 0) {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                } else {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                }
                break;
            case LOADMORE:
                adapter.addAll(columns);
                // Ends the pull animation started by the gesture that asked for this page.
                pullToRefreshListView.onRefreshComplete();
                break;
        }
        adapter.notifyDataSetChanged();



    }

    @Override
    public void loadData(boolean pullToRefresh) {
        // The pullToRefresh flag is not used. Types 17 and 33 take the nid extra as the anchor
        // instead of indexColumnId, and an unknown type sends no request.
        switch (columnType) {
            case 17://推荐栏目（本大学）
                String nId = getIntent().getStringExtra("nid");
                presenter.initR4University(App.getInstance().getLoginUserId(), App.getInstance().getUniversityId(), nId);
                break;
            case 18:
                presenter.initM(App.getInstance().getLoginUserId(), indexCloumnId);
                break;
            case 19://其他栏目（本大学）
                presenter.initO4University(App.getInstance().getLoginUserId(), App.getInstance().getUniversityId(), indexCloumnId);
                break;
            case 33://推荐栏目（本市）
                String nId2 = getIntent().getStringExtra("nid");
                presenter.initR4City(App.getInstance().getLoginUserId(), cityCode, nId2);
                break;
            case 34://其他栏目（本市）
                presenter.initO4City(App.getInstance().getLoginUserId(), cityCode, indexCloumnId);
                break;
        }
    }

    private void loadMore(Column last) {
        switch (columnType) {
            case 17:
                // Each anchor must be the same kind the first load used: nid for types 17 and 33,
                // column id for the rest.
                presenter.moreR4University(App.getInstance().getLoginUserId(), App.getInstance().getUniversityId(), last.getNid());
                break;
            case 18:
                presenter.moreM(App.getInstance().getLoginUserId(), last.getColumnId());
                break;
            case 19:
                presenter.moreO4University(App.getInstance().getLoginUserId(), App.getInstance().getUniversityId(), last.getColumnId());
                break;
            case 33:
                presenter.moreR4City(App.getInstance().getLoginUserId(), cityCode, last.getNid());
                break;
            case 34:
                presenter.moreO4City(App.getInstance().getLoginUserId(), cityCode, last.getColumnId());
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;
        }
        // Returns true for any item, so every menu item counts as handled; only home acts, closing
        // the screen.
        return true;
    }
}
