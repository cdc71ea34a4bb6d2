/*
 * Shows the settings screen. onCreate inflates the layout, writes BasicConfig.VERSION into the
 * version label and makes this activity the click listener for the back control and the feedback
 * row. onClick tells those two apart by view id, either closing the screen or opening the feedback
 * SDK's activity.
 */
package com.landeno.bucketdiagram.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.landeno.basemodule.base.BaseActivity;
import com.landeno.basemodule.http.config.BasicConfig;
import com.landeno.bucketdiagram.R;

/**
 * Settings: a back control, the app version and the way to the feedback screen.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        TextView version = findViewById(R.id.tv_setting_version);
        version.setText(BasicConfig.VERSION);
        findViewById(R.id.tv_setting_back).setOnClickListener(this);
        findViewById(R.id.layout_setting_feedback).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view fall through and do nothing.
        switch (v.getId()) {
            case R.id.tv_setting_back:
                finish();
                break;
            case R.id.layout_setting_feedback:
                FeedbackAPI.openFeedbackActivity();
                break;
        }
    }
}
