/*
 * Second page of the creation flow: two text fields plus one image chosen through the same
 * external chooser that step one uses. Picking registers a receiver for one result, which shows
 * the image and reveals a delete control. Deleting restores the placeholder and empties the stored
 * path. The toolbar home button goes back to page one through PagerListener instead of closing the
 * activity.
 */
package com.iw.activity.project;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.iw.activity.App;
import com.iw.activity.BaseFragment;
import com.iw.app.R;
import com.iw.widget.meterial_edittext.MaterialEditText;
import com.learnncode.mediachooser.MediaChooser;
import com.learnncode.mediachooser.activity.HomeFragmentActivity;
import com.learnncode.mediachooser.fragment.ImageFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CreateProjectFragmentStep2 extends BaseFragment
{
	@InjectView(R.id.introduction_et)
	MaterialEditText introductionEt;		
	@InjectView(R.id.detail_et)
	MaterialEditText detailEt;
	@InjectView(R.id.pickImage)
	ImageView pickImage;
	@InjectView(R.id.finish_btn)
	Button finishBtn;
	@InjectView(R.id.delete_picked)
	TextView deletePicked;
	private PagerListener pagerListener;
	
	/**
	 * Holds the latest chooser result; deletePickedClick empties it, and apart from the image view
	 * it is the only record of the pick.
	 */
	private List<String> selectedImagePath = new ArrayList<String>();
	private static final int maxSelectCount=1;
	@OnClick(R.id.pickImage)
	public void pickImageClick()
	{
		// Listens for the same action as step one's logo receiver and is registered just before
		// the chooser opens.
		IntentFilter imageIntentFilter = new IntentFilter("lNc_imageSelectedAction");
		getActivity().registerReceiver(imageBroadcastReceiver, imageIntentFilter);
		MediaChooser.setSelectionLimit(maxSelectCount);
		MediaChooser.showOnlyImageTab();
		Intent intent = new Intent(getActivity(), HomeFragmentActivity.class);
		// Unlike in step one, this intent carries no action.
		startActivity(intent);
	}
	@OnClick(R.id.delete_picked)
	public void deletePickedClick()
	{
		// Restores the placeholder and hides the delete control, undoing what onReceive does when
		// an image is picked.
		pickImage.setImageResource(R.mipmap.icon_pic);
		deletePicked.setVisibility(View.GONE);
		selectedImagePath.clear();
	}
	@OnClick(R.id.finish_btn)
	public void finishClick()
	{
		
	}
	@Override
	protected int getLayoutRes()
	{
		return R.layout.fragment_create_project_step2;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
	}
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		pagerListener=(PagerListener)activity;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Empties the chooser's static selection on every resume, including the return from the
		// chooser, so a new session starts with nothing checked.
		if (ImageFragment.mSelectedItems != null
                    && ImageFragment.mSelectedItems.size() > 0) {
				// clear chooser
				ImageFragment.mSelectedItems.clear();
				MediaChooser.setSelectedMediaCount(0);
            }
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		try
		{
			// Throws when nothing is registered; the catch lets destruction continue.
			getActivity().unregisterReceiver(imageBroadcastReceiver);
		} catch (Exception e)
		{
			e.printStackTrace();

		}
	}
	BroadcastReceiver imageBroadcastReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Unregisters at once so each registration yields one result; the next pick registers
			// the receiver again.
			getActivity().unregisterReceiver(imageBroadcastReceiver);
			selectedImagePath.clear();
			selectedImagePath.addAll(intent.getStringArrayListExtra("list"));
			if (selectedImagePath != null && selectedImagePath.size() > 0)
			{
				System.out.println(selectedImagePath.toString());
				File file = new File(selectedImagePath.get(0));
				App
						.getInstance()
						.picasso(file)
						.resize(120, 120).centerInside()
						.into(pickImage);
				pickImage.invalidate();
				// The delete control appears only after a non-empty pick; an empty list leaves the
				// current image and control as they were.
				if(deletePicked.getVisibility()==View.GONE)
					deletePicked.setVisibility(View.VISIBLE);
			}
		}
	};
		
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
		// Adds this step's menu, which contains the item with id post checked in
		// onOptionsItemSelected.
		inflater.inflate(R.menu.create_project, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == android.R.id.home)
		{
			// On this step, home moves the pager back to page one instead of finishing the
			// activity.
			pagerListener.previousStep();
			return true;
		}
		else if(item.getItemId()==R.id.post)
		{
			
		}
		return super.onOptionsItemSelected(item);
	}
}
