// Stand-in for com.lcodecore.tkrefreshlayout's TwinklingRefreshLayout: a FrameLayout around its content view;
// pulling down at the top (or startRefresh()) runs onRefresh, pulling up at the bottom runs onLoadMore.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {

    private RefreshListenerAdapter listener;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean autoLoadMore = false;
    private float downY;
    private final int touchSlop;
    private final int headerHeight;

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void setEnableRefresh(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
    }

    public void setEnableLoadmore(boolean enableLoadmore) {
        this.enableLoadmore = enableLoadmore;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void startRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    /**
     * The content jumps straight back here, unlike the library, which animates it back.
     */
    public void finishRefreshing() {
        moveContent(0);
    }

    public void finishLoadmore() {
        moveContent(0);
    }

    private void refresh() {
        moveContent(headerHeight);
        if (listener != null) listener.onRefresh(this);
    }

    private void loadMore() {
        moveContent(-headerHeight);
        if (listener != null) listener.onLoadMore(this);
    }

    /**
     * Only the first child is moved, and no header or footer view is shown in the gap, unlike the
     * library, which draws a refresh header and a loading footer there.
     */
    private void moveContent(float y) {
        View content = getChildAt(0);
        if (content != null) content.setTranslationY(y);
    }

    // no refresh or load more running (their content stays moved until finished)
    private boolean idle() {
        View content = getChildAt(0);
        return content != null && content.getTranslationY() == 0;
    }

    // 1 = a pull down that may refresh, -1 = a pull up that may load more, 0 = neither
    private int pullDirection(float dy) {
        View content = getChildAt(0);
        if (dy > touchSlop && enableRefresh && !content.canScrollVertically(-1)) return 1;
        if (dy < -touchSlop && enableLoadmore && !content.canScrollVertically(1)) return -1;
        return 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        View content = getChildAt(0);
        // auto load more: a touch that leaves the scrolled content at its bottom, with nothing running
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && autoLoadMore && enableLoadmore && idle()
                && content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
            loadMore();
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && idle() && pullDirection(ev.getY() - downY) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return idle();
            case MotionEvent.ACTION_MOVE:
                moveContent(pullDirection(dy) != 0 ? dy / 2 : 0);
                break;
            case MotionEvent.ACTION_UP:
                int direction = Math.abs(dy) >= headerHeight ? pullDirection(dy) : 0;
                if (direction > 0) {
                    refresh();
                } else if (direction < 0) {
                    loadMore();
                } else {
                    moveContent(0);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                moveContent(0);
                break;
        }
        return true;
    }
}
