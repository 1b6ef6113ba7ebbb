/*
 * Adapter whose rows each hold a grid and list views filled from one StudyBean.NetDate. The holder
 * sorts the row's records by type into static lists, then hands them to three child adapters: type
 * 2 to the grid, type 1 to listView and type 0 to listView3. The lists and child adapters are
 * static, so every instance and holder shares them, and each row load clears and replaces what the
 * previous one built.
 */
package com.garbevik.heartshore.study.service;

import android.content.Context;
import android.widget.GridView;
import android.widget.ListView;

import butterknife.Bind;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.study.model.StudyBean;
import com.garbevik.heartshore.utiles.Utiles;
import com.garbevik.heartshore.wediget.AbsSimpleAdapter;

import java.util.ArrayList;
import java.util.List;

public class StudyAdapter extends AbsSimpleAdapter<StudyBean.NetDate, StudyAdapter.ViewHolder> {

    List<StudyBean.NetDate> listnumber;
    public StudyAdapter(Context context) {
        super(context);
        // Each new StudyAdapter replaces the shared static lists. loadData must not run before one
        // has been constructed, or the clear calls hit null.
        list1 = new ArrayList<>();
        list2 = new ArrayList<>();
        list3 = new ArrayList<>();
        list4 = new ArrayList<>();
    }

    @Override
    protected Class<ViewHolder> getHolderClass() {
        return StudyAdapter.ViewHolder.class;
    }

    Context context;
    public static class ViewHolder extends AbsSimpleAdapter.ViewHolder<StudyBean.NetDate> {

        @Bind(R.id.grids)
        GridView musicGridView;
        @Bind(R.id.listview1)
        ListView listView;
        @Bind(R.id.listview2)
        ListView listView1;
        @Bind(R.id.listview3)
        ListView listView3;

        @Override
        protected int getResId() {
            return R.layout.study_item;
        }


        @Override
        protected void loadData(final Context context, final AbsSimpleAdapter<StudyBean.NetDate, ?> adapter,
                                StudyBean.NetDate data, List<StudyBean.NetDate> dataList, SelectState selectState) {
            super.loadData(context, adapter, data, dataList, selectState);
            list1.clear();
            list2.clear();
            list3.clear();
            list4.clear();
            for (int i=0; i<mData.records.size();i++){
                final StudyBean.NetDate.StudyModel beans=mData.records.get(i);
                // Records of any type other than 0, 1 or 2 fall through the switch and are shown
                // nowhere.
                switch (beans.type){
                    case 2:
                        list1.add(beans);
                        break;
                    case 1:
                        list2.add(beans);
                        break;
                    case 0:
                        list4.add(beans);
                        break;
                }
            }
            System.out.println(list1.size()+"%%"+list2.size()+"%%"+list3.size()+"%%"+list4.size()+"%%");
            // the grid shows two per row, so drop an odd last item
            if(list1.size()%2==1){
                // For example, 5 type-2 records give 5 % 2 == 1, so the fifth is removed and 4
                // remain for two full rows.
                list1.remove(list1.size()-1);
            }


            // A fresh child adapter is made on every row load and stored in the static field. That
            // field then points at the last row's adapter.
            adapter5 = new FirstGridviewAdapter(context);
            musicGridView.setAdapter(adapter5);
            adapter5.loadData(list1);

            adapter1 = new BigpictorAdapter(context);
            listView.setAdapter(adapter1);
            adapter1.loadData(list2);
            Utiles.setListViewHeightBasedOnChildren(listView);

            adapter3 = new TextPicAdapter(context);
            listView3.setAdapter(adapter3);
            adapter3.loadData(list4);
            // The height call comes after loadData, so it runs with the list's new items in place.
            // The grid gets no such call.
            Utiles.setListViewHeightBasedOnChildren(listView3);
        }


    }

    public static List<StudyBean.NetDate.StudyModel> list1;
    public static List<StudyBean.NetDate.StudyModel> list2;
    public static List<StudyBean.NetDate.StudyModel> list3;
    public static List<StudyBean.NetDate.StudyModel> list4;
    public static FirstGridviewAdapter adapter5;
    public static BigpictorAdapter adapter1;
    public static TextPicAdapter adapter3;


}
