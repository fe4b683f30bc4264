/*
 * Shows one column's image-and-text posts in a pull-to-refresh list and routes user actions either
 * to a presenter or to other screens. onCreate builds the presenter, reads the column id and title
 * from the intent, wires every view and listener in initView, and then asks the presenter for the
 * first page. The presenter answers through setData with an INIT, REFRESH or LOADMORE list, and
 * through likeSuccess and deleteResult with the adapter position it was given. Those positions
 * must still match the adapter's rows when the callbacks arrive. Pull-down reloads with paging id
 * "0", and pull-up pages after the last loaded item.
 */
package com.iw.activity.discovery;

import android.content.Intent;
import android.graphics.Rect;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iw.activity.App;
import com.iw.activity.me.UserInfoCardActivity;
import com.iw.adapter.ImageTextAdapter;
import com.iw.app.R;
import com.iw.bean.ImageText;
import com.iw.mvp.MvpLceActivity;
import com.iw.mvp.presenter.ImageTextListPresenter;
import com.iw.mvp.view_interface.IImageTextListView;
import com.iw.utils.DensityUtils;
import com.iw.utils.ListViewEmptyUtil;
import com.shamanland.fab.FloatingActionButton;
import com.shamanland.fab.ShowHideOnScroll;

import java.util.List;

public class ImageTextListActivity extends MvpLceActivity implements IImageTextListView {


    /**
     * The generated injector assigns this field directly, so it must not be private, and it must
     * be set before initView reads it.
     */
    @InjectView(R.id.contentView)
    PullToRefreshListView pullToRefreshListView;

    private ListView listview;
    private ImageTextAdapter adapter;
    private ImageTextListPresenter presenter;
    /**
     * Read from the launching intent and passed unchanged to every presenter call and to the
     * publish and column-detail screens; it is null if the extra is absent.
     */
    private String columnId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be in place before initView looks up the list and the floating button.
        setContentView(R.layout.activity_imagetext_list);
        presenter = new ImageTextListPresenter(this);
        columnId = getIntent().getStringExtra("columnId");
        if (getIntent().hasExtra("name")) {
            setTitle(getIntent().getStringExtra("name"));
        }
        initView();
        loadData(false);
    }

    private void initView() {
        // Pull-down only at first; the last-item listener below later enables pull-up.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listview = pullToRefreshListView.getRefreshableView();
        // The 8 dp gap between rows is converted to pixels for this screen's density.
        listview.setDividerHeight(DensityUtils.dp2px(this, 8));
        ListViewEmptyUtil.setEmptyView(this, listview);
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission defaults to 1 when the extra is absent, which allows posting;
                // only 0, combined with a creator id different from the logged-in user, blocks the
                // publish screen and shows a toast instead.
                int permission = getIntent().getIntExtra("permission", 1);
                String createrId = getIntent().getStringExtra("createrId");
                if (permission == 0 && !createrId.equals(App.getInstance().getLoginUserId())) {
                    App.getInstance().toast("该栏目仅栏目主可发表");
                } else {
                    Intent intent = new Intent(ImageTextListActivity.this, PublishImageTextActivity.class);
                    intent.putExtra("columnId", columnId);
                    startActivity(intent);
                }
            }
        });
        // Hides or shows the floating button as the list is scrolled by touch.
        listview.setOnTouchListener(new ShowHideOnScroll(fab));
        // The adapter starts with no rows; data arrives later through setData.
        adapter = new ImageTextAdapter(this, null);
        listview.setAdapter(adapter);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Passes "0" as the paging id, where a pull-up passes the last item's id.
                presenter.refresh(columnId, App.getInstance().getLoginUserId(), "0");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The last loaded item's imgContentId is the paging id. With no items shown, no
                // request is made and the footer closes at once.
                ImageText imageText = adapter.getLastItem();
                if (imageText != null) {
                    presenter.more(columnId, App.getInstance().getLoginUserId(), imageText.getImgContentId() + "");
                } else {
                    pullToRefreshListView.onRefreshComplete();
                }
            }
        });
        pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Once the end of the list has been reached, both pull directions stay enabled,
                // and nothing here sets the mode back to pull-down only.
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        });
        adapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter must tag each clickable child with its row position as an Integer,
                // which is unboxed here and then used as the adapter index.
                final int p = (int) v.getTag();
                final ImageText imageText = adapter.getItem(p);
                switch (v.getId()) {
                    case R.id.like:
                        //点赞
                        presenter.likeImageText(App.getInstance().getLoginUserId(), imageText.getImgContentId() + "", p);
                        break;
                    case R.id.comment:
                        Intent intent = new Intent(ImageTextListActivity.this, SendCommentActivity.class);
                        intent.putExtra("columnId", imageText.getColumnId() + "");
                        intent.putExtra("imgContentId", imageText.getImgContentId() + "");
                        startActivity(intent);
                        break;
                    case R.id.headpic:
                        Intent mIntent = new Intent(ImageTextListActivity.this, UserInfoCardActivity.class);
                        mIntent.putExtra("userId", imageText.getUserId() + "");
                        startActivity(mIntent);
                        break;
                    case R.id.delete_btn:
                        final NormalDialog dialog = new NormalDialog(ImageTextListActivity.this);
                        dialog.content("确定删除该条动态吗？");
                        // The right button only closes the dialog; the left button confirms the
                        // delete.
                        dialog.setOnBtnRightClickL(new OnBtnRightClickL() {
                            @Override
                            public void onBtnRightClick() {
                                dialog.dismiss();
                            }
                        });
                        dialog.setOnBtnLeftClickL(new OnBtnLeftClickL() {
                            @Override
                            public void onBtnLeftClick() {
                                //删除一条图文
                                presenter.deleteImageText(App.getInstance().getLoginUserId(),
                                        imageText.getColumnId() + "",
                                        imageText.getImgContentId() + "",
                                        p);
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                        break;
                    case R.id.image:
                        int[] location = new int[2];
                        Rect frame = new Rect();
                        ImageTextListActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                        // frame.top is the space above the window's visible area and is added to
                        // the on-screen y; for example, a view at y 300 with a top of 75 is
                        // reported as 375.
                        int statusBarHeight = frame.top;
                        v.getLocationOnScreen(location);
                        location[1] += statusBarHeight;
                        int width = v.getWidth();
                        int height = v.getHeight();
                        final Bundle bundle = new Bundle();
                        // Uses the small URL of the post's first image, so the item needs at least
                        // one image.
                        bundle.putString("INTENT_IMAGE_URL_TAG", imageText.getImage().get(0).getSmall());
                        bundle.putInt("INTENT_IMAGE_X_TAG", location[0]);
                        bundle.putInt("INTENT_IMAGE_Y_TAG", location[1]);
                        bundle.putInt("INTENT_IMAGE_W_TAG", width);
                        bundle.putInt("INTENT_IMAGE_H_TAG", height);
                        final Intent imageIntent = new Intent(ImageTextListActivity.this,
                                ImageDetailActivity.class);
                        imageIntent.putExtras(bundle);
                        startActivity(imageIntent);
                        // Turns off the default transition animation.
                        overridePendingTransition(0, 0);
                        break;
                }
            }
        });
        adapter.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Unlike the image-button case above, the bounds come from the whole row, while
                // the URL comes from the tag on the row's image child.
                View image = view.findViewById(R.id.image);
                int[] location = new int[2];
                Rect frame = new Rect();
                ImageTextListActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                int statusBarHeight = frame.top;
                view.getLocationOnScreen(location);
                location[1] += statusBarHeight;
                int width = view.getWidth();
                int height = view.getHeight();
                final Bundle bundle = new Bundle();
                bundle.putString("INTENT_IMAGE_URL_TAG", image.getTag().toString());
                bundle.putInt("INTENT_IMAGE_X_TAG", location[0]);
                bundle.putInt("INTENT_IMAGE_Y_TAG", location[1]);
                bundle.putInt("INTENT_IMAGE_W_TAG", width);
                bundle.putInt("INTENT_IMAGE_H_TAG", height);
                final Intent imageIntent = new Intent(ImageTextListActivity.this,
                        ImageDetailActivity.class);
                imageIntent.putExtras(bundle);
                startActivity(imageIntent);
                overridePendingTransition(0, 0);
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ImageTextListActivity.this, ImageTextDetailsActivity.class);
                // position is offset by the pull-to-refresh header
                ImageText imageText = adapter.getItem(position - 1);
                intent.putExtra("columnId", imageText.getColumnId() + "");
                intent.putExtra("imgContentId", imageText.getImgContentId() + "");
                // The whole item is passed as an extra as well, so ImageText has to be Parcelable
                // or Serializable.
                intent.putExtra("imageText", imageText);
                startActivity(intent);
            }
        });
    }

    @Override
    public void setData(int type, Object object) {
        // Unchecked cast: the presenter must deliver a List of ImageText for every type.
        final List<ImageText> data = (List<ImageText>) object;
        switch (type) {
            case INIT:
                // The first load appends to whatever the adapter already holds and does not clear
                // it.
                adapter.addAll(data);
                break;
            case REFRESH:
                // After a 1500 ms delay the header closes, and the refreshed list replaces every
                // current row.
                listview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshListView.onRefreshComplete();
                        if (adapter.getCount() > 0)
                            adapter.removeAll();
                        adapter.addHead(data);
                    }
                }, 1500);
                break;
            case LOADMORE:
                // A load-more page is appended to the end after the same 1500 ms delay.
                listview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshListView.onRefreshComplete();
                        adapter.addAll(data);
                    }
                }, 1500);
                break;
        }
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        // Always requests the first page for this column and the logged-in user.
        presenter.init(columnId, App.getInstance().getLoginUserId());
    }

    @Override
    public void likeSuccess(int position) {
        // The row is marked as liked and its count goes up by one locally, for example from 4 to
        // 5, without reloading from the server.
        ImageText imageText = adapter.getItem(position);
        imageText.setIsLike(1);
        imageText.setLikeNum(imageText.getLikeNum() + 1);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void deleteResult(boolean isSuccess, int position) {
        // On failure the row stays in place.
        if (isSuccess) {
            adapter.remove(position);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu visible.
        getMenuInflater().inflate(R.menu.imagetext_vote_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean r;
        // The up/home button closes this screen and reports the item as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
            r = true;
        } else {
            // The detail item opens the column's detail screen but still falls through to super,
            // whose result is returned.
            if (item.getItemId() == R.id.detail) {
                Intent intent = new Intent(this, ColumnDetailActiity.class);
                intent.putExtra("columnId", columnId);
                startActivity(intent);
            }
            r = super.onOptionsItemSelected(item);
        }
        return r;
    }
}
