/*
 * Backs a list of JuickBean.JUData entries, showing each one's firmName in a juick_item row. The
 * static JusticeServiceActivity.isTR flag is read both when a row is built and when it is tapped.
 * The flag picks the text size and the destination: ThoughtReportListActivity with the areaId, or
 * ServicesManagerActivity with the areaId and the firm name.
 */
package com.garbevik.heartshore.minepage.service;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.minepage.controller.JusticeServiceActivity;
import com.garbevik.heartshore.minepage.controller.ServicesManagerActivity;
import com.garbevik.heartshore.minepage.controller.ThoughtReportListActivity;
import com.garbevik.heartshore.minepage.model.JuickBean;

import java.util.List;

public class JuickAdapter extends BaseAdapter {

    /**
     * The list is held by reference and read on every getCount and getView call, so changes to it
     * appear once the list view refreshes.
     */
    public List<JuickBean.JUData> list;
    public Context context;

    public JuickAdapter(Context context, List<JuickBean.JUData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The list position doubles as the row id.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        // A fresh row is inflated on every call, and the recycled view argument is not used.
        // Inflating with a null parent means the root layout params are not resolved against
        // viewGroup.
        View v = LayoutInflater.from(context).inflate(R.layout.juick_item, null);
        TextView tname = (TextView) v.findViewById(R.id.text_name);
        // The text size changes to 17 only in isTR mode. Otherwise the layout's own size stays.
        if (JusticeServiceActivity.isTR){
            tname.setTextSize(17);
        }
        tname.setText(list.get(i).firmName);
        v.findViewById(R.id.rela_juic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isTR is read again at tap time, so the destination follows the flag's value when
                // the row is clicked, not when it was built.
                if (JusticeServiceActivity.isTR){
                    // areaId is sent as a string, built by concatenation.
                    context.startActivity(new Intent(context, ThoughtReportListActivity.class)
                       .putExtra("areaId",""+list.get(i).areaId));
                }else {
                    context.startActivity(new Intent(context, ServicesManagerActivity.class)
                            .putExtra("areaId",""+list.get(i).areaId).putExtra("names",list.get(i).firmName));
                }

            }
        });
        return v;
    }
}
