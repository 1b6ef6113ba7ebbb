/*
 * Shows study content grouped by category, one category per list row, with at most two items of
 * that category in each row. VideoAdapter only names its ViewHolder; the holder inflates
 * new_video_list_item, and loadData fills the category header and two item slots from the row's
 * contentList and attaches the click handlers. A tap on an item's collect area posts to the favour
 * save or remove endpoint, and only a reply with result true flips that item's isCollection flag
 * and calls notifyDataSetChanged, which redraws the row from the updated flag. Other taps open a
 * detail screen for the item or the category's full list.
 */
package com.garbevik.heartshore.record.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.http.net.IRsCallBack;
import com.garbevik.heartshore.main.HsApplication;
import com.garbevik.heartshore.study.colltroller.ClassListActivity;
import com.garbevik.heartshore.study.colltroller.TextWordDetialActivity;
import com.garbevik.heartshore.study.colltroller.VideoDetailActivity;
import com.garbevik.heartshore.study.model.CollectnoBean;
import com.garbevik.heartshore.study.model.CollectyesBean;
import com.garbevik.heartshore.study.model.NewStudyBean;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.ToastUtils;
import com.garbevik.heartshore.utiles.Util;
import com.garbevik.heartshore.utiles.Utiles;
import com.garbevik.heartshore.wediget.AbsSimpleAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The row type is NewStudyBean.ListData, one category per entry; all of the binding work lives in
 * the nested ViewHolder.
 */
public class VideoAdapter extends AbsSimpleAdapter<NewStudyBean.ListData, VideoAdapter.ViewHolder> {

    public VideoAdapter(Context context) {
        super(context);
    }

    /**
     * Hands the holder class to AbsSimpleAdapter; ViewHolder is static, so it holds no reference
     * to a VideoAdapter instance and reaches its adapter only through the loadData parameter.
     */
    @Override
    protected Class<ViewHolder> getHolderClass() {
        return ViewHolder.class;
    }

    /**
     * Holds one row: the category title video_title shown with video_titles and viewss, two item
     * slots each with an image, a title, a study-time text and a collect toggle, a load_more link
     * and the gray_lines view.
     */
    public static class ViewHolder extends AbsSimpleAdapter.ViewHolder<NewStudyBean.ListData> {
        @Bind(R.id.video_titles)
        RelativeLayout video_titles;
        @Bind(R.id.viewss)
        View viewss;
        @Bind(R.id.video_linear_one)
        LinearLayout video_linear_one;    //第一个item
        @Bind(R.id.video_linear_two)
        LinearLayout video_linear_two;    //第二个item
        @Bind(R.id.video_text_title_one)
        TextView video_text_title_one;
        @Bind(R.id.video_text_title_two)
        TextView video_text_title_two;

        @Bind(R.id.video_image_one)
        ImageView video_image_one;
        @Bind(R.id.video_image_two)
        ImageView video_image_two;

        @Bind(R.id.video_text_time_one)
        TextView video_text_time_one;
        @Bind(R.id.video_text_time_two)
        TextView video_text_time_two;

        /**
         * Bound from the id collect_linear_one even though the field name drops the suffix; the
         * second slot's collect fields likewise take the ids coll_image12_two and coll_text_two.
         */
        @Bind(R.id.collect_linear_one)
        LinearLayout collect_linear;//收藏
        @Bind(R.id.collect_linear1_two)
        LinearLayout collect_linear_two;//收藏
        @Bind(R.id.video_title)
        TextView video_title;    //分类题目
        @Bind(R.id.coll_image12_one)
        ImageView coll_image12_one;    //收藏,
        @Bind(R.id.coll_text_one)
        TextView coll_text_one;    //收藏文字
        @Bind(R.id.coll_image12_two)
        ImageView coll_image_two;    //收藏
        @Bind(R.id.coll_text_two)
        TextView collect_text_two;    //收藏文字
        @Bind(R.id.load_more)
        LinearLayout load_more;    //查看更多
        @Bind(R.id.gray_lines)
        View gray_lines;

        /**
         * The row layout that has to contain every id bound above.
         */
        @Override
        protected int getResId() {
            return R.layout.new_video_list_item;
        }

        /**
         * Fills this holder for one row; each branch below sets the visibility of the header, both
         * slots and gray_lines explicitly, so state left by an earlier row is overwritten.
         */
        @Override
        protected void loadData(final Context context, final AbsSimpleAdapter<NewStudyBean.ListData, ?> adapter, final NewStudyBean.ListData data, List<NewStudyBean.ListData> dataList, AbsSimpleAdapter.SelectState selectState) {
            // The base call runs first; everything after it reads mData rather than the data
            // argument, and the click handlers read mData again at the moment they are tapped.
            super.loadData(context, adapter, data, dataList, selectState);

            // A null or empty contentList takes the else branch and hides the row's content; with
            // one or more items, the header, the first slot and gray_lines are shown.
            if (mData.contentList != null && mData.contentList.size() > 0) {
                video_titles.setVisibility(View.VISIBLE);
                viewss.setVisibility(View.VISIBLE);
                video_title.setText(mData.catName);
                video_linear_one.setVisibility(View.VISIBLE);
                gray_lines.setVisibility(View.VISIBLE);
                // Exactly one item: the second slot is hidden and only index 0 is read while
                // binding.
                if (mData.contentList.size() == 1) {
                    video_linear_two.setVisibility(View.GONE);
                    //一个文章的情况
                    Util.intoPictorOrClear(context, mData.contentList.get(0).titleImg, video_image_one);
                    video_text_title_one.setText(mData.contentList.get(0).title);
                    // Study time is the number followed by a fixed suffix; for example, newgettime
                    // 15 gives "15分钟学习时长".
                    video_text_time_one.setText(mData.contentList.get(0).newgettime + "分钟学习时长");
                    // Only isCollection equal to 1 counts as collected; 0 or any other value shows
                    // the uncollected icon, label and colour.
                    if (mData.contentList.get(0).isCollection == 1) {    //已收藏
                        coll_image12_one.setImageResource(R.drawable.checkyes);
                        coll_text_one.setText("已收藏");
                        // Colours are ARGB hex strings with full alpha; each slot's collected and
                        // uncollected branches repeat the same two colours, so a change has to be
                        // made in every branch.
                        coll_text_one.setTextColor(Color.parseColor("#FFFFCE45"));
                    } else {    //未收藏
                        coll_image12_one.setImageResource(R.drawable.checkno);
                        coll_text_one.setText("收藏");
                        coll_text_one.setTextColor(Color.parseColor("#FFC6C6C6"));
                    }
                    collect_linear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mData.contentList.get(0).isCollection == 1) {    //已收藏
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("targetId", "" + mData.contentList.get(0).id);
                                HttpManager.getDefault().post(HttpUtile.getUrl("http://api.sample.example/api/core/favour/remove.do"), map, new IRsCallBack<CollectnoBean>() {
                                    @Override
                                    public void successful(CollectnoBean data, String json) {
                                        if (data != null) {
                                            if (data.result) {
                                                mData.contentList.get(0).isCollection = 0;
                                                adapter.notifyDataSetChanged();
                                                HsApplication.ToastMgr.builder.display(1, "", R.drawable.collno, "已取消收藏", "");
                                            }
                                        } else {
                                            Utiles.doError((Activity) context, json);
                                            ToastUtils.ShowToastMessage(R.string.outofweb, context);
                                        }
                                    }

                                    @Override
                                    public boolean fail(CollectnoBean data, String json) {
                                        return false;
                                    }
                                }, CollectnoBean.class);
                            } else {    //未收藏
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("targetId", "" + mData.contentList.get(0).id);
                                HttpManager.getDefault().post(HttpUtile.getUrl("http://api.sample.example/api/core/favour/save.do"), map, new IRsCallBack<CollectyesBean>() {
                                    @Override
                                    public void successful(CollectyesBean data, String json) {
                                        if (data != null) {
                                            if (data.result) {
                                                mData.contentList.get(0).isCollection = 1;
                                                adapter.notifyDataSetChanged();
                                                HsApplication.ToastMgr.builder.display(1, "", R.drawable.collyes, "已收藏", "");
                                            }
                                        } else {
                                            Utiles.doError((Activity) context, json);
                                        }
                                    }

                                    @Override
                                    public boolean fail(CollectyesBean data, String json) {
                                        return false;
                                    }
                                }, CollectyesBean.class);
                            }
                        }
                    });
                    video_linear_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            context.startActivity(new Intent(context, TextWordDetialActivity.class)
                                    .putExtra("ID", "" + mData.contentList.get(0).id));
                        }
                    });
                } else {
                    // Two or more items: indexes 0 and 1 fill the two slots, so with 5 items,
                    // entries 2 to 4 are not shown in this row.
                    Util.intoPictorOrClear(context, mData.contentList.get(0).titleImg, video_image_one);
                    video_text_title_one.setText(mData.contentList.get(0).title);
                    video_text_time_one.setText(mData.contentList.get(0).newgettime + "分钟学习时长");
                    if (mData.contentList.get(0).isCollection == 1) {    //已收藏
                        coll_image12_one.setImageResource(R.drawable.checkyes);
                        coll_text_one.setText("已收藏");
                        coll_text_one.setTextColor(Color.parseColor("#FFFFCE45"));
                    } else {    //未收藏
                        coll_image12_one.setImageResource(R.drawable.checkno);
                        coll_text_one.setText("收藏");
                        coll_text_one.setTextColor(Color.parseColor("#FFC6C6C6"));
                    }
                    //绑定第二个item数据
                    video_linear_two.setVisibility(View.VISIBLE);
                    // The second slot is made visible just before this because the one-item branch
                    // hides it; without that, a holder last bound to a one-item row would keep
                    // item 1 hidden.
                    Util.intoPictorOrClear(context, mData.contentList.get(1).titleImg, video_image_two);
                    video_text_title_two.setText(mData.contentList.get(1).title);
                    video_text_time_two.setText(mData.contentList.get(1).newgettime + "分钟学习时长");
                    if (mData.contentList.get(1).isCollection == 1) {    //已收藏
                        coll_image_two.setImageResource(R.drawable.checkyes);
                        collect_text_two.setText("已收藏");
                        collect_text_two.setTextColor(Color.parseColor("#FFFFCE45"));
                    } else {    //未收藏
                        coll_image_two.setImageResource(R.drawable.checkno);
                        collect_text_two.setText("收藏");
                        collect_text_two.setTextColor(Color.parseColor("#FFC6C6C6"));
                    }
                }

                // The handlers below are attached for every non-empty row; they read mData when
                // tapped, not when bound, so a tap acts on whichever row the holder shows at that
                // moment.
                collect_linear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Captures the row at tap time; the reply callbacks update clicked rather
                        // than mData, so if the holder is bound to another row before the reply is
                        // handled, the flag still changes on the row that was tapped.
                        final NewStudyBean.ListData clicked = mData;
                        // The current flag picks the request: collected (1) posts to remove.do,
                        // and anything else posts to save.do.
                        if (mData.contentList.get(0).isCollection == 1) {    //已收藏
                            Map<String, String> map = new HashMap<String, String>();
                            // targetId is the item id turned into a String by concatenation with
                            // an empty string; for example, id 42 becomes "42".
                            map.put("targetId", "" + mData.contentList.get(0).id);
                            HttpManager.getDefault().post(HttpUtile.getUrl("http://api.sample.example/api/core/favour/remove.do"), map, new IRsCallBack<CollectnoBean>() {
                                @Override
                                public void successful(CollectnoBean data, String json) {
                                    if (data != null) {
                                        // Only result true changes the flag; a non-null reply with
                                        // result false leaves the row unchanged and shows nothing.
                                        if (data.result) {
                                            clicked.contentList.get(0).isCollection = 0;
                                            // notifyDataSetChanged makes the adapter rebind, which
                                            // redraws the icon, label and colour from the new
                                            // flag; the click handler itself never touches those
                                            // views.
                                            adapter.notifyDataSetChanged();
                                            HsApplication.ToastMgr.builder.display(1, "", R.drawable.collno, "已取消收藏", "");
                                        }
                                    } else {
                                        // context is cast to Activity here, so the adapter has to
                                        // be built with an Activity context; any other Context
                                        // throws ClassCastException when a null reply arrives.
                                        Utiles.doError((Activity) context, json);
                                        // The remove path also shows the outofweb string on a null
                                        // reply; the save path below only calls doError.
                                        ToastUtils.ShowToastMessage(R.string.outofweb, context);
                                    }
                                }

                                @Override
                                public boolean fail(CollectnoBean data, String json) {
                                    return false;
                                }
                            }, CollectnoBean.class);
                        } else {    //未收藏
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("targetId", "" + mData.contentList.get(0).id);
                            HttpManager.getDefault().post(HttpUtile.getUrl("http://api.sample.example/api/core/favour/save.do"), map, new IRsCallBack<CollectyesBean>() {
                                @Override
                                public void successful(CollectyesBean data, String json) {
                                    if (data != null) {
                                        if (data.result) {
                                            clicked.contentList.get(0).isCollection = 1;
                                            adapter.notifyDataSetChanged();
                                            // On a successful save, the same toast helper shows
                                            // the collyes drawable with "已收藏" in place of the
                                            // removal message.
                                            HsApplication.ToastMgr.builder.display(1, "", R.drawable.collyes, "已收藏", "");
                                        }
                                    } else {
                                        Utiles.doError((Activity) context, json);
                                    }
                                }

                                @Override
                                public boolean fail(CollectyesBean data, String json) {
                                    return false;
                                }
                            }, CollectyesBean.class);
                        }
                    }
                });
                // The same toggle for the second slot, always using index 1 of contentList for the
                // flag, the id sent and the update.
                collect_linear_two.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final NewStudyBean.ListData clicked = mData;
                        if (mData.contentList.get(1).isCollection == 1) {    //已收藏
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("targetId", "" + mData.contentList.get(1).id);
                            HttpManager.getDefault().post(HttpUtile.getUrl("http://api.sample.example/api/core/favour/remove.do"), map, new IRsCallBack<CollectnoBean>() {
                                @Override
                                public void successful(CollectnoBean data, String json) {
                                    if (data != null) {
                                        if (data.result) {
                                            // Index 1 of the captured row is updated, matching the
                                            // item whose id was sent in targetId.
                                            clicked.contentList.get(1).isCollection = 0;
                                            adapter.notifyDataSetChanged();
                                            HsApplication.ToastMgr.builder.display(1, "", R.drawable.collno, "已取消收藏", "");
                                        }
                                    } else {
                                        Utiles.doError((Activity) context, json);
                                        ToastUtils.ShowToastMessage(R.string.outofweb, context);
                                    }
                                }

                                @Override
                                public boolean fail(CollectnoBean data, String json) {
                                    return false;
                                }
                            }, CollectnoBean.class);
                        } else {    //未收藏
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("targetId", "" + mData.contentList.get(1).id);
                            HttpManager.getDefault().post(HttpUtile.getUrl("http://api.sample.example/api/core/favour/save.do"), map, new IRsCallBack<CollectyesBean>() {
                                @Override
                                public void successful(CollectyesBean data, String json) {
                                    if (data != null) {
                                        if (data.result) {
                                            clicked.contentList.get(1).isCollection = 1;
                                            adapter.notifyDataSetChanged();
                                            HsApplication.ToastMgr.builder.display(1, "", R.drawable.collyes, "已收藏", "");
                                        }
                                    } else {
                                        Utiles.doError((Activity) context, json);
                                    }
                                }

                                @Override
                                public boolean fail(CollectyesBean data, String json) {
                                    return false;
                                }
                            }, CollectyesBean.class);
                        }
                    }
                });
                // Opens the category's full list: cname carries catName, cid carries catId as a
                // String, and type carries the fixed value "1".
                load_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ClassListActivity.class);
                        intent.putExtra("cname", mData.catName);
                        intent.putExtra("cid", "" + mData.catId);
                        intent.putExtra("type", "1");
                        context.startActivity(intent);
                    }
                });
                // A tap on the first item opens VideoDetailActivity with its id as a String extra
                // named ID; the second slot's handler below does the same with index 1.
                video_linear_one.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, VideoDetailActivity.class)
                                .putExtra("ID", "" + mData.contentList.get(0).id));
                    }
                });
                video_linear_two.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, VideoDetailActivity.class)
                                .putExtra("ID", "" + mData.contentList.get(1).id));
                    }
                });
            } else {
                // No items: video_titles, viewss, both slots and gray_lines are hidden, and no
                // click handlers are set on this path.
                video_titles.setVisibility(View.GONE);
                viewss.setVisibility(View.GONE);
                video_linear_one.setVisibility(View.GONE);
                video_linear_two.setVisibility(View.GONE);
                gray_lines.setVisibility(View.GONE);
            }
        }
    }
}
