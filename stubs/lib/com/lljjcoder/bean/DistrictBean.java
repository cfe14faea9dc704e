// Stand-in for CityPicker (com.lljjcoder): a district of a city in the picker's region data.
package com.lljjcoder.bean;

public class DistrictBean {
    private final String name;

    public DistrictBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
