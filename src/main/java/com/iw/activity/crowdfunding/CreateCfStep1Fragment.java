/*
 * First step of creating a crowdfunding project: collects a cover image, name, target amount,
 * duration in days and location, validates them and passes them to the host activity through
 * toStep2. The cover takes two screens. Tapping the image registers a broadcast receiver and opens
 * the media chooser, and the receiver launches the crop screen with the first picked path.
 * onActivityResult then puts the cropped file into iconPath and the preview. The duration comes
 * from a popup list that writes durationDay.
 */
package com.iw.activity.crowdfunding;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPopupWindow;
import com.iw.activity.App;
import com.iw.activity.BaseFragment;
import com.iw.activity.CropImageActivity;
import com.iw.app.R;
import com.iw.utils.L;
import com.iw.widget.meterial_edittext.MaterialEditText;
import com.learnncode.mediachooser.MediaChooser;
import com.learnncode.mediachooser.activity.BucketHomeFragmentActivity;
import com.learnncode.mediachooser.fragment.ImageFragment;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * 功能:第一步添加项目封面  项目名称  筹资金额 筹资天数 项目地点
 */
public class CreateCfStep1Fragment extends BaseFragment {
    @InjectView(R.id.icon)
    ImageView icon;
    @InjectView(R.id.name_et)
    MaterialEditText nameEt;
    @InjectView(R.id.crowdfunding_amount_et)
    MaterialEditText crowdfundingAmountEt;
    @InjectView(R.id.crowdfunding_time_et)
    MaterialEditText crowdfundingTimeEt;
    @InjectView(R.id.crowdfunding_address_et)
    MaterialEditText crowdfundingAddressEt;
    @InjectView(R.id.next_btn1)
    FancyButton nextBtn;
    @InjectView(R.id.pickimage_tv)
    TextView pickimageTv;
    /**
     * Created in onActivityCreated and reused for every duration pick; crowdfundingTimeClick
     * relies on it being set there.
     */
    private OptionsPopupWindow pwOptions;
    private List<String> selectedImagePath = new ArrayList<String>();
    /**
     * Absolute path of the cropped cover; it stays empty until a crop result arrives, and
     * nextClick will not continue while it is empty.
     */
    String iconPath = "";
    /**
     * Holds only the bare number chosen in the popup, e.g. "15", while the field shows "15天".
     */
    String durationDay = "";//众筹持续天数
    private CreateCfStepListener createCfStepListener;
    /** Whether imageBroadcastReceiver is registered: from a pick click until its broadcast comes. */
    private boolean imageReceiverRegistered = false;

    /**
     * Registered when the image chooser opens. It unregisters itself on the first broadcast, so
     * one pick leads to one crop launch; one left registered by a chooser closed without a pick is
     * unregistered in onDestroy.
     */
    BroadcastReceiver imageBroadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            getActivity().unregisterReceiver(imageBroadcastReceiver);
            imageReceiverRegistered = false;
            // Cleared first so an earlier pick does not linger; only the first path goes to
            // cropping, since the selection limit is 1.
            selectedImagePath.clear();
            selectedImagePath.addAll(intent.getStringArrayListExtra("list"));
            if (selectedImagePath != null && selectedImagePath.size() > 0) {
                //关闭图片选择页面
                BucketHomeFragmentActivity.instance.finish();
                Intent intent1 = new Intent(getActivity(), CropImageActivity.class);
                intent1.putExtra("imagePath", selectedImagePath.get(0));
                intent1.putExtra("type", "crop_crowdfunding");
                // Request code 345 is matched in onActivityResult together with result code 666.
                startActivityForResult(intent1, 345);
            }
        }
    };

    @OnClick(R.id.icon)
    public void pickImageClick() {
        // The receiver is registered before the chooser opens, so the selection broadcast sent
        // with this action reaches it.
        IntentFilter filter = new IntentFilter("lNc_imageSelectedAction");
        getActivity().registerReceiver(imageBroadcastReceiver, filter);
        imageReceiverRegistered = true;
        // One image at most, which matches onReceive using only the first path.
        MediaChooser.setSelectionLimit(1);
        MediaChooser.showOnlyImageTab();
        Intent intent = new Intent(getActivity(), BucketHomeFragmentActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.crowdfunding_time_et)
    public void crowdfundingTimeClick() {
        // Resets the options and listener on each tap, then shows the popup at the bottom of the
        // window holding the duration field.
        initCrowdfundingTimePickerView();
        pwOptions.showAtLocation(crowdfundingTimeEt, Gravity.BOTTOM, 0, 0);
    }

    @OnClick(R.id.next_btn1)
    public void nextClick() {
        String crowdfundingName = nameEt.getText().toString().trim();//众筹项目名称
        String amount = crowdfundingAmountEt.getText().toString().trim();//众筹金额
        String location = crowdfundingAddressEt.getText().toString().trim();//所在地址
        // The checks run in a fixed order and only the first missing value is reported; e.g. with
        // no cover and no name, only the cover toast shows.
        if (TextUtils.isEmpty(iconPath)) {
            App.getInstance().toast("请您添加项目图片");
        } else if (TextUtils.isEmpty(crowdfundingName)) {
            App.getInstance().toast("请您填写项目名称");
        } else if (TextUtils.isEmpty(amount)) {
            App.getInstance().toast("请您填写筹资金额");
        } else if (TextUtils.isEmpty(durationDay)) {
            App.getInstance().toast("请您选择筹资天数");
        } else if (TextUtils.isEmpty(location)) {
            App.getInstance().toast("请您填写项目地点");
        } else if (!TextUtils.isEmpty(crowdfundingName) && !TextUtils.isEmpty(amount) && !TextUtils.isEmpty(durationDay) && !TextUtils.isEmpty(location) && !TextUtils.isEmpty(iconPath)) {
            // The amount must be at least 1: "0" marks the field with an error and stays on this
            // step, while "500" moves on.
            if (Integer.valueOf(amount) < 1) {
                crowdfundingAmountEt.setError("众筹金额不能少于1元");
            } else {
                createCfStepListener.toStep2(iconPath, crowdfundingName, location, durationDay, amount);
            }
        }

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_create_crowdfunding_step1;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        pwOptions = new OptionsPopupWindow(getActivity());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement CreateCfStepListener.
        createCfStepListener = (CreateCfStepListener) activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the chooser's shared selection and its count on return, so the next chooser visit
        // starts with nothing selected.
        if (ImageFragment.mSelectedItems != null && ImageFragment.mSelectedItems.size() > 0) {
            ImageFragment.mSelectedItems.clear();
            MediaChooser.setSelectedMediaCount(0);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A chooser closed without a pick leaves the receiver registered.
        if (imageReceiverRegistered) getActivity().unregisterReceiver(imageBroadcastReceiver);
    }


    //选择众筹持续天数
    private void initCrowdfundingTimePickerView() {
        final ArrayList<String> list = new ArrayList<String>();
        list.add("7");
        list.add("15");
        list.add("30");
        pwOptions.setPicker(list);
        pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 indexes the list above: 0 gives 7, 1 gives 15 and 2 gives 30 days.
                String tx = list.get(options1);
                durationDay = tx;
                crowdfundingTimeEt.setText(tx + "天");
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home finishes the host activity; every item counts as handled because the method always
        // returns true.
        if (id == android.R.id.home) {
            getActivity().finish();
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request or result codes are ignored, and iconPath stays unchanged.
        if (resultCode == 666 && requestCode == 345) {//裁剪后的图片
            final File file = (File) data.getSerializableExtra("resultFile");
            if (file != null) {
                // The pick hint is hidden once a cover exists; the preview is drawn into the icon
                // at 120 by 120, center-cropped.
                pickimageTv.setVisibility(View.GONE);
                iconPath = file.getAbsolutePath();
                Picasso.with(getActivity()).load(new File(file.getAbsolutePath())).resize(120, 120).centerCrop().into(icon);
            } else {
                L.d("接收到的裁剪文件为空");
            }

        }
    }
}
