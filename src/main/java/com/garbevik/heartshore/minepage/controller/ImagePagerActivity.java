package com.garbevik.heartshore.minepage.controller;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.main.TitleActivity;
import com.garbevik.heartshore.main.adapter.FaceViewpageadapter;
import com.garbevik.heartshore.utiles.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen photo viewer: swipes through "image_urls" (ArrayList<String>) starting at
 * "image_index"; the title shows the position, a tap on a photo closes the viewer.
 */
public class ImagePagerActivity extends TitleActivity {

    private ArrayList<String> urls;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        settitle("", "", null);
        urls = getIntent() != null ? getIntent().getStringArrayListExtra("image_urls") : null;
        if (urls == null) {
            urls = new ArrayList<String>();
        }
        int index = getIntent() != null ? getIntent().getIntExtra("image_index", 0) : 0;
        if (index < 0 || index >= urls.size()) {
            index = 0;
        }

        List<View> pages = new ArrayList<View>();
        for (String url : urls) {
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Util.intoPictor(this, url, iv);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            pages.add(iv);
        }
        viewPager = (ViewPager) findViewById(R.id.image_pager);
        viewPager.setAdapter(new FaceViewpageadapter(pages, this));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });
        viewPager.setCurrentItem(index);
        showPosition(index);
    }

    private void showPosition(int position) {
        if (urls.isEmpty()) {
            center_text.setText("暂无图片");
        } else {
            center_text.setText((position + 1) + "/" + urls.size());
        }
    }
}
