/*
 * Renders list rows that each show a category title and the first two of its content items, with a
 * favourite toggle per item and taps leading to a detail screen or to the full category.
 * MusicAdapter only supplies the holder type; ViewHolder.loadData does the work each time a row is
 * bound, reading the row from mData after super.loadData has run. A favourite tap POSTs the item
 * id to a save or remove endpoint. On a confirmed result the callback flips the item's
 * isCollection flag and calls notifyDataSetChanged, so the redrawn rows show the icon, text and
 * colour for the new flag.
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
import com.garbevik.heartshore.study.colltroller.MusicDetialActivity;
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
 * Adapter over NewStudyBean.ListData rows; all per-row layout, data filling and click handling
 * live in the nested ViewHolder.
 */
public class MusicAdapter extends AbsSimpleAdapter<NewStudyBean.ListData, MusicAdapter.ViewHolder> {

    public MusicAdapter(Context context) {
        super(context);
    }

    /**
     * Tells AbsSimpleAdapter which holder type to use for every row.
     */
    @Override
    protected Class<ViewHolder> getHolderClass() {
        return ViewHolder.class;
    }

    /**
     * Holds the views of one new_music_item row. MusicAdapter$ViewHolder$$ViewBinder assigns these
     * fields by their Java names, so renaming a field here also requires renaming it in that
     * binder.
     */
    public static class ViewHolder extends AbsSimpleAdapter.ViewHolder<NewStudyBean.ListData> {
        /**
         * Category header area; it is hidden together with viewss and gray_lines when the row has
         * no content items.
         */
        @Bind(R.id.video_titles)
        RelativeLayout video_titles;
        @Bind(R.id.viewss)
        View viewss;
        @Bind(R.id.video_linear_one)
        LinearLayout video_linear_one;
        @Bind(R.id.video_linear_two)
        LinearLayout video_linear_two;
        @Bind(R.id.video_text_title_one)
        TextView video_text_title_one;//第一个标题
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
         * Favourite toggle for the first item, bound from id collect_linear_one even though the
         * field name is shorter.
         */
        @Bind(R.id.collect_linear_one)
        LinearLayout collect_linear;
        @Bind(R.id.collect_linear1_two)
        LinearLayout collect_linear_two;
        @Bind(R.id.video_title)
        TextView video_title;
        @Bind(R.id.coll_image12_one)
        ImageView coll_image12_one;
        @Bind(R.id.coll_text_one)
        TextView coll_text_one;
        @Bind(R.id.coll_image12_two)
        ImageView coll_image_two;
        @Bind(R.id.coll_text_two)
        TextView collect_text_two;
        /**
         * Tap target that opens ClassListActivity for this row's category.
         */
        @Bind(R.id.load_more)
        LinearLayout load_more;
        @Bind(R.id.gray_lines)
        View gray_lines;

        /**
         * Layout used for each row. It must contain every id bound above, because each one is
         * looked up as a required view.
         */
        @Override
        protected int getResId() {
            return R.layout.new_music_item;
        }

        /**
         * Chooses among three cases from mData.contentList. A null or empty list hides the row's
         * visible parts; exactly one item fills only the first block; two or more items fill the
         * first two blocks and ignore the rest. Click listeners are installed on every bind, and
         * each listener reads the mData field at the moment of the tap, not at bind time.
         */
        @Override
        protected void loadData(final Context context, final AbsSimpleAdapter<NewStudyBean.ListData, ?> adapter,
                                final NewStudyBean.ListData data, final List<NewStudyBean.ListData> dataList,
                                SelectState selectState) {
            // Must run before any read of mData below; mData is a base-class field and nothing in
            // this method assigns it.
            super.loadData(context, adapter, data, dataList, selectState);
            // A null list and an empty list take the same path: the final else hides the header,
            // the divider views and both item blocks.
            if (mData.contentList != null && mData.contentList.size() > 0) {
                video_titles.setVisibility(View.VISIBLE);
                viewss.setVisibility(View.VISIBLE);
                video_title.setText(mData.catName);
                gray_lines.setVisibility(View.VISIBLE);
                video_linear_one.setVisibility(View.VISIBLE);
                // Exactly one item: the second block is hidden and only index 0 is read. With a
                // size of 2 or 5 the else branch below is taken instead, and only indices 0 and 1
                // are shown.
                if (mData.contentList.size() == 1) {
                    video_linear_two.setVisibility(View.GONE);
                    Util.intoPictorOrClear(context, mData.contentList.get(0).titleImg, video_image_one);
                    video_text_title_one.setText(mData.contentList.get(0).title);
                    // The duration is the number followed by a suffix meaning minutes of study
                    // time; a newgettime of 15 becomes "15分钟学习时长".
                    video_text_time_one.setText(mData.contentList.get(0).newgettime + "分钟学习时长");
                    // isCollection == 1 means favourited: checked icon, the label meaning
                    // "favourited" and the highlight colour. Any other value, including 0, gets
                    // the unchecked icon, the plain "favourite" label and the other colour.
                    if (mData.contentList.get(0).isCollection == 1) {
                        coll_image12_one.setImageResource(R.drawable.checkyes);
                        coll_text_one.setText("已收藏");
                        coll_text_one.setTextColor(Color.parseColor("#FFFFCE45"));
                    } else {
                        coll_image12_one.setImageResource(R.drawable.checkno);
                        coll_text_one.setText("收藏");
                        coll_text_one.setTextColor(Color.parseColor("#FFC6C6C6"));
                    }
                    // The flag is checked when the toggle is tapped, so the request sent is remove
                    // if the item is favourited at that moment and save otherwise.
                    collect_linear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mData.contentList.get(0).isCollection == 1) {
                                Map<String, String> pairs = new HashMap<String, String>();
                                // The id is sent as a string under targetId; an id of 42 is sent
                                // as "42".
                                pairs.put("targetId", mData.contentList.get(0).id + "");
                                HttpManager.getDefault().post(
                                        HttpUtile.getUrl("http://api.service.example/api/core/favour/remove.do"),
                                        pairs, new IRsCallBack<CollectnoBean>() {
                                            @Override
                                            public void successful(CollectnoBean params, String s) {
                                                // A null parsed response goes to Utiles.doError plus
                                                // a network toast. A non-null response whose result
                                                // is false changes nothing and shows no message.
                                                if (params != null) {
                                                    if (params.result) {
                                                        // The flag is flipped locally only after a confirmed
                                                        // result. notifyDataSetChanged then rebinds rows, so
                                                        // this item switches to the unfavourited icon and
                                                        // text.
                                                        mData.contentList.get(0).isCollection = 0;
                                                        adapter.notifyDataSetChanged();
                                                        HsApplication.ToastMgr.builder.display(1, "",
                                                                R.drawable.collno, "已取消收藏", "");
                                                    }
                                                } else {
                                                    // The cast requires context to be an Activity; any
                                                    // other Context throws ClassCastException on this
                                                    // error path.
                                                    Utiles.doError((Activity) context, s);
                                                    ToastUtils.ShowToastMessage(R.string.outofweb, context);
                                                }
                                            }

                                            @Override
                                            public boolean fail(CollectnoBean params, String s) {
                                                return false;
                                            }
                                        }, CollectnoBean.class
                                );
                            } else {
                                Map<String, String> pairs = new HashMap<String, String>();
                                pairs.put("targetId", mData.contentList.get(0).id + "");
                                HttpManager.getDefault().post(
                                        HttpUtile.getUrl("http://api.service.example/api/core/favour/save.do"),
                                        pairs, new IRsCallBack<CollectyesBean>() {
                                            @Override
                                            public void successful(CollectyesBean params, String s) {
                                                if (params != null) {
                                                    if (params.result) {
                                                        mData.contentList.get(0).isCollection = 1;
                                                        adapter.notifyDataSetChanged();
                                                        HsApplication.ToastMgr.builder.display(1, "",
                                                                R.drawable.collyes, "已收藏", "");
                                                    }
                                                } else {
                                                    // Unlike the remove path, a null save response shows
                                                    // no network toast; it only calls doError.
                                                    Utiles.doError((Activity) context, s);
                                                }
                                            }

                                            @Override
                                            public boolean fail(CollectyesBean params, String s) {
                                                return false;
                                            }
                                        }, CollectyesBean.class
                                );
                            }
                        }
                    });
                    // Opens MusicDetialActivity with the first item's id passed as the string
                    // extra "ID".
                    video_linear_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            context.startActivity(new Intent(context, MusicDetialActivity.class).putExtra("ID", mData.contentList.get(0).id + ""));
                        }
                    });
                } else {
                    // Two or more items: index 0 is filled the same way as in the single-item
                    // case, then the second block is shown and filled from index 1.
                    Util.intoPictorOrClear(context, mData.contentList.get(0).titleImg, video_image_one);
                    video_text_title_one.setText(mData.contentList.get(0).title);
                    video_text_time_one.setText(mData.contentList.get(0).newgettime + "分钟学习时长");
                    if (mData.contentList.get(0).isCollection == 1) {
                        coll_image12_one.setImageResource(R.drawable.checkyes);
                        coll_text_one.setText("已收藏");
                        coll_text_one.setTextColor(Color.parseColor("#FFFFCE45"));
                    } else {
                        coll_image12_one.setImageResource(R.drawable.checkno);
                        coll_text_one.setText("收藏");
                        coll_text_one.setTextColor(Color.parseColor("#FFC6C6C6"));
                    }
                    // Set VISIBLE explicitly because the other branches set it GONE, and a holder
                    // can be bound again with different data.
                    video_linear_two.setVisibility(View.VISIBLE);
                    Util.intoPictorOrClear(context, mData.contentList.get(1).titleImg, video_image_two);
                    video_text_title_two.setText(mData.contentList.get(1).title);
                    video_text_time_two.setText(mData.contentList.get(1).newgettime + "分钟学习时长");
                    if (mData.contentList.get(1).isCollection == 1) {
                        coll_image_two.setImageResource(R.drawable.checkyes);
                        collect_text_two.setText("已收藏");
                        collect_text_two.setTextColor(Color.parseColor("#FFFFCE45"));
                    } else {
                        coll_image_two.setImageResource(R.drawable.checkno);
                        collect_text_two.setText("收藏");
                        collect_text_two.setTextColor(Color.parseColor("#FFC6C6C6"));
                    }
                }
                // First-item toggle installed for every non-empty row. It reads the flag through
                // mData but writes the new flag through the data parameter captured at bind time.
                collect_linear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mData.contentList.get(0).isCollection == 1) {
                            Map<String, String> pairs = new HashMap<String, String>();
                            pairs.put("targetId", mData.contentList.get(0).id + "");
                            HttpManager.getDefault().post(
                                    HttpUtile.getUrl("http://api.service.example/api/core/favour/remove.do"),
                                    pairs, new IRsCallBack<CollectnoBean>() {
                                        @Override
                                        public void successful(CollectnoBean params, String s) {
                                            if (params != null) {
                                                if (params.result) {
                                                    // Writes through data while taps read through mData;
                                                    // the next tap sees the updated flag only when both
                                                    // refer to the same row object.
                                                    data.contentList.get(0).isCollection = 0;
                                                    adapter.notifyDataSetChanged();
                                                    HsApplication.ToastMgr.builder.display(1, "",
                                                            R.drawable.collno, "已取消收藏", "");
                                                }
                                            } else {

                                                Utiles.doError((Activity) context, s);
                                                ToastUtils.ShowToastMessage(R.string.outofweb, context);
                                            }
                                        }

                                        @Override
                                        public boolean fail(CollectnoBean params, String s) {
                                            return false;
                                        }
                                    }, CollectnoBean.class
                            );
                        } else {
                            Map<String, String> pairs = new HashMap<String, String>();
                            pairs.put("targetId", mData.contentList.get(0).id + "");
                            HttpManager.getDefault().post(
                                    HttpUtile.getUrl("http://api.service.example/api/core/favour/save.do"),
                                    pairs, new IRsCallBack<CollectyesBean>() {
                                        @Override
                                        public void successful(CollectyesBean params, String s) {
                                            if (params != null) {
                                                if (params.result) {
                                                    // Same write through the captured data parameter,
                                                    // here setting the first item to favourited after a
                                                    // confirmed save.
                                                    data.contentList.get(0).isCollection = 1;
                                                    adapter.notifyDataSetChanged();
                                                    HsApplication.ToastMgr.builder.display(1, "",
                                                            R.drawable.collyes, "已收藏", "");
                                                }
                                            } else {
                                                Utiles.doError((Activity) context, s);
                                            }
                                        }

                                        @Override
                                        public boolean fail(CollectyesBean params, String s) {
                                            return false;
                                        }
                                    }, CollectyesBean.class
                            );
                        }
                    }
                });
                // Second-item toggle with the same remove-or-save choice as the first, keyed on
                // index 1 and sending that item's id as targetId.
                collect_linear_two.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mData.contentList.get(1).isCollection == 1) {
                            Map<String, String> pairs = new HashMap<String, String>();
                            pairs.put("targetId", mData.contentList.get(1).id + "");
                            HttpManager.getDefault().post(
                                    HttpUtile.getUrl("http://api.service.example/api/core/favour/remove.do"),
                                    pairs, new IRsCallBack<CollectnoBean>() {
                                        @Override
                                        public void successful(CollectnoBean params, String s) {
                                            if (params != null) {
                                                if (params.result) {
                                                    // Flips the second item's flag after a confirmed
                                                    // removal; notifyDataSetChanged then redraws its
                                                    // icon and label.
                                                    data.contentList.get(1).isCollection = 0;
                                                    adapter.notifyDataSetChanged();
                                                    HsApplication.ToastMgr.builder.display(1, "",
                                                            R.drawable.collno, "已取消收藏", "");
                                                }
                                            } else {

                                                // Same error handling as the first toggle: doError,
                                                // which requires an Activity context, followed by
                                                // the network toast.
                                                Utiles.doError((Activity) context, s);
                                                ToastUtils.ShowToastMessage(R.string.outofweb, context);
                                            }
                                        }

                                        @Override
                                        public boolean fail(CollectnoBean params, String s) {
                                            return false;
                                        }
                                    }, CollectnoBean.class
                            );
                        } else {
                            Map<String, String> pairs = new HashMap<String, String>();
                            pairs.put("targetId", mData.contentList.get(1).id + "");
                            HttpManager.getDefault().post(
                                    HttpUtile.getUrl("http://api.service.example/api/core/favour/save.do"),
                                    pairs, new IRsCallBack<CollectyesBean>() {
                                        @Override
                                        public void successful(CollectyesBean params, String s) {
                                            if (params != null) {
                                                if (params.result) {
                                                    data.contentList.get(1).isCollection = 1;
                                                    adapter.notifyDataSetChanged();
                                                    HsApplication.ToastMgr.builder.display(1, "",
                                                            R.drawable.collyes, "已收藏", "");
                                                }
                                            } else {
                                                // A null save response for the second item only
                                                // calls doError; a false result is ignored without a
                                                // message.
                                                Utiles.doError((Activity) context, s);
                                            }
                                        }

                                        @Override
                                        public boolean fail(CollectyesBean params, String s) {
                                            return false;
                                        }
                                    }, CollectyesBean.class
                            );
                        }
                    }
                });
                // Passes the category name, the category id converted to a string, and type "2",
                // all as String extras.
                load_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ClassListActivity.class);
                        intent.putExtra("cname", mData.catName);
                        intent.putExtra("cid", mData.catId + "");
                        intent.putExtra("type", "2");
                        context.startActivity(intent);
                    }
                });
                // Item taps open the detail screen for index 0 or index 1, sending that item's id
                // as the string extra "ID".
                video_linear_one.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, MusicDetialActivity.class).putExtra("ID", mData.contentList.get(0).id + ""));
                    }
                });
                // Reads index 1 of mData.contentList at tap time, not at bind time.
                video_linear_two.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, MusicDetialActivity.class).putExtra("ID", mData.contentList.get(1).id + ""));
                    }
                });
            } else {
                // Empty or null content list: the header, viewss, both item blocks and gray_lines
                // are set GONE. load_more's visibility and any earlier listeners are left
                // unchanged.
                video_titles.setVisibility(View.GONE);
                viewss.setVisibility(View.GONE);
                video_linear_one.setVisibility(View.GONE);
                video_linear_two.setVisibility(View.GONE);
                gray_lines.setVisibility(View.GONE);
            }
        }
    }
}
