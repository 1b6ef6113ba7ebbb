/*
 * Shows four service lists as pages of a ViewPager, with four text tabs above them; the screen
 * title and area id come from the launching Intent. A tap on a tab and a swipe between pages both
 * end in setSelect. setSelect restyles the tabs through resetImgs and setTab, then moves the
 * pager. The tab order in onclick and setTab must match the order of the fragment list built in
 * intpage.
 */
package com.garbevik.heartshore.minepage.controller;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.main.TitleActivity;
import com.garbevik.heartshore.minepage.controller.serviceFragment.DontSignFragment;
import com.garbevik.heartshore.minepage.controller.serviceFragment.LeakageFragment;
import com.garbevik.heartshore.minepage.controller.serviceFragment.ServiceAllFragment;
import com.garbevik.heartshore.minepage.controller.serviceFragment.ServiceTrackFragment;
import com.garbevik.heartshore.utiles.ResponseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 矫正服务管理
 */
public class ServicesManagerActivity extends TitleActivity{
	@Bind(R.id.service_viewpager)
	ViewPager viewPager;
	@Bind(R.id.service_all)
	TextView service_all;
	@Bind(R.id.service_one)
	TextView service_one;
	@Bind(R.id.service_two)
	TextView service_two;
	@Bind(R.id.service_three)
    TextView service_three;
    /**
     * Stays null unless the Intent carries "areaId", and is then handed unchanged to all four
     * fragment factories.
     */
    private String aid = null;
	private List<Fragment> fragments;
	private FragmentPagerAdapter fragmentPagerAdapter;
	/**
	 * The default title, replaced only when the Intent supplies a non-null "names" extra.
	 */
	private String names  = "矫正服务管理";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_manager);
		if (getIntent() != null){
			if (getIntent().getStringExtra("areaId") != null){
				aid = getIntent().getStringExtra("areaId");
			}
            if (getIntent().getStringExtra("names")!=null){
                names = getIntent().getStringExtra("names");
            }
		}
		// Runs after the extras are read, so a supplied "names" value wins over the default.
		settitle(names, "", null);
		intpage();
		ResponseDialog.showLoading(this);
		// A limit of 4 exceeds the three pages besides the current one, so no page of the four is
		// dropped when switching.
		viewPager.setOffscreenPageLimit(4);
		// Styles the first tab and shows page 0. The page listener calls setSelect again, but the
		// second setCurrentItem targets the page already shown, so the cycle stops there.
		setSelect(0);
	}

	/**
	 * 初始化页面
	 */
	private void intpage() {
		// List index equals tab index: 0 all, 1 track, 2 leakage, 3 unsigned, matching the cases
		// in setTab and onclick.
		fragments = new ArrayList<>();
		Fragment famFragment = ServiceAllFragment.newIntents(aid);
        Fragment goodFragment = ServiceTrackFragment.newIntents(aid);
        Fragment leakageFragment = LeakageFragment.newIntents(aid);
        Fragment dontSignFragment = DontSignFragment.newIntents(aid);

		fragments.add(famFragment);
		fragments.add(goodFragment);
        fragments.add(leakageFragment);
        fragments.add(dontSignFragment);

		// getItem returns the prebuilt instances, and getCount follows the list size, which is 4.
		fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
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
		// Keeps the tab highlight in step when the user swipes instead of tapping.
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

	/**
	 * 设置页卡选中
	 */
	private void setSelect(int position) {
		// Tabs are restyled before the page moves, so the highlight is already correct when
		// onPageSelected fires.
		setTab(position);
		viewPager.setCurrentItem(position);
	}

	/**
	 * 设置选项卡
	 */
	private void setTab(int position) {
		// Clears every tab first, so exactly one tab is highlighted for positions 0 to 3. Any
		// other position leaves all four tabs in the default style.
		resetImgs();
		switch (position) {
			case 0:
				// The outer tabs (0 and 3) get drawable backgrounds, while the middle tabs 1 and 2
				// get a flat #FF53C0FF fill. All selected tabs get white text.
				service_all.setTextColor(Color.parseColor("#FFFFFF"));
				service_all.setBackgroundResource(R.drawable.blues_back_se);
				break;
			case 1:
				service_one.setBackgroundColor(Color.parseColor("#FF53C0FF"));
				service_one.setTextColor(Color.parseColor("#FFFFFF"));
				break;
			case 2:
				service_two.setBackgroundColor(Color.parseColor("#FF53C0FF"));
				service_two.setTextColor(Color.parseColor("#FFFFFF"));
				break;
			case 3:
				service_three.setTextColor(Color.parseColor("#FFFFFF"));
				service_three.setBackgroundResource(R.drawable.right_blue);
				break;
		}
	}
	/**
	 * 切换时将所有选项卡恢复为默认样式
	 */
	private void resetImgs() {
		// The inverse of the selected style: a transparent background replaces any drawable set by
		// setTab, and the text goes back to #FF53C0FF.
		service_all.setBackgroundColor(Color.TRANSPARENT);
		service_one.setBackgroundColor(Color.TRANSPARENT);
		service_three.setBackgroundColor(Color.TRANSPARENT);
		service_two.setBackgroundColor(Color.TRANSPARENT);
		service_all.setTextColor(Color.parseColor("#FF53C0FF"));
		service_one.setTextColor(Color.parseColor("#FF53C0FF"));
		service_two.setTextColor(Color.parseColor("#FF53C0FF"));
		service_three.setTextColor(Color.parseColor("#FF53C0FF"));
	}
	
	@OnClick({ R.id.service_all, R.id.service_one,R.id.service_two,R.id.service_three})
	void onclick(View view){
		// Maps each tab id to its page index. For example, a tap on service_two calls
		// setSelect(2), which highlights it and shows the leakage page.
		switch (view.getId()) {
		case R.id.service_all:
			setSelect(0);
			break;
		case R.id.service_one:
			setSelect(1);
			break;
		case R.id.service_two:
			setSelect(2);
			break;
		case R.id.service_three:
            setSelect(3);
			break;
		}
	} 
}
