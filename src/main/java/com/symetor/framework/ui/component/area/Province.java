/*
 * An Area for a province; it adds nothing to name and code.
 */
package com.symetor.framework.ui.component.area;

public class Province extends Area {
    public Province(String name, String areaCode) {
        super(name, areaCode);
    }
}
