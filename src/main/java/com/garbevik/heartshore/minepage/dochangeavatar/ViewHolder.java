package com.garbevik.heartshore.minepage.dochangeavatar;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Row holder of CommonAdapter: inflates a row once, keeps its child views by id and offers small
 * setters for them.
 */
public class ViewHolder {

    private final SparseArray<View> views = new SparseArray<View>();
    private final View convertView;
    private final Context context;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        this.context = context;
        this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        this.convertView.setTag(this);
    }

    /** The holder of convertView, or a new row of layoutId with its holder when convertView is null. */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            return new ViewHolder(context, parent, layoutId);
        }
        return (ViewHolder) convertView.getTag();
    }

    /** The row view. */
    public View getConvertView() {
        return convertView;
    }

    /** The child view with viewId, looked up once per row. */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /** Sets the background of the view viewId to the drawable resId. */
    public ViewHolder setImageBackgoungResource(int viewId, int resId) {
        View view = getView(viewId);
        view.setBackgroundResource(resId);
        return this;
    }

    /**
     * Loads the picture at path (a file path or an http(s)/content/file URL) into the ImageView
     * viewId, scaled down to the view's size.
     */
    public ViewHolder setImageByUrl(int viewId, String path) {
        ImageView view = getView(viewId);
        if (path == null || path.length() == 0) {
            Picasso.with(context).cancelRequest(view);
            view.setImageDrawable(null);
            return this;
        }
        if (path.contains("://")) {
            Picasso.with(context).load(path).fit().centerCrop().into(view);
        } else {
            Picasso.with(context).load(new File(path)).fit().centerCrop().into(view);
        }
        return this;
    }
}
