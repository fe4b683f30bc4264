/*
 * Shows the votes of one column in a pull-to-refresh list, and lets the user publish, open,
 * inspect and delete them. The column id comes from the launching intent and goes into every
 * VoteListPresenter request. The presenter answers through setData with a load type, and through
 * deleteResult. The first load fills the list at once. Pull-down refresh and pull-up paging
 * results are applied after a short delay that also closes the pull header or footer. Pull-up is
 * turned on only once the last row has been seen.
 */
package com.iw.activity.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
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
import com.iw.activity.me.UserInfoCardActivity;
import com.iw.activity.me.VoteParticipatorListActivity;
import com.iw.adapter.VoteAdapter;
import com.iw.app.R;
import com.iw.bean.Vote;
import com.iw.mvp.MvpLceActivity;
import com.iw.mvp.presenter.VoteListPresenter;
import com.iw.mvp.view_interface.IVoteListView;
import com.iw.utils.ListViewEmptyUtil;
import com.shamanland.fab.FloatingActionButton;
import com.shamanland.fab.ShowHideOnScroll;

import java.util.List;

public class VoteListActivity extends MvpLceActivity implements IVoteListView {

    @InjectView(R.id.contentView)
    PullToRefreshListView pullToRefreshListView;

    private ListView listview;

    private VoteAdapter adapter;

    private String columnId;

    private VoteListPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vote_list);

        // The presenter must exist before initView and loadData run, because both the listeners
        // and the first load call into it.
        presenter = new VoteListPresenter(this);

        // This is null when the extra is absent. It is kept for every presenter call and for the
        // intents that open the publish and column detail screens.
        columnId = getIntent().getStringExtra("columnId");

        if (getIntent().hasExtra("name")) {
            setTitle(getIntent().getStringExtra("name"));
        }

        initView();

        loadData(false);
    }

    private void initView() {
        // Only pull-down is allowed at first. The last-item listener below widens this to both
        // directions, so paging starts only after the user scrolls to the end.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        listview = pullToRefreshListView.getRefreshableView();

        ListViewEmptyUtil.setEmptyView(this, listview);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Permission 0 means only the column owner may publish
                int permission = getIntent().getIntExtra("permission", 1);
                String createrId = getIntent().getStringExtra("createrId");
                // A missing permission extra defaults to 1, so the check blocks only when the
                // caller passed 0 and the logged-in user is not the creator.
                if (permission == 0 && !createrId.equals(App.getInstance().getLoginUserId())) {
                    App.getInstance().toast("该栏目仅栏目主可发表");
                    return;
                }

                Intent intent = new Intent(VoteListActivity.this, PublishVoteActivity.class);
                intent.putExtra("columnId", columnId);
                startActivity(intent);
            }
        });

        // Touch events on the list show or hide the button as the user scrolls.
        listview.setOnTouchListener(new ShowHideOnScroll(fab));

        // The adapter starts with no data; rows arrive only through setData.
        adapter = new VoteAdapter(VoteListActivity.this, null);
        listview.setAdapter(adapter);

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always asks for the first page with the fixed key "0", and the REFRESH
                // branch of setData then replaces every row.
                presenter.refresh(columnId, "0");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The paging key is the id of the vote shown last, so the next page continues
                // after it. With no votes shown, no request is made and the footer closes at once.
                Vote vote = adapter.getLastItem();
                if (vote != null) {
                    presenter.more(columnId, vote.getVoteId());
                } else {
                    pullToRefreshListView.onRefreshComplete();
                }
            }
        });

        pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Nothing in this class narrows the mode again, so once pull-up is on it stays on
                // while the screen lives.
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        });

        adapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter tags each clickable view with its row position as an Integer. The
                // position is also captured here for deleteResult.
                final int position = ((Integer) v.getTag()).intValue();
                final Vote vote = adapter.getItem(position);

                switch (v.getId()) {
                    case R.id.headpic:
                        Intent intent = new Intent(VoteListActivity.this, UserInfoCardActivity.class);
                        intent.putExtra("userId", vote.getUserId());
                        startActivity(intent);
                        break;
                    case R.id.participatorNum:
                        Intent intent2 = new Intent(VoteListActivity.this, VoteParticipatorListActivity.class);
                        intent2.putExtra("voteId", vote.getVoteId());
                        startActivity(intent2);
                        break;
                    case R.id.delete_btn:
                        final NormalDialog dialog = new NormalDialog(VoteListActivity.this);
                        dialog.content("确定删除该投票吗？");
                        // The right button only closes the dialog; the left button confirms
                        // deletion.
                        dialog.setOnBtnRightClickL(new OnBtnRightClickL() {
                            @Override
                            public void onBtnRightClick() {
                                dialog.dismiss();
                            }
                        });
                        dialog.setOnBtnLeftClickL(new OnBtnLeftClickL() {
                            @Override
                            public void onBtnLeftClick() {
                                // The position is passed through so that deleteResult can remove
                                // the same row when the request succeeds.
                                presenter.delete(vote.getVoteId(), App.getInstance().getLoginUserId(), position);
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
    public void setData(int type, Object data) {
        // This is an unchecked cast; every load type must deliver a List of Vote.
        final List<Vote> voteList = (List<Vote>) data;
        switch (type) {
            case REFRESH:
                // The 1500 ms delay keeps the refresh header visible before it closes. After the
                // delay the old rows are cleared and the new list is put at the head.
                listview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshListView.onRefreshComplete();
                        if (adapter.getCount() > 0) adapter.removeAll();
                        adapter.addHead(voteList);
                    }
                }, 1500);
                break;
            case LOADMORE:
                // After the same delay, the next page is appended after the row whose id served as
                // the paging key.
                listview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshListView.onRefreshComplete();
                        adapter.addAll(voteList);
                    }
                }, 1500);
                break;
            case INIT:
                // The first load is applied at once, since no pull header or footer is showing.
                adapter.addAll(voteList);
                break;
        }
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        // The flag is ignored. Every call restarts from the first page with key "0" through the
        // presenter's init request.
        presenter.init(columnId, "0");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.imagetext_vote_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.detail) {
            Intent intent = new Intent(this, ColumnDetailActiity.class);
            intent.putExtra("columnId", columnId);
            startActivity(intent);
        }

        // Returns true for every item, so the menu event always counts as handled.
        return true;
    }

    @Override
    public void deleteResult(boolean isSuccess, int position) {
        if (isSuccess) {
            // On failure the row stays in the list.
            adapter.remove(position);
        }
    }
}
