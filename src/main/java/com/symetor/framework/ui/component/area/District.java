/*
 * An Area for a district; it adds nothing to name and code.
 */
package com.symetor.framework.ui.component.area;

public class District extends Area {
    public District(String name, String areaCode) {
        super(name, areaCode);
    }
}
