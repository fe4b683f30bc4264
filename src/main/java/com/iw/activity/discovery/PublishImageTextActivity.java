/*
 * Lets the user write text, attach up to nine images and insert emoji, then hands the post to a
 * presenter for publishing. The image grid reads straight from selectedImagePath, which grows when
 * the media chooser broadcasts its picks; the receiver then refreshes the grid. The emoji panel is
 * a ViewPager of face pages with one dot per page, and PageChange keeps the dots in step with the
 * pages. Most of the setup in onCreate, and the matching unregister in onDestroy, happen only when
 * a non-empty columnId extra arrives. startPublish, successPublish and failePublish show or
 * dismiss a shared progress dialog and close the screen on success.
 */
package com.iw.activity.discovery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.InjectView;
import butterknife.OnClick;

import com.iw.activity.App;
import com.iw.activity.ToolBarActivity;
import com.iw.adapter.SimpleBaseAdapter;
import com.iw.adapter.ViewHolder;
import com.iw.app.R;
import com.iw.emoji.ExpressionUtil;
import com.iw.emoji.FaceVPAdapter;
import com.iw.mvp.presenter.PublishImageTextPresenter;
import com.iw.mvp.view_interface.IPublishImageTextView;
import com.iw.utils.KeyBoardUtils;
import com.iw.widget.CustomProgressDialog;
import com.iw.widget.NoScrollGridView;
import com.iw.widget.SquaredImageView;
import com.learnncode.mediachooser.MediaChooser;
import com.learnncode.mediachooser.activity.BucketHomeFragmentActivity;
import com.learnncode.mediachooser.activity.HomeFragmentActivity;
import com.learnncode.mediachooser.fragment.ImageFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PublishImageTextActivity extends ToolBarActivity implements IPublishImageTextView {

    /**
     * Static, so one dialog is shared by all instances of this screen. stopProgressDialog sets it
     * to null, so the next start builds a new dialog for the current activity.
     */
    private static CustomProgressDialog progressDialog = null;

    @InjectView(R.id.edittext)
    EditText edittext;
    @InjectView(R.id.gridview)
    NoScrollGridView gridview;
    @InjectView(R.id.pick_image)
    ImageView pickImage;
    @InjectView(R.id.emoji)
    ImageView emoji;
    //表情
    @InjectView(R.id.chat_face_container)
    LinearLayout chat_face_container;
    @InjectView(R.id.face_dots_container)
    LinearLayout mDotsLayout;
    @InjectView(R.id.face_viewpager)
    ViewPager emojiViewpager;
    //grideview适配器
    private PublishGridViewAdapter adapter;
    //表情数据源
    private List<String> staticFacesList;
    //总的页数
    private List<View> views = new ArrayList<View>();
    private LayoutInflater inflater;

    /**
     * Emoji page shape: six columns by four rows of faces, passed to ExpressionUtil to split
     * staticFacesList into pages.
     */
    private int columns = 6;
    private int rows = 4;

    private PublishImageTextPresenter presenter;
    private Context context;
    //专栏String
    private String columnId = "";
    /**
     * Paths of the picked images, in pick order. The grid adapter sizes and fills itself from this
     * list, not from its own data.
     */
    private List<String> selectedImagePath = new ArrayList<String>();
    /**
     * Cap on attached images. Both chooser entry points set the limit to this minus the current
     * count, e.g. 9 - 3 = 6 more allowed.
     */
    private final static int maxSelectCount = 9;

    @OnClick(R.id.pick_image)
    public void pickImageClick(){

        // Limits the chooser to the remaining slots, so that picks, which are appended, stay
        // within nine in total.
        MediaChooser.setSelectionLimit(maxSelectCount - selectedImagePath.size());
        MediaChooser.showOnlyImageTab();
        Intent intent1 = new Intent(PublishImageTextActivity.this, BucketHomeFragmentActivity.class);
        startActivity(intent1);

    }

    @OnClick(R.id.emoji)
    public void emojiClick(){

        KeyBoardUtils.closeKeybord(edittext, PublishImageTextActivity.this);
        // Toggles the panel: if it is gone, the tap shows it; in any other state, visible or
        // invisible, the tap hides it.
        if(chat_face_container.getVisibility() == View.GONE){
            chat_face_container.setVisibility(View.VISIBLE);
        }else{
            chat_face_container.setVisibility(View.GONE);
        }

    }

    @Override
    public void startPublish() {
        startProgressDialog();
    }

    @Override
    public void successPublish() {
        stopProgressDialog();
        // The screen is closed only after the dialog is dismissed; the toast goes through the App
        // singleton rather than this activity.
        finish();
        App.getInstance().toast("发表成功");
    }

    @Override
    public void failePublish() {
        stopProgressDialog();
        App.getInstance().toast("发表失败");
    }

    /**
     * Registered in onCreate only when columnId is non-empty. Receives the chooser's
     * selected-image broadcast, with the paths in the "list" string-array extra.
     */
    BroadcastReceiver imageBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Appends rather than replaces, so each pick adds to the images already shown; e.g. 3
            // held plus 2 picked gives 5.
            selectedImagePath.addAll(intent.getStringArrayListExtra("list"));
            if (selectedImagePath != null && selectedImagePath.size() > 0) {
                // Closes the chooser's bucket screen through its static instance, then refreshes
                // the grid so the new thumbnails and the add cell appear.
                BucketHomeFragmentActivity.instance.finish();

                adapter.notifyDataSetChanged();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_imagetext);

        presenter = new PublishImageTextPresenter(this);
        context = this;
        // The extra may be absent, giving null. TextUtils.isEmpty treats null and empty alike, and
        // onDestroy applies the same test, so register and unregister stay paired.
        columnId = getIntent().getStringExtra("columnId");
        if (!TextUtils.isEmpty(columnId)) {
            // The adapter gets null data because getCount and getItemView read selectedImagePath
            // directly.
            adapter = new PublishGridViewAdapter(this, null);
            gridview.setAdapter(adapter);
            gridview.setOnItemClickListener(gridViewItemClick);

            // The action must match what the media chooser broadcasts; otherwise onReceive never
            // fires.
            IntentFilter imageIntentFilter = new IntentFilter("lNc_imageSelectedAction");
            registerReceiver(imageBroadcastReceiver, imageIntentFilter);

            //表情

            inflater = (LayoutInflater) this.getSystemService(this.LAYOUT_INFLATER_SERVICE);
            //表情list
            staticFacesList = ExpressionUtil.initStaticFaces(this);
            // The page listener is attached before initViewPager builds the pages and dots that it
            // keeps in step.
            emojiViewpager.setOnPageChangeListener(new PageChange());
            //表情布局
            initViewPager();

            edittext.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Touching the text field hides the emoji panel. Returning false leaves the
                    // event to the EditText, so it still handles the touch as usual.
                    if(event.getAction() == MotionEvent.ACTION_DOWN){
                        if(chat_face_container.getVisibility() == View.VISIBLE){
                            chat_face_container.setVisibility(View.GONE);
                        }
                    }
                    return false;
                }
            });
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opens the keyboard on every resume, including the return from the chooser; onPause
        // closes it again.
        KeyBoardUtils.openKeybord(edittext, PublishImageTextActivity.this);
        //清空所有选中和计数
        if (ImageFragment.mSelectedItems != null && ImageFragment.mSelectedItems.size() > 0) {
            // Clears the chooser's static selection and count so the next pick starts from zero.
            // Paths already received stay in selectedImagePath.
            ImageFragment.mSelectedItems.clear();
            MediaChooser.setSelectedMediaCount(0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyBoardUtils.closeKeybord(edittext, PublishImageTextActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!TextUtils.isEmpty(columnId)) unregisterReceiver(imageBroadcastReceiver);
        // Dismisses a dialog that is still open, e.g. when the screen closes mid-publish.
        stopProgressDialog();
    }

    //点击选择图片
    AdapterView.OnItemClickListener gridViewItemClick = new AdapterView.OnItemClickListener(){
        // Only the trailing add cell, at index selectedImagePath.size(), reacts; taps on
        // thumbnails do nothing. With 4 images, a tap on position 4 opens the chooser limited to
        // 5.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //点击添加更多
            if (position == selectedImagePath.size()) {
                //图库选择
                MediaChooser.setSelectionLimit(maxSelectCount - selectedImagePath.size());
                MediaChooser.showOnlyImageTab();

                    Intent intent1 = new Intent(context, HomeFragmentActivity.class);
                    startActivity(intent1);

            }
        }
    };


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.publish, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Send publishes only when the trimmed text is non-empty. Images are optional, and an
        // empty list is passed as is.
        if (item.getItemId() == R.id.send) {
            String content = edittext.getText().toString().trim();
            if(!TextUtils.isEmpty(content)){
                presenter.publish(columnId,App.getInstance().getLoginUserId(),content,selectedImagePath);
            }else{
                App.getInstance().toast("请填写内容");
            }
        }
        else if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns true for every item, so any menu selection counts as handled.
        return true;
    }

    /**
     * 初始化viewpager
     */
    private void initViewPager() {
        // ExpressionUtil gives the page count for the number of faces and the 6 by 4 grid. Each
        // page gets one view and one dot, so a dot's index equals its page's index.
        int pagesize = ExpressionUtil.getPagerCount(staticFacesList.size(),columns,rows);
        for (int i = 0; i < pagesize; i++) {
            views.add(ExpressionUtil.viewPagerItem(this, i, staticFacesList, columns,rows,edittext));
            // The dot is 16 by 16 raw pixels, because LayoutParams takes pixel sizes.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(16, 16);
            mDotsLayout.addView(dotsItem(i), params);
        }
        FaceVPAdapter mVpAdapter = new FaceVPAdapter(views);
        emojiViewpager.setAdapter(mVpAdapter);
        // Marks the first dot as current. This relies on at least one page having been built, so
        // that child 0 exists.
        mDotsLayout.getChildAt(0).setSelected(true);
    }

    private ImageView dotsItem(int position) {
        View layout = inflater.inflate(R.layout.dot_image, null);
        ImageView iv = (ImageView) layout.findViewById(R.id.face_dot);
        // Replaces the dot's layout ID with its page index.
        iv.setId(position);
        return iv;
    }

    /**
     * 表情页改变时，dots效果也要跟着改变
     *
     */
    class PageChange implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Deselects every dot, then selects the one at the new page index, so exactly one dot
            // is selected.
            for (int i = 0; i < mDotsLayout.getChildCount(); i++) {
                mDotsLayout.getChildAt(i).setSelected(false);
            }
            mDotsLayout.getChildAt(arg0).setSelected(true);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    }

    //发表图片grideview适配器
    class PublishGridViewAdapter extends SimpleBaseAdapter<String> {

        public PublishGridViewAdapter(Context context, List<String> data) {
            super(context, data);
        }

        @Override
        public int getCount() {
            // One cell per image plus a trailing add cell, up to the cap: 3 images give 4 cells, 8
            // give 9, and 9 give 9 with no add cell.
            return selectedImagePath.size() != maxSelectCount ? selectedImagePath.size() + 1 :maxSelectCount;
        }

        @Override
        public int getItemResource() {
            return R.layout.gridview_item_square;
        }

        @Override
        public View getItemView(final int position, View convertView, ViewHolder holder) {

            SquaredImageView image = holder.getView(R.id.image);
            // Reset to visible on every bind, because a recycled view may have been hidden earlier
            // as the add cell.
            image.setVisibility(View.VISIBLE);

            //如果是当前选择数且更多选
            if (position == selectedImagePath.size()) {
                App.getInstance().picasso(R.mipmap.pic_add).into(image);
                // The add cell is hidden while no image has been picked (position 0), which leaves
                // the separate pick button as the way to start.
                if (position == maxSelectCount || position == 0) {
                    image.setVisibility(View.GONE);
                }
            } else {
                File file = new File(selectedImagePath.get(position));
                // Loads the file as a 120 by 120 center-cropped thumbnail, so the square cell is
                // filled.
                App.getInstance().picasso(file)
                        .resize(120, 120)
                        .centerCrop()
                        .into(image);
            }


            return convertView;
        }

    }

    private void startProgressDialog(){
        // Reuses the dialog if one exists, so repeated starts show it without building another.
        if (progressDialog == null){
            progressDialog = CustomProgressDialog.createDialog(this);
            progressDialog.setMessage("发布中...");
        }

        progressDialog.show();
    }

    private static void stopProgressDialog(){
        if (progressDialog != null){
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

}
