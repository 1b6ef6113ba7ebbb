package com.garbevik.heartshore.minepage.controller;

import android.content.Intent;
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
 * "image_index"; the title shows the position, a tap on a photo closes the viewer. Given "data"
 * (the chosen photos' paths, one per url, as PGWorkPicAdapter sends for request 100), the title's
 * "删除" removes the shown photo and the viewer answers with the remaining "data".
 */
public class ImagePagerActivity extends TitleActivity {

    private ArrayList<String> urls;
    /** The photos still chosen, when opened for result with "data"; null for a plain viewer. */
    private ArrayList<String> chosen;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        urls = getIntent() != null ? getIntent().getStringArrayListExtra("image_urls") : null;
        if (urls == null) {
            urls = new ArrayList<String>();
        }
        chosen = getIntent() != null ? getIntent().getStringArrayListExtra("data") : null;
        if (chosen != null && chosen.size() != urls.size()) {
            chosen = null;
        }
        settitle("", chosen != null ? "删除" : "", chosen == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteShown();
            }
        });
        int index = getIntent() != null ? getIntent().getIntExtra("image_index", 0) : 0;
        viewPager = (ViewPager) findViewById(R.id.image_pager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });
        showPages(index);
    }

    private void showPages(int index) {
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
        viewPager.setAdapter(new FaceViewpageadapter(pages, this));
        viewPager.setCurrentItem(index);
        showPosition(index);
    }

    /** Drops the shown photo from the choice; with none left the viewer closes. */
    private void deleteShown() {
        int position = viewPager.getCurrentItem();
        if (position < 0 || position >= chosen.size()) {
            return;
        }
        chosen.remove(position);
        urls.remove(position);
        if (chosen.isEmpty()) {
            finish();
            return;
        }
        showPages(Math.min(position, urls.size() - 1));
    }

    @Override
    public void finish() {
        if (chosen != null) {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("data", chosen));
        }
        super.finish();
    }

    private void showPosition(int position) {
        if (urls.isEmpty()) {
            center_text.setText("暂无图片");
        } else {
            center_text.setText((position + 1) + "/" + urls.size());
        }
    }
}
