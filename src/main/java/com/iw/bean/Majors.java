/*
 * LitePal model with one read-only field, the major name majorsname.
 */
package com.iw.bean;

import org.litepal.crud.DataSupport;

public class Majors extends DataSupport {
    private String majorsname;

    public String getMajorsname() {
        return majorsname;
    }
}
