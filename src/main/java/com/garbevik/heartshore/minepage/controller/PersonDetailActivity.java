/*
 * Shows three fragment pages for one person, switched by swiping or by three tab labels, with a
 * title button that opens a chat. onCreate reads the ids and name and builds all three fragments
 * up front from the same uid and chat name. It hands them to a FragmentPagerAdapter. Tab clicks
 * move the pager, and every page change reaches selectTab, which recolours the tabs.
 */
package com.garbevik.heartshore.minepage.controller;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.easemob.chatui.activity.ChatActivity;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.main.TitleActivity;
import com.garbevik.heartshore.minepage.controller.fragment.MouthSignInFragment;
import com.garbevik.heartshore.minepage.controller.fragment.StudySurveyFragment;
import com.garbevik.heartshore.minepage.controller.fragment.TrajectoryWarnFragment;
import com.garbevik.heartshore.utiles.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One supervised person's tabs for managers (opened from ServiceTrackAdapter with "param1" = uid,
 * "param2" = chat user name, "name"): study by month, monthly sign-ins and track alarms.
 */
public class PersonDetailActivity extends TitleActivity {

    private ViewPager viewPager;
    private TextView[] tabs;
    /**
     * uid and hxUsername stay null when the extras are missing and are passed to the fragments as
     * they are.
     */
    private String uid;
    private String hxUsername;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_detail);
        String name = null;
        if (getIntent() != null) {
            uid = getIntent().getStringExtra("param1");
            hxUsername = getIntent().getStringExtra("param2");
            name = getIntent().getStringExtra("name");
        }
        // Falls back to a fixed title when no name is given.
        settitle(TextUtils.isEmpty(name) ? "矫正人员详情" : name, "发消息", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a chat name the button only shows a toast.
                if (TextUtils.isEmpty(hxUsername)) {
                    ToastUtils.ShowToastMessage("该人员暂未开通消息", PersonDetailActivity.this);
                } else {
                    startActivity(new Intent(PersonDetailActivity.this, ChatActivity.class).putExtra("userId", hxUsername));
                }
            }
        });

        // Tab order must match the fragment order below: tab i selects page i.
        tabs = new TextView[]{
                (TextView) findViewById(R.id.person_tab_study),
                (TextView) findViewById(R.id.person_tab_sign),
                (TextView) findViewById(R.id.person_tab_warn)};
        viewPager = (ViewPager) findViewById(R.id.person_viewpager);

        // FragmentPagerAdapter first looks for a fragment already restored under its tag, so after
        // recreation getItem is called only for pages not found.
        final List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(StudySurveyFragment.newInstance(uid, hxUsername));
        fragments.add(MouthSignInFragment.newInstance(uid, hxUsername));
        fragments.add(TrajectoryWarnFragment.newInstance(uid, hxUsername));
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // All three pages stay alive, so each loads once.
        viewPager.setOffscreenPageLimit(2);
        // Swipes and tab clicks both end here, so the tab colours follow the page either way.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
        }
        // The pager opens on page 0 without calling onPageSelected, so that tab is marked here.
        selectTab(0);
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            // The selected tab gets the accent text and tinted background; the others get grey
            // text on white.
            tabs[i].setTextColor(i == position ? Color.parseColor("#53C0FF") : Color.parseColor("#666666"));
            tabs[i].setBackgroundColor(i == position ? Color.parseColor("#EAF7FF") : Color.parseColor("#FFFFFF"));
        }
    }
}
