/*
 * Callback that receives one selected Area.
 */
package com.symetor.framework.ui.component.area;

public interface OnAreaSelectedListener {
    void onAreaSelected(Area area);
}
