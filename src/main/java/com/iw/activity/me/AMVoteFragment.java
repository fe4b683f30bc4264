/*
 * Shows the logged-in user's vote entries from the "about me" data in a pull-to-refresh list;
 * AboutmePresenter fetches them and delivers them back through setData. onActivityCreated builds
 * the presenter, wires the list and adapter in initView, then requests the first page. Pull-down
 * and pull-up ask for newer or older entries, anchored on the nid of the first or last row. The
 * pull mode opens up in steps: disabled until a non-empty first load, then pull-down only, then
 * both directions once the last row has been seen. onPause records the head row's nid under
 * "indexNid".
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
import com.iw.activity.discovery.VoteDetailsActivity;
import com.iw.adapter.AMVoteAdapter;
import com.iw.app.R;
import com.iw.bean.AMVote;
import com.iw.mvp.MvpLceFragment;
import com.iw.mvp.presenter.AboutmePresenter;
import com.iw.utils.DensityUtils;
import com.iw.utils.ListViewEmptyUtil;
import com.iw.utils.SPUtil;

import java.util.List;

public class AMVoteFragment extends MvpLceFragment {

    @InjectView(R.id.contentView)
    PullToRefreshListView pullToRefreshListView;

    private AboutmePresenter presenter;

    private AMVoteAdapter adapter;

    private ListView listView;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_aboutme;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter must exist before loadData, which calls it right away; it is given this
        // fragment so results come back through setData.
        presenter = new AboutmePresenter(this);
        initView();
        loadData(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a non-empty list has a head row to record; the saved nid belongs to whichever row
        // currently sits at position 0.
        if (this.adapter.getCount() > 0) {
            AMVote amVote = adapter.getItem(0);
            SPUtil spUtil = new SPUtil("user_data");
            spUtil.setValue("indexNid", amVote.getNid());
        }
    }

    private void initView() {
        // Pulling stays off until the first load shows at least one row; setData then allows
        // pull-down.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView = pullToRefreshListView.getRefreshableView();
        ListViewEmptyUtil.setEmptyView(getActivity(), listView);
        listView.setDividerHeight(DensityUtils.dp2px(getActivity(), 8));
        // Starts with no rows; setData fills it with addAll and addHead.
        adapter = new AMVoteAdapter(getActivity(), null);
        listView.setAdapter(adapter);
        pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Reaching the bottom enables pull-up as well, which leads to onPullUpToRefresh
                // and a load-more request.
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
                // Load-more is anchored on the nid of the last row, and the result comes back as
                // the load-more type.
                AMVote amVote = adapter.getLastItem();
                presenter.moreAboutmeWithVote(App.getInstance().getLoginUserId(), amVote.getNid());
            }
        });

        adapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter must tag each clickable view with its row position as an Integer; a
                // tag of any other type fails this cast.
                int position = (int) view.getTag();
                AMVote amVote = adapter.getItem(position);
                // A tap on the avatar opens that voter's user card, and a tap on the image area
                // opens the vote's details; other ids are ignored.
                switch (view.getId()) {
                    case R.id.headpic:
                        Intent intent = new Intent(getActivity(), UserInfoCardActivity.class);
                        intent.putExtra("userId", amVote.getVoteUserId());
                        startActivity(intent);
                        break;
                    case R.id.imgcontent_container:
                        Intent intent2 = new Intent(getActivity(), VoteDetailsActivity.class);
                        intent2.putExtra("voteId", amVote.getVoteId());
                        startActivity(intent2);
                        break;
                }
            }
        });

    }


    @Override
    public void setData(int type, Object data) {
        // Unchecked cast: for every type the presenter must pass a List<AMVote>.
        List<AMVote> amVoteList = (List<AMVote>) data;
        // 16: initial load, 17: pull-down refresh, 18: load more
        switch (type) {
            case 16:
                // An initial load replaces whatever is shown. If the list comes back empty, the
                // pull mode is left as it was, so after the first load the list stays
                // non-pullable.
                if (adapter.getCount() > 0) adapter.removeAll();
                adapter.addAll(amVoteList);
                if (adapter.getCount() > 0)
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                break;
            case 17:
                // Refresh and load-more results are applied 1500 ms later on the UI thread.
                // onRefreshComplete then ends the pull state that the gesture started.
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.addHead(amVoteList);
                        pullToRefreshListView.onRefreshComplete();
                    }
                }, 1500);

                break;
            case 18:
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Newer entries from a refresh go through addHead, while older entries
                        // from load-more go through addAll.
                        adapter.addAll(amVoteList);
                        pullToRefreshListView.onRefreshComplete();
                    }
                }, 1500);
                break;
        }

    }

    @Override
    public void loadData(boolean pullToRefresh) {
        if (pullToRefresh) {
            // Refresh anchors on the nid of the head row. It needs a non-empty adapter.
            AMVote amVote = adapter.getItem(0);
            presenter.refreshAboutmeWithVote(App.getInstance().getLoginUserId(), amVote.getNid());
        } else {
            // Without a refresh, the user's entries are requested with no anchor, and the response
            // arrives as the initial-load type.
            presenter.initAboutmeWithVote(App.getInstance().getLoginUserId());
        }
    }
}
