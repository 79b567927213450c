/*
 * Holds a city-level Area with links to its province and its districts; both stay null until their
 * setters are called. The picker's activity treats a City as the level whose children are
 * districts.
 */
package com.symetor.framework.ui.component.area;

import java.util.List;

public class City extends Area {
    private List<District> districts;
    private Province province;

    public City(String name, String areaCode) {
        super(name, areaCode);
    }

    public List<District> getDistricts() {
        return districts;
    }

    public Province getProvince() {
        return province;
    }

    public void setDistricts(List<District> districts) {
        this.districts = districts;
    }

    public void setProvince(Province province) {
        this.province = province;
    }
}
