/* Stand-in for SmartRefreshLayout (com.scwang.smartrefresh): not the real library; a small working pull-to-refresh layout. */
package com.scwang.smartrefresh.layout.api;

/** What a header may ask of its layout. */
public interface RefreshKernel {
    RefreshLayout getRefreshLayout();
}
