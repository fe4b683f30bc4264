/*
 * Shows the discovery feed of columns for the user's city, refreshed by pulling down.
 * onViewCreated builds the list and its click handling, reads the first stored Location's city
 * code and starts the first load through the presenter, which hands results back to setData. Each
 * clickable view carries its row's adapter position in its tag. A more link opens
 * ColumnListActivity with a city column type, and a content tap opens the column's vote or
 * image-text list by genre.
 */
package com.iw.activity.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iw.activity.App;
import com.iw.adapter.DiscoveryAdapter;
import com.iw.app.R;
import com.iw.bean.DiscoveryColumn;
import com.iw.bean.Location;
import com.iw.mvp.MvpLceFragment;
import com.iw.mvp.presenter.DiscoveryPresenter;
import com.iw.mvp.view_interface.IDiscoveryView;
import com.iw.utils.ListViewEmptyUtil;

import java.util.List;

import org.litepal.crud.DataSupport;

public class CurrentCityDiscoveryFragment extends MvpLceFragment implements IDiscoveryView {


    @InjectView(R.id.contentView)
    PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private DiscoveryAdapter adapter;
    private DiscoveryPresenter presenter;
    private String cityCode;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_current_university_discovery;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new DiscoveryPresenter(this);


        listView = pullToRefreshListView.getRefreshableView();

        // Only pulling down from the top is enabled; the pull-up handler below is empty.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        ListViewEmptyUtil.setEmptyView(getActivity(), listView);
        adapter = new DiscoveryAdapter(getActivity(), null);
        listView.setAdapter(adapter);

        adapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from the clicked view's tag and is used directly as the
                // adapter index.
                int position = (Integer)v.getTag();
                final DiscoveryColumn discoveryColumn = adapter.getItem(position);

                if (v.getId() == R.id.split_more) {
                    int moreType = discoveryColumn.getMoreType();
                    String indexId = discoveryColumn.getIndexColumnId();
                    // moreType 0 opens type 33 and passes this row's nid as the first anchor; 1
                    // opens type 34, which needs no nid. Other values do nothing.
                    switch (moreType) {
                        case 0://查看更多推荐栏目
                            Intent intent2 = new Intent(getActivity(), ColumnListActivity.class);
                            intent2.putExtra("columnType", 33);
                            intent2.putExtra("indexColumnId", indexId);
                            intent2.putExtra("title", "推荐栏目（本市）");
                            intent2.putExtra("nid", discoveryColumn.getNid());
                            startActivity(intent2);
                            break;
                        case 1://查看其他栏目
                                Intent intent3 = new Intent(getActivity(), ColumnListActivity.class);
                                intent3.putExtra("columnType", 34);
                                intent3.putExtra("indexColumnId", indexId);
                                intent3.putExtra("title", "其它栏目");
                                startActivity(intent3);
                            break;

                    }

                } else if (v.getId() == R.id.content) {
                    // Genre 0 opens the vote list and genre 1 the image-text list, each passing
                    // id, name, creator id and permission; other genres do nothing.
                    if (discoveryColumn.getGenre() == 0) {
                        Intent intent = new Intent(getActivity(), VoteListActivity.class);
                        intent.putExtra("columnId", discoveryColumn.getColumnId());
                        intent.putExtra("name", discoveryColumn.getName());
                        intent.putExtra("createrId", discoveryColumn.getCreaterId());
                        intent.putExtra("permission", discoveryColumn.getPermission());
                        startActivity(intent);
                    } else if (discoveryColumn.getGenre() == 1) {
                        Intent intent = new Intent(getActivity(), ImageTextListActivity.class);
                        intent.putExtra("columnId", discoveryColumn.getColumnId());
                        intent.putExtra("name", discoveryColumn.getName());
                        intent.putExtra("createrId", discoveryColumn.getCreaterId());
                        intent.putExtra("permission", discoveryColumn.getPermission());
                        startActivity(intent);                    }
                }
            }
        });

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reloads with pullToRefresh true; only an INIT result reaching setData changes
                // the list.
                loadData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        List<Location> locations = DataSupport.findAll(Location.class);
        if (locations != null && locations.size() > 0) {
            this.cityCode = locations.get(0).getCityCode();
        } else {
            // Falls back to "0" when no Location is stored, so the city request never gets a null
            // code.
            this.cityCode = "0";
        }

        loadData(false);
    }


    @Override
    public void setData(int type, Object data) {
        List<DiscoveryColumn> list = (List<DiscoveryColumn>)data;
        // Only INIT results are shown and other types are ignored. An INIT replaces all rows, so a
        // refresh never duplicates items.
        if (type == INIT) {

            if (adapter.getCount() > 0) {
                adapter.removeAll();
            }

            adapter.addAll(list);
            adapter.notifyDataSetChanged();
            // Ends the pull animation 1500 ms later rather than at once; this also runs after the
            // first load, when no pull is in progress.
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pullToRefreshListView.onRefreshComplete();
                }
            }, 1500);

        }

    }

    @Override
    public void loadData(boolean pullToRefresh) {
        // Uses the city code read in onViewCreated; a Location stored later is only picked up when
        // the view is created again.
        presenter.init4City(App.getInstance().getLoginUserId(),cityCode, pullToRefresh);
    }

}
