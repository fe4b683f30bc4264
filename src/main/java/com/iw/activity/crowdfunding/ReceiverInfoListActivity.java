/*
 * Shows the logged-in user's receiver addresses and lets the user pick, delete, edit or add one.
 * onCreate builds an adapter with no rows, wires the row and button listeners, then calls
 * loadData, which delegates to loadReceiverList to fetch the list from RestService and refill the
 * adapter. Tapping a row returns that ReceiverInfo to the caller under the "receiverInfo" extra
 * with RESULT_OK. Adding or editing opens AddReceiverInfoActivity, and a RESULT_OK coming back
 * triggers a full reload. Deleting asks for confirmation first, then removes the row only after
 * the server accepts it.
 */
package com.iw.activity.crowdfunding;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;

import com.flyco.dialog.listener.OnBtnLeftClickL;
import com.flyco.dialog.listener.OnBtnRightClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iw.activity.App;
import com.iw.adapter.ReceiverInfoAdapter;
import com.iw.app.R;
import com.iw.bean.ReceiverInfo;
import com.iw.mvp.MvpLceActivity;
import com.iw.mvp.view_interface.MvpLceView;
import com.iw.rest.BaseData;
import com.iw.rest.IOnResponse;
import com.iw.rest.RestCallBack;
import com.iw.rest.RestService;
import com.iw.utils.ListViewEmptyUtil;

import java.lang.reflect.Type;
import java.util.List;

import retrofit.RetrofitError;

public class ReceiverInfoListActivity extends MvpLceActivity implements MvpLceView{

    @InjectView(R.id.contentView)
    ListView listview;

    private ReceiverInfoAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receiverinfo_list);
        // Starts with no rows; loadReceiverList fills it once the server replies.
        adapter = new ReceiverInfoAdapter(this,null);
        listview.setAdapter(adapter);
        ListViewEmptyUtil.setEmptyView(this, listview);

        // Returns the tapped address to the caller; SupportCrowdfundingActivity reads it back from
        // the same "receiverInfo" key.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ReceiverInfo receiverInfo = adapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("receiverInfo", receiverInfo);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter must tag each button with its row position as an Integer; any other
                // tag type makes this cast throw ClassCastException.
                final int position = (int)v.getTag();
                final ReceiverInfo receiverInfo = adapter.getItem(position);
                if(v.getId() == R.id.delete_btn){
                    final NormalDialog dialog = new NormalDialog(ReceiverInfoListActivity.this);
                    dialog.title("提示");
                    dialog.content("是否确定删除？");
                    dialog
                            .setOnBtnLeftClickL(new OnBtnLeftClickL() {
                        @Override
                        public void onBtnLeftClick() {
                                // Uses the row index and consignee id captured when the button was
                                // tapped; the row leaves the list only in the success callback of
                                // deleteReceiverInfo.
                                deleteReceiverInfo(receiverInfo.getConsigneeId(), position);
                                dialog.dismiss();
                        }
                    });
                            dialog.setOnBtnRightClickL(new OnBtnRightClickL() {
                                @Override
                                public void onBtnRightClick() {
                                    dialog.dismiss();
                                }
                            });
                    dialog.show();
                }else if(v.getId() == R.id.edit_btn){
                    Intent intent = new Intent(ReceiverInfoListActivity.this, AddReceiverInfoActivity.class);
                    intent.putExtra("receiverInfo", receiverInfo);
                    // Passes the current entry so the editor can prefill it; the result is handled
                    // in onActivityResult, which reloads the whole list.
                    startActivityForResult(intent, 1);
                }
            }
        });

        // Initial fetch; pullToRefresh is ignored by loadData.
        loadData(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK reloads the list regardless of requestCode, so both the add and the edit
        // flow (both code 1) land here.
        if(resultCode == RESULT_OK){
            loadData(false);
        }
    }

    private void loadReceiverList(){
        showLoading(false);
        RestService.getService().loadConsigneeList(App.getInstance().getLoginUserId(), new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData data) {
                // Only code 200 replaces the rows; any other code keeps the current rows and just
                // leaves the loading state.
                if(data.getCode() == 200){
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<ReceiverInfo>>() {
                    }.getType();
                    List<ReceiverInfo> receiverInfoList = gson.fromJson(data.getData(), type);
                    // Clearing first makes a reload replace the list instead of appending a second
                    // copy.
                    if(adapter.getCount()>0) {
                        adapter.removeAll();
                    }
                    adapter.addAll(receiverInfoList);
                    adapter.notifyDataSetChanged();
                    showContent();
                }else{
                    adapter.notifyDataSetChanged();
                    showContent();
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                // Error view reads "network error, tap to retry".
                showError("网络错误\n点击重试", false);
            }
        }));

    }

    private void deleteReceiverInfo(String receiverId, final int pos){
        RestService.getService().delConsignee(App.getInstance().getLoginUserId(), receiverId, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData data) {
                if(data.getCode() == 200){
                    // Removes by the position captured at click time, so the local list mirrors
                    // the server without a reload.
                    adapter.remove(pos);
                    adapter.notifyDataSetChanged();
                }else{
                    // Shows a "delete failed" toast; the server rejected the delete, so the row
                    // stays in the list.
                    App.getInstance().toast("删除失败");
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                App.getInstance().toast("删除失败");
            }
        }));
    }


    @Override
    public void setData(int tag, Object data) {

    }

    @Override
    public void loadData(boolean pullToRefresh) {
        // Every load, initial or after an edit, goes through loadReceiverList with a full refetch.
        loadReceiverList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.receiverinfo_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            finish();
        }else if(item.getItemId() == R.id.add){
            Intent intent = new Intent(this, AddReceiverInfoActivity.class);
            startActivityForResult(intent, 1);
        }
        // Returns true for every item, so the menu click is always reported as handled.
        return true;
    }
}
