/*
 * Runs the points mall screen: a list of mall products paged by the base list activity, under a
 * header that holds an auto-scrolling banner, a recommended-products grid, the user's points total
 * and links to the points detail and gift records. onCreate starts the banner request and the
 * product paging. The banner answer builds the header, which in turn requests the recommended
 * products. Product pages and points can answer before the header exists, so the header fields may
 * be null, and hasProducts and number carry those results until showSliderImagesView applies them.
 * onResume refreshes the points each time the screen returns.
 */
package com.garbevik.heartshore.tab.shop.integration.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.picasso.Picasso;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.http.net.IRsCallBack;
import com.garbevik.heartshore.minepage.model.MineDetialBean;
import com.garbevik.heartshore.tab.shop.GifiRecordActivity;
import com.garbevik.heartshore.tab.shop.IntegraltosayActivity;
import com.garbevik.heartshore.tab.shop.ShopBaseListActivity;
import com.garbevik.heartshore.tab.shop.ShoppingMallDetailActivity;
import com.garbevik.heartshore.tab.shop.shopadapter.RecommendAdapter;
import com.garbevik.heartshore.tab.shop.shopadapter.ShoppingMallAdapter;
import com.garbevik.heartshore.tab.shop.shopbean.DetialBean;
import com.garbevik.heartshore.tab.shop.shopbean.MallProductPageBean;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.ResponseDialog;
import com.garbevik.heartshore.utiles.ToastUtils;
import com.garbevik.heartshore.utiles.Util;
import com.garbevik.heartshore.utiles.Utiles;
import com.garbevik.heartshore.wediget.MusicGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 积分商城页面
 */
public class IntegrationShop extends ShopBaseListActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private ViewPager advertViewPager;
    private ViewGroup radioGroup;
    private View headView;
    /**
     * One indicator view per real banner image, rebuilt by setUI.
     */
    private ImageView[] tips;
    /**
     * Banner entries from the advertising request; fake pager positions index into it after
     * reduction modulo CORRECT_NUM.
     */
    private List<DetialBean.DetaDe> imageResId;
    private TextView mTextView;
    private ViewPageAdapter viewPageAdapter;
    private RelativeLayout rl_head_nodata, rl_nodata, advertLayout;

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 积分如何说去向
            startActivity(new Intent(IntegrationShop.this, IntegraltosayActivity.class));
        }
    };
    /**
     * Fake pager position of the current banner, set both by the auto-advance task and by
     * onPageSelected.
     */
    private int mBannerPosition = 0;
    /**
     * Number of real banner images.
     */
    private int CORRECT_NUM;
    /**
     * Pager page count, ten times the real image count, so the banner can scroll far in both
     * directions before finishUpdate pulls it back; it stays 0 until banners arrive, which leaves
     * the pager empty.
     */
    private int FAKE_NUM;

    final Handler handler = new Handler();
    /**
     * Auto-advance task that moves the banner one page and reposts itself every 4000 ms; setUI
     * starts it and onDestroy removes it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mBannerPosition = (mBannerPosition + 1) % FAKE_NUM;
            // Instead of reaching the last fake page, it jumps without animation to CORRECT_NUM -
            // 1, which shows the same image: with 3 images FAKE_NUM is 30, and step 29 becomes
            // page 2, image 2.
            if (mBannerPosition == FAKE_NUM - 1) {
                advertViewPager.setCurrentItem(CORRECT_NUM - 1, false);
            } else {
                advertViewPager.setCurrentItem(mBannerPosition);
            }
            handler.postDelayed(this, 4000);
        }
    };
    // 新增积分的view
    private TextView record_text;
    private TextView id_numbers;
    private RecommendAdapter recommendAdapter;
    private MusicGridView recomm_gradview;
    // 推荐
    private LinearLayout tui_linear;
    private LinearLayout hot_linear;
    private LinearLayout number_linear;

    /**
     * Points total as text, taken from the intent and then from each user detail answer; it is
     * shown in the header and passed on to the points detail screen.
     */
    private String number;
    /** True once a product page with rows has answered. */
    private boolean hasProducts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.integration_shop);
        if (getIntent().getStringExtra("number") != null)
            number = getIntent().getStringExtra("number");
        initView();
        initData();
    }

    private void initView() {
        settitle("积分商城", "", onClickListener);
        // The title bar's right image gets a help icon and opens the same screen as the title
        // listener.
        right_image.setImageResource(R.drawable.helps);
        rl_nodata = (RelativeLayout) findViewById(R.id.rl_nodata);
        right_image.setOnClickListener(onClickListener);
        // Binds the base class to this layout's pull-to-refresh list; pulls in both directions are
        // enabled next.
        init(R.id.inter_shop_pull_listview);
        setPullToRefreshListViewModeBOTH();
    }

    @Override
    public BaseAdapter setListAdapter() {
        return new ShoppingMallAdapter(this);
    }

    /**
     * The banner request is sent first, but the answers can arrive in either order, which is why
     * the product callback checks the header views for null.
     */
    private void initData() {
        getLunbo();
        getData();
    }

    // 获取商家商品信息
    @Override
    public void getData(final int number) {
        if (Util.isNetAvailable(this)) {
            ResponseDialog.showLoading(this);
            Map<String, String> maps = new HashMap<>();
            maps.put("isRecommend", "0");
            maps.put("start", number * 10 + "");
            maps.put("limit", "10");
            HttpManager.getDefault().post(HttpUtile.getUrl("http://api.app.example/api/mall/product/page.do"), maps, new IRsCallBack<MallProductPageBean>() {
                @Override
                public void successful(MallProductPageBean data, String json) {
                    ResponseDialog.closeLoading();
                    if (data != null && data.getRecords() != null) {
                        System.out.println("99999+++" + isRefreshing);
                        if (data.getRecords().size() > 0) {
                            // the header views only exist once the banner request has answered;
                            // a header built later applies hasProducts itself
                            hasProducts = true;
                            if (hot_linear != null)
                                hot_linear.setVisibility(View.VISIBLE);
                            try {
                                if (rl_head_nodata != null)
                                    rl_head_nodata.setVisibility(View.GONE);
                                setListData(data.getRecords(), "一大波商品正在备货中");
                            } catch (Exception e) {
                                // If showing the page throws, the list is set to empty instead.
                                setListData(new ArrayList<MallProductPageBean.Records>(), "一大波商品正在备货中");
                            }

                        } else {
                            // An empty page hides the hot section only while isRefreshing is set;
                            // at other times the section keeps its state.
                            if (isRefreshing && hot_linear != null)
                                hot_linear.setVisibility(View.GONE);
                            setListData(new ArrayList<MallProductPageBean.Records>(), "一大波商品正在备货中");
                        }
                    } else {
                        // A missing body goes to the shared error handler and the list is set to
                        // empty.
                        Utiles.doError(IntegrationShop.this, json);
                        setListData(new ArrayList<MallProductPageBean.Records>(), "一大波商品正在备货中");
                    }
                }

                @Override
                public boolean fail(MallProductPageBean data, String json) {
                    return false;
                }
            }, MallProductPageBean.class);
        } else {
            ToastUtils.ShowToastMessage(R.string.intent, this);
        }
    }

    /**
     * Requests the banner list; every answer, full, empty or failed, builds the header once, and
     * only a non-empty one fills the pager and starts auto-advance.
     */
    private void getLunbo() {
        Map<String, String> map = new HashMap<>();
        map.put("adspaceId", "10");

        HttpManager.getDefault().post(HttpUtile.getUrl("http://api.app.example/api/cms/advertising/list.do"), map, new IRsCallBack<DetialBean>() {
            @Override
            public void successful(DetialBean data, String json) {
                // A fresh list on each answer, so a repeated answer does not add to earlier
                // banners.
                imageResId = new ArrayList<>();
                if (data != null && data.data.size() > 0) {
                    imageResId.addAll(data.data);
                    CORRECT_NUM = imageResId.size();
                    FAKE_NUM = CORRECT_NUM * 10;
                    // The header must exist before setUI, which reads the indicator group from
                    // headView and uses the adapter created there.
                    showSliderImagesView();
                    setUI();
                } else {
                    Utiles.doError(IntegrationShop.this, json);
                    showSliderImagesView();
                    // Without banners the header is still added, so the recommended grid and
                    // points row stay shown, but the banner area is hidden.
                    advertLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean fail(DetialBean data, String json) {
                showSliderImagesView();
                advertLayout.setVisibility(View.GONE);
                return false;
            }
        }, DetialBean.class);
    }


    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("99999999 shop");
        if (Util.isNetAvailable(this)) {
            Map<String, String> map = new HashMap<>();
            HttpManager.getDefault().post(HttpUtile.getUrl("http://api.app.example/api/user/myDetail.do"), map, new IRsCallBack<MineDetialBean>() {
                @Override
                public void successful(MineDetialBean data, String json) {
                    if (data != null) {
                        // Stored as text for the header and for the points detail screen.
                        number = data.score + "";
                        // the user's points that the product detail compares with a price
                        Util.MY_POINTS = data.score;
                        System.out.println("0000000****" + data.score);
                        // before the header exists, showSliderImagesView shows the stored number
                        if (id_numbers != null)
                            id_numbers.setText(data.score + "");
                    } else {
                        Utiles.doError(IntegrationShop.this, json);
                    }
                }

                @Override
                public boolean fail(MineDetialBean data, String json) {
                    return false;
                }
            }, MineDetialBean.class);
        }
    }

    /**
     * Builds the header once per banner answer. It looks up the header's views and applies the
     * stored points and product state. It then starts the recommended request that fills this
     * header's grid, attaches the pager adapter and adds the header above the product rows.
     */
    private void showSliderImagesView() {
        headView = LayoutInflater.from(this).inflate(R.layout.head_pager_layout, null);
        rl_head_nodata = (RelativeLayout) headView.findViewById(R.id.rl_head_nodata);
        advertLayout = (RelativeLayout) headView.findViewById(R.id.advert_layout);
        advertViewPager = (ViewPager) headView.findViewById(R.id.advertViewPager);
        mTextView = (TextView) headView.findViewById(R.id.tv_title);

        tui_linear = (LinearLayout) headView.findViewById(R.id.tui_linear);
        hot_linear = (LinearLayout) headView.findViewById(R.id.hot_linear);
        recomm_gradview = (MusicGridView) headView.findViewById(R.id.recomm_gradview);
        number_linear = (LinearLayout) headView.findViewById(R.id.number_linear);

        record_text = (TextView) headView.findViewById(R.id.record_texts);
        id_numbers = (TextView) headView.findViewById(R.id.id_numbers);
        id_numbers.setText(number);
        // A product page that answered before this header existed is shown here.
        if (hasProducts) {
            hot_linear.setVisibility(View.VISIBLE);
            rl_head_nodata.setVisibility(View.GONE);
        }


        number_linear.setOnClickListener(this);
        record_text.setOnClickListener(this);
        // Must follow the lookups above, since its callback writes into tui_linear and
        // recomm_gradview.
        doremmmend();
        viewPageAdapter = new ViewPageAdapter(this);
        advertViewPager.setAdapter(viewPageAdapter);
        advertViewPager.setOnPageChangeListener(this);

        getListView().getRefreshableView().addHeaderView(headView);

    }

    /**
     * Requests the first four recommended, non-hot products for the grid; an empty or missing
     * answer hides the recommend section.
     */
    private void doremmmend() {
        Map<String, String> map = new HashMap<>();
        map.put("isRecommend", "1");
        map.put("isHot", "0");
        map.put("limit", "4");
        map.put("start", "0");

        HttpManager.getDefault().post(HttpUtile.getUrl("http://api.app.example/api/mall/product/page.do"), map, new IRsCallBack<MallProductPageBean>() {
            @Override
            public void successful(final MallProductPageBean data, String json) {
                if (data != null && data.getRecords() != null && data.getRecords().size() > 0) {
                    tui_linear.setVisibility(View.VISIBLE);
                    recommendAdapter = new RecommendAdapter(IntegrationShop.this, data.getRecords());
                    recomm_gradview.setAdapter(recommendAdapter);
                    recomm_gradview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The click reads the product id from the same records the adapter was
                            // built with, so a grid position matches a list index.
                            Intent intent = new Intent(IntegrationShop.this, ShoppingMallDetailActivity.class).putExtra("id", data.getRecords().get(position).getId());
                            startActivity(intent);
                        }
                    });
                } else {
                    Utiles.doError(IntegrationShop.this, json);
                    tui_linear.setVisibility(View.GONE);
                }
            }


            @Override
            public boolean fail(MallProductPageBean data, String json) {
                return false;
            }
        }, MallProductPageBean.class);
    }

    /**
     * Rebuilds the indicators and restarts auto-advance after banners arrive; the pending task is
     * removed first so a second call cannot leave two loops running.
     */
    private void setUI() {
        handler.removeCallbacks(runnable);
        radioGroup = (ViewGroup) headView.findViewById(R.id.indicator);
        radioGroup.removeAllViews();
        // One indicator per real image: three images give three indicators in the group.
        tips = new ImageView[imageResId.size()];
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(12, 0, 0, 0);
        for (int i = 0; i < tips.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(layoutParams);
            tips[i] = imageView;
            if (i == 0) {
                tips[i].setBackgroundResource(R.drawable.select);
            } else {
                tips[i].setBackgroundResource(R.drawable.select);
            }
            radioGroup.addView(imageView);
        }
        // The pager count has just changed from 0 to FAKE_NUM, so the pager must be told to
        // rebuild its pages.
        viewPageAdapter.notifyDataSetChanged();
        advertViewPager.setCurrentItem(0);
        // The first auto step runs 4000 ms later.
        handler.postDelayed(runnable, 4000);
    }

    /**
     * Exposes FAKE_NUM pages over CORRECT_NUM images, building each page's view on demand and
     * removing it when the pager drops it.
     */
    public class ViewPageAdapter extends PagerAdapter {
        private LayoutInflater mInflater;

        public ViewPageAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return FAKE_NUM;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int fakePostion) {
            // Maps the fake position to a real image, e.g. fake page 17 with 3 images shows image
            // 2.
            final int position = fakePostion % CORRECT_NUM;
            View view = mInflater.inflate(R.layout.viewpage_item, container, false);
            ImageView pager_img = (ImageView) view.findViewById(R.id.image);
            Picasso.with(IntegrationShop.this).load(imageResId.get(position).getImg()).into(pager_img);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // The view is both added to the container and returned as the page key, which
            // isViewFromObject compares by identity.
            container.addView(view);
            return view;
        }

        @Override
        public void finishUpdate(View container) {
            super.finishUpdate(container);
            int position = advertViewPager.getCurrentItem();
            if (position == 0) {
                position = CORRECT_NUM;
                advertViewPager.setCurrentItem(position, false);
            } else if (position == FAKE_NUM - 1) {
                position = CORRECT_NUM - 1;
                advertViewPager.setCurrentItem(position, false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the auto-advance loop so the handler no longer posts steps for this destroyed
        // screen.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the auto-advance step in line with pages the user swipes to.
        mBannerPosition = position;
        setImageBackground(mBannerPosition);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void setImageBackground(int selectItems) {
        // The indicator index is the fake position reduced to a real image, e.g. position 13 with
        // 3 images marks indicator 1.
        int number = selectItems % CORRECT_NUM;


        for (int i = 0; i < tips.length; i++) {
            if (i == number) {
                tips[i].setBackgroundResource(R.drawable.select);
            } else {
                tips[i].setBackgroundResource(R.drawable.select);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Opens the points detail with the current points text, which that screen shows in its
        // header.
        if (v.getId() == R.id.number_linear) {//我的积分
            startActivity(new Intent(this, IntegrationFirstActivity.class).putExtra("number", number));
        } else if (v.getId() == R.id.record_texts) {
            startActivity(new Intent(IntegrationShop.this, GifiRecordActivity.class));
        }
    }

    /**
     * List item clicks and long clicks do nothing on this screen.
     */
    @Override
    public void onListItemClick(Object obj) {

    }

    @Override
    public void onListItemLongClick(Object obj) {

    }
}
