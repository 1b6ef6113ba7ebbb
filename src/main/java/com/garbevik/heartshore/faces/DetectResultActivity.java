package com.garbevik.heartshore.faces;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.faces.util.Config;

public class DetectResultActivity extends Activity {
    private TextView tvName;
    private TextView tvSimilar;
    private ImageView ivInfoImg;
    private TextView tvBack;

    private String name = null;
    private double similar = 0.0;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_detect_result);

        // Views must be bound before the intent values are written into them.
        initUI();

        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        // A missing extra yields 0.0, shown as "0.0% ".
        similar = intent.getDoubleExtra("similar", 0.0);

        tvName.setText(name);
        // percentage truncated to one decimal place
        double tmp = (int)(similar*1000)/10.0;
        // For example 0.87654 gives (int)876.54 = 876, then 87.6, shown as "87.6% ".
        tvSimilar.setText(tmp+"% ");
        // The image comes from the static Config.bitmap, not from the intent.
        ivInfoImg.setImageBitmap(Config.bitmap);
    }

    private void initUI() {
        tvName = (TextView)findViewById(R.id.info_name);
        tvSimilar = (TextView)findViewById(R.id.info_similar);
        ivInfoImg = (ImageView)findViewById(R.id.tv_info_img);
        tvBack = (TextView)findViewById(R.id.tv_back);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

}
