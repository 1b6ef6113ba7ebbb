// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), not served here.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * Stand-in for PullToRefresh's PullToRefreshListView (com.handmark.pulltorefresh.library): a real
 * ListView with pull-to-refresh at both ends.
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView lv = new ListView(context, attrs);
        lv.setId(android.R.id.list);
        // Like the library's list extras: its loading frame is the list's first (unselectable) header,
        // so rows start at position 1 (callers read list.get(position - 1)).
        lv.addHeaderView(new FrameLayout(context), null, false);
        return lv;
    }
}
