// Stands in for MagicIndicator's IPagerTitleView: a tab title told about selection and scrolling.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** The title is being left by the pager; leavePercent runs from 0 to 1. */
    void onLeave(int index, int totalCount, float leavePercent);

    /** The title is being entered by the pager; enterPercent runs from 0 to 1. */
    void onEnter(int index, int totalCount, float enterPercent);
}
