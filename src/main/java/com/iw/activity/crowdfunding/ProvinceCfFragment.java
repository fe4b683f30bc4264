/*
 * Shows a pull-to-refresh list of crowdfunding items filtered by province, with universityId held
 * at "0". It uses the same presenter and the same setData types as the university list. As
 * CrowdfundingActivity's ProvinceClickListener, click stores the chosen province and reloads. The
 * type-16 load clears the adapter first, so a province switch replaces the rows instead of adding
 * to them. Pull-down anchors on the first item's id and pull-up on the last.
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
import com.iw.bean.Province;
import com.iw.mvp.MvpLceFragment;
import com.iw.mvp.presenter.CrowdfundingPresenter;
import com.iw.mvp.view_interface.ICrowdfundingView;
import com.iw.utils.ListViewEmptyUtil;

import java.util.List;

public class ProvinceCfFragment extends MvpLceFragment implements ICrowdfundingView, CrowdfundingActivity.ProvinceClickListener {

    @InjectView(R.id.contentView) PullToRefreshListView pullToRefreshListView;
    ListView listView;
    private Context context;
    private CrowdfundingPresenter presenter;
    private CrowdfundingAdapter2 adapter;

    /**
     * Stays "0"; only provinceId changes, through click.
     */
    private String universityId = "0";
    /**
     * Starts at "0" until click sets a province.
     */
    private String provinceId = "0";

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_province_crowdfunding_list;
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
        adapter = new CrowdfundingAdapter2(context, null);
        listView = pullToRefreshListView.getRefreshableView();
        ListViewEmptyUtil.setEmptyView(context, listView);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's positions run one ahead of the adapter, so position 3 opens adapter
                // item 2.
                Crowdfunding crowdfunding = adapter.getItem(position - 1);
                Intent it = new Intent(context, CrowdfundingDetailActivity.class);
                it.putExtra("crowdfundingId", crowdfunding.getCrowdfundingId());
                it.putExtra("isFinish",crowdfunding.getIsFinish());
                // isMySelf is 1 only for items created by the logged-in user; a null getUserId
                // would make equals throw.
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
                // Needs at least one item, which type 16 guarantees by disabling pulling on an
                // empty list.
                Crowdfunding crowdfunding = adapter.getItem(0);
                presenter.refresh(universityId, provinceId, crowdfunding.getCrowdfundingId());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The last item's id anchors the request for more.
                Crowdfunding crowdfunding = adapter.getLastItem();
                presenter.more(universityId, provinceId, crowdfunding.getCrowdfundingId());
            }
        });

        // The first load uses province "0" until click changes it.
        loadData(false);
    }

    @Override
    public void setData(int type, Object data) {
        List<Crowdfunding>  crowdfundingList = (List<Crowdfunding>)data;
        switch (type) {
            case 16: {
                // Clearing before adding makes type 16 a full replacement. For example, with 10
                // rows shown, picking a province that returns 3 leaves 3 rows, not 13.
                if (adapter.getCount() > 0) {
                    adapter.removeAll();
                }
                adapter.addAll(crowdfundingList);
                // Pulling both ways is allowed only when rows exist, so both pull handlers have a
                // first and a last item to read.
                if (adapter.getCount() > 0) {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                break;
            }
            case 17: {
                adapter.addHead(crowdfundingList);
                // Ends the refresh spinner 1500 ms after the new rows are added.
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshListView.onRefreshComplete();
                    }
                }, 1500);
                break;
            }
            case 18: {
                adapter.addAll(crowdfundingList);
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshListView.onRefreshComplete();
                    }
                }, 1500);
                break;
            }
        }
        // Redraws after every type.
        adapter.notifyDataSetChanged();
    }

    /**
     * 初始化数据
     */
    @Override
    public void loadData(boolean pullToRefresh) {
        // Requests by the current province with no anchor id; the pullToRefresh flag is ignored.
        presenter.init(universityId, provinceId);
    }

    @Override
    public void click(Province province) {
        // The province id is turned into a String by concatenation. The reload then comes back as
        // type 16 and replaces the current rows.
        this.provinceId = province.getProvinceId() + "";
        loadData(false);
    }
}
