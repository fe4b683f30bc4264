/*
 * Lets the user fill in one crowdfunding reward and returns it to the caller as a Reward: support
 * amount, share limit, delivery method with a fee or a pickup address, delivery days, details and
 * one image. A Reward passed in the "reward" extra pre-fills the form. The image comes from a
 * media chooser screen whose result arrives as a broadcast. That broadcast is caught by a receiver
 * registered on each click and unregistered when it arrives or in onDestroy. The confirm menu item
 * checks the form, builds the Reward and finishes with result code 1.
 */
package com.iw.activity.crowdfunding;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPopupWindow;
import com.iw.activity.App;
import com.iw.activity.ToolBarActivity;
import com.iw.app.R;
import com.iw.bean.Reward;
import com.iw.utils.KeyBoardUtils;
import com.iw.utils.L;
import com.iw.widget.meterial_edittext.MaterialEditText;
import com.learnncode.mediachooser.MediaChooser;
import com.learnncode.mediachooser.activity.BucketHomeFragmentActivity;
import com.learnncode.mediachooser.activity.HomeFragmentActivity;
import com.learnncode.mediachooser.fragment.ImageFragment;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 *  创建回报
 */
public class CreateReturnActivity extends ToolBarActivity {
    @InjectView(R.id.support_amount_et)
    MaterialEditText supportAmountEt;

    @InjectView(R.id.limited_people_et)
    MaterialEditText limitedPeopleEt;

    @InjectView(R.id.delivery_method_et)
    MaterialEditText deliveryMethodEt;

    @InjectView(R.id.delivery_amount_et)
    MaterialEditText deliveryAmountEt;

    @InjectView(R.id.delivery_pickaddress_et)
    MaterialEditText pickupAddressEt;

    @InjectView(R.id.return_time_et)
    MaterialEditText returnTimeEt;

    @InjectView(R.id.crowdfunding_detail_et)
    MaterialEditText crowdfundingDetailEt;

    @InjectView(R.id.pickimage_tv)
    TextView pickImageTv;

    @InjectView(R.id.image)
    ImageView imageView;

    private OptionsPopupWindow pwOptions;

    private int deliveryMethod = 0; //0代表快递，1代表自取

    /**
     * Labels in picker order: index 0 is express delivery (code "0") and index 1 is self pickup
     * (code "1").
     */
    private String[] deliveryMethods = new String[]{"快递", "自取"};

    /**
     * The delivery code stored in the Reward. It is empty until a method is chosen or pre-filled,
     * then "0" for delivery with a fee or "1" for pickup; confirmClick rejects an empty code.
     */
    private String deliveryway = "";


    /**
     * Path of the chosen image file; an empty path means no image, which confirmClick rejects.
     */
    private String imagePath = "";

    private List<String> selectedImagePath = new ArrayList<>();

    /** Whether imageBroadcastReceiver is registered: from a pick click until its broadcast comes. */
    private boolean imageReceiverRegistered = false;


    /**选取图片*/
    @OnClick(R.id.pickimage_tv)
    public void pickImageClick() {
        // Registering before the chooser opens means the selection broadcast is not missed, and
        // the flag lets onDestroy unregister if no broadcast ever comes.
        IntentFilter intentFilter = new IntentFilter("lNc_imageSelectedAction");
        registerReceiver(imageBroadcastReceiver, intentFilter);
        imageReceiverRegistered = true;
        MediaChooser.setSelectionLimit(1);
        MediaChooser.showOnlyImageTab();
        // Opens the chooser's home screen, limited to a single image.
        Intent intent = new Intent(CreateReturnActivity.this, HomeFragmentActivity.class);
        startActivity(intent);
    }


    @OnClick(R.id.image)
    public void imageClick() {
        IntentFilter intentFilter = new IntentFilter("lNc_imageSelectedAction");
        registerReceiver(imageBroadcastReceiver, intentFilter);
        imageReceiverRegistered = true;
        MediaChooser.setSelectionLimit(1);
        MediaChooser.showOnlyImageTab();
        // Same setup as pickImageClick, but this opens the bucket screen of the chooser instead.
        Intent intent = new Intent(CreateReturnActivity.this, BucketHomeFragmentActivity.class);
        startActivity(intent);
    }


    BroadcastReceiver imageBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Unregistering at once means one click handles one selection; clearing the flag keeps
            // onDestroy from unregistering a second time.
            unregisterReceiver(imageBroadcastReceiver);
            imageReceiverRegistered = false;

            //add selected images to list
            //put image to the imageView and hide the button
            selectedImagePath.clear();
            selectedImagePath.addAll(intent.getStringArrayListExtra("list"));

            if (selectedImagePath != null && selectedImagePath.size() > 0) {

                L.d(selectedImagePath.toString());
                BucketHomeFragmentActivity.instance.finish();
                pickImageTv.setVisibility(View.GONE);
                imagePath = selectedImagePath.get(0);

                // Shows a 120 by 120 center-cropped thumbnail and swaps the pick text for the
                // image.
                Picasso.with(CreateReturnActivity.this)
                        .load(new File(imagePath))
                        .resize(120, 120)
                        .centerCrop()
                        .into(imageView);
                imageView.setVisibility(View.VISIBLE);

            }

        }
    };


    @OnClick(R.id.delivery_method_et)
    public void deliverymethodClick() {
        // Hides the soft keyboard before the picker pops up at the bottom of the screen.
        KeyBoardUtils.closeKeybord(supportAmountEt, this);
        // The picker list and its listener are rebuilt on every click before the popup is shown.
        initDeliveryMethodPickerView();
        pwOptions.showAtLocation(deliveryMethodEt, Gravity.BOTTOM, 0, 0);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_return);

        pwOptions = new OptionsPopupWindow(this);
        // Pre-fills the form when editing a reward. A delivery code of "0" shows the fee field;
        // any other code is treated as pickup and shows the address field.
        Reward reward = (Reward) getIntent().getSerializableExtra("reward");
        if (reward != null) {
            supportAmountEt.setText(reward.getRewardAmount());
            limitedPeopleEt.setText(reward.getPeopleNum());
            if (reward.getDeliveryway().equals("0")) {
                deliveryway = "0";
                deliveryMethodEt.setText(deliveryMethods[0]);
                deliveryAmountEt.setText(reward.getDeliveryAmount());
                deliveryAmountEt.setVisibility(View.VISIBLE);
            } else {
                deliveryway = "1";
                deliveryMethodEt.setText(deliveryMethods[1]);
                pickupAddressEt.setText(reward.getPickupAddress());
                pickupAddressEt.setVisibility(View.VISIBLE);
            }
            deliveryAmountEt.setText(reward.getDeliveryAmount());
            returnTimeEt.setText(reward.getDeliveryDays());
            crowdfundingDetailEt.setText(reward.getDetails());
            // The image is shown only when the reward has a non-empty path, which also sets
            // imagePath so the image check in confirmClick passes.
            if (!TextUtils.isEmpty(reward.getImagePath())) {
                imagePath = reward.getImagePath();
                pickImageTv.setVisibility(View.GONE);
                Picasso.with(CreateReturnActivity.this)
                        .load(new File(reward.getImagePath()))
                        .into(imageView);
                imageView.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the chooser's shared selection on each resume so the next chooser visit starts
        // with nothing selected.
        if (ImageFragment.mSelectedItems != null && ImageFragment.mSelectedItems.size() > 0) {
            ImageFragment.mSelectedItems.clear();
            MediaChooser.setSelectedMediaCount(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A chooser closed without a pick leaves the receiver registered.
        if (imageReceiverRegistered) unregisterReceiver(imageBroadcastReceiver);
    }


    private void initDeliveryMethodPickerView() {
        final ArrayList<String> list = new ArrayList<>();
        list.add(deliveryMethods[0]);
        list.add(deliveryMethods[1]);
        pwOptions.setPicker(list);

        // options1 is the index in list: 0 selects delivery, showing the fee field and hiding the
        // address, and 1 selects pickup, doing the reverse.
        pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                deliveryMethodEt.setText(list.get(options1));
                if (options1 == 0) {
                    deliveryway = "0";
                    deliveryAmountEt.setVisibility(View.VISIBLE);
                    pickupAddressEt.setVisibility(View.GONE);
                } else {
                    deliveryway = "1";
                    pickupAddressEt.setVisibility(View.VISIBLE);
                    deliveryAmountEt.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.create_paypassword, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home button finishes without setting a result.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.confirm) {
            confirmClick();
        }
        return true;
    }


    /**
     * Fields are checked in order, and the first empty required one gets a toast and stops the
     * method. For example, with an amount filled in and the share limit empty, only the share
     * limit message shows.
     */
    private void confirmClick() {
        String rewardAmount = supportAmountEt.getText().toString().trim();
        String peopleNum = limitedPeopleEt.getText().toString().trim();
        String deliveryAmount = deliveryAmountEt.getText().toString().trim();
        String pickupAddress = pickupAddressEt.getText().toString().trim();
        String deliveryDays = returnTimeEt.getText().toString().trim();
        String details = crowdfundingDetailEt.getText().toString().trim();
        String deliverywayStr = deliveryMethodEt.getText().toString().trim();
        if (TextUtils.isEmpty(rewardAmount)) {
            App.getInstance().toast("请您填写支持金额");
            return;
        }
        if (TextUtils.isEmpty(peopleNum)) {
            App.getInstance().toast("请您填写限定份额");
            return;
        }
        if (TextUtils.isEmpty(deliveryway)) {
            App.getInstance().toast("请您选择配送方式");
            return;
        }
        // The fee is required only for code "0" and the pickup address only for code "1", so the
        // hidden field of the other method may stay empty.
        if (TextUtils.isEmpty(deliveryAmount) && deliveryway.equals("0")) {
            App.getInstance().toast("请您填写配送费用");
            return;
        }
        if (TextUtils.isEmpty(pickupAddress) && deliveryway.equals("1")) {
            App.getInstance().toast("请您填写自取地址");
            return;
        }
        if (TextUtils.isEmpty(deliveryDays)) {
            App.getInstance().toast("请您填写回报时间");
            return;
        }
        if (TextUtils.isEmpty(details)) {
            App.getInstance().toast("请您填写回报详情");
            return;
        }
        if (TextUtils.isEmpty(imagePath)) {
            App.getInstance().toast("请您添加回报图片");
            return;
        }

        if (TextUtils.isEmpty(rewardAmount) ||
                TextUtils.isEmpty(peopleNum) ||
                TextUtils.isEmpty(deliveryDays) ||
                TextUtils.isEmpty(details) ||
                TextUtils.isEmpty(deliverywayStr) ||
                TextUtils.isEmpty(imagePath)) {
            return;
        }
        if (deliveryway.equals("0")) {
            if (TextUtils.isEmpty(deliveryAmount)) {
                return;
            }
        } else {
            if (TextUtils.isEmpty(pickupAddress)) {
                return;
            }
        }
        // type comes from the launching intent and defaults to 0 when absent; it is copied into
        // the reward unchanged.
        int type = getIntent().getIntExtra("type", 0);
        Reward reward = new Reward();
        reward.setRewardAmount(rewardAmount);
        reward.setPeopleNum(peopleNum);
        reward.setDeliveryway(deliveryway);
        // Only the field that belongs to the chosen method is set on the reward.
        if (deliveryway.equals("0")) {
            reward.setDeliveryAmount(deliveryAmount);
        } else {
            reward.setPickupAddress(pickupAddress);
        }
        reward.setDeliveryDays(deliveryDays);
        reward.setDetails(details);
        reward.setImagePath(imagePath);
        reward.setType(type);
        reward.setState(18);
        Intent intent = new Intent();
        intent.putExtra("reward", reward);
        // The caller receives result code 1 with the reward in the "reward" extra.
        setResult(1, intent);
        finish();
    }
}
