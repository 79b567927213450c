package com.symetor.framework.ui.component.area;

/**
 * An administrative area: its name and its area code.
 */
public class Area {
    private final String name;
    private final String areaCode;

    public Area(String name, String areaCode) {
        this.name = name;
        this.areaCode = areaCode;
    }

    public String getName() {
        return name;
    }
}
