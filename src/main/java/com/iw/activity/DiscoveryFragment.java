/*
 * Discovery screen with a two-page ViewPager, the current-university page at index 0 and the
 * current-city page at index 1, and two text tabs above it. Tapping a tab selects its page. The
 * page-change listener recolors the tabs so the selected one uses theme_color and records the
 * index in currentPage. The options menu opens the publish and search screens. The @InjectView
 * fields are filled by the DiscoveryFragment$$ViewInjector inject method.
 */
package com.iw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.iw.activity.discovery.ChooseColumnTypeActivity;
import com.iw.activity.discovery.CurrentCityDiscoveryFragment;
import com.iw.activity.discovery.CurrentUniversityDiscoveryFragment;
import com.iw.activity.discovery.SearchCloumnActivity;
import com.iw.app.R;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryFragment extends BaseFragment {

    @InjectView(R.id.viewpager)
    ViewPager viewpager;
    @InjectView(R.id.textView1)
    TextView textView1;
    @InjectView(R.id.textView2)
    TextView textView2;

    private List<Fragment> fragmentList;
    private DiscoveryFragmentAdapter fragmentAdapter;
    private int currentPage = 0;

    @OnClick(R.id.textView1)
    public void textView1Click() {
        viewpager.setCurrentItem(0);
    }

    @OnClick(R.id.textView2)
    public void textView2Click() {
        viewpager.setCurrentItem(1);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_discovery;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected would not
        // be called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // List order sets the page indexes that textView1Click, textView2Click and onPageSelected
        // depend on: 0 is the university page and 1 is the city page.
        fragmentList = new ArrayList<>();
        fragmentList.add(new CurrentUniversityDiscoveryFragment());
        fragmentList.add(new CurrentCityDiscoveryFragment());
        // The child fragment manager is used because the pages are nested inside this fragment.
        fragmentAdapter = new DiscoveryFragmentAdapter(getChildFragmentManager());
        viewpager.setAdapter(fragmentAdapter);
        viewpager.setCurrentItem(0);
        // The listener is added after setCurrentItem(0), so it is not told about the first page;
        // the initial tab colors are therefore set by hand here.
        textView1.setTextColor(getResources().getColor(R.color.theme_color));
        textView2.setTextColor(getResources().getColor(R.color.gray_text));
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 exist. Each branch turns the selected tab to theme_color
                // and the other to gray_text.
                if (position == 0) {
                    currentPage = 0;
                    textView1.setTextColor(getResources().getColor(R.color.theme_color));
                    textView2.setTextColor(getResources().getColor(R.color.gray_text));
                } else if (position == 1) {
                    currentPage = 1;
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
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.discovery, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.publish) {
            Intent intent = new Intent(getActivity(), ChooseColumnTypeActivity.class);
            startActivity(intent);
            return true;
        }else if(id == R.id.search){
            Intent intent=new Intent(getActivity(), SearchCloumnActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The adapter reads fragmentList directly. FragmentPagerAdapter calls getItem only for a
     * position whose fragment is not already held by the child manager.
     */
    class DiscoveryFragmentAdapter extends FragmentPagerAdapter {

        public DiscoveryFragmentAdapter(FragmentManager fm) {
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
