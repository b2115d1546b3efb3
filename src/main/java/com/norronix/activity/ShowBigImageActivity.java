/*
 * Displays one image at full size. onCreate takes the image URL from the "show_big_img_url" intent
 * extra, sets the action bar title, and loads the image with Glide into the layout's image view.
 * The home button closes the screen.
 */
package com.norronix.activity;


import com.bumptech.glide.Glide;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import com.norronix.R;
import com.norronix.base.BasicActivity;

public class ShowBigImageActivity extends BasicActivity {

    private ImageView bigImageView;
    private String imageUrl;
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
        activity.getActionBar().setTitle("推广");
        imageUrl = getIntent().getStringExtra("show_big_img_url");
        setContentView(R.layout.show_big_image_activity_layout);
        bigImageView = (ImageView) findViewById(R.id.show_big_imageview);
        Glide.with(this).load(imageUrl).into(bigImageView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
        }
        // Returns false for every item, including home, so no menu event is reported as consumed
        // here.
        return false;
    }
}
