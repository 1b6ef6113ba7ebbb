/*
 * Fills a list with month-exam study records (StudySurveyBean.SurveyBean), one row per record.
 * getHolderClass tells the base adapter which holder type to use, and the holder names its layout
 * through getResId. After the base loadData call, the holder's loadData reads the record from the
 * inherited mData field and writes its date and gettime into the row's two text views.
 */
package com.garbevik.heartshore.minepage.controller.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.minepage.model.StudySurveyBean;
import com.garbevik.heartshore.wediget.AbsSimpleAdapter;

import java.util.List;

//学习情况（列表展示月考）
public class StudySurveyAdapter2 extends AbsSimpleAdapter<StudySurveyBean.SurveyBean,StudySurveyAdapter2.ViewHolder> {
    private Context context;
    public StudySurveyAdapter2(Context context){
        super(context);
        this.context=context;
    }
    @Override
    protected Class<ViewHolder> getHolderClass() {
        return ViewHolder.class;
    }

    public static class ViewHolder extends AbsSimpleAdapter.ViewHolder<StudySurveyBean.SurveyBean> {

        @Bind(R.id.img_arrows)
        ImageView imgArrows;
        @Bind(R.id.tv_mouth)
        TextView tvMouth;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.rl_group)
        RelativeLayout rlGroup;

        @Override
        protected int getResId() {
            return R.layout.study_surery_group_view_layout;
        }

        @Override
        protected void loadData(Context context, AbsSimpleAdapter<StudySurveyBean.SurveyBean, ?> adapter, StudySurveyBean.SurveyBean bean, List<StudySurveyBean.SurveyBean> list, SelectState selectState) {
            super.loadData(context, adapter, bean, list, selectState);
            // Null and empty dates both produce an empty text. Setting "" rather than skipping the
            // call keeps a reused row from showing text from an earlier bind.
            if (mData.date!=null&& !"".equals(mData.date)){
                tvMouth.setText(mData.date);
            }else{
                tvMouth.setText("");
            }
            // gettime follows the same rule: any non-empty value is shown as it is, and null or ""
            // clears tv_time.
            if ( mData.gettime!=null&& !"".equals(mData.gettime)){
                tvTime.setText(mData.gettime);
            }else{
                tvTime.setText("");
            }
        }
    }
}
