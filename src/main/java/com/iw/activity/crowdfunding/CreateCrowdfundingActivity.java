/*
 * Runs a three-step wizard for creating a crowdfunding project inside a ViewPager whose pages are
 * added one at a time. Step fragments call back through CreateCfStepListener. toStep2 and toStep3
 * store that step's inputs in fields, append the next page if needed and move to it. backTo jumps
 * to an earlier page, and createCrowdfunding hands every stored input plus the rewards to a
 * presenter. The adapter reads fragmentList directly, so the list and the pager's page count
 * change together.
 */
package com.iw.activity.crowdfunding;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.InjectView;

import com.iw.activity.App;
import com.iw.activity.ToolBarActivity;
import com.iw.app.R;
import com.iw.bean.Reward;
import com.iw.mvp.presenter.CreateCrowdfundingPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建众筹
 */
public class CreateCrowdfundingActivity extends ToolBarActivity implements CreateCfStepListener {

    private CreateCfAdapter adapter;

    /**
     * Pages in step order: it starts with step 1 only and toStep2 and toStep3 grow it to at most
     * three.
     */
    private List<Fragment> fragmentList;

    @InjectView(R.id.viewpager)
    ViewPager viewpager;


    /**第一步的各项参数*/
    private String crowdFundingIconPath;

    private String crowdFundingName;

    private String location;

    private String durationDay;

    private String amount;

    /**第二步的各项参数*/
    private String intro;

    private String details;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_crowdfunding);
        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(new CreateCfStep1Fragment());
        adapter = new CreateCfAdapter(getSupportFragmentManager());
        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(0);
        // With at most three pages, a limit of 2 keeps every page alive from any position, so
        // earlier steps keep their input when the user moves back and forth.
        viewpager.setOffscreenPageLimit(2);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0, 1 and 2 set the three step titles; any other index leaves the title
                // unchanged.
                switch (position) {
                    case 0:
                        setTitle("项目信息");
                        break;
                    case 1:
                        setTitle("项目内容");
                        break;
                    case 2:
                        setTitle("添加回报");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 保存第一步的参数并进入第二步
     */
    @Override
    public void toStep2(String crowdFundingIconPath,
                        String crowdFundingName,
                        String location,
                        String durationDay,
                        String amount) {
        this.crowdFundingIconPath = crowdFundingIconPath;
        this.crowdFundingName = crowdFundingName;
        this.location = location;
        this.durationDay = durationDay;
        this.amount = amount;
        // The size check adds step 2 only on the first pass. After backTo(0) and another toStep2,
        // the list already holds 2 pages, so the call only overwrites the saved values and moves
        // to page 1.
        if (fragmentList.size() == 1) {
            fragmentList.add(new CreateCfStep2Fragment());
            adapter.notifyDataSetChanged();
        }
        viewpager.setCurrentItem(1);
    }

    /**
     * 保存第二步的参数并进入第三步
     */
    @Override
    public void toStep3(String intro,
                        String details) {
        //保存第二步的参数
        this.intro = intro;
        this.details = details;

        // The same guard as in toStep2 keeps step 3 from being added twice.
        if (fragmentList.size() == 2) {
            fragmentList.add(new CreateCfStep3Fragment());
            adapter.notifyDataSetChanged();
        }

        viewpager.setCurrentItem(2);
    }

    @Override
    public void createCrowdfunding(CreateCrowdfundingPresenter createCrowdfundingPresenter,
                                   List<Reward> rewardList) {
        // The step 1 and step 2 fields stay null until toStep2 and toStep3 have run, so this sends
        // whatever has been saved so far, together with the user and university ids from App.
        createCrowdfundingPresenter.create(
                crowdFundingName,
                location,
                intro,
                details,
                App.getInstance().getLoginUserId(),
                App.getInstance().getUniversityId(),
                amount,
                durationDay,
                crowdFundingIconPath,
                rewardList);
    }

    /**
     * 返回到指定页面
     */
    @Override
    public void backTo(int pos) {
        viewpager.setCurrentItem(pos, true);
    }

    class CreateCfAdapter extends FragmentPagerAdapter{

        public CreateCfAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

}
