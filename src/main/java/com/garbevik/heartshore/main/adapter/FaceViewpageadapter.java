package com.garbevik.heartshore.main.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * PagerAdapter over a fixed list of ready-made page views (one view per page).
 */
public class FaceViewpageadapter extends PagerAdapter {

    private List<View> views;
    private Context context;

    public FaceViewpageadapter(List<View> views, Context context) {
        this.views = views;
        this.context = context;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = views.get(position);
        // A page view can have only one parent; detach it if a previous pass left it attached.
        if (page.getParent() instanceof ViewGroup && page.getParent() != container) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        if (page.getParent() == null) {
            container.addView(page);
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
