/*
 * Hosts three tabbed pages, served by AMCommentFragment, AMLikeFragment and AMVoteFragment, in a
 * ViewPager driven by a SmartTabLayout. Both opening and leaving the screen reset the stored
 * unread count "aboutme_unreadnum" to 0.
 */
package com.iw.activity.me;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import butterknife.InjectView;

import com.iw.activity.ToolBarActivity;
import com.iw.app.R;
import com.iw.utils.SPUtil;
import com.iw.widget.smarttablayout.SmartTabLayout;

public class AboutMeActivity extends ToolBarActivity {

    @InjectView(R.id.viewpagertab)
    SmartTabLayout viewpagertab;

    @InjectView(R.id.viewpager)
    ViewPager viewpager;

    /**
     * Titles pair by index with subFragment, and their length sets the page count, so both arrays
     * must grow together.
     */
    private String[] pagersTitle = {"评论", "在意", "投票"};

    private Fragment[] subFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutme);
        // The fragments are built once per onCreate and handed out by getItem; building them
        // before setAdapter keeps getItem from reading a null array.
        subFragment = new Fragment[]{
                new AMCommentFragment(), new AMLikeFragment(), new AMVoteFragment(),
        };
        AboutmePagerAdapter adapter = new AboutmePagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(0);
        // The tab strip is attached after the pager has its adapter, so it can read the titles and
        // the count.
        viewpagertab.setViewPager(viewpager);
        SPUtil spUtil = new SPUtil("user_data");
        // Zeroed on entry and again in onPause, so a count stored while the screen was open is
        // cleared too.
        spUtil.setValue("aboutme_unreadnum", 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SPUtil spUtil = new SPUtil("user_data");
        spUtil.setValue("aboutme_unreadnum", 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // The toolbar's home arrow closes the screen, and any other item goes to the parent class.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }


    class AboutmePagerAdapter extends FragmentPagerAdapter {

        public AboutmePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return subFragment[i];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pagersTitle[position];
        }

        @Override
        public int getCount() {
            return pagersTitle.length;
        }
    }

}
