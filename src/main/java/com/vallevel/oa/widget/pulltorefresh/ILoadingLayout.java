/*
 * Sets the texts that a pull-to-refresh header or footer shows while pulling, when ready to
 * release and while refreshing, plus the last-updated line.
 */
package com.vallevel.oa.widget.pulltorefresh;

/**
 * 下拉/上拉刷新头部的文字
 */
public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
