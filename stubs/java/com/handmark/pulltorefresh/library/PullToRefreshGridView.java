// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), not served here.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * Stand-in for PullToRefresh's PullToRefreshGridView (com.handmark.pulltorefresh.library): a real
 * GridView (taking the grid attributes of the XML element) with pull-to-refresh at both ends.
 */
public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        GridView gv = new GridView(context, attrs);
        gv.setId(View.NO_ID);
        return gv;
    }
}
