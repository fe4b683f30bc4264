/*
 * Hosts a two-page project creation flow. onCreate builds both step fragments up front and serves
 * them through a pager adapter that reads that shared array. Swiping is disabled, so pages change
 * only when a step fragment calls the PagerListener methods below.
 */
package com.iw.activity.project;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import butterknife.InjectView;

import com.iw.activity.ToolBarActivity;
import com.iw.app.R;
import com.iw.widget.MyViewPager;

public class CreateProjectActivity extends ToolBarActivity implements PagerListener
{
	@InjectView(R.id.viewpager)
	MyViewPager viewpager;		
	
	private CreateProjectPagerAdapter adapter;
	private Fragment[] subFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_project);
		// The adapter indexes this array by position, so it must be filled before setAdapter;
		// index 0 is the first step and index 1 the second.
		subFragment = new Fragment[]{new CreateProjectFragmentStep1(),new CreateProjectFragmentStep2()};
		
		adapter = new CreateProjectPagerAdapter(getSupportFragmentManager());

		viewpager.setAdapter(adapter);
		viewpager.setCurrentItem(0);
		viewpager.setScrollable(false);

	}

	class CreateProjectPagerAdapter extends FragmentPagerAdapter
	{
		public CreateProjectPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int position)
		{
			return subFragment[position];
		}

		@Override
		public int getCount()
		{
			return subFragment.length;
		}
	}

	@Override
	public void nextStep()
	{
		// Page 1 is the second step; previousStep returns to page 0, which is the only other page.
		viewpager.setCurrentItem(1);
	}

	@Override
	public void previousStep()
	{
		viewpager.setCurrentItem(0);
	}
}
