/*
 * Registration start, success and failure callbacks, plus one that receives a loaded list of
 * University objects.
 */
package com.iw.mvp.view_interface;

import com.iw.bean.University;

import java.util.List;

public interface IRegisterView {

    void startRegister();

    void successRegister();

    void faileRegister();

    void loadUniversityListSuccess(List<University> dataList);

}
