/*
 * Shows the logged-in user's outgoing ("O") records in a pull-to-refresh list that is fed by
 * MyIOListPresenter. onActivityCreated builds the presenter, the empty adapter and the listeners,
 * then calls loadData to request the first batch. Results arrive in setData. Type 16 appends rows
 * at once. Type 18 closes the refresh indicator and then appends. Loading more starts disabled and
 * becomes pull-from-end only after the last row has scrolled into view.
 */
package com.iw.activity.me;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iw.activity.App;
import com.iw.adapter.IncomeExpenditureAdapter;
import com.iw.app.R;
import com.iw.bean.IO;
import com.iw.mvp.MvpLceFragment;
import com.iw.mvp.presenter.MyIOListPresenter;
import com.iw.mvp.view_interface.IMyIOListView;

import java.util.List;

/**
 * 支出
 * A simple {@link Fragment} subclass.
 */
public class ExpenditureFragment extends MvpLceFragment implements IMyIOListView {

    private MyIOListPresenter presenter;
    private IncomeExpenditureAdapter adapter;
    @InjectView(R.id.contentView)
    PullToRefreshListView pullToRefreshListView;
    private ListView listView;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_income;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter = new MyIOListPresenter(this);
        // Pulling starts off; the last-item listener below switches it to PULL_FROM_END, so "load
        // more" is offered only once the user reaches the bottom.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView = pullToRefreshListView.getRefreshableView();
        // The adapter starts with no data; rows only enter through addAll in setData.
        adapter = new IncomeExpenditureAdapter(getActivity(), null);
        listView.setAdapter(adapter);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The id of the last shown record is passed to more, so the next request continues
                // after what is already listed.
                IO io = adapter.getLastItem();
                presenter.more(App.getInstance().getLoginUserId(), "O", io.getIoId());
            }
        });
        pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            }
        });
        loadData(false);
    }

    @Override
    public void setData(int type, Object data) {
        // The cast to List is unchecked; any type value other than 16 or 18 is ignored.
        final List<IO> ioList = (List<IO>) data;
        switch (type) {
            case 16:
                adapter.addAll(ioList);
                break;
            case 18:
                // After 1500 ms the runnable closes the indicator and appends the rows on the
                // list's UI thread, so the refresh animation stays visible at least that long.
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshListView.onRefreshComplete();
                        adapter.addAll(ioList);
                    }
                }, 1500);
                break;
        }
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        // The pullToRefresh flag is not used; each call asks the presenter for the "O" list from
        // the start.
        presenter.init(App.getInstance().getLoginUserId(), "O");
    }
}
