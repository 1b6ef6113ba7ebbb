/*
 * Shows a record tab with three pages, a video list, a music list and TabSeeLawFragment, in a
 * ViewPager driven by three text tabs. Swipes and tab taps both go through setSelect, which
 * restyles the tabs and moves the pager, so the tab styling always matches the page on screen. On
 * the third page, users for whom isLawer or isJuofficer returns true see an entry layout. After a
 * camera probe, that entry opens the small-video recorder with PreViewVideoActivity as its target.
 */
package com.garbevik.heartshore.tab;

import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.main.HsApplication;
import com.garbevik.heartshore.record.colltroller.MusicListFragment;
import com.garbevik.heartshore.record.colltroller.VideoListFragment;
import com.garbevik.heartshore.record.seelaw.PreViewVideoActivity;
import com.garbevik.heartshore.record.seelaw.TabSeeLawFragment;
import com.garbevik.heartshore.utiles.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import mabeijianxi.camera.MediaRecorderActivity;

public class StudyRecordFragment extends Fragment implements View.OnClickListener {
    @Bind(R.id.music_text)
    TextView music_text;
    @Bind(R.id.video_text)
    TextView video_text;
    @Bind(R.id.seelaw_text)
    TextView seelaw_text;
    @Bind(R.id.village_viewpager)
    ViewPager viewPager;

    @Bind(R.id.video_goin_relyt)
    RelativeLayout video_goin_relyt;

    private FragmentPagerAdapter fragmentPagerAdapter;
    private View view;
    /**
     * Holds the page fragments in pager order; the adapter returns these instances instead of
     * creating new ones.
     */
    private List<Fragment> fragments;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.study_record_fragment, container, false);
        ButterKnife.bind(this, view);
        // The entry layout uses this fragment's onClick, while the three tab labels go to onclick
        // through the bound listeners.
        video_goin_relyt.setOnClickListener(this);
        // A limit of 3 is more than the two neighbours any of the three pages can have, so every
        // page fragment stays created.
        viewPager.setOffscreenPageLimit(3);
        intpage();
        // Selects the video tab at start; setTab also hides the record entry.
        setSelect(0);
        return view;
    }

    private void intpage() {
        fragments = new ArrayList<Fragment>();
        Fragment famFragment = new VideoListFragment();
        Fragment goodFragment = new MusicListFragment();
        Fragment mTabSeeLawFragment = new TabSeeLawFragment();
        fragments.add(famFragment);
        fragments.add(goodFragment);
        fragments.add(mTabSeeLawFragment);

        fragmentPagerAdapter = new FragmentPagerAdapter(getFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        viewPager.setAdapter(fragmentPagerAdapter);
        // Swipes call setSelect too. setCurrentItem on the page already shown changes nothing, so
        // this does not loop.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setSelect(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setSelect(int i) {

        setTab(i);
        viewPager.setCurrentItem(i);

    }

    /**
     * Resets every tab, then gives only the chosen one the selected background and white text. The
     * record entry is shown only on page 2, and only when isLawer or isJuofficer returns true for
     * the current user from HsApplication. Any other index leaves all tabs unselected and the
     * entry as it was.
     */
    private void setTab(int i) {
        resetImgs();
        switch (i) {
            case 0:
                video_text.setBackgroundResource(R.drawable.blues_rback);
                video_text.setTextColor(Color.parseColor("#FFFFFF"));
                video_goin_relyt.setVisibility(View.GONE);
                break;
            case 1:
                music_text.setBackgroundResource(R.drawable.blues_rback);
                music_text.setTextColor(Color.parseColor("#FFFFFF"));
                video_goin_relyt.setVisibility(View.GONE);
                break;
            case 2:
                seelaw_text.setBackgroundResource(R.drawable.blues_rback);
                seelaw_text.setTextColor(Color.parseColor("#FFFFFF"));
                if (HsApplication.getInstance().getCurrentUser().isLawer() || HsApplication.getInstance().getCurrentUser().isJuofficer()) {
                    video_goin_relyt.setVisibility(View.VISIBLE);
                } else {
                    video_goin_relyt.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Background color 0 is fully transparent, and all three labels get the unselected text color.
     */
    private void resetImgs() {
        video_text.setBackgroundColor(0);
        music_text.setBackgroundColor(0);
        seelaw_text.setBackgroundColor(0);
        video_text.setTextColor(Color.parseColor("#FF53C0FF"));
        music_text.setTextColor(Color.parseColor("#FF53C0FF"));
        seelaw_text.setTextColor(Color.parseColor("#FF53C0FF"));

    }

    /**
     * Maps each tab label's id to its page index: video 0, music 1, third tab 2.
     */
    @OnClick({R.id.video_text, R.id.music_text, R.id.seelaw_text})
    void onclick(View view) {
        switch (view.getId()) {
            case R.id.video_text:
                setSelect(0);
                break;
            case R.id.music_text:
                setSelect(1);
                break;
            case R.id.seelaw_text:
                setSelect(2);
                break;
            default:

                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Opens the recorder only when the camera probe succeeds; otherwise it shows a toast.
        switch (view.getId()) {
            case R.id.video_goin_relyt:
                if (cameraIsCanUse()){
                    MediaRecorderActivity.goSmallVideoRecorder(getActivity(), PreViewVideoActivity.class.getName(), 30 * 1000, 3000);
                }else {
                    ToastUtils.ShowToastMessage("请先打开相机权限",getActivity());
                }

                break;
        }
    }
    /**
     * 判断申请的相机权限有没有被打开
     */

    public boolean cameraIsCanUse() {
        // Tests camera access by opening the default camera, then reading its parameters and
        // writing them back. Any exception makes the result false, including the one that follows
        // when Camera.open returns null on a device with no back camera. An opened camera is
        // released so the recorder can use it, and if release fails the error is printed and the
        // earlier result returned.
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            isCanUse = false;
        }
        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
                return isCanUse;
            }
        }

        return isCanUse;
    }

}
