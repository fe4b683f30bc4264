/*
 * Shows the supporter-side crowdfunding notices kept in the local LitePal database as a list, and
 * opens the crowdfunding detail screen for a tapped notice. When the host activity is created, the
 * adapter is built and an empty view is attached. The list is then filled by one database query,
 * and the click handler is set.
 */
package com.iw.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;

import com.iw.activity.BaseFragment;
import com.iw.activity.crowdfunding.CrowdfundingDetailActivity;
import com.iw.adapter.CfNoticeAdapter;
import com.iw.app.R;
import com.iw.bean.CrowdfundingNotice;
import com.iw.utils.ListViewEmptyUtil;

import java.util.List;

import org.litepal.crud.DataSupport;

public class CfNoticeSupportFragment extends BaseFragment {
    @InjectView(R.id.listview)
    ListView listView;
    private CfNoticeAdapter adapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_cfnotice;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new CfNoticeAdapter(getActivity(), null, 1);
        ListViewEmptyUtil.setEmptyView(getActivity(), listView);
        listView.setAdapter(adapter);
        // Only notices whose command is one of these two supporter commands are selected, so any
        // other stored notice never appears in this list.
        List<CrowdfundingNotice> crowdfundingNotices = DataSupport.where("command=? or command=?", "crowdfundingBuySuccess2Supporter", "todayFinishCrowdfunding2Supporter").find(CrowdfundingNotice.class);
        if (crowdfundingNotices != null) {
            adapter.addAll(crowdfundingNotices);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CrowdfundingNotice crowdfundingNotice = adapter.getItem(position);
                Intent intent = new Intent(getActivity(), CrowdfundingDetailActivity.class);
                intent.putExtra("crowdfundingId", crowdfundingNotice.getCrowdfundingId());
                // isMySelf is always sent as 0 here, so the detail screen gets the same flag for
                // every notice opened from this list.
                intent.putExtra("isMySelf", 0);
                startActivity(intent);
            }
        });
    }
}
