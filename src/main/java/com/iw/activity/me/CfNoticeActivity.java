/*
 * Splits crowdfunding notices into two tabs, served by CfNoticeSupportFragment and
 * CfNoticeCreateFragment, in a ViewPager linked to a SmartTabLayout. The fragments are built once
 * in onCreate, and the pager adapter returns them by index.
 */
package com.iw.activity.me;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.view.MenuItem;

import butterknife.InjectView;

import com.iw.activity.ToolBarActivity;
import com.iw.app.R;
import com.iw.widget.smarttablayout.SmartTabLayout;

public class CfNoticeActivity extends ToolBarActivity {

    @InjectView(R.id.viewpagertab)
    SmartTabLayout viewpagertab;

    @InjectView(R.id.viewpager)
    ViewPager viewpager;

    /**
     * Titles line up by index with subFragment and decide getCount, so keep both arrays the same
     * length.
     */
    private String[] pagersTitle = {"我支持的", "我发起的"};

    private Fragment[] subFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cfnotice);
        // Created before the adapter is set, so getItem never sees a null array.
        subFragment = new Fragment[]{
                new CfNoticeSupportFragment(), new CfNoticeCreateFragment(),
        };
        CfNoticePagerAdapter adapter = new CfNoticePagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(0);
        viewpagertab.setViewPager(viewpager);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // The home arrow finishes the screen, and other items go to the parent class.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }


    class CfNoticePagerAdapter extends FragmentPagerAdapter {

        public CfNoticePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return subFragment[i];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A plain spannable title with no styling applied.
            return new SpannableString(pagersTitle[position]);
        }

        @Override
        public int getCount() {
            return pagersTitle.length;
        }
    }
}
