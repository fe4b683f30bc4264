/*
 * Lists crowdfunding notices stored locally through LitePal, leaving out the two
 * supporter-directed commands, and opens a crowdfunding's details when a notice is tapped. The
 * query runs once, in onActivityCreated, on the calling thread, so notices stored later appear
 * only when the fragment's activity is created again.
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

public class CfNoticeCreateFragment extends BaseFragment {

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
        // The third argument, 2, is passed to the adapter as given. The list starts empty and is
        // filled from the query below.
        adapter = new CfNoticeAdapter(getActivity(), null, 2);
        ListViewEmptyUtil.setEmptyView(getActivity(), listView);
        listView.setAdapter(adapter);

        // Notices meant for supporters are excluded; the rest concern crowdfundings the user created
        List<CrowdfundingNotice> list = DataSupport.where("command not in(?, ?)", "crowdfundingBuySuccess2Supporter", "todayFinishCrowdfunding2Supporter").find(CrowdfundingNotice.class);
        // Rows are added only when the query returns a list; otherwise the adapter stays empty.
        if (list != null) {
            adapter.addAll(list);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click index is used directly as the adapter position, since no header view
                // is added to this list.
                CrowdfundingNotice crowdfundingNotice = adapter.getItem(i);
                Intent intent2Detail = new Intent(getActivity(), CrowdfundingDetailActivity.class);
                intent2Detail.putExtra("crowdfundingId", crowdfundingNotice.getCrowdfundingId());
                intent2Detail.putExtra("isMySelf", 1);
                startActivity(intent2Detail);
            }
        });
    }

}
