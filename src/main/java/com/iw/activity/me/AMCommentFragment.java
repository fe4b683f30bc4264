/*
 * Lists comments about the logged-in user in a pull-to-refresh list backed by AboutmePresenter,
 * using comment ids as keys. The first load fills the list at once, and pull-down is enabled only
 * if that load returned rows. Reaching the last row enables pull-up as well. Pull-down sends the
 * first row's comment id and puts the result at the head. Pull-up sends the last row's id and
 * appends the result. On pause, the first row's comment id is saved to the user_data preferences.
 */
package com.iw.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iw.activity.App;
import com.iw.activity.discovery.ImageTextDetailsActivity;
import com.iw.activity.discovery.SendCommentActivity;
import com.iw.adapter.AMCommentAdapter;
import com.iw.app.R;
import com.iw.bean.AMComment;
import com.iw.mvp.MvpLceFragment;
import com.iw.mvp.presenter.AboutmePresenter;
import com.iw.utils.DensityUtils;
import com.iw.utils.ListViewEmptyUtil;
import com.iw.utils.SPUtil;

import java.util.List;

public class AMCommentFragment extends MvpLceFragment {

    @InjectView(R.id.contentView)
    PullToRefreshListView pullToRefreshListView;

    private ListView listView;

    private AMCommentAdapter adapter;

    private AboutmePresenter presenter;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_aboutme;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // It is created before initView and loadData, since both reach it.
        presenter = new AboutmePresenter(this);

        initView();

        loadData(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Nothing is saved when the list is empty, so any earlier stored id stays in place.
        if (adapter.getCount() > 0) {
            AMComment amComment = adapter.getItem(0);
            SPUtil spUtil = new SPUtil("user_data");
            spUtil.setValue("indexCommentId", amComment.getCommentId());
        }
    }

    private void initView() {
        // Both pulls start off, because pull-down goes through loadData(true), which reads row 0.
        // The type 16 branch of setData enables pull-down only when rows have arrived.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);

        listView = pullToRefreshListView.getRefreshableView();

        ListViewEmptyUtil.setEmptyView(getActivity(), listView);

        // Sets an 8 dp gap between rows, converted to pixels for the screen's density.
        listView.setDividerHeight(DensityUtils.dp2px(getActivity(), 8));

        adapter = new AMCommentAdapter(getActivity(), null);

        listView.setAdapter(adapter);
        pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        });
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The last row's comment id is the paging key, so the list must not be empty here.
                AMComment amComment = adapter.getLastItem();
                presenter.moreAboutmeWithImgContent(App.getInstance().getLoginUserId(), amComment.getCommentId());
            }
        });

        adapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row position is read from the Integer tag that the adapter puts on the
                // clicked view.
                int position = (Integer) view.getTag();
                AMComment amComment = adapter.getItem(position);

                switch (view.getId()) {
                    case R.id.headpic:
                        Intent intent = new Intent(getActivity(), UserInfoCardActivity.class);
                        intent.putExtra("userId", amComment.getCommentUserId());
                        startActivity(intent);
                        break;
                    case R.id.reply_btn:
                        // Opens the comment editor as a reply. The clicked comment becomes the
                        // parent, and its author's nick is the addressee.
                        Intent intent2 = new Intent(getActivity(), SendCommentActivity.class);
                        intent2.putExtra("columnId", amComment.getColumnId());
                        intent2.putExtra("imgContentId", amComment.getImgContentId());
                        intent2.putExtra("parentCommentId", amComment.getCommentId());
                        intent2.putExtra("toNick", amComment.getCommentNick());
                        startActivity(intent2);
                        break;
                    case R.id.imgcontent_container:
                        Intent intent3 = new Intent(getActivity(), ImageTextDetailsActivity.class);
                        intent3.putExtra("columnId", amComment.getColumnId());
                        intent3.putExtra("imgContentId", amComment.getImgContentId());
                        startActivity(intent3);
                        break;
                }
            }
        });
    }

    @Override
    public void setData(int type, Object data) {
        // This is an unchecked cast; every type must deliver a List of AMComment.
        final List<AMComment> amCommentList = (List<AMComment>) data;
        switch (type) {
            // Type 16 replaces all rows at once. Pull-down is enabled only if the result is
            // non-empty, so row 0 exists before any refresh.
            case 16:
                if (adapter.getCount() > 0) adapter.removeAll();
                adapter.addAll(amCommentList);
                if (adapter.getCount() > 0) {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                break;
            case 17:
                // Type 17 waits 1500 ms, then puts the pulled rows at the head and closes the
                // header.
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.addHead(amCommentList);
                        pullToRefreshListView.onRefreshComplete();
                    }
                }, 1500);
                break;
            case 18:
                // Type 18 waits the same delay, then appends the next page and closes the footer.
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.addAll(amCommentList);
                        pullToRefreshListView.onRefreshComplete();
                    }
                }, 1500);
                break;
        }
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        if (pullToRefresh) {
            // Refresh keys on the first row's comment id, so it relies on the list being
            // non-empty.
            AMComment amComment = adapter.getItem(0);
            presenter.refreshAboutmeWithImgContent(App.getInstance().getLoginUserId(), amComment.getCommentId());
        } else {
            // The first load needs only the logged-in user's id.
            presenter.initAboutmeWithImgContent(App.getInstance().getLoginUserId());
        }
    }
}
