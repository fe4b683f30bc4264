/*
 * Lists the orders for one crowdfunding reward and opens CfOrderDetailActivity for a chosen order.
 * The ids and delivery way come from the fragment arguments; CfOrderPresenter loads the first page
 * through init and later pages through more, and it hands the results back through setData. When
 * the detail screen returns result 33, the returned position is used to mark that row as delivered
 * in place.
 */
package com.iw.activity.crowdfunding;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iw.activity.App;
import com.iw.adapter.CfOrderAdapter;
import com.iw.app.R;
import com.iw.bean.CfOrder;
import com.iw.mvp.MvpLceFragment;
import com.iw.mvp.presenter.CfOrderPresenter;
import com.iw.utils.ListViewEmptyUtil;

import java.util.List;

public class CfOrderFragment extends MvpLceFragment {
    @InjectView(R.id.contentView)
    PullToRefreshListView pullToRefreshListView;

    private CfOrderAdapter adapter;
    private ListView listView;
    private CfOrderPresenter presenter;

    private String crowdfundingId;
    private String rewardId;
    /**
     * This defaults to 0; with 0 the adapter's click listener opens the detail screen, and with 1
     * it does nothing.
     */
    private int deliveryway;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_cforder;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter and views must exist before loadData, because loadData calls the presenter
        // and setData writes into the adapter and list.
        presenter = new CfOrderPresenter(this);
        crowdfundingId = getArguments().getString("crowdfundingId");
        rewardId = getArguments().getString("rewardId");
        deliveryway = getArguments().getInt("deliveryway", 0);
        initView();
        loadData(false);
    }

    private void initView() {
        // Pulling starts off and switches to pull-from-end once the last row is visible, so
        // loading more needs a scroll to the bottom first.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView = pullToRefreshListView.getRefreshableView();
        ListViewEmptyUtil.setEmptyView(getActivity(), listView);
        adapter = new CfOrderAdapter(getActivity(), null, deliveryway);
        listView.setAdapter(adapter);

        pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            }
        });
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The last loaded order's id tells the presenter where the next page starts; this
                // needs at least one row, which reaching the last visible item implies.
                CfOrder lastOrder = adapter.getLastItem();
                presenter.more(App.getInstance().getLoginUserId(), crowdfundingId, rewardId, lastOrder.getCrowdfundingOrderId());
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list has a header row, so adapter positions are shifted by one
                CfOrder cfOrder = adapter.getItem(position - 1);
                Intent intent = new Intent(getActivity(), CfOrderDetailActivity.class);
                intent.putExtra("crowdfundingId", crowdfundingId);
                intent.putExtra("crowdfundingOrderId", cfOrder.getCrowdfundingOrderId());
                // The shifted index is sent, so onActivityResult can pass the returned value
                // straight to adapter.getItem.
                intent.putExtra("position", position - 1);
                startActivityForResult(intent, 22);
            }
        });
        adapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is unboxed as the row's adapter position and used without the header
                // shift that the item-click path applies.
                int position = (int) v.getTag();
                CfOrder cfOrder = adapter.getItem(position);
                if (deliveryway == 0) {
                    Intent intent = new Intent(getActivity(), CfOrderDetailActivity.class);
                    intent.putExtra("crowdfundingId", crowdfundingId);
                    intent.putExtra("crowdfundingOrderId", cfOrder.getCrowdfundingOrderId());
                    intent.putExtra("position", position);
                    startActivityForResult(intent, 22);
                } else if (deliveryway == 1) {
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both codes must match: 22 is the request sent from this fragment and 33 is what the
        // detail activity sets after a successful delivery.
        if (requestCode == 22&&resultCode==33){
            int position=data.getIntExtra("position",0);
            // The row is updated locally to "Y" and redrawn, so no reload is needed.
            adapter.getItem(position).setIsDeliver("Y");
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setData(int type, Object data) {
        // The data is cast to a list of orders without a check, so the presenter must pass that
        // type for both cases.
        List<CfOrder> cfOrderList = (List<CfOrder>) data;
        switch (type) {
            case 16:
                adapter.addAll(cfOrderList);

                break;
            // This case also ends the pull-up indicator, after a 1500 ms delay that applies to
            // both the append and onRefreshComplete.
            case 18:
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.addAll(cfOrderList);

                        pullToRefreshListView.onRefreshComplete();
                    }
                }, 1500);
                break;
        }
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        // The pullToRefresh flag is ignored, and every call asks for the first page with "0".
        presenter.init(App.getInstance().getLoginUserId(), crowdfundingId, rewardId,"0");
    }
}
