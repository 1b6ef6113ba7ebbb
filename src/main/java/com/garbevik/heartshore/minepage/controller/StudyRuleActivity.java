/*
 * Shows a screen with the study-rule layout and sets its title, with no other behavior.
 */
package com.garbevik.heartshore.minepage.controller;

import android.os.Bundle;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.main.TitleActivity;

public class StudyRuleActivity extends TitleActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.study_rule);
        settitle("学习规则", "", null);
    }
}
