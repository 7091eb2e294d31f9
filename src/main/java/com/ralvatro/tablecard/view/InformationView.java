/*
 * A draggable TextView that stays inside a rectangle given by setBoundary, snaps its position to a
 * 12 by 1.5 pixel grid and reports that position through OnPositionChangeListener. While a finger
 * drags it, it moves live by translation and is clamped to the rectangle. On release it settles on
 * the snapped position, and a release within the touch slop of its start counts as a click.
 * setFixedPosition, setDefaultPosition and onLayout also write the snapped position held in
 * defaultX and defaultY, which getCoordinate returns. Text size, typeface and colour are chosen by
 * index into the lists built in init, and the typeface can also be chosen by name.
 */
package com.ralvatro.tablecard.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralvatro.tablecard.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("AppCompatCustomView")
public class InformationView extends TextView {
    private Context context;
    private List<String> sizes;//字体大小集合
    private List<String> textType;//字体类型集合
    private List<String> colors;//字体颜色集合
    private AssetManager mgr;//字体资源

    /**
     * Colours that setTextColorId picks for ids 0, 1 and 2; SIZE_16 is the step that setSizeId
     * multiplies by.
     */
    public static int SIZE_16 = 16,
            COLOR_WHITE = 0xFFFFFFFF, COLOR_BLACK = 0xFF000000, COLOR_RED = 0xFFFF0000;

    /**
     * Size of the area the view may occupy, set by setBoundary. Until then both are 0, and every
     * clamp in setX, setY and the drag code uses them.
     */
    private int parentWidth;
    private int parentHeight;
    /**
     * Last snapped position, which is the value reported to the listener and returned by
     * getCoordinate.
     */
    private float defaultX;
    private float defaultY;
    private OnPositionChangeListener listener;

    public interface OnPositionChangeListener {
        void onPositionChange(int x, int y);
    }

    public void setOnPositionChangeListener(OnPositionChangeListener listener) {
        this.listener = listener;
    }

    public InformationView(Context context) {
        super(context);
        init(context);
    }

    public InformationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InformationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        textType = new ArrayList<>();
        // setTextTypeId(String) matches these names exactly; any other string gives the default
        // typeface. Index i is the id setTextTypeId(int) takes for that name.
        textType.add("宋体");
        textType.add("黑体");
        textType.add("仿宋");
        textType.add("楷体");

        sizes = new ArrayList<>();
        sizes.add("16");
        sizes.add("32");
        sizes.add("48");
        sizes.add("64");
        sizes.add("80");
        sizes.add("96");
        sizes.add("112");
        sizes.add("128");

        colors = new ArrayList<>();
        colors.add("白色");
        colors.add("黑色");
        colors.add("红色");

        mgr = context.getResources().getAssets();

        scaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Dragging is on by default; setTouchable(false) hands touches back to TextView.
        isAble = true;
    }

    public void setTouchable(boolean able) {
        isAble = able;
    }

    /**
     * Call this with the container's size before positioning the view, because setX and setY clamp
     * against these values.
     */
    public void setBoundary(int parentWidth, int parentHeight) {
        this.parentWidth = parentWidth;
        this.parentHeight = parentHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    //布局完成后将超出父容器边界的位置拉回并按网格对齐
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();

        // The pull-back only applies when the parent is a TemplateView; other parents leave the
        // position alone.
        if (getParent() instanceof TemplateView) {
            if (getX() + width > parentWidth) {
                // Largest grid position that keeps the right edge inside, e.g. parentWidth 1000
                // and width 250 give 750 - 750 % 12 = 744.
                defaultX = parentWidth - width - (parentWidth - width) % unitX;
                setX(defaultX);
            }
            if (getY() + height > parentHeight) {
                // Same for Y with the 1.5 step, e.g. parentHeight 600 and height 100 give 500 -
                // 0.5 = 499.5.
                defaultY = parentHeight - height - (parentHeight - height) % unitY;
                setY(defaultY);
            }
            // This report runs after each layout even when nothing moved, so listeners get the
            // current snapped position.
            if (listener != null) {
                listener.onPositionChange((int) defaultX, (int) defaultY);
            }
        }
    }

    /* 自定义文本框边界限制在场景播放区操作 */
    private float downX;
    private float downY;
    private float moveX;
    private float moveY;
    private float startX;
    private float startY;
    private float endX;
    private float endY;
    /**
     * Grid step in pixels for X and Y; snapped positions are floored to multiples of these.
     */
    private float unitX = 12;
    private float unitY = 1.5F;
    private float scale = 1.5F;
    /**
     * Copy of the listener given to setOnClickListener. It is needed because onTouchEvent consumes
     * every event and fires clicks itself.
     */
    private OnClickListener clickListener;
    /**
     * Size cached in onLayout and used by every clamp; both are 0 until the first layout.
     */
    private int width;
    private int height;
    private boolean isAble;
    private int scaledTouchSlop;//相当于最短滑动距离,快速滑动超出防止误判click

    @SuppressLint({"ClickableViewAccessibility", "NewApi"})
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isAble) {
            switch (event.getAction()) {
                // Records the finger offset inside the view and the starting position. end is set
                // equal to start so that a tap with no move still passes the slop test on release.
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    startX = getX();
                    startY = getY();
                    endX = startX;
                    endY = startY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    moveX = event.getX();
                    moveY = event.getY();
                    // The new position is the current position plus how far the finger has moved
                    // from its down point within the view.
                    endX = getX() + (moveX - downX);
                    endY = getY() + (moveY - downY);
                    getParent().requestDisallowInterceptTouchEvent(true);//不让父容器拦截触摸事件
                    // These four checks keep the position within [0, parentWidth - width] and [0,
                    // parentHeight - height].
                    if (endX <= 0) {
                        endX = 0;
                    }
                    if (endX + width >= parentWidth) {
                        endX = parentWidth - width;
                    }
                    if (endY <= 0) {
                        endY = 0;
                    }
                    if (endY + height >= parentHeight) {
                        endY = parentHeight - height;
                    }
                    // Floors the position to the grid for the settle point, e.g. endX 100 gives
                    // 100 - 4 = 96 and endY 100.7 gives about 100.5. The live move below still
                    // uses the unsnapped values.
                    defaultX = endX % unitX == 0 ? endX : endX - endX % unitX;
                    defaultY = endY % unitY == 0 ? endY : endY - endY % unitY;
                    setTranslationX(endX);
                    setTranslationY(endY);
                    break;
                case MotionEvent.ACTION_UP:
                    // On release the view jumps onto the grid position computed during the last
                    // move.
                    setTranslationX(defaultX);
                    setTranslationY(defaultY);
                    //限制滑动距离，再进行点击事件响应
                    if (Math.abs(endX - startX) < scaledTouchSlop
                            && Math.abs(endY - startY) < scaledTouchSlop) {
                        if (clickListener != null) {
                            clickListener.onClick(this);
                        }
                    }
                    if (listener != null) {
                        listener.onPositionChange((int) defaultX, (int) defaultY);
                    }
                    break;
                default:
                    break;
            }
            // Every event is consumed while dragging is enabled, so TextView's own click handling
            // never runs; clicks come only from the slop check above.
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * @param pos 0:靠左；1：靠右；2：居中；3：靠上；4：靠下
     */
    public void setFixedPosition(int pos) {
        // Left and right set only X, top and bottom only Y, and centre sets both. Any other pos
        // leaves both unchanged and simply reapplies and reports them. Example for centre:
        // parentWidth 1000 and width 250 give 375, which is floored to 372.
        switch (pos) {
            case 0:
                defaultX = 0F;
                break;
            case 1:
                defaultX = parentWidth - width;
                defaultX = defaultX % unitX == 0 ? defaultX : defaultX - defaultX % unitX;
                break;
            case 2:
                defaultX = (parentWidth - width) / 2;
                defaultY = (parentHeight - height) / 2;
                defaultX = defaultX % unitX == 0 ? defaultX : defaultX - defaultX % unitX;
                defaultY = defaultY % unitY == 0 ? defaultY : defaultY - defaultY % unitY;
                break;
            case 3:
                defaultY = 0F;
                break;
            case 4:
                defaultY = parentHeight - height;
                defaultY = defaultY % unitY == 0 ? defaultY : defaultY - defaultY % unitY;
                break;
        }
        // This goes through the clamping setX and setY, so any result outside the boundary is
        // pulled back in.
        setDefaultPosition(defaultX, defaultY);
        if (listener != null) {
            listener.onPositionChange((int) defaultX, (int) defaultY);
        }
    }

    //获取当前位置坐标
    public int[] getCoordinate() {
        return new int[]{(int) defaultX, (int) defaultY};
    }

    /**
     * Stores x and y as the snapped position without snapping them, so callers pass grid values
     * when they need them.
     */
    public void setDefaultPosition(float x, float y) {
        defaultX = x;
        defaultY = y;
        //setX()：与父容器左边的距离,setY():与父容器顶边的距离
        setX(x);
        setY(y);
    }

    /**
     * Returns the list fields themselves. Their indices match the ids taken by setSizeId,
     * setTextTypeId(int) and setTextColorId.
     */
    public List<String> getSizes() {
        return sizes;
    }

    public List<String> getTextTypes() {
        return textType;
    }

    public List<String> getColors() {
        return colors;
    }

    //16,32,48,64,80,96,112,128
    public void setSizeId(int id) {
        // Id i gives (i + 1) * 16, so ids 0 to 7 map onto 16 to 128, matching the sizes list. The
        // value goes through DensityUtils.px2sp before setTextSize.
        id = (id + 1) * SIZE_16;
        this.setTextSize(DensityUtils.px2sp(context, id));
        this.invalidate();
    }

    public void setTextTypeId(int id) {
        Typeface typeface;
        // Each call loads a new Typeface from the font asset. Ids outside 0 to 3 pass null to
        // setTypeface.
        switch (id) {
            case 0:
                typeface = Typeface.createFromAsset(mgr, "fonts/songti.ttf");
                break;
            case 1:
                typeface = Typeface.createFromAsset(mgr, "fonts/heiti.ttf");
                break;
            case 2:
                typeface = Typeface.createFromAsset(mgr, "fonts/fangsong.ttf");//仿宋
                break;
            case 3:
                typeface = Typeface.createFromAsset(mgr, "fonts/kaiti.ttf");//楷体
                break;
            default:
                typeface = null;
                break;
        }
        this.setTypeface(typeface);
    }

    public void setTextTypeId(String name) {
        Typeface typeface;
        // Same mapping as the int overload, keyed by the display names that getTextTypes returns.
        switch (name) {
            case "宋体":
                typeface = Typeface.createFromAsset(mgr, "fonts/songti.ttf");
                break;
            case "黑体":
                typeface = Typeface.createFromAsset(mgr, "fonts/heiti.ttf");
                break;
            case "仿宋":
                typeface = Typeface.createFromAsset(mgr, "fonts/fangsong.ttf");//仿宋
                break;
            case "楷体":
                typeface = Typeface.createFromAsset(mgr, "fonts/kaiti.ttf");//楷体
                break;
            default:
                typeface = null;
                break;
        }
        this.setTypeface(typeface);
    }

    public void setTextColorId(int id) {
        int color;
        // Ids follow the order of the colors list; any other id makes the text transparent.
        switch (id) {
            case 0:
                color = COLOR_WHITE;
                break;
            case 1:
                color = COLOR_BLACK;
                break;
            case 2:
                color = COLOR_RED;
                break;
            default:
                color = Color.TRANSPARENT;
                break;
        }
        super.setTextColor(color);
    }

    @Override
    public void setX(float x) {
        // Clamps x into [0, parentWidth - width]. The right-edge check runs last, so it decides
        // the result when the view is wider than the boundary.
        if (x < 0) {
            x = 0;
        }
        if (width + x > parentWidth) {
            x = parentWidth - width;
        }
        super.setX(x);
    }

    @Override
    public void setY(float y) {
        if (y < 0) {
            y = 0;
        }
        if (height + y > parentHeight) {
            y = parentHeight - height;
        }
        super.setY(y);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
        // Kept so that onTouchEvent can fire the click itself.
        clickListener = l;
    }
}
