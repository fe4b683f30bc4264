/*
 * Shows one image-and-text post with its comments underneath. onCreate reads imgContentId from the
 * intent and asks the presenter for the post. setData then stores it in imageText, fills the list
 * header and requests the first comment page, so comments load only after the post itself. Further
 * pages use the last loaded comment as a cursor once the end of the list is visible. Likes and
 * deletions go straight to RestService, while new comments and replies come back from
 * SendCommentActivity through onActivityResult.
 */
package com.iw.activity.discovery;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.flyco.dialog.listener.OnBtnLeftClickL;
import com.flyco.dialog.listener.OnBtnRightClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iw.activity.App;
import com.iw.activity.me.UserInfoCardActivity;
import com.iw.adapter.CommentAdapter;
import com.iw.adapter.ImageGridViewAdapter;
import com.iw.app.R;
import com.iw.bean.Comment;
import com.iw.bean.ImageText;
import com.iw.emoji.ExpressionUtil;
import com.iw.mvp.MvpLceActivity;
import com.iw.mvp.presenter.ImageTextDetailsPresenter;
import com.iw.mvp.view_interface.IImageTextDetailsView;
import com.iw.rest.BaseData;
import com.iw.rest.IOnResponse;
import com.iw.rest.RestCallBack;
import com.iw.rest.RestService;
import com.iw.utils.IWTimeUtils;
import com.iw.widget.NoScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import retrofit.RetrofitError;

public class ImageTextDetailsActivity extends MvpLceActivity implements IImageTextDetailsView {

    @InjectView(R.id.contentView)
    PullToRefreshListView pullToRefreshListView;
    @InjectView(R.id.like_btn)
    FancyButton likeBtn;
    @InjectView(R.id.comment_btn)
    FancyButton commentBtn;

    private ImageTextDetailsPresenter presenter;
    private ListView listview;
    private CommentAdapter adapter;
    private View headerView;
    /**
     * Stays null until setData receives the post; the button handlers return early until then.
     */
    private ImageText imageText;
    /**
     * Read once in onCreate and reused by every detail and comment request.
     */
    private String imgContentId;

    @OnClick(R.id.like_btn)
    public void likeBtnClick() {
        if (imageText == null) return;
        // Only a not-yet-liked post sends a request; there is no path that removes a like.
        if (imageText.getIsLike() == 0) {
            like("" + imageText.getImgContentId());
        }
    }

    @OnClick(R.id.comment_btn)
    public void commentBtnClick() {
        if (imageText == null) return;
        Intent intent = new Intent(this, SendCommentActivity.class);
        intent.putExtra("columnId", "" + imageText.getColumnId());
        intent.putExtra("imgContentId", "" + imageText.getImgContentId());
        // Request code 1 is shared with the reply path in initView; onActivityResult does not tell
        // the two apart.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode 2 is handled, and the returned comment is inserted at the top of the
        // list whatever requestCode was used.
        if (resultCode == 2) {
            Comment comment = (Comment) data.getSerializableExtra("comment");
            adapter.addHead(comment);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagetext_details);
        presenter = new ImageTextDetailsPresenter(this);

        // Must be read before loadData below, which sends it to the presenter.
        imgContentId = getIntent().getStringExtra("imgContentId");

        initView();
        loadData(false);
    }

    private void initView() {
        // Pulling starts disabled. The last-item listener turns on pull-up loading only once the
        // end of the list has been seen.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        listview = pullToRefreshListView.getRefreshableView();

        headerView = getLayoutInflater().inflate(R.layout.view_header_imagetext_detail, null);
        // The header is not selectable, and it is added before setAdapter. Adapter positions
        // stored in view tags therefore do not count it.
        listview.addHeaderView(headerView, null, false);

        adapter = new CommentAdapter(this, null);
        listview.setAdapter(adapter);

        pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            }
        });

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The last loaded comment's columnId and commentId act as the paging cursor. With
                // no comments, no request is made and the footer closes at once.
                Comment last = adapter.getLastItem();
                if (last != null) {
                    presenter.moreComment(last.getColumnId(), imgContentId, last.getCommentId());
                } else {
                    pullToRefreshListView.onRefreshComplete();
                }
            }
        });

        adapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the comment's adapter position; it is reused as the removal index
                // when deleting.
                int index = (int) v.getTag();
                final Comment comment = adapter.getItem(index);
                switch (v.getId()) {
                    case R.id.headpic:
                        Intent intent1 = new Intent(ImageTextDetailsActivity.this, UserInfoCardActivity.class);
                        intent1.putExtra("userId", comment.getUserId());
                        startActivity(intent1);
                        break;
                    case R.id.delete_btn:
                        deleteComment(comment.getImgContentId(), comment.getCommentId(), index);
                        break;
                    case R.id.container:
                        // A comment without a columnId cannot be replied to, so the tap is
                        // ignored.
                        if (TextUtils.isEmpty(comment.getColumnId())) {
                            return;
                        }
                        Intent intent = new Intent(ImageTextDetailsActivity.this, SendCommentActivity.class);
                        // The reply is posted under the current post's column and content ids; the
                        // tapped comment supplies only the parent id and the nick shown as the
                        // reply target.
                        intent.putExtra("columnId", "" + imageText.getColumnId());
                        intent.putExtra("imgContentId", "" + imageText.getImgContentId());
                        intent.putExtra("parentCommentId", comment.getCommentId());
                        intent.putExtra("toNick", comment.getNick());
                        startActivityForResult(intent, 1);
                        break;
                }
            }
        });
    }

    private void initHeadView(final ImageText imageText) {
        ImageView headpic = (ImageView) headerView.findViewById(R.id.headpic);
        TextView nick = (TextView) headerView.findViewById(R.id.nick);
        TextView time = (TextView) headerView.findViewById(R.id.time);

        ImageView image = (ImageView) headerView.findViewById(R.id.image);
        NoScrollGridView gridview = (NoScrollGridView) headerView.findViewById(R.id.gridview);

        TextView content = (TextView) headerView.findViewById(R.id.content);

        ImageLoader.getInstance().displayImage(imageText.getUserSmallHeadIcon(), headpic, App.getInstance().universialOptions());

        headpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ImageTextDetailsActivity.this, UserInfoCardActivity.class);
                intent.putExtra("userId", "" + imageText.getUserId());
                startActivity(intent);
            }
        });

        nick.setText(imageText.getNick());
        time.setText(IWTimeUtils.getFormatTime(imageText.getCreateTime()));

        content.setText(ExpressionUtil.prase(this, imageText.getContent()));

        // The icon reflects the server's like flag when the header is built; like() switches it to
        // filled later without rebuilding the header.
        if (imageText.getIsLike() == 0) {
            likeBtn.setIconResource(R.mipmap.icon_like);
        } else {
            likeBtn.setIconResource(R.mipmap.icon_likefill);
        }

        updateBottomBtn(imageText);

        //图片
        final List<ImageText.Image> imageList = imageText.getImage();
        // Several images go into the grid, a single image into the large ImageView, and none hides
        // both views.
        if (imageList != null && imageList.size() > 0) {
            if (imageList.size() > 1) {
                ImageGridViewAdapter adapter = new ImageGridViewAdapter(this, imageList);
                gridview.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        View imageView = view.findViewById(R.id.image);
                        // 获取可见区域，得到状态栏高度
                        Rect frame = new Rect();
                        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                        // The top of the visible frame is taken as the status bar height and added
                        // to the y position. For example, a cell at screen y 300 with a 48 px bar
                        // is sent as 348.
                        int statusBarHeight = frame.top;

                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        location[1] += statusBarHeight;

                        int width = view.getWidth();
                        int height = view.getHeight();

                        Bundle bundle = new Bundle();

                        // The URL comes from the tag on the cell's image view, not from imageList.
                        bundle.putString("INTENT_IMAGE_URL_TAG", imageView.getTag().toString());
                        bundle.putInt("INTENT_IMAGE_X_TAG", location[0]);
                        bundle.putInt("INTENT_IMAGE_Y_TAG", location[1]);
                        bundle.putInt("INTENT_IMAGE_W_TAG", width);
                        bundle.putInt("INTENT_IMAGE_H_TAG", height);

                        Intent intent = new Intent(ImageTextDetailsActivity.this, ImageDetailActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // Passing 0 for both animations turns off the default window transition.
                        // The screen position and size go along in the extras.
                        overridePendingTransition(0, 0);
                    }
                });
                image.setVisibility(View.GONE);
                gridview.setVisibility(View.VISIBLE);
            } else {
                ImageLoader.getInstance().displayImage(imageList.get(0).getSmall(), image, App.getInstance().universialOptions());
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 获取可见区域，得到状态栏高度
                        Rect frame = new Rect();
                        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                        int statusBarHeight = frame.top;

                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        location[1] += statusBarHeight;

                        int width = view.getWidth();
                        int height = view.getHeight();

                        Bundle bundle = new Bundle();

                        // The single-image path sends the small image URL, the same one shown in
                        // the header.
                        bundle.putString("INTENT_IMAGE_URL_TAG", imageList.get(0).getSmall());
                        bundle.putInt("INTENT_IMAGE_X_TAG", location[0]);
                        bundle.putInt("INTENT_IMAGE_Y_TAG", location[1]);
                        bundle.putInt("INTENT_IMAGE_W_TAG", width);
                        bundle.putInt("INTENT_IMAGE_H_TAG", height);

                        Intent intent = new Intent(ImageTextDetailsActivity.this, ImageDetailActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                    }
                });
                image.setVisibility(View.VISIBLE);
                gridview.setVisibility(View.GONE);
            }
        } else {
            image.setVisibility(View.GONE);
            gridview.setVisibility(View.GONE);
        }
    }

    private void updateBottomBtn(ImageText imageText) {
        // A count of 0 shows no number. For example, likeNum 5 shows "5", and commentNum 3 shows
        // the label followed by " 3".
        likeBtn.setText(imageText.getLikeNum() == 0 ? "" : "" + imageText.getLikeNum());
        commentBtn.setText(imageText.getCommentNum() == 0 ? "评论" : "评论 " + imageText.getCommentNum());
    }

    @Override
    public void setData(int dataType, Object data) {
        switch (dataType) {
            case INIT:
                // INIT with null data only refreshes the adapter; no header is built and no
                // comments are requested.
                ImageText imageText = (ImageText) data;
                if (imageText != null) {
                    this.imageText = imageText;
                    initHeadView(imageText);
                    // The first comment page is requested only here, once the post's columnId is
                    // known.
                    presenter.initComment("" + imageText.getColumnId(), imgContentId);
                }
                adapter.notifyDataSetChanged();
                break;
            case 1:
                // Comments are appended; the existing rows are not cleared first.
                List<Comment> commentList = (List<Comment>) data;
                adapter.addAll(commentList);
                break;
            case LOADMORE:
                final List<Comment> moreList = (List<Comment>) data;
                // Appending the next page and closing the footer both wait 1500 ms.
                listview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.addAll(moreList);
                        pullToRefreshListView.onRefreshComplete();
                    }
                }, 1500);
                break;
        }
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        // The pullToRefresh flag is ignored; every call reloads the post for the same
        // imgContentId.
        presenter.loadDetails(App.getInstance().getLoginUserId(), imgContentId);
    }

    private void like(String imgContentId) {
        RestService.getService().likeImgContent(App.getInstance().getLoginUserId(), imgContentId, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData data) {
                // Only code 200 changes local state. The count is raised by one on the client
                // rather than read back, and failures leave everything as it was.
                if (data.getCode() == 200) {
                    likeBtn.setIconResource(R.mipmap.icon_likefill);
                    imageText.setIsLike(1);
                    imageText.setLikeNum(imageText.getLikeNum() + 1);
                    updateBottomBtn(imageText);
                }
            }

            @Override
            public void onFailure(RetrofitError error) {

            }
        }));
    }

    /**
     * Opens a confirm dialog; the delete request is sent only from the left button.
     */
    private void deleteComment(String imgContentId, String commentId, final int position) {
        final NormalDialog dialog = new NormalDialog(this);
        dialog.setTitle("提示");
        dialog.content("确定删除该条评论？");
        dialog.setOnBtnLeftClickL(new OnBtnLeftClickL() {
            @Override
            public void onBtnLeftClick() {
                RestService.getService().deleteComment(commentId, App.getInstance().getLoginUserId(), imgContentId, new RestCallBack(new IOnResponse() {
                    @Override
                    public void onSuccess(BaseData data) {
                        if (data.getCode() == 200) {
                            // The row is removed by the position captured when the dialog was
                            // opened, and only when the server answers 200.
                            adapter.remove(position);
                        }
                        // The dialog stays open while the request runs and closes on success or
                        // failure.
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        dialog.dismiss();
                    }
                }));
            }
        });
        dialog.setOnBtnRightClickL(new OnBtnRightClickL() {
            @Override
            public void onBtnRightClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        // Returns true for every item, so all menu selections count as handled; only the home item
        // finishes the activity.
        return true;
    }
}
