/*
 * Shows one tab for each reward of the crowdfunding project passed in the "crowdfundingDetail"
 * extra. For each reward, onCreate builds a tab title and a CfOrderFragment whose arguments carry
 * the crowdfunding id, reward id and delivery way. Titles and fragments go into parallel arrays at
 * the same index. CfOrderPagerAdapter serves pages from subFragment and labels from its title
 * array, and the SmartTabLayout is attached only after the adapter is set.
 */
package com.iw.activity.crowdfunding;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;

import butterknife.InjectView;

import com.iw.activity.ToolBarActivity;
import com.iw.app.R;
import com.iw.bean.CrowdfundingDetail;
import com.iw.widget.smarttablayout.SmartTabLayout;

import java.util.List;

public class CfOrderActivity extends ToolBarActivity {

    @InjectView(R.id.viewpager)
    ViewPager viewpager;
    @InjectView(R.id.viewpagertab)
    SmartTabLayout viewpagertab;
    private Fragment[] subFragment;
    private String[] pagersTitle;
    private CfOrderPagerAdapter adapter;

    private int returnCount = 3;//项目回报的数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crowdfunding_order);
        CrowdfundingDetail crowdfundingDetail = (CrowdfundingDetail) getIntent().getSerializableExtra("crowdfundingDetail");
        // Without the extra no adapter is set, and the pager stays empty.
        if (null != crowdfundingDetail) {
            List<CrowdfundingDetail.CrowdfundingRewardEntity> crowdfundingRewardEntityList = crowdfundingDetail.getCrowdfundingReward();
            // Both arrays are sized to the reward count, so index i pairs a title with its
            // fragment; zero rewards give empty arrays and no pages.
            pagersTitle = new String[crowdfundingRewardEntityList.size()];
            subFragment = new Fragment[crowdfundingRewardEntityList.size()];
            int i = 0;
            for (CrowdfundingDetail.CrowdfundingRewardEntity crowdfundingRewardEntity : crowdfundingRewardEntityList) {
                // The reward amount is turned into an Integer and divided by 100 with integer
                // division, so "1550" gives 15 and the tab reads "支持15元", dropping the remainder.
                pagersTitle[i] = "支持" + Integer.valueOf(crowdfundingRewardEntity.getRewardAmount()) / 100 + "元";
                CfOrderFragment cfOrderFragment = new CfOrderFragment();
                Bundle bundle = new Bundle();
                bundle.putString("crowdfundingId", crowdfundingRewardEntity.getCrowdfundingId());
                bundle.putString("rewardId", crowdfundingRewardEntity.getRewardId());
                bundle.putInt("deliveryway", Integer.valueOf(crowdfundingRewardEntity.getDeliveryway()));
                cfOrderFragment.setArguments(bundle);
                subFragment[i] = cfOrderFragment;
                i++;
            }
            adapter = new CfOrderPagerAdapter(getSupportFragmentManager(), pagersTitle);
            viewpager.setAdapter(adapter);
            viewpager.setCurrentItem(0);
            // setViewPager runs after setAdapter, so the tab strip can build its tabs from the
            // adapter's titles and count.
            viewpagertab.setViewPager(viewpager);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    /**
     * Serves pages from the activity's subFragment array, so it must be created only after
     * onCreate has filled that array.
     */
    class CfOrderPagerAdapter extends FragmentPagerAdapter {
        private String[] title;

        public CfOrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public CfOrderPagerAdapter(FragmentManager fm, String[] title) {
            super(fm);
            this.title = title;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment built in onCreate rather than making a new one;
            // FragmentPagerAdapter asks for it only when it holds no fragment for that position
            // yet.
            return subFragment[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            SpannableString ss = new SpannableString(title[position]);
            // Colors the whole title, from 0 to its length, with theme_color.
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_color)), 0, title[position].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return ss;
        }

        @Override
        public int getCount() {
            // The page count comes from title, which onCreate sizes the same as subFragment, so
            // getItem is never asked for an index outside that array.
            return title.length;
        }

    }
}
