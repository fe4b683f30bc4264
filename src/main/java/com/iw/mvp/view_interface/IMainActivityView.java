/*
 * Single callback that delivers an UnreadNum value to the implementing view.
 */
package com.iw.mvp.view_interface;

import com.iw.bean.UnreadNum;

public interface IMainActivityView {
    void getUnreadNum(UnreadNum unreadNum);
}
