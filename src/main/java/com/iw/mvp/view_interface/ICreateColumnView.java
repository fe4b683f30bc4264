/*
 * Column creation callbacks: start, new column id or error message, and a loaded tag list.
 */
package com.iw.mvp.view_interface;

import com.iw.bean.Tag;

import java.util.List;

public interface ICreateColumnView {
    void startCreate();

    void successCreate(String columnId);

    void faileCreate(String errorMsg);

    void successLoadTagList(List<Tag> tagList);
}
