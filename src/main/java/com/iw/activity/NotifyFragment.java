/*
 * Supplies only a layout resource, the notification layout, for display.
 */
package com.iw.activity;

import com.iw.app.R;

public class NotifyFragment extends BaseFragment {

	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_notify;
	}

	
}
