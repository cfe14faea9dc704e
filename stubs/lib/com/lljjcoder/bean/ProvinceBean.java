// Stand-in for CityPicker (com.lljjcoder): a province with its cities in the picker's region
// data. gat marks Hong Kong, Macao and Taiwan, which the picker lists only when configured to.
package com.lljjcoder.bean;

import java.util.List;

public class ProvinceBean {
    private final String name;
    private final boolean gat;
    private final List<CityBean> cityList;

    public ProvinceBean(String name, boolean gat, List<CityBean> cityList) {
        this.name = name;
        this.gat = gat;
        this.cityList = cityList;
    }

    public String getName() {
        return name;
    }

    public boolean isGat() {
        return gat;
    }

    public List<CityBean> getCityList() {
        return cityList;
    }
}
