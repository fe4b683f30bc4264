/*
 * Lists support orders fetched for the logged-in user and one crowdfunding project, whose id comes
 * from the intent extra crowdfundingId. onCreate builds the presenter and sets up the list with a
 * footer and an adapter, then requests the orders. Results come back through setData, where type
 * 16 fills the rows and fills the footer with the project creator taken from the first order. A
 * complaints button in a row opens a complaint screen. The footer button opens a chat with the
 * creator, and a menu item opens the project's detail screen.
 */
package com.iw.activity.crowdfunding;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.iw.activity.App;
import com.iw.activity.me.CrowdfundingComplainActivity;
import com.iw.adapter.MySupportOrderAdapter;
import com.iw.app.R;
import com.iw.bean.MySupportOrder;
import com.iw.chat.ChatActivity;
import com.iw.mvp.MvpLceActivity;
import com.iw.mvp.presenter.MySupportOrderpresenter;
import com.iw.utils.ListViewEmptyUtil;
import com.iw.widget.round_imageview.RoundedImageView;

import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

public class MySupportOrderActivity extends MvpLceActivity {

    private MySupportOrderpresenter presenter;
    @InjectView(R.id.contentView)
    ListView listView;
    private MySupportOrderAdapter adapter;
    private View footerView;

    /**
     * onCreate replaces this with the intent extra, which is null when the extra is absent; the
     * menu handler checks it with TextUtils.isEmpty before using it.
     */
    private String crowdfundingId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mysupport_order);
        presenter = new MySupportOrderpresenter(this);
        crowdfundingId = getIntent().getStringExtra("crowdfundingId");
        initView();
        loadData(false);
    }

    private void initView() {
        ListViewEmptyUtil.setEmptyView(this, listView);
        // The footer is inflated with no parent. Its picture, name and message button stay unset
        // until setData receives at least one order.
        footerView = getLayoutInflater().inflate(R.layout.view_footer_mysupport_order, null);
        // The footer is added before setAdapter, which older Android versions require for footers.
        listView.addFooterView(footerView);
        adapter = new MySupportOrderAdapter(this, null);
        listView.setAdapter(adapter);

        adapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Relies on each clicked view carrying its row position as an Integer tag; a view
                // without a tag makes the unboxing throw.
                int position = (Integer) view.getTag();
                MySupportOrder mySupportOrder = adapter.getItem(position);
                switch (view.getId()) {
                    // Only the complaints button is handled, and other ids do nothing. The
                    // complaint screen gets both the project id and this row's order id.
                    case R.id.complaints_btn:
                        Intent it = new Intent(MySupportOrderActivity.this, CrowdfundingComplainActivity.class);
                        it.putExtra("crowdfundingId", crowdfundingId);
                        it.putExtra("crowdfundingOrderId", mySupportOrder.getCrowdfundingOrderId());
                        startActivity(it);
                        break;
                }
            }
        });
    }

    @Override
    public void setData(int type, Object data) {
        // Unchecked cast: the presenter must pass a List of MySupportOrder.
        List<MySupportOrder> orderList = (List<MySupportOrder>) data;
        switch (type) {
            case 16:
                // The list goes to the adapter before the null check below.
                adapter.addAll(orderList);
                adapter.notifyDataSetChanged();

                // The footer is filled only when at least one order arrived. The creator's nick,
                // id and head icon are read from the first order alone.
                if (orderList != null && orderList.size() > 0) {
                    final String nick = orderList.get(0).getNick();
                    final String campaignerId = orderList.get(0).getCreaterId();
                    final String campaignerHeadpic = orderList.get(0).getHeadIcon();
                    orderList.get(0).getUserId();

                    RoundedImageView headpic = ButterKnife.findById(footerView, R.id.headpic);
                    TextView name = ButterKnife.findById(footerView, R.id.name);
                    FancyButton leaveMessageBtn = ButterKnife.findById(footerView, R.id.leave_message_btn);
                    App.getInstance().picasso(campaignerHeadpic).into(headpic);
                    name.setText("项目发起者："+nick);
                    // Each type-16 result that has orders sets a new listener, replacing the
                    // earlier one.
                    leaveMessageBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent it = new Intent(MySupportOrderActivity.this, ChatActivity.class);
                            // The chat screen gets the creator's id as targetId, plus the nick and
                            // picture to display.
                            it.putExtra("targetId", campaignerId);
                            it.putExtra("toNick", nick);
                            it.putExtra("toHeadpic", campaignerHeadpic);
                            startActivity(it);
                        }
                    });
                }

                break;
        }
    }

    /**
     * 初始化数据
     */
    @Override
    public void loadData(boolean pullToRefresh) {
        // Requests orders by logged-in user and project id; the pullToRefresh flag is not used.
        presenter.init(App.getInstance().getLoginUserId(), crowdfundingId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mysupport_cf_order, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home/up button closes this screen.
                finish();
                break;
            case R.id.look_over:
                // The detail screen opens only for a non-empty project id. isFinish is passed on
                // unchanged from this activity's own intent.
                if (!TextUtils.isEmpty(crowdfundingId)) {
                    Intent it = new Intent(this, CrowdfundingDetailActivity.class);
                    it.putExtra("crowdfundingId", crowdfundingId);
                    it.putExtra("isFinish",getIntent().getStringExtra("isFinish"));
                    startActivity(it);
                }
                break;
        }
        // Returns true for every item, including ones no case handles.
        return true;
    }
}
