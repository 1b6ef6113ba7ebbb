/*
 * Grid adapter for picking images from one folder. Each item is a file name, shown by loading
 * mDirPath + "/" + name. Tapping an image toggles its selection, capped by countLimit, and reports
 * the change to the hosting context through ImageSelected. The adapter only reads the selection
 * list it was given and never changes it, so the marked state follows whatever the receiver does
 * with that list.
 */
package com.garbevik.heartshore.minepage.controller.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.minepage.dochangeavatar.ViewHolder;

import java.util.LinkedList;
import java.util.List;

public class AlbumsAdapter extends CommonAdapter<String> {

    /**
     * 用户选择的图片，存储为图片的完整路径
     */
    private List<String> mSelectedImage = new LinkedList<String>();
    /**
     * Maximum number of selected images; 0 means no limit.
     */
    private int countLimit;
    private String mDirPath;
    private ImageSelected imageSelected;


    public interface ImageSelected {
        void OnImageSelected(String imagePath, boolean state);
    }

    public AlbumsAdapter(Context context, List<String> mDatas, List<String> selectedImg, int itemLayoutId, int countLimit, String dirPath) {
        super(context, mDatas, itemLayoutId);
        // The context must implement ImageSelected, otherwise this cast throws ClassCastException.
        imageSelected = (ImageSelected) context;
        this.mSelectedImage = selectedImg;
        this.countLimit = countLimit;
        this.mDirPath= dirPath;
    }

    @Override
    public void convert(ViewHolder helper, final String item) {
        //设置no_pci
        helper.setImageBackgoungResource(R.id.id_item_image, R.drawable.pictures_no);
        //设置no_selected
        helper.setImageBackgoungResource(R.id.id_item_select, R.drawable.picture_unselected);
        //设置图片
        helper.setImageByUrl(R.id.id_item_image, mDirPath +"/"+item);

        final ImageView mImageView = helper.getView(R.id.id_item_image);
        final ImageView mSelect = helper.getView(R.id.id_item_select);
        // The placeholder, the unselected marker and no filter are set first, so a view that last
        // showed a selected image starts clean. The selected look is applied again at the end if
        // this path is in the list.
        mImageView.setColorFilter(null);
        //设置ImageView的点击事件
        mImageView.setOnClickListener(new View.OnClickListener() {
            //选择，则将图片变暗，反之则反之
            @Override
            public void onClick(View v) {
                if (mSelectedImage.contains(mDirPath + "/" + item)) { // 已经选择过该图片
                    mSelect.setBackgroundResource(R.drawable.picture_unselected);
                    mImageView.setColorFilter(null);
                    imageSelected.OnImageSelected(mDirPath+"/"+item, false);
                } else {
                    // Example: with countLimit 8 and 8 paths already selected, a ninth tap is
                    // refused. Deselecting always goes through, because it is checked before the
                    // limit.
                    if (countLimit != 0 && mSelectedImage.size() >= countLimit) {
                        Toast.makeText(mContext,"最多只能选择8张照片", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    mSelect.setBackgroundResource(R.drawable.pictures_selected);
                    // The #77000000 filter lays semi-transparent black over the image, darkening
                    // it as the selected look.
                    mImageView.setColorFilter(Color.parseColor("#77000000"));
                    //通知activity
                    imageSelected.OnImageSelected(mDirPath+"/"+item, true);
                }
            }

        });
        /**
         * 已经选择过的图片，显示出选择过的效果
         */
        if (mSelectedImage.contains(mDirPath + "/" + item)) {
            mSelect.setBackgroundResource(R.drawable.pictures_selected);
            mImageView.setColorFilter(Color.parseColor("#77000000"));
        }

    }


}
