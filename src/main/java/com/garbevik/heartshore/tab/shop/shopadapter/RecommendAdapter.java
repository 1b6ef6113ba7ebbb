/*
 * Backs the recommended-products grid with the list it was given, inflating one cell per product
 * and recycling cells through a ViewHolder kept in the view tag. Each cell shows the product
 * image, name and points price.
 */
package com.garbevik.heartshore.tab.shop.shopadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.tab.shop.shopbean.MallProductPageBean;
import com.garbevik.heartshore.utiles.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommended products grid in the header of IntegrationShop; the grid's own item click opens a product.
 */
public class RecommendAdapter extends BaseAdapter {

    private Context mContext;
    private List<MallProductPageBean.Records> records;

    public RecommendAdapter(Context context, List<MallProductPageBean.Records> records) {
        this.mContext = context;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        this.records = records != null ? records : new ArrayList<MallProductPageBean.Records>();
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable ids, so the position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New cells are inflated and their views cached in the tag; a recycled cell reuses that
        // holder without calling findViewById again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shop_recommend_product, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.shop_recommend_image);
            holder.name = (TextView) convertView.findViewById(R.id.shop_recommend_name);
            holder.points = (TextView) convertView.findViewById(R.id.shop_recommend_points);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MallProductPageBean.Records item = records.get(position);
        // Cancels any image still loading into this recycled cell and clears the old picture, so a
        // previous product's image cannot show, or arrive late, on the new row.
        Picasso.with(mContext).cancelRequest(holder.image);
        holder.image.setImageDrawable(null);
        Util.intoPictor(mContext, item.getProductImage(), holder.image);
        holder.name.setText(item.getProductName() != null ? item.getProductName() : "");
        // The price is shown as the point count followed by the points suffix.
        holder.points.setText(item.getExchangePoint() + "积分");
        return convertView;
    }

    static class ViewHolder {
        ImageView image;
        TextView name;
        TextView points;
    }
}
