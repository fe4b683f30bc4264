/*
 * LitePal model for a province: an int id, a code and a name. provinceCode has only a getter, so
 * it can be read from loaded rows but cannot be set on a Province built in code; City refers to a
 * province by a string field of the same name.
 */
package com.iw.bean;

import org.litepal.crud.DataSupport;

public class Province extends DataSupport {
    private int provinceId;
    private String provinceCode;
    private String provinceName;

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }
}
