/*
 * Shows the logged-in user's profile tab and lets the user replace the head picture by picking an
 * image, cropping it and uploading it. onResume fills the nick, major and picture from the locally
 * stored User row. Tapping the picture registers a broadcast receiver and opens the media chooser;
 * the receiver sends the first picked path to the cropper under request code 333. onActivityResult
 * then passes the cropped file to MePresenter, and the outcome comes back through the IMeView
 * callbacks, which toggle the progress bar and show either the new image or a toast. The other
 * clickable views and the settings menu item each only start an activity.
 */
package com.iw.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.iw.activity.me.MyAccountActivity;
import com.iw.activity.me.MyColumnActivity;
import com.iw.activity.me.MyCrowdfundingActivity;
import com.iw.activity.me.MyImageTextListActivity;
import com.iw.activity.me.MyVoteListActivity;
import com.iw.activity.me.QrcodeOfMeActivity;
import com.iw.activity.me.SettingActivity;
import com.iw.activity.me.UserInfoActivity;
import com.iw.app.R;
import com.iw.bean.User;
import com.iw.mvp.presenter.MePresenter;
import com.iw.mvp.view_interface.IMeView;
import com.iw.utils.L;
import com.iw.widget.round_imageview.RoundedImageView;
import com.learnncode.mediachooser.MediaChooser;
import com.learnncode.mediachooser.activity.BucketHomeFragmentActivity;
import com.learnncode.mediachooser.fragment.ImageFragment;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class MeFragment extends BaseFragment implements IMeView {

    @InjectView(R.id.headpic)
    RoundedImageView headpic;
    @InjectView(R.id.nick)
    TextView nick;
    @InjectView(R.id.major)
    TextView major;
    @InjectView(R.id.progressbar)
    ProgressBar progressBar;

    /**
     * Created in onActivityCreated, so it is null before that point, and onActivityResult relies
     * on it.
     */
    private MePresenter presenter;
    @InjectView(R.id.right)
    ImageView qrcode;

    private List<String> selectedImagePath = new ArrayList<>();
    /**
     * Set from the cropper's result and read again in resetHeadpicSuccess to display the uploaded
     * picture.
     */
    private File headpicOutputFile = null;
    private Bitmap headpicBitmap = null;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_me;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

        presenter = new MePresenter(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Queries the local LitePal table for rows whose userid equals the login id. Only the
        // first match is used, and with no match the views keep whatever they showed before.
        List<User> userList = DataSupport.where("userid=?", App.getInstance().getLoginUserId()).find(User.class);
        if(userList != null && userList.size() > 0){
            User user = userList.get(0);
            nick.setText(user.getNick());
            major.setText(user.getMajorsName());
            // A held bitmap takes priority over the stored head icon URL, which is otherwise
            // loaded through the app's Picasso helper.
            if(headpicBitmap != null) {
                headpic.setImageBitmap(headpicBitmap);
            }
            else {
                App.getInstance().picasso(user.getHeadIcon()).into(headpic);
            }
        }


        // The chooser keeps its selection in static state, so it is emptied here and the next pick
        // starts from zero items.
        if(ImageFragment.mSelectedItems != null && ImageFragment.mSelectedItems.size() > 0) {
            ImageFragment.mSelectedItems.clear();
            MediaChooser.setSelectedMediaCount(0);
        }

    }

    @OnClick(R.id.headpic)
    public void headpicClick(){
        IntentFilter imageIntentFilter = new IntentFilter("lNc_imageSelectedAction");
        // The receiver is registered before the chooser opens so the selection broadcast is not
        // missed. It unregisters itself on receipt, so each tap handles one pick.
        getActivity().registerReceiver(imageBroadcastReceiver, imageIntentFilter);
        // A limit of one matches the receiver, which only ever crops the first path.
        MediaChooser.setSelectionLimit(1);
        MediaChooser.showOnlyImageTab();
        MediaChooser.showCameraVideoView(false);
        Intent intent1 = new Intent(getActivity(), BucketHomeFragmentActivity.class);
        startActivity(intent1);
    }

    @OnClick(R.id.right)
    public void qrcodeClick(){
        Intent intent = new Intent(getActivity(), QrcodeOfMeActivity.class);
        // Passes type 1 and the login user's id, head picture and nick as extras to the QR code
        // screen.
        intent.putExtra("type", 1);
        intent.putExtra("userId", App.getInstance().getLoginUserId());
        intent.putExtra("icon", App.getInstance().getHeadpic());
        intent.putExtra("title", App.getInstance().getNick());
        startActivity(intent);
    }

    // Receives the image picked in the media chooser and opens it in the cropper
    BroadcastReceiver imageBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregistering first keeps a second broadcast from being handled for the same tap.
            // Android throws when unregistering a receiver that is not registered, so this must
            // run once per registration.
            getActivity().unregisterReceiver(imageBroadcastReceiver);
            MeFragment.this.selectedImagePath.clear();
            MeFragment.this.selectedImagePath.addAll(intent.getStringArrayListExtra("list"));
            if(selectedImagePath != null && selectedImagePath.size() > 0){
                System.out.println(selectedImagePath.toString());
                // The chooser is finished through its static instance. The first path is then sent
                // to the cropper with a crop size of 220 under request code 333, which
                // onActivityResult checks.
                BucketHomeFragmentActivity.instance.finish();

                Intent intent_ = new Intent(MeFragment.this.getActivity(), CropImageActivity.class);
                intent_.putExtra("imagePath", selectedImagePath.get(0));
                intent_.putExtra("cropSize", 220);
                startActivityForResult(intent_, 333);
            }
        }
    };

    @OnClick(R.id.userInfoBtn)
    public void onClickHead(){
        Intent intent = new Intent(getActivity(), UserInfoActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.imageTextBtn)
    public void imageTextBtnClick(){
        Intent intent = new Intent(getActivity(), MyImageTextListActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.voteBtn)
    public void voteBtnClick(){
        Intent intent = new Intent(getActivity(), MyVoteListActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.fragment_me_myclumn)
    public void onClickMyClumn(){
        Intent intent = new Intent(getActivity(), MyColumnActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.fragment_me_myaccount)
    public void onClickMyAccount(){
        Intent intent = new Intent(getActivity(), MyAccountActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.fragment_me_crowdfunding)
    public void onClickCrowdfunding(){
        Intent intent = new Intent(getActivity(), MyCrowdfundingActivity.class);
        startActivity(intent);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.me, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled, including items other than setting.
        if(item.getItemId() == R.id.setting){
            Intent intent = new Intent(getActivity(), SettingActivity.class);
            startActivity(intent);
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class builds the root view, and injection must follow it so the annotated
        // fields point into that view.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected fields so the fragment no longer holds the destroyed view hierarchy.
        ButterKnife.reset(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Acts only when the cropper answers request 333 with result code 666. Any other pair,
        // including a cancel, is ignored.
        if(resultCode == 666 && requestCode == 333){
            headpicOutputFile = (File) result.getSerializableExtra("resultFile");
            // With no file in the result, nothing is uploaded and only a debug line is logged.
            if(headpicOutputFile != null){
                presenter.resetHeadPic(App.getInstance().getLoginUserId(), headpicOutputFile);
            }
            else{
                L.d("接收到的裁剪文件为空");
            }
        }
    }

    @Override
    public void startResetHeadpic() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Loads the picture from the local cropped file kept in headpicOutputFile.
     */
    @Override
    public void resetHeadpicSuccess() {
        progressBar.setVisibility(View.INVISIBLE);
        Picasso.with(getActivity()).load(headpicOutputFile).into(headpic);
    }

    @Override
    public void resetHeadpicFailure() {
        // Hides the progress bar and shows a failure toast, leaving the old picture in place.
        progressBar.setVisibility(View.INVISIBLE);
        App.getInstance().toast("修改头像失败");
    }
}
