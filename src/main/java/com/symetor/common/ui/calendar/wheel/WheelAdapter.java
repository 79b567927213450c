package com.symetor.common.ui.calendar.wheel;

/**
 * Wheel adapter interface.
 */
public interface WheelAdapter {

    /**
     * 获取item的数量
     * Gets items count
     * @return the count of wheel items
     */
    int getItemsCount();
    
    /**
     * 获取item的文本
     * @param index the item index
     * @return the wheel item text or null
     */
    String getItem(int index);

    /**
     * 获取原始item中字符串最多的个数，适配时候控制适当的宽度
     */
    int getMaximumLength() ;
}
