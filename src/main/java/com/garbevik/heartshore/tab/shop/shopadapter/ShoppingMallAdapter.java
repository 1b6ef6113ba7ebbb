/*
 * Renders points-mall product rows on top of AbsSimpleAdapter. Each bind shows the image, name and
 * points price, then sets a click listener on the row. A tap starts ShoppingMallDetailActivity
 * with the product's id in the "id" extra.
 */
package com.garbevik.heartshore.tab.shop.shopadapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.tab.shop.ShoppingMallDetailActivity;
import com.garbevik.heartshore.tab.shop.shopbean.MallProductPageBean;
import com.garbevik.heartshore.utiles.Util;
import com.garbevik.heartshore.wediget.AbsSimpleAdapter;

import java.util.List;

/**
 * Product rows of the points mall (IntegrationShop); a tap opens the product in ShoppingMallDetailActivity.
 */
public class ShoppingMallAdapter extends AbsSimpleAdapter<MallProductPageBean.Records, ShoppingMallAdapter.ViewHolder> {

    public ShoppingMallAdapter(Context context) {
        super(context);
    }

    @Override
    protected Class<ViewHolder> getHolderClass() {
        return ViewHolder.class;
    }

    public static class ViewHolder extends AbsSimpleAdapter.ViewHolder<MallProductPageBean.Records> {
        ImageView ivImage;
        TextView tvName;
        TextView tvPoints;

        public ViewHolder() {
            // Finds the three views in rootView, which has to be set once super() returns.
            super();
            ivImage = (ImageView) rootView.findViewById(R.id.shop_mall_image);
            tvName = (TextView) rootView.findViewById(R.id.shop_mall_name);
            tvPoints = (TextView) rootView.findViewById(R.id.shop_mall_points);
        }

        @Override
        protected int getResId() {
            return R.layout.item_shop_mall_product;
        }

        @Override
        protected void loadData(Context context, AbsSimpleAdapter<MallProductPageBean.Records, ?> adapter, MallProductPageBean.Records data, List<MallProductPageBean.Records> dataList, SelectState selectState) {
            // Runs first so mData is this row for the lines below and for the click listener.
            super.loadData(context, adapter, data, dataList, selectState);
            // Cancelling the pending load and clearing the drawable keeps a recycled row from
            // showing, or later receiving, the previous product's image.
            Picasso.with(context).cancelRequest(ivImage);
            ivImage.setImageDrawable(null);
            Util.intoPictor(context, mData.getProductImage(), ivImage);
            // A missing name shows as blank text.
            tvName.setText(mData.getProductName() != null ? mData.getProductName() : "");
            tvPoints.setText(mData.getExchangePoint() + "积分");
            // The listener is replaced on every bind, and it reads mData only when tapped, so it
            // opens whatever product the holder shows at that moment.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContent, ShoppingMallDetailActivity.class);
                    intent.putExtra("id", mData.getId());
                    // Starting an activity from a non-Activity context needs
                    // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
                    if (!(mContent instanceof android.app.Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    mContent.startActivity(intent);
                }
            });
        }
    }
}
