/*
 * Shows the discovery columns for the logged-in user's university in a pull-to-refresh list.
 * onViewCreated wires the list, adapter and click routing, then calls loadData(false). A pull from
 * the top calls loadData(true). Both hand the current user and university ids to the presenter.
 * Results arrive through setData, which replaces the adapter's rows and closes the refresh
 * indicator. Taps on a row's more link or content area open a list or detail screen, chosen from
 * the tapped column's fields.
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
import com.iw.mvp.MvpLceFragment;
import com.iw.mvp.presenter.DiscoveryPresenter;
import com.iw.mvp.view_interface.IDiscoveryView;
import com.iw.utils.ListViewEmptyUtil;

import java.util.List;

public class CurrentUniversityDiscoveryFragment extends MvpLceFragment implements IDiscoveryView {

    /**
     * Set by the matching view injector and set back to null by its reset.
     */
    @InjectView(R.id.contentView)
    PullToRefreshListView pullToRefreshListView;

    /**
     * The plain ListView inside the pull-to-refresh wrapper; the adapter and the empty view are
     * attached to this, not to the wrapper.
     */
    private ListView listView;

    private DiscoveryPresenter presenter;
    private DiscoveryAdapter adapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_current_university_discovery;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before loadData runs at the end of this method, since loadData dereferences it.
        presenter = new DiscoveryPresenter(this);
        listView = pullToRefreshListView.getRefreshableView();
        // Only the pull-down gesture is enabled, which matches the empty pull-up handler in
        // initListView.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ListViewEmptyUtil.setEmptyView(getActivity(), listView);

        // Starts without data; rows appear only once setData receives an INIT list.
        adapter = new DiscoveryAdapter(getActivity(), null);
        listView.setAdapter(adapter);

        adapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each clickable view carries its adapter position as an Integer tag; the cast
                // unboxes it, so a view without a tag would throw here.
                int index = (int) view.getTag();
                DiscoveryColumn column = adapter.getItem(index);
                if (view.getId() == R.id.split_more) {
                    int moreType = column.getMoreType();
                    String indexColumnId = column.getIndexColumnId();
                    // moreType picks the ColumnListActivity variant: 0, 1 and 2 send columnType
                    // 17, 18 and 19 with their own titles. Only 0 also passes nid, and any other
                    // value opens nothing.
                    switch (moreType) {
                        case 0:
                            Intent intent = new Intent(getActivity(), ColumnListActivity.class);
                            intent.putExtra("columnType", 17);
                            intent.putExtra("indexColumnId", indexColumnId);
                            intent.putExtra("title", "推荐栏目（本校）");
                            intent.putExtra("nid", column.getNid());
                            startActivity(intent);
                            break;
                        case 1:
                            Intent intent1 = new Intent(getActivity(), ColumnListActivity.class);
                            intent1.putExtra("columnType", 18);
                            intent1.putExtra("indexColumnId", indexColumnId);
                            intent1.putExtra("title", "我关注的");
                            startActivity(intent1);
                            break;
                        case 2:
                            Intent intent2 = new Intent(getActivity(), ColumnListActivity.class);
                            intent2.putExtra("columnType", 19);
                            intent2.putExtra("indexColumnId", indexColumnId);
                            intent2.putExtra("title", "其它栏目");
                            startActivity(intent2);
                            break;
                    }
                } else if (view.getId() == R.id.content) {
                    // Genre 0 opens VoteListActivity and genre 1 opens ImageTextListActivity, both
                    // with the same four extras; any other genre does nothing.
                    if (column.getGenre() == 0) {
                        Intent intent = new Intent(getActivity(), VoteListActivity.class);
                        intent.putExtra("columnId", column.getColumnId());
                        intent.putExtra("name", column.getName());
                        intent.putExtra("createrId", column.getCreaterId());
                        intent.putExtra("permission", column.getPermission());
                        startActivity(intent);
                    } else if (column.getGenre() == 1) {
                        Intent intent = new Intent(getActivity(), ImageTextListActivity.class);
                        intent.putExtra("columnId", column.getColumnId());
                        intent.putExtra("name", column.getName());
                        intent.putExtra("createrId", column.getCreaterId());
                        intent.putExtra("permission", column.getPermission());
                        startActivity(intent);
                    }
                }
            }
        });

        initListView();
        // false marks this first load as not coming from a pull gesture.
        loadData(false);
    }

    private void initListView() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(true);
            }

            //上拉加载更多，不处理
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }

    @Override
    public void setData(int dataType, Object data) {
        // The cast runs before the switch, so whatever dataType arrives, data must be a List of
        // DiscoveryColumn or null.
        List<DiscoveryColumn> list = (List<DiscoveryColumn>) data;
        switch (dataType) {
            case INIT:
                // Clearing first makes a refresh replace the rows instead of appending a second
                // copy.
                if (adapter.getCount() > 0) {
                    adapter.removeAll();
                }
                adapter.addAll(list);
                adapter.notifyDataSetChanged();
                // The refresh indicator closes 1500 ms after the new rows are shown, not at once.
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshListView.onRefreshComplete();
                    }
                }, 1500);
                break;
        }
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        // Both ids are read from the App singleton on every call, so a refresh uses whatever login
        // and university are current then.
        presenter.init4University(App.getInstance().getLoginUserId(), App.getInstance().getUniversityId(), pullToRefresh);
    }

}
