/*
 * Only runs the parent onCreate; sets no layout and adds no behaviour of its own.
 */
package com.iw.activity.me;

import android.os.Bundle;

import com.iw.activity.ToolBarActivity;

public class ResetPaypasswordActivity extends ToolBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
