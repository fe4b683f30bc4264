/*
 * Lists nearby people for the login user in a pull-to-refresh list, using the first Location row
 * saved locally through LitePal as the search point. loadData is the one path for fetching:
 * onCreate, pull-down and the sex filter all call it, and it reads the current sex field each
 * time. Results arrive in setData, which replaces the adapter's contents rather than appending.
 * Tapping a row opens UserInfoCardActivity for that user, and a successful clearLocation closes
 * the screen.
 */
package com.iw.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iw.activity.App;
import com.iw.adapter.NearbyPeopleAdapter;
import com.iw.app.R;
import com.iw.bean.Location;
import com.iw.bean.NearbyPeople;
import com.iw.mvp.MvpLceActivity;
import com.iw.mvp.presenter.NearbyPeoplePresenter;
import com.iw.mvp.view_interface.INearbyPeopleView;
import com.iw.utils.ListViewEmptyUtil;

import java.util.List;

import org.litepal.crud.DataSupport;

public class NearbyPeopleActivity extends MvpLceActivity implements INearbyPeopleView {
    @InjectView(R.id.contentView)
    PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private NearbyPeopleAdapter adapter;
    private NearbyPeoplePresenter presenter;
    /**
     * This is the sex filter sent with every load. It starts empty, and the filter sheet sets it
     * to one of two values or back to empty.
     */
    private String sex = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_people);
        presenter = new NearbyPeoplePresenter(this);
        initView();
        loadData(false);
    }

    private void initView() {
        listView = pullToRefreshListView.getRefreshableView();
        ListViewEmptyUtil.setEmptyView(this, listView);
        adapter = new NearbyPeopleAdapter(this, null);
        listView.setAdapter(adapter);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down passes true into loadData and on to presenter.init, while pull-up does
                // nothing.
                loadData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position includes the pull-to-refresh header row
                NearbyPeople nearbyPeople = adapter.getItem(i - 1);
                Intent intent = new Intent(NearbyPeopleActivity.this, UserInfoCardActivity.class);
                // Only the user id is handed to the card screen.
                intent.putExtra("userId", nearbyPeople.getUserId());
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.nearby_people, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.more) {

        } else if (item.getItemId() == R.id.filter) {
            final String mItems[] = {"只看男", "只看女", "全部"};
            // Sheet rows follow the order of mItems, so the clicked index i selects the sex value
            // below. The title row is hidden.
            final ActionSheetDialog dialog = new ActionSheetDialog(this, mItems, null);
            dialog.itemTextColor(R.color.black);
            dialog.isTitleShow(false).show();
            dialog.setOnOperItemClickL(new OnOperItemClickL() {
                @Override
                public void onOperItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    switch (i){
                        case 0:
                            sex="男";
                            break;
                        case 1:
                            sex="女";
                            break;
                        case 2:
                            sex="";
                            break;
                    }
                    // Whatever the choice, the list reloads with pullToRefresh false and the new
                    // sex value before the sheet closes.
                    loadData(false);
                    dialog.dismiss();
                }
            });
        } else if (item.getItemId() == R.id.clear_location) {
            // The result of clearing comes back through clearLocation.
            presenter.clearAllLocation(App.getInstance().getLoginUserId());
        } else if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    public void setData(int type, Object data) {
        // Both types replace the list, removing any existing rows before adding the new ones. Type
        // 17 does this after a 1500 ms delay posted on the list view and also ends the
        // pull-refresh animation.
        final List<NearbyPeople> nearbyPeopleList = (List<NearbyPeople>) data;
        switch (type) {
            case 16:
                if (adapter.getCount() > 0) {
                    adapter.removeAll();
                }
                adapter.addAll(nearbyPeopleList);
                break;
            case 17:
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshListView.onRefreshComplete();
                        if (adapter.getCount() > 0) {
                            adapter.removeAll();
                        }
                        adapter.addAll(nearbyPeopleList);
                    }
                }, 1500);
                break;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        // Only the first saved Location is used, and its latitude and longitude are converted to
        // strings for the presenter.
        List<Location> locationList = DataSupport.findAll(Location.class);
        if (locationList != null && locationList.size() > 0) {
            presenter.init(pullToRefresh, App.getInstance().getLoginUserId(), locationList.get(0).getAddress(), locationList.get(0).getLatitude() + "", locationList.get(0).getLongitude() + "", sex);
        } else {
            // With no saved location no request is made. showContent is called instead, and the
            // list keeps whatever rows it already has.
            showContent();
        }
    }

    @Override
    public void clearLocation(boolean isSuccess) {
        // Success closes the screen, while failure only shows a toast and stays.
        if(isSuccess){
            finish();
        }else{
            App.getInstance().toast("清除位置信息失败");
        }
    }
}
