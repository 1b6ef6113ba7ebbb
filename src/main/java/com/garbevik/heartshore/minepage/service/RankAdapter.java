/*
 * Lists ranking entries from RankBeam.NDate.Reconds in rank_list_item rows, each with an avatar, a
 * nickname, a time in minutes and a rank number. loadData fills the record's content from mData.
 * loadnumber sets the displayed number from the value it is given and wires the row tap that opens
 * OtherPersonDetialActivity for that user.
 */
package com.garbevik.heartshore.minepage.service;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.squareup.picasso.Picasso;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.minepage.controller.OtherPersonDetialActivity;
import com.garbevik.heartshore.minepage.model.RankBeam;
import com.garbevik.heartshore.wediget.AbsSimpleAdapter;
import com.garbevik.heartshore.wediget.RoundImageViews;

import java.util.List;

public class RankAdapter extends AbsSimpleAdapter<RankBeam.NDate.Reconds,RankAdapter.ViewHolder> {


      public RankAdapter(Context context) {
          super(context);
      }
  
      @Override
      protected Class<ViewHolder> getHolderClass() {
          return ViewHolder.class;
      }
  
      public static class ViewHolder extends AbsSimpleAdapter.ViewHolder<RankBeam.NDate.Reconds> {
  
  
          @Bind(R.id.rank_image)
          RoundImageViews rank_image;
          @Bind(R.id.rank_number)
          TextView rank_number;
          @Bind(R.id.rank_time)
          TextView rank_time;
          @Bind(R.id.rank_name)
          TextView rank_name;
          @Bind(R.id.person_rela)
          RelativeLayout person_rela;
          @Override
          protected int getResId() {
              // This is the layout inflated for each row. It has to hold the five ids bound above.
              return R.layout.rank_list_item;
          }
  
          @Override
          protected void loadData(Context context, AbsSimpleAdapter<RankBeam.NDate.Reconds, ?> adapter, RankBeam.NDate.Reconds data, List<RankBeam.NDate.Reconds> dataList, SelectState selectState) {
              super.loadData(context, adapter, data, dataList, selectState);
              // The avatar loads only for a non-empty URL, with info_gonge_null shown meanwhile.
              // Otherwise any pending load is cancelled and the row's default null_name_img is shown.
              if(mData.userImg !=null&&!mData.userImg.equals("")){
                  Picasso.with(context).load(mData.userImg).placeholder(R.drawable.info_gonge_null).into(rank_image);
              } else {
                  Picasso.with(context).cancelRequest(rank_image);
                  rank_image.setImageResource(R.drawable.null_name_img);
              }
              // The nickname and time come from mData, the holder's record as kept by the base
              // class.
              rank_name.setText(mData.nick);
              // gettime is joined with the 分钟 unit, so 35 becomes 35分钟. String.valueOf passes the
              // already-built string through unchanged.
              rank_time.setText(String.valueOf(mData.gettime+"分钟"));
          }
          @Override
          protected void loadnumber(final Context context, int number, List<RankBeam.NDate.Reconds> dataList, AbsSimpleAdapter<RankBeam.NDate.Reconds, ?> adapter) {
              super.loadnumber(context, number, dataList, adapter);
              // The shown rank is the number passed in plus 4: 0 shows 4 and 6 shows 10.
              int num =number+4;
              rank_number.setText(String.valueOf(num));
              // The listener reads mData at tap time, so it opens the record the holder shows at
              // that moment. It sends nick as an extra and uid as a string extra.
              person_rela.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                      Intent intent = new Intent(context, OtherPersonDetialActivity.class);
                      intent.putExtra("name",mData.nick);
                      intent.putExtra("uid",""+mData.uid);
                      context.startActivity(intent);
                  }
              });
          }
      }
  }
