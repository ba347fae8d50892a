package com.ixvora.student.view.magicindicator.buildins.commonnavigator.abs;

/**
 * One tab title; told when it is selected and how far the pager has moved onto or off it.
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
