/*
 * Loading dialog with the loading_dialog style and progress_dialog layout, playing the
 * progress_rolate animation on an ImageView.
 */
package com.landeno.httpmodule.subscribers;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.landeno.httpmodule.R;

public class MyProgressDialog extends ProgressDialog {
    private ImageView animation_iv;
    private Animation animation;
    public MyProgressDialog(Context context) {
        super(context,R.style.loading_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.progress_dialog);

        // Loaded once here; onStart attaches it to the view each time the dialog starts and onStop
        // clears it, so findViewById must have run in onCreate before either.
        animation = AnimationUtils.loadAnimation(getContext(),R.anim.progress_rolate);

        animation_iv = findViewById(R.id.animation_iv);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (animation != null) {
            animation_iv.setAnimation(animation);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        animation_iv.clearAnimation();
    }
}
