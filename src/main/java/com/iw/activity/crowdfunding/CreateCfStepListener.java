package com.iw.activity.crowdfunding;

import com.iw.bean.Reward;
import com.iw.mvp.presenter.CreateCrowdfundingPresenter;

import java.util.List;

/**
 * 功能:创建众筹的步骤回调
 */
public interface CreateCfStepListener {
    /**
     * @param iconPath        封面图片
     * @param name            标题
     * @param address         地址
     * @param crowdfundingDay 筹资天数
     * @param amount          筹资金额
     */
    void toStep2(String iconPath, String name, String address, String crowdfundingDay, String amount);

    /**
     * @param introduction 项目简介
     * @param detail       项目详情
     */
    void toStep3(String introduction, String detail);

    /**
     * 创建众筹
     */
    void createCrowdfunding(CreateCrowdfundingPresenter presenter, List<Reward> list);

    /**
     * 返回
     *
     * @param i 第几步
     */
    void backTo(int i);
}
