package com.garbevik.heartshore.minepage.controller.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.minepage.controller.ImagePagerActivity;
import com.garbevik.heartshore.minepage.controller.ImagesPickerActivity;
import com.garbevik.heartshore.minepage.controller.PGWorkDetailActivity;
import com.garbevik.heartshore.utiles.Util;
import com.garbevik.heartshore.wediget.CustomDialog;
import com.garbevik.heartshore.wediget.CustomPhotoDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo grid of a labour task's clock-in or clock-out, with an add tile while photos may still be chosen:
 * the add tile offers the album (request 4) or the camera (request 2), a tap on a chosen photo opens
 * its preview (request 100); PGWorkDetailActivity takes the results.
 */
public class PGWorkPicAdapter extends BaseAdapter {

    /**
     * At most this many photos per upload; the picker gets it as count_limit.
     */
    public static final int MAX_PICS = 8;

    private Activity mActivity;
    /**
     * The upload button of this section; it turns blue once more than 2 photos are chosen.
     */
    private TextView uploadView;
    private List<String> images = new ArrayList<>();
    /**
     * True while photos may be added and removed; false once they are uploaded or come from the server.
     */
    private boolean isShowDelete = true;
    private int width;
    private CustomDialog photoDialog;

    public PGWorkPicAdapter(Activity activity, TextView uploadView) {
        this.mActivity = activity;
        this.uploadView = uploadView;
        // Three square cells per row, 33dp of margins taken off the screen width.
        int scw = activity.getWindowManager().getDefaultDisplay().getWidth();
        width = (scw - dip2px(activity, 33)) / 3;
        PGWorkDetailActivity.griditemw = width;
    }

    public static int dip2px(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public void setIsShowDelete(boolean isShowDelete) {
        this.isShowDelete = isShowDelete;
        notifyDataSetChanged();
    }

    /**
     * Copies the paths into the adapter's own list.
     */
    public void replaceAll(List<String> imgs) {
        images.clear();
        if (imgs != null) {
            images.addAll(imgs);
        }
        notifyDataSetChanged();
    }

    private boolean showAddTile() {
        return isShowDelete && images.size() < MAX_PICS;
    }

    @Override
    public int getCount() {
        return images.size() + (showAddTile() ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        return position < images.size() ? images.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_pgwork_pic_grid, parent, false);
        }
        convertView.setLayoutParams(new AbsListView.LayoutParams(width, width));
        ImageView image = (ImageView) convertView.findViewById(R.id.pgwork_pic_image);
        TextView add = (TextView) convertView.findViewById(R.id.pgwork_pic_add);
        ImageView delete = (ImageView) convertView.findViewById(R.id.pgwork_pic_delete);

        if (position >= images.size()) {
            // The add tile: album or camera.
            image.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
            add.setVisibility(View.VISIBLE);
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPhotoDialog();
                }
            });
            return convertView;
        }

        final String path = images.get(position);
        add.setVisibility(View.GONE);
        image.setVisibility(View.VISIBLE);
        Picasso.with(mActivity).cancelRequest(image);
        image.setImageDrawable(null);
        Util.intoPictor(mActivity, path, image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> urls = new ArrayList<>();
                for (String p : images) {
                    urls.add(toUri(p));
                }
                Intent intent = new Intent(mActivity, ImagePagerActivity.class);
                intent.putStringArrayListExtra("image_urls", urls);
                intent.putExtra("image_index", position);
                if (isShowDelete) {
                    // Photos still being chosen: the preview may delete some and answers with the
                    // rest under "data" (request 100).
                    intent.putStringArrayListExtra("data", new ArrayList<>(images));
                    mActivity.startActivityForResult(intent, 100);
                } else {
                    mActivity.startActivity(intent);
                }
            }
        });
        if (isShowDelete) {
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removePhoto(path);
                }
            });
        } else {
            delete.setVisibility(View.GONE);
            delete.setOnClickListener(null);
        }
        return convertView;
    }

    /**
     * Local files get a file:// scheme for the image loader; URLs stay as they are.
     */
    private static String toUri(String path) {
        if (path == null || path.contains(":")) {
            return path;
        }
        return "file://" + path;
    }

    private void showPhotoDialog() {
        if (photoDialog == null) {
            CustomPhotoDialog.Builder builder = new CustomPhotoDialog.Builder(mActivity);
            builder.setPositiveButton("相册", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    ArrayList<String> chosen = PGWorkDetailActivity.selectedImages != null
                            ? new ArrayList<>(PGWorkDetailActivity.selectedImages) : new ArrayList<String>();
                    mActivity.startActivityForResult(new Intent(mActivity, ImagesPickerActivity.class)
                            .putStringArrayListExtra("data", chosen)
                            .putExtra("count_limit", MAX_PICS), 4);
                }
            }).setNegativeButton("照相机", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (PGWorkDetailActivity.selectedImages != null && PGWorkDetailActivity.selectedImages.size() >= MAX_PICS) {
                        return;
                    }
                    PGWorkDetailActivity.crameUtils.camera(mActivity);
                }
            });
            photoDialog = builder.create(true);
        }
        photoDialog.show();
    }

    /**
     * Drops one chosen photo from the grid and from the activity's selection, and updates the upload button
     * the same way the activity does after a pick.
     */
    private void removePhoto(String path) {
        images.remove(path);
        if (PGWorkDetailActivity.selectedImages != null) {
            PGWorkDetailActivity.selectedImages.remove(path);
            boolean enough = PGWorkDetailActivity.selectedImages.size() > 2;
            PGWorkDetailActivity.clickable = enough;
            if (uploadView != null) {
                uploadView.setBackgroundColor(Color.parseColor(enough ? "#5BADFF" : "#DEDEDE"));
            }
        }
        notifyDataSetChanged();
    }
}
