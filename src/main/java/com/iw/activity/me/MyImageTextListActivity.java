/*
 * Lists the logged-in user's image-text posts in a pull-to-refresh ListView backed by
 * ImageTextAdapter, which MyImageTextListPresenter fills through setData. Pulling starts disabled
 * and becomes pull-from-end once the last row is visible, so the only gesture is pulling up to
 * load more. Tapping a row opens its detail page. Inside a row, the image opens
 * ImageDetailActivity with the thumbnail's screen position and size. The delete button asks for
 * confirmation, then the presenter deletes the post, and deleteResult removes the row on success.
 */
package com.iw.activity.me;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;

import com.flyco.dialog.listener.OnBtnLeftClickL;
import com.flyco.dialog.listener.OnBtnRightClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iw.activity.App;
import com.iw.activity.discovery.ImageDetailActivity;
import com.iw.activity.discovery.ImageTextDetailsActivity;
import com.iw.adapter.ImageTextAdapter;
import com.iw.app.R;
import com.iw.bean.ImageText;
import com.iw.mvp.MvpLceActivity;
import com.iw.mvp.presenter.MyImageTextListPresenter;
import com.iw.mvp.view_interface.IMyImageTextListView;
import com.iw.utils.ListViewEmptyUtil;

import java.util.List;

/*
* 我的图文列表
* */
public class MyImageTextListActivity extends MvpLceActivity implements IMyImageTextListView {
    @InjectView(R.id.contentView) PullToRefreshListView pullToRefreshListView;
    private ListView listview;
    private MyImageTextListPresenter presenter;
    private ImageTextAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_image_text_list);
        presenter = new MyImageTextListPresenter(this);
        initView();
        loadData(false);
    }


    private void initView() {
        // Pulling starts off, and the last-item-visible listener below is what turns it on.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        listview=pullToRefreshListView.getRefreshableView();
        ListViewEmptyUtil.setEmptyView(this,listview);
        adapter=new ImageTextAdapter(MyImageTextListActivity.this,null);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent=new Intent(MyImageTextListActivity.this, ImageTextDetailsActivity.class);
                // Position 0 is the refresh header row, so the adapter index is the position minus
                // one.
                ImageText imageText= adapter.getItem(position-1);
                // Both ids are turned into strings by concatenation, and the whole ImageText also
                // travels as an extra.
                intent.putExtra("columnId",""+imageText.getColumnId());
                intent.putExtra("imgContentId",""+imageText.getImgContentId());
                intent.putExtra("imageText",imageText);
                startActivity(intent);
            }
        });

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // Left empty: the shown code sets the mode only to DISABLED or PULL_FROM_END, so a
            // pull-down never starts.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Paging sends the last adapter item's imgContentId as a string, with the user id.
                ImageText item= adapter.getLastItem();
                presenter.more(App.getInstance().getLoginUserId(),""+item.getImgContentId());
            }
        });

        pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Once the end of the list is reached, pull-from-end is switched on, and nothing
                // here switches it off again.
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            }
        });



        adapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The tag is read directly as the adapter index, with no header offset, unlike the
                // row click above.
                final int position= (int) view.getTag();
                final ImageText imageText= adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.image:

                        Rect frame = new Rect();
                        MyImageTextListActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                        // The top of the visible frame is taken as the status bar height and added
                        // to the on-screen y; for example, a view at y 300 under a 75-pixel bar
                        // gives 375.
                        int statusBarHeight = frame.top;

                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        location[1] += statusBarHeight;

                        int width = view.getWidth();
                        int height = view.getHeight();

                        Bundle bundle = new Bundle();
                        // Only the first image's small URL is sent, along with the view's screen
                        // position and size.
                        bundle.putString("INTENT_IMAGE_URL_TAG",imageText.getImage().get(0).getSmall());
                        bundle.putInt("INTENT_IMAGE_X_TAG", location[0]);
                        bundle.putInt("INTENT_IMAGE_Y_TAG", location[1]);
                        bundle.putInt("INTENT_IMAGE_W_TAG", width);
                        bundle.putInt("INTENT_IMAGE_H_TAG", height);
                        Intent intent = new Intent(MyImageTextListActivity.this, ImageDetailActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // Passing zero for both animations turns off the default activity
                        // transition.
                        overridePendingTransition(0, 0);

                        break;


                    case R.id.delete_btn:

                        final NormalDialog dialog = new NormalDialog(MyImageTextListActivity.this);
                        dialog.content("确定删除该条动态吗？");

                        // The right button only dismisses; the left button confirms the delete.
                        dialog.setOnBtnRightClickL(new OnBtnRightClickL() {
                            @Override
                            public void onBtnRightClick() {
                                dialog.dismiss();
                            }
                        });

                        dialog.setOnBtnLeftClickL(new OnBtnLeftClickL() {
                            @Override
                            public void onBtnLeftClick() {

                                // The row position is passed along, and deleteResult receives a
                                // position and removes that adapter index on success.
                                presenter.deleteImageText(App.getInstance().getLoginUserId(),""+imageText.getColumnId(),""+imageText.getImgContentId(),position);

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

        final List<ImageText> imageTextList= (List<ImageText>) data;
        // Type 16 appends without clearing first. Type 18 waits 1500 ms, then ends the refresh
        // indicator and appends. Any other type only triggers the notify below.
        switch (type) {
            case 16:
                adapter.addAll(imageTextList);
                break;
            case 18:
                listview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshListView.onRefreshComplete();
                        adapter.addAll(imageTextList);
                    }
                },1500);
                break;
        }

        // This runs at once, before the delayed append of type 18 runs.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        // The pullToRefresh flag is not used; every call passes only the logged-in user id to
        // init.
        presenter.init(App.getInstance().getLoginUserId());
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    public void deleteResult(boolean isSuccess, int position) {
        if(isSuccess){
            // On failure nothing changes and the row stays in the list.
            adapter.remove(position);
        }
    }
}
