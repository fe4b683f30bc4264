/*
 * Lists likes on the logged-in user's content in a pull-to-refresh list backed by
 * AboutmePresenter, using like ids as keys. The first load fills the list at once and enables
 * pull-down only if it returned rows. Seeing the last row enables pull-up too. Pull-down sends the
 * first row's like id and puts the result at the head. Pull-up sends the last row's id and appends
 * the result. On pause, the first row's like id is stored under indexLikeId in the user_data
 * preferences.
 */
package com.iw.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iw.activity.App;
import com.iw.activity.discovery.ImageTextDetailsActivity;
import com.iw.adapter.AMLikeAdapter;
import com.iw.app.R;
import com.iw.bean.AMLike;
import com.iw.mvp.MvpLceFragment;
import com.iw.mvp.presenter.AboutmePresenter;
import com.iw.utils.DensityUtils;
import com.iw.utils.ListViewEmptyUtil;
import com.iw.utils.SPUtil;

import java.util.List;

public class AMLikeFragment extends MvpLceFragment {

    @InjectView(R.id.contentView)
    PullToRefreshListView pullToRefreshListView;

    private ListView listView;

    private AMLikeAdapter adapter;

    private AboutmePresenter presenter;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_aboutme;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // It is created before initView and loadData, which both call into it.
        presenter = new AboutmePresenter(this);

        initView();

        loadData(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // An empty list saves nothing, so any earlier stored id remains.
        if (adapter.getCount() > 0) {
            AMLike amLike = adapter.getItem(0);
            SPUtil spUtil = new SPUtil("user_data");
            spUtil.setValue("indexLikeId", amLike.getLikeId());
        }
    }

    private void initView() {
        // Pulls start disabled because pull-down reads row 0. The type 16 branch of setData turns
        // pull-down on only after rows have arrived.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);

        listView = pullToRefreshListView.getRefreshableView();

        ListViewEmptyUtil.setEmptyView(getActivity(), listView);

        // Sets an 8 dp gap between rows, converted to pixels for the screen's density.
        listView.setDividerHeight(DensityUtils.dp2px(getActivity(), 8));

        adapter = new AMLikeAdapter(getActivity(), null);

        listView.setAdapter(adapter);
        pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        });
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The last row's like id is the paging key, so the list must hold at least one
                // row.
                AMLike amLike = adapter.getLastItem();
                presenter.moreAboutmeWithLike(App.getInstance().getLoginUserId(), amLike.getLikeId());
            }
        });

        adapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position comes from the Integer tag that the adapter sets on the clicked
                // view.
                int position = (Integer) view.getTag();
                AMLike amLike = adapter.getItem(position);

                switch (view.getId()) {
                    case R.id.headpic:
                        Intent intent = new Intent(getActivity(), UserInfoCardActivity.class);
                        intent.putExtra("userId", amLike.getLikeUserId());
                        startActivity(intent);
                        break;
                    case R.id.imgcontent_container:
                        Intent intent3 = new Intent(getActivity(), ImageTextDetailsActivity.class);
                        intent3.putExtra("columnId", amLike.getColumnId());
                        intent3.putExtra("imgContentId", amLike.getImgContentId());
                        startActivity(intent3);
                        break;
                }
            }
        });
    }

    @Override
    public void setData(int type, Object data) {
        // This is an unchecked cast; every type must deliver a List of AMLike.
        final List<AMLike> amLikeList = (List<AMLike>) data;
        switch (type) {
            // Type 16 replaces all rows at once, and turns on pull-down only when the list is
            // non-empty.
            case 16:
                if (adapter.getCount() > 0) adapter.removeAll();
                adapter.addAll(amLikeList);
                if (adapter.getCount() > 0) {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                break;
            case 17:
                // Type 17 waits 1500 ms, then prepends the pulled rows and closes the header.
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.addHead(amLikeList);
                        pullToRefreshListView.onRefreshComplete();
                    }
                }, 1500);
                break;
            case 18:
                // Type 18 waits the same delay, then appends the next page and closes the footer.
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.addAll(amLikeList);
                        pullToRefreshListView.onRefreshComplete();
                    }
                }, 1500);
                break;
        }
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        if (pullToRefresh) {
            // Refresh keys on the first row's like id, so it relies on at least one row being
            // present.
            AMLike amLike = adapter.getItem(0);
            presenter.regreshAboutmeWithLike(App.getInstance().getLoginUserId(), amLike.getLikeId());
        } else {
            // The first load needs only the logged-in user's id.
            presenter.initAboutmeWithLike(App.getInstance().getLoginUserId());
        }
    }
}
