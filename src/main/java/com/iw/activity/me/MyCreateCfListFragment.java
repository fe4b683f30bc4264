/*
 * Shows the logged-in user's created crowdfunding items in a pull-to-refresh list backed by
 * MyCreateCfListAdapter. Once the hosting activity exists, onActivityCreated builds the presenter,
 * wires the list and requests the first load. The presenter answers through setData, which either
 * replaces or appends the adapter contents. Pulling down reloads from the start, pulling up asks
 * for more using the last item's crowdfunding id, and tapping a row opens that item's detail
 * screen.
 */
package com.iw.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iw.activity.App;
import com.iw.activity.crowdfunding.CrowdfundingDetailActivity;
import com.iw.adapter.MyCreateCfListAdapter;
import com.iw.app.R;
import com.iw.bean.MyCreateCf;
import com.iw.mvp.MvpLceFragment;
import com.iw.mvp.presenter.MyCreateCfListPresenter;
import com.iw.mvp.view_interface.IMyCreateCfListView;
import com.iw.utils.ListViewEmptyUtil;

import java.util.List;

/**
 * 我创建的众筹列表
 */
public class MyCreateCfListFragment extends MvpLceFragment implements IMyCreateCfListView {
    private Context context;
    private MyCreateCfListPresenter presenter;

    private ListView listView;
    @InjectView(R.id.contentView) PullToRefreshListView pullToRefreshListView;
    private MyCreateCfListAdapter adapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_my_create_cf_list;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The activity is kept as the context for the empty view, the adapter and the detail
        // Intent, so it must be set before initView runs.
        context=getActivity();
        presenter = new MyCreateCfListPresenter(this);
        initView();
        loadData(false);
    }


    private void initView() {
        listView=pullToRefreshListView.getRefreshableView();
        ListViewEmptyUtil.setEmptyView(context,listView);
        adapter=new MyCreateCfListAdapter(context,null);
        listView.setAdapter(adapter);

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Paging sends the crowdfunding id of the last item now in the adapter, together
                // with the logged-in user id.
                MyCreateCf item= adapter.getLastItem();
                presenter.more(App.getInstance().getLoginUserId(),item.getCrowdfundingId());
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The list position counts the refresh header row, so one is subtracted to get the
                // adapter index: tapping the first item gives position 1 and index 0.
                MyCreateCf item= adapter.getItem(position-1);

                Intent intent=new Intent(context, CrowdfundingDetailActivity.class);
                intent.putExtra("crowdfundingId",item.getCrowdfundingId());
                // The detail screen gets the item id, a fixed isMySelf value of 1 and the item's
                // finish state.
                intent.putExtra("isMySelf",1);
                intent.putExtra("isFinish",item.getIsFinish());
                startActivity(intent);
            }
        });
    }


    @Override
    public void setData(int type, Object data) {
        
        List<MyCreateCf> myCreateCfList= (List<MyCreateCf>) data;

        // Type 16 clears and refills the adapter, then allows both pull directions only if at
        // least one item arrived, so an empty result disables pull-down too; type 18 appends. Any
        // other type changes no data but still reaches the refresh and notify steps below.
        switch (type) {
            case 16:
                if(adapter.getCount()>0){
                    adapter.removeAll();
                }
                adapter.addAll(myCreateCfList);
                
                if(adapter.getCount()>0){
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                }else {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                }

                break;
            case 18:
                adapter.addAll(myCreateCfList);
                break;
        }

        // Ending the refresh indicator is posted 1500 ms later, so the spinner stays up that long
        // after the data arrives.
        if(pullToRefreshListView.isRefreshing()){
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pullToRefreshListView.onRefreshComplete();
                }
            },1500);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        if(pullToRefresh){
            // Both branches start from "0"; only the boolean passed to the presenter differs
            // between a pull-down and the first load.
            presenter.init(true, App.getInstance().getLoginUserId(),"0");
        }else {
            presenter.init(false, App.getInstance().getLoginUserId(),"0");
        }
    }
}
