/*
 * Collects a vote question with at least two options and an optional picture, then passes the
 * question and options to a presenter for publishing. The add button reveals options three and
 * four one at a time. The picture comes from the media chooser. The result receiver is registered
 * only while a pick is pending and unregisters itself when the result arrives. receiverRegistered
 * tracks this, so onDestroy cleans up after a pick that never returned. startPublish,
 * successPublish and failePublish show and dismiss a shared progress dialog and close the screen
 * on success.
 */
package com.iw.activity.discovery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.iw.activity.App;
import com.iw.activity.ToolBarActivity;
import com.iw.app.R;
import com.iw.mvp.presenter.PublishVotePresenter;
import com.iw.mvp.view_interface.IPublishVoteView;
import com.iw.widget.CustomProgressDialog;
import com.iw.widget.meterial_edittext.MaterialEditText;
import com.learnncode.mediachooser.MediaChooser;
import com.learnncode.mediachooser.activity.HomeFragmentActivity;
import com.learnncode.mediachooser.fragment.ImageFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

public class PublishVoteActivity extends ToolBarActivity implements IPublishVoteView {

    private static CustomProgressDialog progressDialog = null;
    @InjectView(R.id.edittext)
    EditText edittext;
    @InjectView(R.id.options_et1)
    MaterialEditText optionsEt1;
    @InjectView(R.id.options_et2)
    MaterialEditText optionsEt2;
    @InjectView(R.id.options_et3)
    MaterialEditText optionsEt3;
    @InjectView(R.id.options_et4)
    MaterialEditText optionsEt4;
    @InjectView(R.id.add_btn)
    FancyButton addBtn;
    @InjectView(R.id.pickImage)
    ImageView pickImage;
    @InjectView(R.id.delete_picked)
    TextView deletePicked;

    private PublishVotePresenter presenter;
    private List<String> selectedImagePath = new ArrayList<String>();
    /**
     * True only between pickImageClick registering the receiver and onReceive unregistering it.
     */
    private boolean receiverRegistered = false;

    @OnClick(R.id.add_btn)
    public void addClick(){
        // If option 3 is hidden, a tap reveals it; otherwise the tap reveals option 4. Once option
        // 4 is visible, the add button is hidden.
        if (optionsEt3.getVisibility() == View.GONE){
            optionsEt3.setVisibility(View.VISIBLE);
        }else{
            optionsEt4.setVisibility(View.VISIBLE);
        }

        if (optionsEt4.getVisibility() == View.VISIBLE){
            addBtn.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.pickImage)
    public void pickImageClick(){

        // A fresh registration for each pick, removed again in onReceive, so results arrive only
        // while a pick is pending.
        IntentFilter imageIntentFilter = new IntentFilter("lNc_imageSelectedAction");
        registerReceiver(imageBroadcastReceiver, imageIntentFilter);
        receiverRegistered = true;
        // A vote takes a single picture.
        MediaChooser.setSelectionLimit(1);
        MediaChooser.showOnlyImageTab();
        Intent intent1 = new Intent(PublishVoteActivity.this, HomeFragmentActivity.class);
        startActivity(intent1);
    }
    @OnClick(R.id.delete_picked)
    public void deletePickedClick(){
        // Restores the placeholder icon, hides the delete label and clears the path, which undoes
        // the pick.
        pickImage.setImageResource(R.mipmap.icon_pic);
        deletePicked.setVisibility(View.GONE);
        selectedImagePath.clear();
    }

    // 接收到更多图片选择
    BroadcastReceiver imageBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregisters at once, so the receiver handles exactly one result per pick.
            unregisterReceiver(imageBroadcastReceiver);
            receiverRegistered = false;
            // Clears before adding, so a new pick replaces the previous picture rather than adding
            // to it.
            selectedImagePath.clear();
            selectedImagePath.addAll(intent.getStringArrayListExtra("list"));
            if (selectedImagePath != null && selectedImagePath.size() > 0) {
                System.out.println(selectedImagePath.toString());
                File file = new File(selectedImagePath.get(0));
                // Shows the first path only, fitted inside 120 by 120 without cropping.
                App.getInstance().picasso(file)
                        .resize(120, 120)
                        .centerInside()
                        .into(pickImage);
                pickImage.invalidate();

                if (deletePicked.getVisibility() == View.GONE){
                    deletePicked.setVisibility(View.VISIBLE);
                }
            }
        }
    };
    private String columnId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_vote);

        presenter = new PublishVotePresenter(this);
        // Null when the extra is missing; the value goes to the presenter unchanged.
        columnId = getIntent().getStringExtra("columnId");
        if(TextUtils.isEmpty(columnId)){
        }

    }



    @Override
    protected void onResume() {
        super.onResume();
        //清空所有选中和计数
        if (ImageFragment.mSelectedItems != null && ImageFragment.mSelectedItems.size() > 0) {
            // Resets the chooser's static selection and count so the next pick starts empty.
            ImageFragment.mSelectedItems.clear();
            MediaChooser.setSelectedMediaCount(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only while a pick is still pending, because onReceive has already
        // unregistered otherwise.
        if (receiverRegistered) unregisterReceiver(imageBroadcastReceiver);
        stopProgressDialog();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.publish, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.send) {
            String content = edittext.getText().toString().trim();
            String option1 = optionsEt1.getText().toString().trim();
            String option2 = optionsEt2.getText().toString().trim();
            String option3 = optionsEt3.getText().toString().trim();
            String option4 = optionsEt4.getText().toString().trim();
            // Publishes when the question, option 1 and option 2 are all filled; options 3 and 4
            // go through trimmed and may be empty. Otherwise the branches are tried in order. For
            // example, an empty question with only option 1 filled shows the at-least-two-options
            // toast, not the question toast.
            if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(option1) && !TextUtils.isEmpty(option2)) {
                presenter.publish(columnId, App.getInstance().getLoginUserId(), content, option1,option2,option3,option4);
            } else if (!TextUtils.isEmpty(option1) && TextUtils.isEmpty(option2) && TextUtils.isEmpty(option3) && TextUtils.isEmpty(option4)) {
                App.getInstance().toast("最少填写两个选项");
            }else if (TextUtils.isEmpty(content)){
                App.getInstance().toast("请输入投票内容");
            }
        }
        else if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    public void startPublish() {
        startProgressDialog();
    }

    @Override
    public void successPublish() {
        stopProgressDialog();
        App.getInstance().toast("创建成功");
        finish();
    }

    @Override
    public void failePublish() {
        stopProgressDialog();
        App.getInstance().toast("创建失败");
    }

    /**
     * Reuses an existing dialog; the static field is shared by all instances of this screen.
     */
    private void startProgressDialog(){
        if (progressDialog == null){
            progressDialog = CustomProgressDialog.createDialog(this);
            progressDialog.setMessage("发布中...");
        }

        progressDialog.show();
    }

    /**
     * Sets the field to null after dismissing, so the next start builds a dialog for the current
     * activity.
     */
    private static void stopProgressDialog(){
        if (progressDialog != null){
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
