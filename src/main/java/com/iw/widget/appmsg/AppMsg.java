package com.iw.widget.appmsg;

import android.app.Activity;

/**
 * The project's name for android-appmsg's AppMsg (served AAR): makeText and the STYLE_* constants are inherited.
 */
public class AppMsg extends com.devspark.appmsg.AppMsg {

    public AppMsg(Activity context) {
        super(context);
    }
}
