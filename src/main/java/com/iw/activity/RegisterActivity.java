/*
 * Collects a new user's avatar, name, password, sex, university and enrolment year, and hands them
 * to RegisterPresenter, which reports back through the IRegisterView methods. Sex and year come
 * from fixed lists, and universities from a list the presenter loads. The avatar comes from an
 * image chooser that announces its pick by broadcast; the image is then cropped by
 * CropImageActivity and returned to onActivityResult. finishClick registers only when every value
 * is present, sending an MD5-hashed password and the phone from the launching intent. Success
 * opens MainActivity, while back and the up arrow return to LoginActivity.
 */
package com.iw.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;

import butterknife.InjectView;
import butterknife.OnClick;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.iw.adapter.UniversityAdapter;
import com.iw.app.R;
import com.iw.bean.University;
import com.iw.mvp.presenter.RegisterPresenter;
import com.iw.mvp.view_interface.IRegisterView;
import com.iw.utils.L;
import com.iw.utils.MD5Util;
import com.iw.widget.ChooseUniversityDialog;
import com.iw.widget.meterial_edittext.MaterialEditText;
import com.iw.widget.round_imageview.RoundedImageView;
import com.learnncode.mediachooser.MediaChooser;
import com.learnncode.mediachooser.activity.BucketHomeFragmentActivity;
import com.learnncode.mediachooser.fragment.ImageFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

public class RegisterActivity extends ToolBarActivity implements IRegisterView {

    @InjectView(R.id.headpic) RoundedImageView headpic;
    @InjectView(R.id.username_et) MaterialEditText usernameEt;
    @InjectView(R.id.password_et) MaterialEditText passwordEt;
    @InjectView(R.id.sex_et) MaterialEditText sexEt;
    @InjectView(R.id.university_et) MaterialEditText universityEt;
    @InjectView(R.id.enrolyear_et) MaterialEditText enrolyearEt;
    @InjectView(R.id.finish_btn) FancyButton finishBtn;
    @InjectView(R.id.progressbar) ProgressBar progressbar;


    /**
     * Set only from a crop result. finishClick will not register while it is null.
     */
    private File headPicFile = null; //头像文件
    /**
     * Taken from the chosen University, not from universityEt's text, and stays empty until a
     * university is picked.
     */
    private String universityId = "";   //学校id
    private UniversityAdapter adapter;

    private RegisterPresenter presenter;

    @OnClick(R.id.sex_et)
    public void sexClick(){
        // position indexes sexs directly, so the dialog's rows must keep the array's order.
        final String[] sexs = {"男", "女"};
        final ActionSheetDialog dialog = new ActionSheetDialog(this, sexs, null);
        dialog.itemTextColor(R.color.black);  // 设置选项字体颜色
        dialog.isTitleShow(false).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                sexEt.setText(sexs[position]);
                dialog.dismiss();
            }
        });
    }


    @OnClick(R.id.university_et)
    public void universityClick(){
        // The field stays unclickable until loadUniversityListSuccess re-enables it, so repeated
        // taps do not start parallel loads.
        presenter.loadUniversityList("7");
        universityEt.setClickable(false);
    }

    @OnClick(R.id.enrolyear_et)
    public void enrolyearClick(){

        // Listed newest first: position 0 is "2015", so picking the third row writes "2013".
        final String[] years = {"2015", "2014", "2013", "2012", "2011", "2010", "2009", "2008", "2007", "2006", "2005", "2004", "2003", "2002", "2001", "2000"};
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, years);
        final ChooseUniversityDialog dialog = new ChooseUniversityDialog(this, arrayAdapter);
        dialog.title("入学年份");
        dialog.setiChooseItemDialogOnItemClick(new ChooseUniversityDialog.IChooseItemDialogOnItemClick() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                enrolyearEt.setText(years[position]);
                dialog.dismiss();
            }
        });
        dialog.show(R.style.myDialogAnim);

    }

    @OnClick(R.id.headpic)
    public void headPicClick(){
        // The receiver is registered before the chooser opens, so the chooser's
        // "lNc_imageSelectedAction" broadcast is caught. onReceive unregisters it after the first
        // delivery.
        IntentFilter imageIntentFilter = new IntentFilter("lNc_imageSelectedAction");
        registerReceiver(imageBroadcastReceiver, imageIntentFilter);

        // Limit the number of select media
        MediaChooser.setSelectionLimit(1);
        // Limits the chooser to one image and only the image tab.
        MediaChooser.showOnlyImageTab();
        Intent intent1 = new Intent(RegisterActivity.this, BucketHomeFragmentActivity.class);
        startActivity(intent1);
    }

    @OnClick(R.id.finish_btn)
    public void finishClick(){
        String userName = usernameEt.getText().toString().trim();
        String sex = sexEt.getText().toString().trim();
        String password = passwordEt.getText().toString().trim();
        String enrolYear = enrolyearEt.getText().toString().trim();
        // Every text value, universityId and headPicFile must all be present. If only the avatar
        // is missing a toast asks for it, but if another value is empty the tap does nothing.
        // Example: all fields filled but no avatar gives the toast; an avatar with a blank
        // password is silent.
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(sex) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(universityId) && !TextUtils.isEmpty(enrolYear) && headPicFile != null) {
            // The phone comes from the "phone" extra of the intent that opened this screen. Only
            // the MD5 of the trimmed password is sent.
            presenter.register(getIntent().getStringExtra("phone"),
                    MD5Util.MD5(password), userName, sex, universityId, enrolYear, headPicFile);
        }else if (headPicFile == null){
            App.getInstance().toast("记得添加头像哦");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // Passing this gives the presenter the activity, which implements IRegisterView.
        presenter = new RegisterPresenter(this);

    }

    @Override
    protected void onResume(){
        super.onResume();
        //Clear previously selected media
        if(null != ImageFragment.mSelectedItems && ImageFragment.mSelectedItems.size() > 0){
            ImageFragment.mSelectedItems.clear();
            MediaChooser.setSelectedMediaCount(0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Switches on resultCode, not requestCode. Only 666, the successful-crop case, is handled;
        // any other result leaves the avatar state as it was.
        switch (resultCode) {
            case 666:
                //裁剪成功后，获得图片数据
                headPicFile = (File) result.getSerializableExtra("resultFile");
                // When the extra is null, headPicFile becomes null and the preview keeps its
                // previous image.
                if (headPicFile !=  null)  {
                    headpic.setImageDrawable(Drawable.createFromPath(headPicFile.getAbsolutePath()));
                }
                else {
                    L.d("接收到的裁剪文件为空");
                }
                break;
        }
    }

    private List<String> selectedImagePath = new ArrayList<>();
    BroadcastReceiver imageBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregisters on the first broadcast, pairing with the registration in headPicClick.
            unregisterReceiver(imageBroadcastReceiver);
            selectedImagePath.clear();
            selectedImagePath.addAll(intent.getStringArrayListExtra("list"));
            if (selectedImagePath != null && selectedImagePath.size() > 0) {
                System.out.println(selectedImagePath.toString());
                // Closes the chooser through its static instance. It then opens the cropper on the
                // first path, with crop size 220 and request code 1, and the crop result comes
                // back to onActivityResult.
                BucketHomeFragmentActivity.instance.finish();
                Intent intent_ = new Intent(RegisterActivity.this, CropImageActivity.class);
                intent_.putExtra("imagePath", selectedImagePath.get(0));
                intent_.putExtra("cropSize", 220);
                startActivityForResult(intent_, 1);
            }
        }
    };


    /**
     * 注册开始
     */
    @Override
    public void startRegister() {
        // The button is hidden while the request runs so it cannot be pressed again. Both later
        // callbacks show it again.
        progressbar.setVisibility(View.VISIBLE);
        finishBtn.setVisibility(View.INVISIBLE);
    }

    /**
     * 注册成功
     */
    @Override
    public void successRegister() {
        progressbar.setVisibility(View.INVISIBLE);
        finishBtn.setVisibility(View.VISIBLE);
        // After success the user goes on to MainActivity and this screen is closed.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 注册失败
     */
    @Override
    public void faileRegister() {
        progressbar.setVisibility(View.INVISIBLE);
        finishBtn.setVisibility(View.VISIBLE);
        // The form keeps its values, so the user can press finish again.
        App.getInstance().toast("注册失败");
    }

    /**
     * 拉取学校列表数据成功
     * @param universityList 学校列表
     */
    @Override
    public void loadUniversityListSuccess(List<University> universityList) {
        // Re-enables the field that universityClick locked.
        universityEt.setClickable(true);
        adapter = new UniversityAdapter(this, universityList);
        final ChooseUniversityDialog dialog = new ChooseUniversityDialog(this, adapter);
        dialog.title("选择院校");
        dialog.setiChooseItemDialogOnItemClick(new ChooseUniversityDialog.IChooseItemDialogOnItemClick() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the row from adapter, which holds this list. The name is shown, and the id
                // is kept for finishClick.
                University university = (University) adapter.getItem(position);
                universityEt.setText(university.getUniversityName());
                universityId = university.getUniversityId();
                dialog.dismiss();
            }
        });
        dialog.show(R.style.myDialogAnim);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow opens LoginActivity and closes this screen. Every item is reported
                // as handled, because the method always returns true.
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back opens LoginActivity instead of calling super, then closes this screen.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }
}
