/*
 * Hosts a two-page pager (page 0 CurrentUniversityCfFragment, page 1 ProvinceCfFragment) switched
 * by two tab labels. A page-change listener keeps currentPage in step with the pager and swaps the
 * label colours. Tapping the second label while its page is already selected opens a province
 * picker. The picker is built from every stored Province plus an entry with id 0 put first. The
 * chosen Province becomes the label text and is passed to the page-1 fragment through
 * ProvinceClickListener. The options menu either opens CreateCrowdfundingActivity or closes the
 * screen.
 */
package com.iw.activity.crowdfunding;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.iw.activity.ToolBarActivity;
import com.iw.adapter.ProvinceAdapter;
import com.iw.app.R;
import com.iw.bean.Province;
import com.iw.widget.ChooseUniversityDialog;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class CrowdfundingActivity extends ToolBarActivity {

    @InjectView(R.id.textView1)
    TextView textView1;
    @InjectView(R.id.textView2)
    TextView textView2;
    @InjectView(R.id.viewpager)
    ViewPager viewpager;

    private CrowdfundingFragmentAdapter fragmentAdapter;

    private List<Fragment> fragmentList;
    /**
     * Mirrors the pager's selected index and is written only by onPageSelected. It starts at 0 to
     * match setCurrentItem(0) in onCreate.
     */
    private int currentPage = 0;

    @OnClick(R.id.textView1)
    public void textView1Click() {
        // Only moves the pager; currentPage and the label colours follow through onPageSelected.
        viewpager.setCurrentItem(0);
    }

    @OnClick(R.id.textView2)
    public void textView2Click() {

        // The first tap only switches to page 1. A tap while page 1 is already selected opens the
        // picker instead.
        if(currentPage==1){

            // The fragment shown at index 1: after a recreation it is the restored one, not the new
            // instance in fragmentList. It must implement ProvinceClickListener, or this cast throws.
            provinceClickListener =(ProvinceClickListener) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":1");

            // The synthetic entry goes in at index 0, so it is always the first row. With 3 stored
            // provinces the picker shows 4 rows, and position 0 is the id-0 entry.
            List<Province> provinceList = DataSupport.findAll(Province.class);
            Province province=new Province();
            province.setProvinceName("全国");
            province.setProvinceId(0);
            provinceList.add(0,province);

            final ProvinceAdapter adapter=new ProvinceAdapter(this,provinceList);
            final ChooseUniversityDialog dialog=new ChooseUniversityDialog(this,adapter);
            dialog.title("选择省份");
            dialog.setiChooseItemDialogOnItemClick(new ChooseUniversityDialog.IChooseItemDialogOnItemClick() {
                @Override
                public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The dialog list has no header, so position indexes provinceList directly.
                    Province province=adapter.getItem(position);
                    textView2.setText(province.getProvinceName());
                    // Uses the listener looked up when this picker was opened.
                    provinceClickListener.click(province);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }else{
            viewpager.setCurrentItem(1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crowdfunding);

        fragmentList=new ArrayList<>();
        // List order fixes the page index. textView2Click and the tag ending in ":1" rely on index
        // 1 being the province page.
        fragmentList.add(new CurrentUniversityCfFragment());
        fragmentList.add(new ProvinceCfFragment());

        fragmentAdapter=new CrowdfundingFragmentAdapter(getSupportFragmentManager());
        viewpager.setAdapter(fragmentAdapter);
        viewpager.setCurrentItem(0);
        // The initial colours are set by hand because the listener is added after
        // setCurrentItem(0), and that call raises no onPageSelected here.
        textView1.setTextColor(getResources().getColor(R.color.theme_color));
        textView2.setTextColor(getResources().getColor(R.color.gray_text));

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // getCount is 2, so only positions 0 and 1 can arrive.
                if(position==0){
                    currentPage=0;
                    textView1.setTextColor(getResources().getColor(R.color.theme_color));
                    textView2.setTextColor(getResources().getColor(R.color.gray_text));
                }else if(position==1){
                    currentPage=1;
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
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.crowdfunding, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if(item.getItemId()==R.id.create){
            Intent intent=new Intent(this,CreateCrowdfundingActivity.class);
            startActivity(intent);
        }else if(item.getItemId()== android.R.id.home){
            finish();
        }

        // Returns true for every item, handled or not.
        return true;
    }

    /**
     * Serves pages straight from fragmentList by position; the page count is that list's size.
     */
    class CrowdfundingFragmentAdapter extends FragmentPagerAdapter {

        public CrowdfundingFragmentAdapter(FragmentManager fm) {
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

    /**
     * Assigned only when the picker opens, and then holds the fragment shown at index 1.
     */
    private ProvinceClickListener provinceClickListener;

    /**
     * Implemented by the page-1 fragment to receive the province picked in the dialog.
     */
    public interface ProvinceClickListener{

        public void click(Province province);

    }

}
