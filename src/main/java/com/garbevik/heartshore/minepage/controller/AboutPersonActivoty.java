/*
 * Shows the user-manual layout and sets its title through TitleActivity's settitle, with an empty
 * second argument and a null listener.
 */
package com.garbevik.heartshore.minepage.controller;

import android.os.Bundle;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.main.TitleActivity;

public class AboutPersonActivoty extends TitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_persons);
		settitle("用户手册", "", null);
	}
}
