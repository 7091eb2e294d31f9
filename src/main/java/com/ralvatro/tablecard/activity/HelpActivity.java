/*
 * Shows a swipeable guide of five full-screen images with a row of indicator dots, and returns the
 * page the user was on when they tap the open button. initView builds one ImageView per drawable,
 * hands the list to WelcomePageAdapter, and styles the existing children of linDot so that the
 * first dot is the rectangular current one. A page-change listener moves that highlight through
 * setCurrentDot, which keeps currentIndex in step with the visible page. onViewClicked reads
 * currentIndex into the result Intent and closes the screen.
 */
package com.ralvatro.tablecard.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.adapter.WelcomePageAdapter;
import com.ralvatro.tablecard.base.BaseActivity;
import com.ralvatro.tablecard.constant.Constant;
import com.ralvatro.tablecard.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends BaseActivity {
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.tvOpen)
    TextView tvOpen;
    @BindView(R.id.linDot)
    LinearLayout linDot;

    /**
     * Index of the highlighted dot and of the last selected page. It starts at 0 and is the value
     * returned as bundle_position.
     */
    private int currentIndex;
    /**
     * One ImageView per guide image, in display order. Its size bounds the page positions that
     * setCurrentDot accepts.
     */
    private List<ImageView> imgs;

    @Override
    public int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.blueTv), 0);

        setTitle("操作指引", Constant.Icon_Back);

        // The order of this list fixes the page order. The i-th image pairs with the i-th child of
        // linDot, so the layout needs at least as many dot children as there are images.
        List<Integer> imgIds = new ArrayList<>();
        imgIds.add(R.drawable.welcome_1);
        imgIds.add(R.drawable.welcome_2);
        imgIds.add(R.drawable.welcome_3);
        imgIds.add(R.drawable.welcome_4);
        imgIds.add(R.drawable.welcome_5);

        imgs = new ArrayList<>();
        for (int i = 0; i < imgIds.size(); i++) {
            int id = imgIds.get(i);
            ImageView img = new ImageView(this);
            img.setLayoutParams(new ViewPager.LayoutParams());
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            img.setImageResource(id);
            imgs.add(img);

            ImageView dot = (ImageView) linDot.getChildAt(i);
            // Page 0 is shown first, so its dot starts as the rectangle and every other dot starts
            // as a circle.
            if (i == 0) {
                dot.setImageResource(R.drawable.ic_rect_dot);
                currentIndex = i;
            } else {
                dot.setImageResource(R.drawable.ic_circle_dot);
            }
        }

        WelcomePageAdapter vpAdapter = new WelcomePageAdapter(this, imgs);
        vp.setAdapter(vpAdapter);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only a change of selected page moves the dot; the scroll callbacks are left
                // empty.
                setCurrentDot(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initData() {
    }

    @OnClick(R.id.tvOpen)
    public void onViewClicked(View view) {
        // Sends back the page the user last reached as bundle_position with RESULT_OK. For
        // example, after swiping to the third image the result is 2.
        Intent intent = new Intent();
        intent.putExtra("bundle_position", currentIndex);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void setCurrentDot(int position) {
        // Ignores positions outside the pages and a re-selection of the current page, so no dot is
        // redrawn for nothing. With five images the accepted range is 0 to 4.
        if (position < 0 || position > imgs.size() - 1 || currentIndex == position) {
            return;
        }

        ((ImageView) linDot.getChildAt(position)).setImageDrawable(null);
        ((ImageView) linDot.getChildAt(position)).setImageResource(R.drawable.ic_rect_dot);
        ((ImageView) linDot.getChildAt(currentIndex)).setImageDrawable(null);
        ((ImageView) linDot.getChildAt(currentIndex)).setImageResource(R.drawable.ic_circle_dot);
        // Updated last so that the previous dot could still be found through currentIndex and
        // reset above.
        currentIndex = position;
    }
}
