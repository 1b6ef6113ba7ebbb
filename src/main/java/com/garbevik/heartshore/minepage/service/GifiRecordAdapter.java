/*
 * Lists exchange records, one NewGifiREBean.Recods per gifi_list_item row. The adapter itself only
 * names its holder class, and AbsSimpleAdapter builds holders from it. Each holder's loadData
 * fills the date, picture, name, points, coupon number and expiry from mData. Tapping the code
 * image copies the coupon number to the clipboard and flashes the code's background grey for 200
 * ms. Tapping the row opens ShoppingMallDetailActivity for the record's product.
 */
package com.garbevik.heartshore.minepage.service;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.minepage.model.NewGifiREBean;
import com.garbevik.heartshore.tab.shop.ShoppingMallDetailActivity;
import com.garbevik.heartshore.utiles.Tools;
import com.garbevik.heartshore.utiles.Util;
import com.garbevik.heartshore.wediget.AbsSimpleAdapter;

import java.util.List;

/**
 * 兑换记录
 */
public class GifiRecordAdapter extends AbsSimpleAdapter<NewGifiREBean.Recods,GifiRecordAdapter.ViewHolder> {


      public GifiRecordAdapter(Context context) {
          super(context);
      }
  
      @Override
      protected Class<ViewHolder> getHolderClass() {
          return ViewHolder.class;
      }
  
      public static class ViewHolder extends AbsSimpleAdapter.ViewHolder<NewGifiREBean.Recods> {
  
          @Bind(R.id.exchange_date)
          TextView exchange_date;
          @Bind(R.id.iv_imamge)
          ImageView iv_imamge;
          @Bind(R.id.tv_name)
          TextView tv_name;
          @Bind(R.id.tv_number)
          TextView tv_number;
          @Bind(R.id.tv_code)
          TextView tv_code;
          @Bind(R.id.tv_date)
          TextView tv_date;
          @Bind(R.id.times_re)
          TextView times_re;
          @Bind(R.id.linear_item)
          LinearLayout linear_item;
          @Bind(R.id.im_code)
          ImageView im_code;
          @Override
          protected int getResId() {
              return R.layout.gifi_list_item;
          }
  
          @Override
          protected void loadData(final Context context, AbsSimpleAdapter<NewGifiREBean.Recods, ?> adapter, NewGifiREBean.Recods data, List<NewGifiREBean.Recods> dataList, SelectState selectState) {
              super.loadData(context, adapter, data, dataList, selectState);
              // The fields below are filled from mData, the holder's record as kept by
              // AbsSimpleAdapter.ViewHolder, not from the data parameter. gmtCreated is turned
              // into text by concatenation before Tools.formatTime formats it.
              exchange_date.setText(Tools.formatTime(""+mData.gmtCreated));
              Util.intoPictor(context,mData.thumbnail,iv_imamge);
              tv_name.setText(mData.name);
              // Concatenating with an empty string turns the point count and the coupon number
              // into text. A null value would show as the word null.
              tv_number.setText(""+mData.exchangePoint);
              tv_code.setText(""+mData.couponNumber);
              // times_re first gets the fixed 过期 text, and the block below then overwrites it with
              // the expiry value.
              times_re.setText("过期");
              if(""+mData.expire!=null){
                  // The 过期 suffix is appended to expire before formatting, so formatTimeYMD
                  // receives the combined string.
                  times_re.setText(Tools.formatTimeYMD(mData.expire+"过期"));
              }
              //复制
            im_code.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The grey background marks the code as copied. The Handler posted below turns
                    // it white again 200 ms later.
                    tv_code.setBackgroundColor(Color.parseColor("#8e8e8e"));
                    // copy trims the coupon number and writes it to the system clipboard.
                    copy(mData.couponNumber, context);
                    Toast.makeText(context, "已复制兑换码", Toast.LENGTH_LONG).show();
                    // new Handler() binds to the looper of the thread handling the click, so the
                    // reset Runnable runs back on the UI thread.
                    Handler handler =new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            tv_code.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        }
                    }, 200);
                }
            });
            linear_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The extras carry the product id under the key id and a fixed gifi marker
                    // under the key gifi for the detail screen.
                    Intent intent = new Intent(context, ShoppingMallDetailActivity.class);
                    intent.putExtra("id",mData.productId);
                    intent.putExtra("gifi","gifi");
                  context.startActivity(intent);
                }
            });
          }
      }
  
  
    /**
     * Writes content, trimmed of surrounding whitespace, to the ClipboardManager system service.
     * content must be non-null because trim is called on it.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void copy(String content, Context context) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content.trim());
    }

}
