/*
 * Shows a five-page swipeable intro with a row of page dots and links to the login screen.
 * initView builds one full-screen image per drawable and marks dot 0 as current. Each page change
 * then redraws two dots through setCurrentDot, and reaching the last page reveals the open button.
 * Both the skip and open buttons lead to LoginActivity.
 */
package com.ralvatro.tablecard.activity;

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
import com.ralvatro.tablecard.utils.IntentUtil;
import com.ralvatro.tablecard.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity {

    @BindView(R.id.tvJump)
    TextView tvJump;
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.linDot)
    LinearLayout linDot;
    @BindView(R.id.tvOpen)
    TextView tvOpen;

    private List<ImageView> imgs;
    /**
     * Index of the dot currently drawn as a rectangle; setCurrentDot needs it to restore that dot
     * to a circle.
     */
    private int currentIndex;

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void initView() {
        StatusBarUtil.setTranslucent(this, 0);
        // The base title bar is hidden so the pages fill the translucent screen.
        titleBar.setVisibility(View.GONE);
        List<Integer> list = new ArrayList<>();
        list.add(R.drawable.welcome_1);
        list.add(R.drawable.welcome_2);
        list.add(R.drawable.welcome_3);
        list.add(R.drawable.welcome_4);
        list.add(R.drawable.welcome_5);
        imgs = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            int res = list.get(i);
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewPager.LayoutParams());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(res);
            imgs.add(imageView);

            // Requires linDot to hold an ImageView child at each page index; otherwise the cast or
            // the null child fails here.
            ImageView dot = (ImageView) linDot.getChildAt(i);
            if (i == 0) {
                dot.setImageResource(R.drawable.ic_rect_dot);
                currentIndex = i;
            } else {
                dot.setImageResource(R.drawable.ic_circle_dot);
            }
        }
        WelcomePageAdapter adapter = new WelcomePageAdapter(this, imgs);
        vp.setAdapter(adapter);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setCurrentDot(position);
                // The open button appears on the last page (index 4) and is never hidden again, so
                // it stays visible after swiping back.
                if (position == list.size() - 1) {
                    tvOpen.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initData() {

    }


    @OnClick({R.id.tvJump, R.id.tvOpen})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvJump:
            case R.id.tvOpen:
                IntentUtil.get().goActivityKill(this, LoginActivity.class);
                break;
        }
    }

    private void setCurrentDot(int position) {
        // Out-of-range positions and the page already marked are ignored. For example, moving from
        // page 0 to page 2 sets dot 2 to a rectangle, sets dot 0 to a circle, and stores 2.
        if (position < 0 || position > imgs.size() - 1 || currentIndex == position) {
            return;
        }
        ((ImageView) linDot.getChildAt(position)).setImageDrawable(null);
        ((ImageView) linDot.getChildAt(position)).setImageResource(R.drawable.ic_rect_dot);
        ((ImageView) linDot.getChildAt(currentIndex)).setImageDrawable(null);
        ((ImageView) linDot.getChildAt(currentIndex)).setImageResource(R.drawable.ic_circle_dot);
        // Stored only after both dots are redrawn, so the old index is still available for
        // resetting the previous dot.
        currentIndex = position;
    }
}
