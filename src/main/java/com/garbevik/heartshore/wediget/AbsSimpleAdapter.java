/*
 * Generic BaseAdapter that pairs each data item of type T with a reusable row holder of type K.
 * When no recycled view is given, getView builds a holder by reflection from getHolderClass and
 * records it under its root view. On every bind it calls loadnumber and then loadData. Selection
 * lives apart from dataList in itemStateSelect, keyed by the items themselves, so T's equals and
 * hashCode decide which rows share a state. The list mutators refresh through
 * notifyDataSetChanged, except addData(T).
 */
package com.garbevik.heartshore.wediget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.garbevik.heartshore.main.HsApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 封装ViewHolder的Adapter
 * 泛型T是该Adapter的数据
 * ViewHolder是该Adapter 的显示
 */
public abstract class AbsSimpleAdapter<T, K extends AbsSimpleAdapter.ViewHolder<T>> extends BaseAdapter {
    protected Context context;
    /**
     * convertView 与 ViewHolder对应map
     */
    protected Map<View, K> view2ViewHolder = new HashMap<>();
    /**
     * Entries are not dropped by loadData, removeItem or cleanData, so a state set earlier still
     * applies when an equal item comes back.
     */
    protected Map<T, SelectState> itemStateSelect = new HashMap<>();
    protected List<T> dataList;
    private boolean selectModel;
    private OnItemSelectChangeListener<T> mOnItemSelectedListener;


    /**
     * Null or unrecorded items count as UN_CHECKED.
     */
    public SelectState getItemSelectState(T dataOnce) {
        return dataOnce == null ? SelectState.UN_CHECKED : (itemStateSelect.containsKey(dataOnce) ? itemStateSelect.get(dataOnce) : SelectState.UN_CHECKED);
    }

    /**
     * Acts only when data and state are non-null and the state differs from the current one, so
     * setting the same state twice fires nothing. The listener gets the item's first index in
     * dataList, or -1 when the list is null or lacks the item, and it runs before
     * notifyDataSetChanged.
     */
    public void setItemSelectState(T data, SelectState dataSelectState) {
        if (data != null && dataSelectState != null && getItemSelectState(data) != dataSelectState) {
            itemStateSelect.put(data, dataSelectState);
            if (mOnItemSelectedListener != null) {
                int position = dataList == null ? -1 : dataList.indexOf(data);
                mOnItemSelectedListener.OnItemSelectChange(position, data, dataSelectState);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the items mapped to CHECKED in HashMap iteration order, not list order. The result
     * is empty while dataList is null, and it includes checked items already removed from the
     * list.
     */
    public List<T> getDataSelectAll() {
        List<T> ret = new ArrayList<T>();
        if (dataList != null) {
            Set<T> ts = itemStateSelect.keySet();
            for (T t : ts) {
                if (itemStateSelect.get(t) == SelectState.CHECKED) {
                    ret.add(t);
                }
            }
        }
        return ret;
    }

    public void setOnItemSelectChangeListener(OnItemSelectChangeListener<T> onItemSelectChangeListener) {
        this.mOnItemSelectedListener = onItemSelectChangeListener;
    }


    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Stores the caller's list itself, not a copy, so the caller's later edits show on the next
     * refresh; passing null empties the adapter.
     */
    public void loadData(List<T> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void addDataFirst(T data) {
        if (data != null) {
            if (dataList == null) {
                this.dataList = new ArrayList<>();
            }
            this.dataList.add(0, data);
            notifyDataSetChanged();
        }
    }

    public void addDataLast(T data) {
        if (data != null) {
            if (dataList == null) {
                this.dataList = new ArrayList<>();
            }
            this.dataList.add(dataList.size(), data);
            notifyDataSetChanged();
        }
    }

    /**
     * Unlike the other mutators, this one does not call notifyDataSetChanged, so rows change only
     * after the caller refreshes.
     */
    public void addData(T data) {
        if (data != null) {
            if (dataList == null) {
                this.dataList = new ArrayList<>();
            }
            this.dataList.add(data);
        }
    }

    public void addData(List<T> data) {
        if (data != null) {
            if (dataList == null) {
                this.dataList = new ArrayList<>();
            }
            this.dataList.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void removeLastItem() {
        if (this.dataList == null || this.dataList.size() == 0) {
            return;
        }
        this.dataList.remove(dataList.size() - 1);
        notifyDataSetChanged();
    }

    /**
     * Removes the first element equal to dataItem; its selection entry stays.
     */
    public void removeItem(T dataItem) {
        if (dataItem == null || this.dataList == null || !this.dataList.contains(dataItem)) {
            return;
        }
        this.dataList.remove(dataItem);
        notifyDataSetChanged();
    }


    /**
     * Creates an empty list when none exists and returns the live list, so edits made through it
     * need a notifyDataSetChanged to appear.
     */
    public List<T> getDataList() {
        if (this.dataList == null) {
            this.dataList = new ArrayList<T>();
        }
        return dataList;
    }

    /**
     * Drops the list reference; getCount then reports 0, while selection states are kept.
     */
    public void cleanData() {
        this.dataList = null;
        notifyDataSetChanged();
    }

    public K getViewHolderByView(View view) {
        return view2ViewHolder.containsKey(view) ? view2ViewHolder.get(view) : null;
    }

    public AbsSimpleAdapter(Context context) {
        this.context = context;
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With no recycled view, a holder is built through its no-argument constructor, which
        // inflates the row, and is registered under its root view so recycled views find it again.
        // A reflection failure is only printed.
        if (convertView == null) {
            try {
                K vh = getHolderClass().newInstance();
                view2ViewHolder.put(vh.rootView, vh);
                convertView = vh.rootView;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        K viewHolder = view2ViewHolder.get(convertView);
        T bean = dataList.get(position);
        // The position is set before loadData so that a subclass's loadData can read number.
        viewHolder.loadnumber(context,position,dataList,this);
        viewHolder.loadData(context, this, bean, dataList, getItemSelectState(bean));
        return viewHolder.rootView;
    }

    protected abstract Class<K> getHolderClass();

    /**
     * Row holder base for subclasses that newInstance must be able to construct with no arguments;
     * views are inflated and bound before any bind call.
     */
    public static abstract class ViewHolder<T> {

        private static final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        protected abstract int getResId();


        public ViewGroup  rootView ;
        protected T mData;
        protected Context mContent;
        protected SelectState mStemSelectState;
        protected ImageView selectSign;
        protected AbsSimpleAdapter<T, ?> mAdapter;
        protected int number;
        private View.OnClickListener onClickListenerImp;

        public ViewHolder(){
            // getResId runs from this constructor before subclass field initializers, so it must
            // not depend on subclass fields.
            rootView = (ViewGroup) View.inflate(HsApplication.applicationContext,getResId(),null);
            ButterKnife.bind(this,rootView);
        }



        protected void loadData(Context context, AbsSimpleAdapter<T, ?> adapter, T t, List<T> dataList, SelectState SelectState) {
            mContent = context;
            mAdapter = adapter;
            mData = t;
            mStemSelectState = SelectState;
        }
        protected void loadnumber(Context context,int number,List<T> dataList,AbsSimpleAdapter<T, ?> adapter) {

            this.number = number;
            mContent = context;
            mAdapter = adapter;

        }

        @Override
        public int hashCode() {
            return System.identityHashCode(this);
        }

        @Override
        public boolean equals(Object o) {
            return this == o;
        }

    }

    public enum SelectState {
        INVALID,//不能选择
        CHECKED,//已选择
        UN_CHECKED,//未选择
    }

    public interface OnItemSelectChangeListener<T> {
        public void OnItemSelectChange(int positon, T chaptersBean, SelectState select);
    }



}
