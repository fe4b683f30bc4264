/*
 * Last step: shows three reward slots, typed 1 to 3, in a list, and lets the user add, edit or
 * delete each through CreateReturnActivity. On finish it hands the completed rewards and a
 * presenter to the host activity's createCrowdfunding. The fragment is the presenter's view, so
 * the presenter reports progress through startCreate, successCreate and failureCreate, which drive
 * a progress overlay and a closing dialog. It is also the click listener given to the adapter,
 * which is how row buttons reach onClick.
 */
package com.iw.activity.crowdfunding;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalTipDialog;
import com.iw.activity.App;
import com.iw.activity.BaseFragment;
import com.iw.adapter.AddReturnAdapter;
import com.iw.app.R;
import com.iw.bean.Reward;
import com.iw.mvp.presenter.CreateCrowdfundingPresenter;
import com.iw.mvp.view_interface.ICreateCrowdfundingView;
import com.iw.utils.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:创建众筹的第三步  填写回报（最多3个  最少一个）
 * 点击完成 创建众筹
 */
public class CreateCfStep3Fragment extends BaseFragment implements View.OnClickListener, ICreateCrowdfundingView {
    @InjectView(R.id.listview)
    ListView listview;
    private AddReturnAdapter adapter;
    private List<Reward> list = new ArrayList<Reward>();
    private CreateCfStepListener createCfStepListener;
    private CreateCrowdfundingPresenter presenter;

    @OnClick(R.id.finish_btn)
    public void finishClick() {
        //没有内容的回报不提交
        List<Reward> rewards = new ArrayList<>();
        // Only rewards in state 18 are sent; if none are, a toast asks for at least one and
        // nothing is created.
        for (Reward item : adapter.getData()) {
            L.d("CreateCfStep3Fragment", "点击完成按钮----" + item.toString());
            if (item.getState() == 18) {//只添加已完成的回报
                rewards.add(item);
            }
        }
        L.d("CreateCfStep3Fragment", "点击完成按钮----共添加了" + rewards.size() + "个回报");
        if (rewards.size() == 0){
            App.getInstance().toast("至少添加一个回报");
        }else{
            createCfStepListener.createCrowdfunding(presenter, rewards);
        }

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_create_crowdfunding_step3;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        // Created with this fragment as its view, so finishClick can pass it on.
        presenter = new CreateCrowdfundingPresenter(this);
        // Seeds the three slots with types 1, 2 and 3, matching the type position + 1 that onClick
        // uses for a row.
        for (int i = 0; i < 3; i++) {
            Reward reward = new Reward();
            reward.setType(i + 1);
            list.add(reward);
        }
        adapter = new AddReturnAdapter(getActivity(), list, this);
        listview.setAdapter(adapter);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        createCfStepListener = (CreateCfStepListener) activity;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            createCfStepListener.backTo(1);
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code is handled as long as the result code is 1; the returned reward goes to
        // adapter.replace.
        if (resultCode == 1) {
            Reward reward = (Reward) data.getSerializableExtra("reward");
            L.d("CreateCfStep3Fragment", "onActivityResult--------" + reward.toString());
            adapter.replace(reward);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Each row button carries its row index as a tag; e.g. tag 2 is the third slot, type 3.
        final int position = (int) v.getTag();
        switch (v.getId()) {
            case R.id.add_btn:
                Intent intent = new Intent(getActivity(), CreateReturnActivity.class);
                intent.putExtra("type", position + 1);
                // The row index serves as the request code here, while edits use 1;
                // onActivityResult does not tell them apart.
                startActivityForResult(intent, position);
                break;
            case R.id.delete_btn://删除
                // Deleting gives adapter.replace a fresh Reward that carries only the row's type.
                Reward reward = new Reward();
                reward.setType(position + 1);
                adapter.replace(reward);
                adapter.notifyDataSetChanged();
                break;
            case R.id.edit_btn://编辑
                Intent intent2 = new Intent(getActivity(), CreateReturnActivity.class);
                Reward reward2 = adapter.getItem(position);
                intent2.putExtra("reward", reward2);
                // The edit screen gets the existing reward and its own type.
                intent2.putExtra("type", reward2.getType());
                L.d("CreateCfStep3Fragment", "edit_btn-----" + adapter.getItem(position).toString());
                startActivityForResult(intent2, 1);
                break;
        }

    }

    @Override
    public void startCreate() {
        SVProgressHUD.showWithMaskType(getActivity(), SVProgressHUD.SVProgressHUDMaskType.Black);
    }

    @Override
    public void successCreate() {
        // Dismisses the overlay from startCreate before the success message; confirming the dialog
        // finishes the host activity.
        SVProgressHUD.dismiss(getActivity());
        SVProgressHUD.showSuccessWithStatus(getActivity(), "创建成功", SVProgressHUD.SVProgressHUDMaskType.Black);
        final NormalTipDialog dialog = new NormalTipDialog(getActivity());
        dialog.title("发布成功");
        dialog.content("你发布的众筹3个工作日内可审核通过");
        dialog.btnText("确定");
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                getActivity().finish();
            }
        });
        dialog.show();
    }

    @Override
    public void failureCreate() {
        // On failure the overlay gives way to a message and the user stays on this step.
        SVProgressHUD.dismiss(getActivity());
        SVProgressHUD.showInfoWithStatus(getActivity(), "创建失败", SVProgressHUD.SVProgressHUDMaskType.Black);
    }
}
