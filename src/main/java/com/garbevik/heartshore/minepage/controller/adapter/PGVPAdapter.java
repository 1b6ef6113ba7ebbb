/*
 * Feeds a ViewPager with cards for labor items that repeat without end. getCount reports
 * Integer.MAX_VALUE whenever there is data, and each position maps to the item at position % size.
 * instantiateItem inflates a card, picks a background from that index, fills in title, date and
 * address, and on click opens PGWorkConcentratedActivity with the item's laborGuid. destroyItem
 * removes the view again.
 */
package com.garbevik.heartshore.minepage.controller.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.minepage.controller.PGWorkConcentratedActivity;
import com.garbevik.heartshore.minepage.model.PGConcentratedBean;

import java.util.List;

public class PGVPAdapter extends PagerAdapter {
    private Context mContext;
    private List<PGConcentratedBean.Data> resIds;
    public PGVPAdapter(Context context) {
        this.mContext = context;
    }
    /**
     * The old list is cleared first, unless the same list is passed again. When datas is null the cleared list stays, so getCount drops
     * to 0.
     */
    public void update(List<PGConcentratedBean.Data> datas){
        if(resIds!=null && resIds!=datas){
            resIds.clear();
        }
        if(datas!=null){
            this.resIds=datas;
        }
    }

    @Override
    public int getCount() {
        // Null or empty data gives 0 pages. Otherwise the pager can scroll through positions far
        // beyond the list, all of which wrap back onto it.
        return resIds==null||resIds.isEmpty()?0:Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_pgc,null);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView time = (TextView) view.findViewById(R.id.time);
        TextView place = (TextView) view.findViewById(R.id.place);
        if(resIds!=null){
        // Backgrounds cycle bg1, bg2, bg3 by index % 3, except that the last item gets bg2 when
        // its index is a multiple of 3. Example with 4 items: position 7 is index 3, 3 % 3 = 0 and
        // 3 is the last index, so the card gets bg2, while index 0 stays bg1.
        switch (position%resIds.size() % 3) {
            case 0:
                if (position % resIds.size() == 0) {
                    view.setBackgroundResource(R.drawable.pgc_bg1);
                } else if (position % resIds.size() == resIds.size() - 1) {
                    view.setBackgroundResource(R.drawable.pgc_bg2);
                } else {
                    view.setBackgroundResource(R.drawable.pgc_bg1);
                }
                break;
            case 1:
                view.setBackgroundResource(R.drawable.pgc_bg2);
                break;
            case 2:
                view.setBackgroundResource(R.drawable.pgc_bg3);
                break;
        }

            title.setText(resIds.get(position%resIds.size()).laborTitle);
            time.setText(resIds.get(position%resIds.size()).laborDate);
            place.setText(resIds.get(position%resIds.size()).laborAddress);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is worked out again at click time, against the current resIds.
                mContext.startActivity(new Intent(mContext, PGWorkConcentratedActivity.class).putExtra("id",resIds.get(position%resIds.size()).laborGuid));
            }
        });
        }
        container.addView(view);
        return view;
    }
}
