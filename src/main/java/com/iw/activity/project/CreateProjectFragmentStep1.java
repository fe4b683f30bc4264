/*
 * Collects the first page of a new project: a logo picked through an external image chooser, a
 * typed name, and four values filled from popup pickers. Each picker popup writes its choice
 * straight into the matching text field. The logo arrives by broadcast into a receiver that is
 * registered just before the chooser opens. nextClick advances the host pager through
 * PagerListener only when every field and the logo are set. The chooser's static selection is
 * cleared on resume and after advancing, so a later pick starts empty.
 */
package com.iw.activity.project;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.ImageView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPopupWindow;
import com.bigkoo.pickerview.TimePopupWindow;
import com.iw.activity.App;
import com.iw.activity.BaseFragment;
import com.iw.app.R;
import com.iw.utils.KeyBoardUtils;
import com.iw.widget.meterial_edittext.MaterialEditText;
import com.iw.widget.round_imageview.RoundedTransformationBuilder;
import com.learnncode.mediachooser.MediaChooser;
import com.learnncode.mediachooser.activity.HomeFragmentActivity;
import com.learnncode.mediachooser.fragment.ImageFragment;
import com.squareup.picasso.Transformation;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

public class CreateProjectFragmentStep1 extends BaseFragment
{
	@InjectView(R.id.select_logo)
	ImageView selectLogo;
	@InjectView(R.id.name_et)
	MaterialEditText nameEt;
	@InjectView(R.id.industry_et)
	MaterialEditText industryEt;
	@InjectView(R.id.time_et)
	MaterialEditText timeEt;
	@InjectView(R.id.project_progress_et)
	MaterialEditText projectProgressEt;
	@InjectView(R.id.financing_progress_et)
	MaterialEditText financingProgressEt;
	@InjectView(R.id.next_btn1)
	FancyButton nextBtn;

	/**
	 * Set in onAttach by casting the host activity, so the host must implement PagerListener or
	 * attaching throws ClassCastException.
	 */
	private PagerListener pagerListener;
	/**
	 * A single options popup, created in onActivityCreated, is shared by three pickers; each click
	 * reloads its list and listener before showing it.
	 */
	private OptionsPopupWindow pwOptions;
	private TimePopupWindow pwTime;
	/**
	 * Paths from the latest chooser broadcast; only the first entry is used.
	 */
	private List<String> selectedImagePath = new ArrayList<String>();
	/**
	 * Stays null until a logo broadcast arrives, and nextClick refuses to advance while it is
	 * null.
	 */
	private File selectedLogoFile = null;
	/**
	 * The simple class name, sent as the chooser intent's action.
	 */
	private String TAG=this.getClass().getSimpleName();
	private static final int maxSelectCount=1;

	@OnClick(R.id.select_logo)
	public void selectLogoClick()
	{
		// The receiver is registered before startActivity so it is already listening when the
		// chooser broadcasts; onReceive unregisters it after one result.
		IntentFilter imageIntentFilter = new IntentFilter("lNc_imageSelectedAction");
		getActivity().registerReceiver(imageBroadcastReceiver, imageIntentFilter);
		// A limit of 1 lets the chooser return one image, which matches onReceive reading only
		// index 0.
		MediaChooser.setSelectionLimit(maxSelectCount);
		MediaChooser.showOnlyImageTab();
		Intent intent = new Intent(getActivity(), HomeFragmentActivity.class);
		intent.setAction(TAG);
		startActivity(intent);
	}

	@OnClick(R.id.industry_et)
	public void industryClick()
	{
		// nameEt is the only field typed into, so it serves as the view for closing the keyboard
		// before the popup covers the bottom of the screen.
		KeyBoardUtils.closeKeybord(nameEt, getActivity());
		// This must run before showAtLocation because it switches the shared popup's list and
		// listener to industries; without it the popup shows whichever list was loaded last.
		initIndustryPickerView();
		pwOptions.showAtLocation(industryEt, Gravity.BOTTOM, 0, 0);
	}

	@OnClick(R.id.time_et)
	public void createProjectTimeClick()
	{
		KeyBoardUtils.closeKeybord(nameEt, getActivity());
		// A new time popup with year, month and day columns is built on each click and opens on
		// the current date.
		initCreateProjectTimePickerView();
		pwTime.showAtLocation(timeEt, Gravity.BOTTOM, 0, 0, new Date());
	}

	@OnClick(R.id.project_progress_et)
	public void projectProgressClick()
	{
		KeyBoardUtils.closeKeybord(nameEt, getActivity());
		initProjectProgressPickerView();
		pwOptions.showAtLocation(projectProgressEt, Gravity.BOTTOM, 0, 0);
	}

	@OnClick(R.id.financing_progress_et)
	public void financingProgressClick()
	{
		KeyBoardUtils.closeKeybord(nameEt, getActivity());
		initFinancingProgressPickerView();
		pwOptions.showAtLocation(financingProgressEt, Gravity.BOTTOM, 0, 0);
	}

	@OnClick(R.id.next_btn1)
	public void nextClick()
	{
		// All five text fields must be non-empty and a logo must be chosen; otherwise the click
		// does nothing and shows no message.
		if (!TextUtils.isEmpty(nameEt.getText().toString())
				&& !TextUtils.isEmpty(industryEt.getText().toString())
				&& !TextUtils.isEmpty(timeEt.getText().toString())
				&& !TextUtils.isEmpty(projectProgressEt.getText().toString())
				&& !TextUtils.isEmpty(financingProgressEt.getText().toString())
				&& selectedLogoFile != null)
		{
			// go to next
			pagerListener.nextStep();
			// Clears the chooser's static selection so the next chooser session, including step
			// two's, starts with nothing selected.
			if (ImageFragment.mSelectedItems != null
                    && ImageFragment.mSelectedItems.size() > 0) {
				// clear chooser
				ImageFragment.mSelectedItems.clear();
				MediaChooser.setSelectedMediaCount(0);
            }
		}
	}

	@Override
	protected int getLayoutRes()
	{
		return R.layout.fragment_create_project_step1;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
		// The popup is created here, once the activity exists to give it a Context; the three
		// option click handlers depend on it being non-null.
		pwOptions = new OptionsPopupWindow(getActivity());
	}

	@Override
	public void onResume()
	{
		super.onResume();
		System.out.println("-------------resume------------");
		// Returning from the chooser activity resumes this fragment; emptying its static selection
		// and count here keeps the previous pick from carrying into the next session.
		if (ImageFragment.mSelectedItems != null
                && ImageFragment.mSelectedItems.size() > 0) {
			// clear chooser
			ImageFragment.mSelectedItems.clear();
			MediaChooser.setSelectedMediaCount(0);
        }
	}
	

	@Override
	public void onPause()
	{
		super.onPause();
		System.out.println("-------------pause------------");

	}
	BroadcastReceiver imageBroadcastReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// The receiver handles one result: it unregisters itself first, so another pick needs
			// selectLogoClick to register it again.
			getActivity().unregisterReceiver(imageBroadcastReceiver);
			selectedImagePath.clear();
			// If the list is empty, the previous logo image and selectedLogoFile stay unchanged.
			selectedImagePath.addAll(intent.getStringArrayListExtra("list"));
			if (selectedImagePath != null && selectedImagePath.size() > 0)
			{
				System.out.println(selectedImagePath.toString());
				File file = new File(selectedImagePath.get(0));
				// Rounded corners of 30dp with no border and no oval shape, applied after the 120
				// by 120 centre crop.
				Transformation transformation = new RoundedTransformationBuilder().borderWidthDp(0).cornerRadiusDp(30)
						.oval(false).build();
				App
						.getInstance()
						.picasso(file)
						.resize(120, 120).centerCrop().transform(transformation)
						.into(selectLogo);
				// Set only after a non-empty result, which satisfies the logo requirement in
				// nextClick.
				selectedLogoFile=file;
			}
		}
	};

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		System.out.println("-------------destroy------------");
		try
		{
			// unregisterReceiver throws when the receiver is not registered, for example after
			// onReceive has already removed it or when no logo was ever requested; the catch lets
			// onDestroy finish.
			getActivity().unregisterReceiver(imageBroadcastReceiver);
		} catch (Exception e)
		{
			e.printStackTrace();

		}
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		pagerListener = (PagerListener) activity;
	}

	/**
	 * The listener captures this same list, so the selected index maps straight back to a label:
	 * options1 = 1 writes the second of the four industry labels.
	 */
	private void initIndustryPickerView()
	{
		final ArrayList<String> list = new ArrayList<String>();
		list.add("计算机");
		list.add("电子通信");
		list.add("钢铁");
		list.add("煤矿");
		pwOptions.setPicker(list);
		pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener()
		{

			@Override
			public void onOptionsSelect(int options1, int option2, int options3)
			{
				// options1 is the index in the first column; the other two column indexes are
				// ignored because this picker has a single list.
				String tx = list.get(options1);
				industryEt.setText(tx);
			}
		});
	}

	private void initProjectProgressPickerView()
	{
		final ArrayList<String> list = new ArrayList<String>();
		list.add("产品已成型");
		list.add("产品开发中");
		pwOptions.setPicker(list);
		pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener()
		{

			@Override
			public void onOptionsSelect(int options1, int option2, int options3)
			{
				String tx = list.get(options1);
				projectProgressEt.setText(tx);
			}
		});
	}

	private void initFinancingProgressPickerView()
	{
		final ArrayList<String> list = new ArrayList<String>();
		// Six financing stages in order; options1 values 0 to 5 map to these entries.
		list.add("种子期");
		list.add("天使轮");
		list.add("A轮");
		list.add("B轮");
		list.add("C轮");
		list.add("D轮");

		pwOptions.setPicker(list);
		pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener()
		{

			@Override
			public void onOptionsSelect(int options1, int option2, int options3)
			{
				String tx = list.get(options1);
				financingProgressEt.setText(tx);
			}
		});
	}

	private void initCreateProjectTimePickerView()
	{
		pwTime = new TimePopupWindow(getActivity(), TimePopupWindow.Type.YEAR_MONTH_DAY);
		pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener()
		{
			@Override
			public void onTimeSelect(Date date)
			{
				// The pattern gives a four-digit year, then a zero-padded two-digit month and day,
				// separated by hyphens.
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				String timeStr = formatter.format(date);
				timeEt.setText(timeStr);
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// On step one the toolbar home button closes the whole activity and abandons the flow,
		// while on step two it goes back one page.
		if (item.getItemId() == android.R.id.home)
		{
			getActivity().finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
