/*
 * Hosts a two-page ViewPager whose pages come from fragmentList through an inner
 * FragmentPagerAdapter: page 0 is MySupportCfListFragment and page 1 is MyCreateCfListFragment.
 * The two text views act as tabs. Clicking one selects its page, and the page-change listener
 * colors the selected tab theme_color and the other gray_text. The home button closes the
 * activity.
 */
package com.iw.activity.me;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.iw.activity.ToolBarActivity;
import com.iw.app.R;

import java.util.ArrayList;
import java.util.List;

public class MyCrowdfundingActivity extends ToolBarActivity {
    @InjectView(R.id.textView1) TextView textView1;
    @InjectView(R.id.textView2) TextView textView2;
    @InjectView(R.id.viewpager) ViewPager viewpager;
    private MyCrowdfundingFragmentAdapter fragmentAdapter;
    private List<Fragment> fragmentList;

    @OnClick(R.id.textView1)
    public void textView1Click(){
        viewpager.setCurrentItem(0);
    }

    @OnClick(R.id.textView2)
    public void textView2Click(){
        viewpager.setCurrentItem(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_crowdfunding);

        // The order of this list fixes the page indexes, and the click handlers and onPageSelected
        // rely on index 0 matching textView1 and index 1 matching textView2.
        fragmentList=new ArrayList<>();
        fragmentList.add(new MySupportCfListFragment());
        fragmentList.add(new MyCreateCfListFragment());

        fragmentAdapter = new MyCrowdfundingFragmentAdapter(getSupportFragmentManager());
        viewpager.setAdapter(fragmentAdapter);

        viewpager.setCurrentItem(0);
        // The page listener is added only after this point, so the starting tab colors are set by
        // hand here.
        textView1.setTextColor(getResources().getColor(R.color.theme_color));
        textView2.setTextColor(getResources().getColor(R.color.gray_text));


        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if(position==0){
                    textView1.setTextColor(getResources().getColor(R.color.theme_color));
                    textView2.setTextColor(getResources().getColor(R.color.gray_text));
                }else if(position==1){
                    textView1.setTextColor(getResources().getColor(R.color.gray_text));
                    textView2.setTextColor(getResources().getColor(R.color.theme_color));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // True is returned for every item, not just home, so every menu selection counts as
        // handled.
        return true;
    }

    class MyCrowdfundingFragmentAdapter extends FragmentPagerAdapter {

        public MyCrowdfundingFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Pages come from the prebuilt list, and FragmentPagerAdapter asks for a page only
            // when its fragment is not already held by the FragmentManager.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
