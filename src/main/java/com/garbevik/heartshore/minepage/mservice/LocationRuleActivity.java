/*
 * Displays a static rules screen: it loads the study_rule layout and sets the title "规则" with an
 * empty second argument.
 */
package com.garbevik.heartshore.minepage.mservice;

import android.os.Bundle;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.main.TitleActivity;

public class LocationRuleActivity extends TitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.study_rule);
		settitle("规则","", null);
	}
}
