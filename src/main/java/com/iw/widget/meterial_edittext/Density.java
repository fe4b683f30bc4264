/*
 * Converts dp to whole pixels using the display density and rounding to the nearest value: 10 dp
 * at density 1.5 gives 15 px, and 1.3 dp gives 1.95, which rounds to 2.
 */
package com.iw.widget.meterial_edittext;

import android.content.Context;
import android.util.TypedValue;

public class Density {

	public static int dp2px(Context context, float dpVal) {
		float res = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dpVal, context.getResources().getDisplayMetrics());
		return Math.round(res);
	}

}
