/*
 * LitePal-stored city holding a name and a province code; only the name has a getter.
 */
package com.iw.bean;

import org.litepal.crud.DataSupport;

public class City extends DataSupport {
    private String cityName;
    private String provinceCode;

    public String getCityName() {
        return cityName;
    }
}
