/*
 * Second step: reads the introduction and detail text, requires both, and passes them to the host
 * activity with toStep3; the home button goes back through backTo(0).
 */
package com.iw.activity.crowdfunding;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import butterknife.InjectView;
import butterknife.OnClick;

import com.iw.activity.App;
import com.iw.activity.BaseFragment;
import com.iw.app.R;
import com.iw.widget.meterial_edittext.MaterialEditText;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * 功能:第二步填写项目简介和项目详情
 */
public class CreateCfStep2Fragment extends BaseFragment{
    @InjectView(R.id.crowdfunding_detail_et)
    MaterialEditText crowdfundingDetailEt;
    @InjectView(R.id.next_btn2)
    FancyButton nextBtn2;
    @InjectView(R.id.crowdfunding_introduction_et)
    MaterialEditText crowdfundingIntroductionEt;
    private CreateCfStepListener createCfStepListener;

    @OnClick(R.id.next_btn2)
    public void nextClick(){
        String introduction=crowdfundingIntroductionEt.getText().toString().trim();//众筹介绍信息
        String detail=crowdfundingDetailEt.getText().toString().trim();//众筹详细信息
        // Only the first empty field is reported; toStep3 is reached only when both trimmed texts
        // are non-empty, so input of spaces alone counts as empty.
        if (TextUtils.isEmpty(introduction)) {
            App.getInstance().toast("请您填写项目简介");
        } else if (TextUtils.isEmpty(detail)) {
            App.getInstance().toast("请您填写项目详情");
        } else if (!TextUtils.isEmpty(introduction) && !TextUtils.isEmpty(detail)) {
            createCfStepListener.toStep3(introduction,detail);
        }
    }
    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_create_crowdfunding_step2;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement CreateCfStepListener, or this cast throws.
        createCfStepListener=(CreateCfStepListener)activity;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Goes back through the host instead of finishing it as step one does; true is
            // returned for every item.
            createCfStepListener.backTo(0);
        }
        return true;
    }
}
