/*
 * Titled screen whose only content is a MyMessageFragment added to its container.
 */
package com.garbevik.heartshore.minepage.controller;

import android.os.Bundle;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.main.TitleActivity;

/**
 * "我的消息": hosts MyMessageFragment, the paged list of system messages.
 */
public class MyMessageActivity extends TitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        settitle("我的消息", "", null);
        // Only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.my_message_container, new MyMessageFragment())
                    .commit();
        }
    }
}
