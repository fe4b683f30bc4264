/*
 * Shows the votes for the logged-in user id in a pull-to-refresh list backed by MyVoteAdapter,
 * with MyVoteListPresenter doing the loading and deleting. onCreate creates the presenter before
 * initView and loadData because both use it. Results come back through setData, which appends to
 * the adapter, and through deleteResult, which removes a row. Paging passes the vote id of the
 * adapter's last item, and pulling stays off until the last row has been shown.
 */
package com.iw.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import butterknife.InjectView;

import com.flyco.dialog.listener.OnBtnLeftClickL;
import com.flyco.dialog.listener.OnBtnRightClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iw.activity.App;
import com.iw.adapter.MyVoteAdapter;
import com.iw.app.R;
import com.iw.bean.Vote;
import com.iw.mvp.MvpLceActivity;
import com.iw.mvp.presenter.MyVoteListPresenter;
import com.iw.mvp.view_interface.IMyVoteListView;
import com.iw.utils.ListViewEmptyUtil;

import java.util.List;

public class MyVoteListActivity extends MvpLceActivity implements IMyVoteListView {
    @InjectView(R.id.contentView)
    PullToRefreshListView pullToRefreshListView;
    private ListView listview;
    private MyVoteAdapter adapter;
    private MyVoteListPresenter presenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_vote_list);
        presenter=new MyVoteListPresenter(this);
        initView();
        loadData(false);
    }

    private void initView() {
        // Pulling starts disabled, and only the last-item listener below switches it on.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        listview=pullToRefreshListView.getRefreshableView();
        ListViewEmptyUtil.setEmptyView(this,listview);
        // The adapter starts with no items, and rows arrive only through setData.
        adapter=new MyVoteAdapter(this,null);
        listview.setAdapter(adapter);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The last shown vote's id and the login user id go to presenter.more, and the
                // next page comes back through setData.
                Vote vote= adapter.getLastItem();
                presenter.more(App.getInstance().getLoginUserId(),vote.getVoteId());
            }
        });
        // Pull-up loading is only enabled once the end of the list is reached
        pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            }
        });
        adapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's tag holds its row position. That position picks the Vote and
                // is later passed to delete, so deleteResult can remove the same row.
                final int position= (int) v.getTag();
                final Vote vote= adapter.getItem(position);
                switch (v.getId()){
                    case R.id.participatorNum:
                        Intent intent=new Intent(MyVoteListActivity.this,VoteParticipatorListActivity.class);
                        intent.putExtra("voteId",vote.getVoteId());
                        startActivity(intent);
                        break;
                    case R.id.delete_btn:
                        // Deleting asks for confirmation first. The right button only dismisses
                        // the dialog, while the left one sends the vote id, user id and row
                        // position to the presenter and then dismisses.
                        final NormalDialog dialog=new NormalDialog(MyVoteListActivity.this);
                        dialog.content("确定删除该投票吗？");
                        dialog.setOnBtnRightClickL(new OnBtnRightClickL() {
                            @Override
                            public void onBtnRightClick() {
                                dialog.dismiss();
                            }
                        });
                        dialog.setOnBtnLeftClickL(new OnBtnLeftClickL() {
                            @Override
                            public void onBtnLeftClick() {
                                presenter.delete(vote.getVoteId(),App.getInstance().getLoginUserId(),position);
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                        break;
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home button finishes the screen, but every item returns true, which marks it as
        // handled.
        if (item.getItemId()== android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    public void setData(int type, Object data) {
        // The data is cast unchecked to a vote list. Type 16 appends at once. Type 18 waits 1500
        // ms, posted on the list view, then ends the pull-refresh animation and appends.
        final List<Vote> voteList= (List<Vote>) data;
        switch (type){
            case 16:
                adapter.addAll(voteList);
                break;
            case 18:
                listview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshListView.onRefreshComplete();
                        adapter.addAll(voteList);
                    }
                },1500);
                break;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        // The pullToRefresh flag is not passed on, so each load asks the presenter for the login
        // user's votes the same way.
        presenter.init(App.getInstance().getLoginUserId());
    }

    @Override
    public void deleteResult(boolean isSuccess,int position) {
        // A failed delete leaves the list unchanged. A successful one removes the row at the
        // position captured when the delete button was clicked.
        if(isSuccess) {
            adapter.remove(position);
        }
    }
}
