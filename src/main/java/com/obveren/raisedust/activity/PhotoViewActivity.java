/*
 * Shows one image from the URL in the intent, loaded with Glide, and closes the screen on a tap.
 */
package com.obveren.raisedust.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obveren.raisedust.R;
import com.obveren.raisedust.base.BaseActivity;

/**
 * One photo full screen (extra "imageUrl", a full URL); a tap or back closes it.
 */
public class PhotoViewActivity extends BaseActivity {

    private String imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        imageUrl = getIntent().getStringExtra("imageUrl");
        findViews();
    }

    @Override
    public void findViews() {
        ImageView photo = (ImageView) findViewById(R.id.photo_view);
        // Glide.with(this) ties the image request to this activity's lifecycle.
        Glide.with(this).load(imageUrl).into(photo);
        photo.setOnClickListener(v -> finish());
    }
}
