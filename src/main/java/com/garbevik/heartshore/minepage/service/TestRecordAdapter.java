/*
 * Lists test records. Each row shows a record's creation time, formatted by Tools.getDate, and two
 * text lines built from its totalPoints. Tapping a row opens ModelTestingActivity with the
 * record's examId as an extra. The adapter itself only returns its holder class: the holder names
 * its layout, fills the views in loadData and attaches the click listener in loadnumber.
 */
package com.garbevik.heartshore.minepage.service;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.minepage.controller.ModelTestingActivity;
import com.garbevik.heartshore.minepage.model.ModleTestRecordBean;
import com.garbevik.heartshore.utiles.Tools;
import com.garbevik.heartshore.wediget.AbsSimpleAdapter;

import java.util.List;

public class TestRecordAdapter extends AbsSimpleAdapter<ModleTestRecordBean.RecordsBean, TestRecordAdapter.ViewHolder> {

    public TestRecordAdapter(Context context) {
        super(context);
    }

    /**
     * Returns the holder's class rather than an instance, and AbsSimpleAdapter receives it through
     * this override.
     */
    @Override
    protected Class<ViewHolder> getHolderClass() {
        return ViewHolder.class;
    }

    public static class ViewHolder extends AbsSimpleAdapter.ViewHolder<ModleTestRecordBean.RecordsBean> {
        @Bind(R.id.ll_item)
        RelativeLayout ll_item;
        @Bind(R.id.tv_testrecord_time1)
        TextView tv_testrecord_time1;
        @Bind(R.id.tv_testrecord_modelscore)
        TextView tv_testrecord_modelscore;
        @Bind(R.id.tv_testrecord_modeltime)
        TextView tv_testrecord_modeltime;


        @Override
        protected int getResId() {
            return R.layout.item_listview_testrecord;
        }


        /**
         * Written by loadData and read by the click listener only at tap time, so a tap sends the
         * examId from the latest loadData call on this holder.
         */
        private String examId;

        @Override
        protected void loadData(Context context, AbsSimpleAdapter<ModleTestRecordBean.RecordsBean, ?> adapter, ModleTestRecordBean.RecordsBean data, List<ModleTestRecordBean.RecordsBean> dataList, SelectState selectState) {
            super.loadData(context, adapter, data, dataList, selectState);
            String gmtCreated=data.gmtCreated;
            examId=data.examId;
            tv_testrecord_time1.setText(Tools.getDate(gmtCreated));
            tv_testrecord_modelscore.setText("模拟得分："+data.totalPoints+"分");
            tv_testrecord_modeltime.setText("获得学习时长："+data.totalPoints+"分钟");
        }


        @Override
        protected void loadnumber(Context context, int number, List<ModleTestRecordBean.RecordsBean> dataList, AbsSimpleAdapter<ModleTestRecordBean.RecordsBean, ?> adapter) {
            super.loadnumber(context, number, dataList, adapter);
            // setOnClickListener replaces the row's previous listener, so repeated loadnumber
            // calls leave one listener, not several.
            ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ModelTestingActivity.class);
                    // Concatenating with an empty string passes examId as a String extra under the
                    // key examId.
                    intent.putExtra("examId", examId+"");
                    context.startActivity(intent);
                }
            });
        }
    }


}
