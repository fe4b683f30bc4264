/*
 * Shows a pull-to-refresh list of crowdfunding items for the logged-in user's university, fed by a
 * CrowdfundingPresenter that answers through setData. onViewCreated wires the adapter, item clicks
 * and the pull handlers, then asks for the first list. setData handles three result types: 16
 * fills the list and sets the pull mode, 17 puts items at the head, and 18 appends them. Type 17
 * and type 18 also end the pending refresh. Pull-down sends the first adapter item's id and
 * pull-up the last item's id, so paging is keyed on the list's current ends.
 */
package com.iw.activity.crowdfunding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iw.activity.App;
import com.iw.adapter.CrowdfundingAdapter2;
import com.iw.app.R;
import com.iw.bean.Crowdfunding;
import com.iw.mvp.MvpLceFragment;
import com.iw.mvp.presenter.CrowdfundingPresenter;
import com.iw.mvp.view_interface.ICrowdfundingView;
import com.iw.utils.ListViewEmptyUtil;

import java.util.List;

public class CurrentUniversityCfFragment extends MvpLceFragment implements ICrowdfundingView {

    @InjectView(R.id.contentView) PullToRefreshListView pullToRefreshListView;
    ListView listView;
    private Context context;
    private CrowdfundingPresenter presenter;
    private CrowdfundingAdapter2 adapter;

    /**
     * Read once when the fragment object is constructed, so a later change of university in App
     * does not reach this instance.
     */
    private String universityId = App.getInstance().getUniversityId();
    /**
     * Sent as "0" on every request; nothing in this fragment changes it.
     */
    private String provinceId = "0";

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_current_university_crowdfunding_list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        presenter = new CrowdfundingPresenter(this);
        // The adapter starts with no data; items arrive through setData.
        adapter = new CrowdfundingAdapter2(context, null);
        // The inner ListView is where the divider, empty view, adapter and click handler go, not
        // the pull-to-refresh wrapper.
        listView = pullToRefreshListView.getRefreshableView();
        listView.setDividerHeight(5);
        ListViewEmptyUtil.setEmptyView(context, listView);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's positions run one ahead of the adapter, hence the minus one: tapping
                // position 3 opens adapter item 2.
                Crowdfunding crowdfunding = adapter.getItem(position - 1);
                Intent it = new Intent(context, CrowdfundingDetailActivity.class);
                it.putExtra("crowdfundingId", crowdfunding.getCrowdfundingId());
                it.putExtra("isFinish",crowdfunding.getIsFinish());
                // isMySelf is 1 only when the item's creator matches the logged-in user; getUserId
                // must not be null or equals throws.
                if (crowdfunding.getUserId().equals(App.getInstance().getLoginUserId())) {
                    it.putExtra("isMySelf", 1);
                } else {
                    it.putExtra("isMySelf", 0);
                }
                startActivity(it);
            }
        });

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With an empty adapter there is no first item, which is why type 16 disables
                // pulling when the list is empty.
                Crowdfunding crowdfunding = adapter.getItem(0);
                presenter.refresh(universityId, provinceId, crowdfunding.getCrowdfundingId());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The last item's id anchors the request for more items.
                Crowdfunding crowdfunding = adapter.getLastItem();
                presenter.more(universityId, provinceId, crowdfunding.getCrowdfundingId());
            }
        });

        loadData(false);
    }

    @Override
    public void setData(int type, Object data) {
        // Unchecked cast: the presenter must pass a List of Crowdfunding for every type.
        List<Crowdfunding>  crowdfundingList = (List<Crowdfunding>) data;
        switch (type) {
            case 16: {
                // The first load appends to whatever the adapter holds. Pulling both ways is
                // enabled only when at least one item exists, so both pull handlers find a first
                // and a last item.
                adapter.addAll(crowdfundingList);
                if (adapter.getCount() > 0) {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                break;
            }
            case 17: {
                adapter.addHead(crowdfundingList);
                // The spinner closes 1500 ms later. The null check skips it when the injected view
                // has been reset in the meantime.
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (pullToRefreshListView != null) {
                            pullToRefreshListView.onRefreshComplete();
                        }
                    }
                }, 1500);
                break;
            }
            case 18: {
                adapter.addAll(crowdfundingList);
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (pullToRefreshListView != null) {
                            pullToRefreshListView.onRefreshComplete();
                        }
                    }
                }, 1500);
                break;
            }
        }
        // Runs for every type, including types no case handles.
        adapter.notifyDataSetChanged();
    }

    /**
     * 初始化数据
     */
    @Override
    public void loadData(boolean pullToRefresh) {
        // Asks for the first list by university and province with no anchor id; the pullToRefresh
        // flag is not used.
        presenter.init(universityId, provinceId);
    }
}
