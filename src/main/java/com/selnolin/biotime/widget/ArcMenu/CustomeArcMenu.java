/*
 * Lays out menu item views in a fan that swings around a fixed pivot at the middle of the screen,
 * starting from wherever a tapped view sits. setDataBeans binds the item list to child views,
 * reusing or inflating them, and derives the fan's total angle and the animation length from the
 * item count. toggleMenu records the tapped view's center and reads mCurrentStatus to choose
 * between two animations: every child's angle goes from zero to its slot, or from its slot back to
 * zero, rotating the vector from the pivot to that center. onLayout repeats the final placement
 * when the layout changes. Item clicks reach the listener with the position stored in each child's
 * tag.
 */
package com.selnolin.biotime.widget.ArcMenu;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnolin.biotime.R;
import com.selnolin.biotime.utils.LUtils;
import com.selnolin.biotime.utils.LgU;
import com.selnolin.biotime.utils.springanimal.SpringScaleInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据用户选择的View的位置来决定扇形菜单出现的方位
 */
public class CustomeArcMenu extends ViewGroup implements
        View.OnClickListener {

    /**
     * 菜单的中心子Item的位置
     */
    private Point point = new Point();
    /**
     * 菜单数据
     */
    private List<DataBean> dataBeans = new ArrayList<>();
    /**
     * The shown code only stores CLOSE or OPEN here; toggleMenu reads it to pick expand or
     * collapse, and it flips only inside each animator's end callback, so a toggle made while
     * animators still run sees the old value.
     */
    private int mCurrentStatus = 0;
    public final int CLOSE = 0;
    public final int OPEN = 1;
    public final int TRANSLATION_CLOSE = 2;
    public final int TRANSLATION_OPEN = 3;

    // 记录Item中点的位置
    float mainBtnCenterX;
    float mainBtnCenterY;

    int animCount;
    float[] currentAngles;

    // 扇形展开的总角度（弧度）
    private float mAngle;
    /**
     * Set to one of the four quadrant codes below each time a child is placed, naming which side
     * of the pivot the tapped view's center lies on.
     */
    int curDirection;
    int LEFT_TOP = 1, LEFT_BOTTOM = 2, RIGHT_TOP = 3, RIGHT_BOTTOM = 4;

    View lastToggleView;
    private LayoutInflater inflater;

    public float getmAngle() {
        return mAngle;
    }

    public void setmAngle(float mAngle) {
        this.mAngle = mAngle;
    }

    public List<DataBean> getDataBeans() {
        return dataBeans;
    }

    public Point getPoint() {
        return point;
    }

    /**
     * Every placement reads point afresh, so a new pivot takes effect on the next layout pass or
     * animation frame.
     */
    public void setPoint(Point point) {
        this.point = point;
    }

    public int getmCurrentStatus() {
        return mCurrentStatus;
    }

    /**
     * The next toggleMenu call takes the branch named by this value; any value other than CLOSE or
     * OPEN makes toggleMenu only move child 0 and start no animation.
     */
    public void setmCurrentStatus(int mCurrentStatus) {
        this.mCurrentStatus = mCurrentStatus;
    }

    /**
     * 设置布局操作的位置
     */
    public CustomeArcMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 获得宽高，设置菜单中心自View的位置
        DisplayMetrics disply = getResources().getDisplayMetrics();
        int widthDiply = disply.widthPixels;

        // The pivot is half the display width in pixels and half of LUtils.getPhoneHeight;
        // applyDimension with the pixel unit returns that value unchanged.
        point.set(
                widthDiply / 2,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, LUtils.getPhoneHeight(context) / 2, disply));
    }

    /**
     * Copies the list, then makes the first n children show the n items; equal sizes take the
     * second branch and simply rebind every child.
     */
    public void setDataBeans(LayoutInflater inflater, List<DataBean> dataBeans) {
        this.dataBeans.clear();
        this.dataBeans.addAll(dataBeans);
        int menusize = dataBeans.size();

        int childCount = getChildCount();

        // When the new list is shorter, trailing children are dropped: 6 children and 4 items
        // remove 2 starting at index 4, then the 4 kept ones are rebound.
        if (menusize < childCount) {//新的比旧的小
            removeViews(menusize, childCount - menusize);
            for (int i = 0; i < menusize; i++) {
                View view = getChildAt(i);

                view.setTag(i);
                // Every existing child was created by the other branch, so its holder is stored
                // under the layout id key.
                ViewHolder viewHolder = (ViewHolder) view.getTag(R.layout.item_menu_view);
                viewHolder.img.setImageResource(dataBeans.get(i).getIcon());
                viewHolder.textView.setText(dataBeans.get(i).getTitle());
                LgU.d((i) + " 复用 " + dataBeans.get(i).getTitle());
            }
        } else {//新的比旧的大

            for (int i = 0; i < menusize; i++) {
                View view = getChildAt(i);
                ViewHolder viewHolder;
                // getChildAt returns null past the last child, which marks where inflation starts;
                // only fresh views get a holder, and creating the holder wires the click listener
                // once.
                if (view == null) {
                    view = inflater.inflate(R.layout.item_menu_view, null);
                    viewHolder = new ViewHolder(view);
                    view.setTag(R.layout.item_menu_view, viewHolder);
                    addView(view);
                } else {
                    viewHolder = (ViewHolder) view.getTag(R.layout.item_menu_view);
                }
                // The plain tag holds the position that onClick casts back to Integer; the holder
                // lives under a separate key so the two never clash.
                view.setTag(i);
                viewHolder.img.setImageResource(dataBeans.get(i).getIcon());
                viewHolder.textView.setText(dataBeans.get(i).getTitle());
                LgU.d((i) + " 新增  " + dataBeans.get(i).getTitle());
            }
        }

        // Each item adds 25 degrees to the fan, stored in radians: 5 items give 125 degrees, about
        // 2.18 rad.
        mAngle = (float) (menusize * 25 * Math.PI / 180.0);//角度
        // Duration grows by 50 ms per item, capped at 400, and anything under 200 becomes 300: 3
        // items give 150, raised to 300; 4 give exactly 200 and stay; 10 give 500, cut to 400.
        duration = menusize * 50;
        duration = duration > 400 ? 400 : duration;
        duration = duration < 200 ? 300 : duration;
    }


    /**
     * onClick checks for null, so passing null just silences item clicks.
     */
    public void setOnMenuItemClickListener(
            OnMenuItemClickListener mOnMenuItemClickListener) {
        this.mMenuItemClickListener = mOnMenuItemClickListener;
    }

    /**
     * Each constructor ends in the three-argument one, which sets the pivot.
     */
    public CustomeArcMenu(Context context) {
        this(context, null);
    }

    public CustomeArcMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 测量子View的大小
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured against this menu's own specs so their measured sizes exist before
        // toggleMenu and onLayout center them on computed points.
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            // 计算childView的width和height
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }

        // super.onMeasure sizes the menu itself from the incoming specs, independent of the
        // children.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // 布局子View的位置和大小
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Log.i("onLayout", "onlayout " + changed);
        // Only a changed layout re-places the children, at their fully open angles around the last
        // tapped center; other passes keep the positions the animators set.
        if (changed) {
            int cCount = getChildCount();
            currentAngles = new float[cCount];
            for (int i = 0; i < cCount; i++) {
                View childView = getChildAt(i);
                // Offset from the tapped center to the pivot; rotating its reverse about the pivot
                // gives each child's center, so at angle 0 a child sits exactly on the tapped
                // view.
                float dx = point.x - mainBtnCenterX;
                float dy = point.y - mainBtnCenterY;
                // Child i gets an equal share of the fan: with 5 children and 125 degrees the
                // slots are 0, 31.25, 62.5, 93.75 and 125 degrees.
                float angle = (float) (mAngle * i / (cCount - 1));
                float tempAngle = angle;
                // 开始布局childView
                double cosVal = Math.cos(tempAngle);
                double sinVal = Math.sin(tempAngle);

                int cWidth = childView.getMeasuredWidth();
                int cHeight = childView.getMeasuredHeight();

                // A center above and left of the pivot is LEFT_TOP; equal coordinates fall to the
                // bottom or right case. With y growing downward, LEFT_TOP and RIGHT_BOTTOM rotate
                // the offset clockwise on screen, RIGHT_TOP and LEFT_BOTTOM counter-clockwise.
                if (mainBtnCenterY < point.y) {
                    if (mainBtnCenterX < point.x) {
                        // 左上角
                        curDirection = LEFT_TOP;
                        Log.i("Direction", "LEFT_TOP");
                        // Subtracting half the measured size turns the rotated center into the
                        // left and top edges: a 100 px wide child centered at x 300 gets left 250.
                        int cl = (int) (point.x - ((dx) * cosVal - (dy) * sinVal) - cWidth / 2);
                        int cb = (int) (point.y - ((dy) * cosVal + (dx) * sinVal) - cHeight / 2);
                        childView.layout(cl, cb, cl + cWidth, cb + cHeight);
                    } else {
                        // 右上角
                        curDirection = RIGHT_TOP;
                        Log.i("Direction", "RIGHT_TOP");
                        int cl = (int) (point.x + (-dx) * cosVal - (dy) * sinVal - cWidth / 2);
                        int cb = (int) (point.y - (dy) * cosVal - (-dx) * sinVal - cHeight / 2);

                        childView.layout(cl, cb, cl + cWidth, cb + cHeight);
                    }
                } else {
                    if (mainBtnCenterX < point.x) {
                        // 下左
                        curDirection = LEFT_BOTTOM;
                        Log.i("Direction", "LEFT_BOTTOM");
                        int cl = (int) (point.x - ((dx) * cosVal + (dy) * sinVal) - cWidth / 2);
                        int cb = (int) (point.y + (-dy) * cosVal - (-dx) * sinVal - cHeight / 2);

                        childView.layout(cl, cb, cl + cWidth, cb + cHeight);
                    } else {
                        // 右下角
                        curDirection = RIGHT_BOTTOM;
                        Log.i("Direction", "RIGHT_BOTTOM");
                        int cl = (int) (point.x + (-dx) * cosVal - (-dy) * sinVal
                                - cWidth / 2);
                        int cb = (int) (point.y + (-dy) * cosVal - (dx) * sinVal
                                - cHeight / 2);

                        childView.layout(cl, cb, cl + cWidth, cb + cHeight);
                    }
                }

            }
        }

    }

    int duration;

    private OnMenuItemClickListener mMenuItemClickListener;

    /**
     * Each child's click listener is this menu, set in ViewHolder, and its plain tag is the index
     * from setDataBeans, so pos matches the data list.
     */
    @Override
    public void onClick(View v) {

        if (mMenuItemClickListener != null) {
            mMenuItemClickListener.onClick(v, (Integer) v.getTag());
        }
    }

    /**
     * 菜单的点击监听
     */
    public interface OnMenuItemClickListener {
        void onClick(View v, int pos);
    }

    /**
     * Showing attaches the fade-in at once; hiding delays the fade-out by duration minus its own
     * length so both end together, e.g. a 400 ms duration and a 300 ms fade start it after 100 ms.
     */
    @Override
    public void setVisibility(int visibility) {
        // 要想子View整体降低透明度要使用动画
        if (visibility == VISIBLE) {
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.alphainback);
            setAnimation(anim);
        } else {
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.alphaoutback);
            anim.setStartOffset(duration - anim.getDuration());
            setAnimation(anim);
        }
        super.setVisibility(visibility);
    }

    /**
     * Child 0 as taken in toggleMenu: the item that stays on the tapped view and gets the scale
     * pulse.
     */
    public View mMainButton;

    /**
     * 菜单展开和收起的动画
     */
    public void toggleMenu(View view) {

        // Each branch starts one ValueAnimator per child with the same duration and a linear
        // interpolator, so all children reach their slots together; the tapped view must already
        // be measured for its center to be right.
        animCount = 0;
        lastToggleView = view;
        int locationX = (int) view.getX();
        int locationY = (int) view.getY();

        // getX and getY are relative to the tapped view's parent and are used unchanged as this
        // menu's layout coordinates, so the center is right only when both share one coordinate
        // space.
        mainBtnCenterX = view.getX() + view.getMeasuredWidth() / 2;
        mainBtnCenterY = view.getY() + view.getMeasuredHeight() / 2;

        // 主菜单放到所点View的位置
        mMainButton = getChildAt(0);
        // Child 0 is placed on the tapped view's top-left corner before its animator's first
        // frame; its slot angle is 0, so the animator keeps it there.
        mMainButton.layout(locationX, locationY,
                locationX + mMainButton.getMeasuredWidth(), locationY
                        + mMainButton.getMeasuredHeight());

        int cCount = getChildCount();
        Log.i("View:", locationX + "-" + locationY);
        Log.i("Center:", mainBtnCenterX + "-" + mainBtnCenterY);
        Log.i("Icon:", point.x + "-" + point.y);
        Log.i("Children:", cCount + "");

        if (mCurrentStatus == CLOSE) {
            setVisibility(View.VISIBLE);
            for (int i = 0; i < cCount; i++) {
                final View childView = getChildAt(i);

                float a = 0f;
                final float angle = (float) (mAngle * i / (cCount - 1));
                // Each child starts at angle 0, overlapping the tapped view, and swings out to its
                // slot.
                ValueAnimator valueAnimator = ValueAnimator.ofObject(new AngleEvaluator(), a, angle);
                valueAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Every child's animator sets this, so the status reads OPEN once the
                        // first one ends; with equal durations they end together.
                        mCurrentStatus = OPEN;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float tempAngle = (Float) animation.getAnimatedValue();
                        // A NaN angle, which the slot formula yields for a single child (zero
                        // divided by zero), is treated as 0 so that child stays on the tapped
                        // view.
                        if (Float.isNaN(tempAngle))
                            tempAngle = 0;
                        // The offset is recomputed from the fields on every frame, so a later
                        // toggleMenu call also moves the center that still-running animators
                        // rotate around.
                        float dx = point.x - mainBtnCenterX;
                        float dy = point.y - mainBtnCenterY;

                        double cosVal = Math.cos(tempAngle);
                        double sinVal = Math.sin(tempAngle);

                        int cWidth = childView.getMeasuredWidth();
                        int cHeight = childView.getMeasuredHeight();

                        // Same quadrant choice and rotation as onLayout, applied at the animated
                        // angle instead of the final one.
                        if (mainBtnCenterY < point.y) {
                            if (mainBtnCenterX < point.x) {
                                // 左上角
                                Log.i("Icon", tempAngle + " 右上 " + mainBtnCenterX + " --- " + point.x);
                                curDirection = LEFT_TOP;
                                int cl = (int) (point.x - ((dx) * cosVal - (dy) * sinVal) - cWidth / 2);
                                int cb = (int) (point.y - ((dy) * cosVal + (dx) * sinVal) - cHeight / 2);

                                childView.layout(cl, cb, cl + cWidth, cb + cHeight);
                            } else {
                                // 右上角
                                Log.i("Icon", tempAngle + " 左上 " + mainBtnCenterX + " --- " + point.x);

                                curDirection = RIGHT_TOP;

                                int cl = (int) (point.x + (-dx) * cosVal - (dy) * sinVal - cWidth / 2);
                                int cb = (int) (point.y - (dy) * cosVal - (-dx) * sinVal - cHeight / 2);

                                childView.layout(cl, cb, cl + cWidth, cb + cHeight);
                            }
                        } else {
                            if (mainBtnCenterX < point.x) {
                                Log.i("Icon", tempAngle + " 右下 " + mainBtnCenterX + " --- " + point.x);

                                // 下左
                                curDirection = LEFT_BOTTOM;

                                int cl = (int) (point.x - ((dx) * cosVal + (dy) * sinVal) - cWidth / 2);
                                int cb = (int) (point.y + (-dy) * cosVal - (-dx) * sinVal - cHeight / 2);

                                childView.layout(cl, cb, cl + cWidth, cb + cHeight);
                            } else {
                                Log.i("Icon", tempAngle + " 左下 " + mainBtnCenterX + " --- " + point.x);

                                // 右下角
                                curDirection = RIGHT_BOTTOM;
                                int cl = (int) (point.x + (-dx) * cosVal - (-dy) * sinVal
                                        - cWidth / 2);
                                int cb = (int) (point.y + (-dy) * cosVal - (dx) * sinVal
                                        - cHeight / 2);

                                childView.layout(cl, cb, cl + cWidth, cb + cHeight);
                            }
                        }
                    }
                });

                valueAnimator.setInterpolator(new LinearInterpolator());
                valueAnimator.setDuration(duration);
                valueAnimator.start();
                // Only child 0 gets the scale pulse; 1 means grow.
                if (i == 0) {
                    onScaleAnimationBySpringWayOne(childView, 1);
                }
            }
        } else if (mCurrentStatus == OPEN) {
            // Hiding here starts the delayed fade-out while the children travel back to the tapped
            // view.
            setVisibility(View.INVISIBLE);
            for (int i = 0; i < cCount; i++) {

                final View childView = getChildAt(i);
                childView.setVisibility(View.VISIBLE);
                final float angle = (float) (mAngle * i / (cCount - 1));
                // Reverse path, from the slot angle back to 0, ending with every child stacked on
                // the tapped view.
                ValueAnimator valueAnimator = ValueAnimator.ofObject(new AngleEvaluator(), angle, 0f);
                valueAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // As with OPEN, the first animator to finish sets CLOSE.
                        mCurrentStatus = CLOSE;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {

                        float tempAngle = (Float) animation.getAnimatedValue();
                        if (Float.isNaN(tempAngle))
                            tempAngle = 0;
                        float dx = point.x - mainBtnCenterX;
                        float dy = point.y - mainBtnCenterY;

                        double cosVal = Math.cos(tempAngle);
                        double sinVal = Math.sin(tempAngle);

                        int cWidth = childView.getMeasuredWidth();
                        int cHeight = childView.getMeasuredHeight();

                        if (mainBtnCenterY < point.y) {
                            if (mainBtnCenterX < point.x) {
                                // 左上角
                                curDirection = LEFT_TOP;
                                int cl = (int) (point.x - ((dx) * cosVal - (dy) * sinVal) - cWidth / 2);
                                int cb = (int) (point.y - ((dy) * cosVal + (dx) * sinVal) - cHeight / 2);
                                childView.layout(cl, cb, cl + cWidth, cb + cHeight);
                            } else {
                                // 右上角
                                curDirection = RIGHT_TOP;

                                int cl = (int) (point.x + (-dx) * cosVal - (dy) * sinVal - cWidth / 2);
                                int cb = (int) (point.y - (dy) * cosVal - (-dx) * sinVal - cHeight / 2);

                                childView.layout(cl, cb, cl + cWidth, cb + cHeight);
                            }
                        } else {
                            if (mainBtnCenterX < point.x) {
                                // 下左
                                curDirection = LEFT_BOTTOM;

                                int cl = (int) (point.x - ((dx) * cosVal + (dy) * sinVal) - cWidth / 2);
                                int cb = (int) (point.y + (-dy) * cosVal - (-dx) * sinVal - cHeight / 2);

                                childView.layout(cl, cb, cl + cWidth, cb + cHeight);
                            } else {
                                // 右下角
                                curDirection = RIGHT_BOTTOM;
                                int cl = (int) (point.x + (-dx) * cosVal - (-dy) * sinVal - cWidth / 2);
                                int cb = (int) (point.y + (-dy) * cosVal - (dx) * sinVal - cHeight / 2);

                                childView.layout(cl, cb, cl + cWidth, cb + cHeight);
                            }
                        }
                    }
                });

                valueAnimator.setInterpolator(new LinearInterpolator());
                valueAnimator.setDuration(duration);
                valueAnimator.start();
                if (i == 0) {
                    // 2 shrinks child 0 back from 1.3 to 1.0.
                    onScaleAnimationBySpringWayOne(childView, 2);
                }
            }
        }
    }


    /**
     * 主菜单缩放动画
     */
    private void onScaleAnimationBySpringWayOne(View view, int status) {
        // Any status other than 1 takes the shrink branch; both axes run together over 600 ms with
        // the spring interpolator.
        ObjectAnimator scaleX = null;
        ObjectAnimator scaleY = null;
        // 放大1-1.3倍，或缩回
        if (status == 1) {
            scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.3f);
            scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.3f);
        } else {
            scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.3f, 1.0f);
            scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.3f, 1.0f);
        }

        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(600);
        animSet.setInterpolator(new SpringScaleInterpolator(0.2f));
        animSet.playTogether(scaleX, scaleY);
        animSet.start();
    }

    /**
     * Caches one item's icon and title views so rebinding skips findViewById, and registers the
     * enclosing menu as that item's click listener.
     */
    class ViewHolder {//缓存

        ImageView img;
        TextView textView;

        public ViewHolder(View view) {
            img = (ImageView) view.findViewById(R.id.img_menuview);
            textView = (TextView) view.findViewById(R.id.tv_menuview);
            // Runs only when a holder is created, once per inflated child, so reused children keep
            // this listener.
            view.setOnClickListener(CustomeArcMenu.this);
        }
    }
}
