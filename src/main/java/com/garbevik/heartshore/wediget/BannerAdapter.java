/*
 * A ViewPager adapter that turns advertise entries into a looping strip of full-bleed image pages,
 * each opening a detail screen when tapped. update() installs the list. instantiateItem builds one
 * ImageView per requested position, maps the position onto the list with modulo, loads the image
 * through Util.intoPictor and adds the view to the pager; destroyItem removes it again. The list
 * is held by reference, so click handlers read whatever the field holds when they fire, not what
 * it held when the page was built.
 */
package com.garbevik.heartshore.wediget;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garbevik.heartshore.minepage.controller.PGWorkConcentratedActivity;
import com.garbevik.heartshore.minepage.controller.StudyTogetherDetailActivity;
import com.garbevik.heartshore.record.seelaw.SeeLawDetailActitvty;
import com.garbevik.heartshore.study.colltroller.MusicDetialActivity;
import com.garbevik.heartshore.study.colltroller.PagerDetialActivity;
import com.garbevik.heartshore.study.colltroller.VideoDetailActivity;
import com.garbevik.heartshore.study.model.AdvertiseBean;
import com.garbevik.heartshore.tab.shop.ShoppingMallDetailActivity;
import com.garbevik.heartshore.utiles.Util;

import java.util.List;

public class BannerAdapter extends PagerAdapter {
    /**
     * Not copied: update() clears the previous list in place, which also empties it for anyone
     * else holding that same list object.
     */
    private List<AdvertiseBean.DataBean> resIds;

    private Context mContext;

    public BannerAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Empties the current list before replacing it, unless the same list is passed again. Passing null keeps that emptied list rather
     * than resetting it to null, so pages show no image and ignore clicks.
     */
    public void update(List<AdvertiseBean.DataBean> resIds) {
        if (this.resIds != null && this.resIds != resIds) {
            this.resIds.clear();
        }
        if (resIds != null) {
            this.resIds = resIds;
        }
    }

    // Effectively endless paging; positions are wrapped with modulo
    @Override
    public int getCount() {
        // No pages until update() receives a non-null list; an empty list still reports
        // Integer.MAX_VALUE pages, which then show no image.
        return resIds == null ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key object returned by instantiateItem, so identity
        // comparison suffices.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
        container.removeView((View) obj);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        final ImageView imageView = new ImageView(mContext);
        // The size check keeps the modulo from dividing by zero; e.g. position 7 with 3 banners
        // shows entry 7 % 3 = 1.
        if (resIds != null && resIds.size() > 0) {
            Util.intoPictor(mContext, resIds.get(position % resIds.size()).img, imageView);
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Opens the detail screen matching the banner's target type
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked again at click time because update() may have emptied the list after
                // this page was created; the index is likewise recomputed from the current size.
                if (resIds == null || resIds.isEmpty()) {
                    return;
                }
                if (resIds.get(position % resIds.size()).targetType == 1) {
                    // Types 1, 3 and 4 send targetId as a string, 2 and 5 pass it unconverted, and
                    // 6 and 7 send uuid instead; the extra key differs per screen, and any other
                    // type does nothing.
                    mContext.startActivity(new Intent(mContext, PagerDetialActivity.class).putExtra("id", resIds.get(position % resIds.size()).targetId + ""));
                } else if (resIds.get(position % resIds.size()).targetType == 2) {
                    mContext.startActivity(new Intent(mContext, ShoppingMallDetailActivity.class).putExtra("id", resIds.get(position % resIds.size()).targetId));
                } else if (resIds.get(position % resIds.size()).targetType == 3) {
                    mContext.startActivity(new Intent(mContext, MusicDetialActivity.class).putExtra("ID", resIds.get(position % resIds.size()).targetId + ""));
                } else if (resIds.get(position % resIds.size()).targetType == 4) {
                    mContext.startActivity(new Intent(mContext, VideoDetailActivity.class).putExtra("ID", resIds.get(position % resIds.size()).targetId + ""));
                } else if (resIds.get(position % resIds.size()).targetType == 5) {
                    mContext.startActivity(new Intent(mContext, SeeLawDetailActitvty.class).putExtra("video_content_id", resIds.get(position % resIds.size()).targetId));
                } else if (resIds.get(position % resIds.size()).targetType == 6) {
                    mContext.startActivity(new Intent(mContext, StudyTogetherDetailActivity.class).putExtra("uuid", resIds.get(position % resIds.size()).uuid + ""));
                } else if (resIds.get(position % resIds.size()).targetType == 7) {
                    mContext.startActivity(new Intent(mContext, PGWorkConcentratedActivity.class).putExtra("id", resIds.get(position % resIds.size()).uuid + ""));
                }

            }
        });
        // The page must be attached to the container before it is returned, since destroyItem
        // later removes this same view.
        container.addView(imageView);

        return imageView;
    }

}
