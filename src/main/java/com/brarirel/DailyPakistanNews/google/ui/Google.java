/*
 * Full-screen pager over the TumblrItem list passed as the IMAGES extra, opening at IMAGE_POSITION
 * (0 when absent). Each page is an ImageView created when the pager asks for it and removed when
 * the pager drops the page. Its image is fetched through the shared loader, which is initialised
 * here in case this activity is the first to use it.
 */
package com.brarirel.DailyPakistanNews.google.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brarirel.DailyPakistanNews.Helper;
import com.brarirel.DailyPakistanNews.google.TumblrItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The image viewer: the image at IMAGE_POSITION of the IMAGES list full size, the others a swipe
 * away.
 */
public class Google extends Activity {
    public static final String IMAGES = "com.nostra13.example.universalimageloader.IMAGES";
    public static final String IMAGE_POSITION = "com.nostra13.example.universalimageloader.IMAGE_POSITION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ImageLoader imageLoader = Helper.initializeImageLoader(this);
        // The intent must carry IMAGES; without it the list is null and getCount fails.
        final ArrayList<TumblrItem> images = getIntent().getParcelableArrayListExtra(IMAGES);
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so identity is the
                // match.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(Google.this);
                imageLoader.displayImage(images.get(position).getUrl(), image, GoogleFragment.options);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Set before the pager is shown, so it opens on that page: with IMAGE_POSITION 3 and five
        // images, the fourth shows first.
        pager.setCurrentItem(getIntent().getIntExtra(IMAGE_POSITION, 0));
        setContentView(pager);
    }
}
