// Stand-in for com.lcodecore.tkrefreshlayout's RefreshListenerAdapter: the callbacks a TwinklingRefreshLayout runs.
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {

    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
