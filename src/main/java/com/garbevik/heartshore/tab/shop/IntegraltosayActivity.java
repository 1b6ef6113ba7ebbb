/*
 * Shows the points explanation screen, where tapping the image row expands or collapses the text
 * section. The click handler toggles the visibility of text_linear and swaps the arrow between up
 * and down. It flips flot each time so the next tap reverses the change.
 */
package com.garbevik.heartshore.tab.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.main.TitleActivity;

public class IntegraltosayActivity extends TitleActivity {
	@Bind(R.id.image_linear)
	LinearLayout image_linear;
	@Bind(R.id.text_linear)
	LinearLayout text_linear;
	@Bind(R.id.down_image)
	ImageView down_image;
	/**
	 * True means the text is collapsed, so the next tap expands it and shows the up arrow.
	 */
	private boolean flot = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integratosay);
		settitle("积分说明", "", null);

		image_linear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flot) {
					text_linear.setVisibility(View.VISIBLE);
					down_image.setImageResource(R.drawable.up);
					flot = false;
				} else {
					text_linear.setVisibility(View.GONE);
					down_image.setImageResource(R.drawable.down);
					flot = true;
				}

			}
		});

	}

}
