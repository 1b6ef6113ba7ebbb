/*
 * Shows a list of study items, each row holding a title image, a title, a category name and type
 * icons, and opens the matching detail screen when a row is tapped. HaveDownAdapter only names its
 * holder class. The base adapter then drives each ViewHolder, using getResId for the row layout
 * and loadData for each item. The item's type chooses both the icons and the activity: 0 is text,
 * 1 is video and 2 is audio.
 */
package com.garbevik.heartshore.record.service;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.study.colltroller.MusicDetialActivity;
import com.garbevik.heartshore.study.colltroller.TextWordDetialActivity;
import com.garbevik.heartshore.study.colltroller.VideoDetailActivity;
import com.garbevik.heartshore.study.model.StudyBean;
import com.garbevik.heartshore.utiles.Util;
import com.garbevik.heartshore.wediget.AbsSimpleAdapter;

import java.util.List;

public class HaveDownAdapter extends AbsSimpleAdapter<StudyBean.NetDate.StudyModel,HaveDownAdapter.ViewHolder> {

    public HaveDownAdapter(Context context) {
        super(context);
    }

    /**
     * Tells the base adapter which holder type to create for each row.
     */
    @Override
    protected Class<ViewHolder> getHolderClass() {
        return ViewHolder.class;
    }

    public static class ViewHolder extends AbsSimpleAdapter.ViewHolder<StudyBean.NetDate.StudyModel>{
        @Bind(R.id.class_title)
        TextView class_title;
        @Bind(R.id.class_class)
        TextView class_class;
        @Bind(R.id.class_image)
        ImageView class_Image;
        @Bind(R.id.conter_image)
        ImageView conter_image;
        @Bind(R.id.right_image)
        ImageView right_image;
        @Bind(R.id.down_linear)
        LinearLayout down_linear;
        @Override
        protected int getResId() {
            return R.layout.have_doen_item;
        }

        @Override
        protected void loadData(final Context context, AbsSimpleAdapter<StudyBean.NetDate.StudyModel, ?> adapter, StudyBean.NetDate.StudyModel data, List<StudyBean.NetDate.StudyModel> dataList, SelectState selectState) {
            // The super call runs first, and the lines after it read the item from mData rather
            // than from the data argument.
            super.loadData(context, adapter, data, dataList, selectState);
            Util.intoPictor(context, mData.titleImg,class_Image);
            class_title.setText(mData.title);
            class_class.setText(mData.catName);
            // type: 0 = text, 1 = video, 2 = audio
            if (mData.type==1){
                conter_image.setImageResource(R.drawable.study_video);
                right_image.setImageResource(R.drawable.study_blue_video);
                // Visibility is set on every bind because type 0 hides these views and the holder
                // may show another item later. A type other than 0, 1 or 2 leaves the icons as
                // this holder last had them.
                conter_image.setVisibility(View.VISIBLE);
                right_image.setVisibility(View.VISIBLE);
            }else if (mData.type==0){
                conter_image.setVisibility(View.GONE);
                right_image.setVisibility(View.GONE);
            }else if (mData.type==2){
                conter_image.setImageResource(R.drawable.study_mp3);
                right_image.setImageResource(R.drawable.study_yellow_mp3);
                conter_image.setVisibility(View.VISIBLE);
                right_image.setVisibility(View.VISIBLE);
            }
            // Each bind replaces the previous listener. The listener reads mData only when tapped,
            // so it acts on whatever item the holder shows at that moment. A type other than 0, 1
            // or 2 opens nothing.
            down_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mData.type==1){
                        Intent intent = new Intent(context, VideoDetailActivity.class);
                        // Both extras are sent as strings, so id 42 becomes "42". The key for the
                        // isCollection value differs by screen: VIDEO, TEXT or MUSIC.
                        intent.putExtra("ID",mData.id+"");
                        intent.putExtra("VIDEO",mData.isCollection+"");
                        context.startActivity(intent);
                    }else if(mData.type==0){
                        Intent intent = new Intent(context, TextWordDetialActivity.class);
                        intent.putExtra("ID",mData.id+"");
                        intent.putExtra("TEXT",mData.isCollection+"");
                        context.startActivity(intent);
                    }else if (mData.type==2){
                        Intent intent = new Intent(context, MusicDetialActivity.class);
                        intent.putExtra("ID",mData.id+"");
                        intent.putExtra("MUSIC",mData.isCollection+"");
                        context.startActivity(intent);
                    }
                }
            });
        }
    }
}
