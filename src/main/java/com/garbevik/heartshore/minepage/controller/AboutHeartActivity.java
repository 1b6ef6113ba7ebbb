/*
 * Shows the static "about" layout and sets the title bar through TitleActivity's settitle, with an
 * empty second argument and a null listener.
 */
package com.garbevik.heartshore.minepage.controller;

import android.os.Bundle;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.main.TitleActivity;

/**
 * 关于心岸
 */
public class AboutHeartActivity extends TitleActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_heart);
		settitle("关于心岸", "", null);
	}
}
