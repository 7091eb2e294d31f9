/*
 * Pages through a fixed list of prepared ImageViews in a ViewPager, one page per image.
 */
package com.ralvatro.tablecard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class WelcomePageAdapter extends PagerAdapter {
    private Context context;
    private List<ImageView> imgs;
    public WelcomePageAdapter(Context context, List<ImageView> imgs) {
        this.context = context;
        this.imgs = imgs;
    }
    @Override
    public int getCount() {
        return imgs.size();
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The list's own view is added and then returned as the page key, so isViewFromObject is a
        // plain identity check and destroyItem removes that same view.
        container.addView(imgs.get(position));
        return imgs.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

}
