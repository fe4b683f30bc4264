/*
 * Shows the account's income and expenditure records as two tabbed pages, one InComeFragment and
 * one ExpenditureFragment. AccountPagerAdapter serves them to a ViewPager linked with a
 * SmartTabLayout, and each tab title is tinted with the theme color.
 */
package com.iw.activity.me;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;

import butterknife.InjectView;

import com.iw.activity.ToolBarActivity;
import com.iw.app.R;
import com.iw.widget.smarttablayout.SmartTabLayout;

import mehdi.sakout.fancybuttons.FancyButton;

public class AccountDetailsActivity extends ToolBarActivity {

    @InjectView(R.id.recharge_btn)
    FancyButton rechargeBtn;

    @InjectView(R.id.viewpagertab)
    SmartTabLayout viewpagertab;

    @InjectView(R.id.viewpager)
    ViewPager viewpager;

    /**
     * Titles pair by index with subFragment and set getCount, so the two arrays must stay the same
     * length.
     */
    private String[] pagersTitle = {"收入", "支出"};

    private Fragment[] subFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_details);
        // Built before setAdapter, so getItem never reads a null array.
        subFragment = new Fragment[]{
                new InComeFragment(), new ExpenditureFragment(),
        };
        AccountPagerAdapter adapter = new AccountPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(0);
        // Linked after the adapter is set, so the strip can read the titles and the page count.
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


    class AccountPagerAdapter extends FragmentPagerAdapter {

        public AccountPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return subFragment[i];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The color span covers the whole title, from 0 to its length;
            // SPAN_EXCLUSIVE_INCLUSIVE would also color text inserted at the end.
            SpannableString ss = new SpannableString(pagersTitle[position]);
            ss.setSpan(new android.text.style.ForegroundColorSpan(getResources().getColor(R.color.theme_color)),0,pagersTitle[position].length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            return ss;
        }

        @Override
        public int getCount() {
            return pagersTitle.length;
        }
    }

}
