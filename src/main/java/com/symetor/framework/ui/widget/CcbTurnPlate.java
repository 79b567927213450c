/*
 * Lays its children out on a circle around a reference centre and turns them like a wheel. The
 * wheel turns by a finger drag, by a slowing fling after the finger lifts, or by a half-turn
 * animation that starts whenever the children are rebuilt. Child views come from a BaseAdapter,
 * and each data change rebuilds every view, recomputes the per-child slot angles and restarts that
 * animation. A down first goes to the topmost child under it; a drag turns the wheel only when no
 * child took the down, or once the finger leaves that child. The drag, the fling thread and the
 * animation thread all change the one shared angle rAngle, and the worker threads post a message
 * so the children are re-placed on the Handler's thread.
 */
package com.symetor.framework.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.symetor.common.log.MbsLogManager;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 圆盘控件
 */
public class CcbTurnPlate extends ViewGroup implements Runnable {
    private final int min_fling_distance = 48;// 最短有效的fling距离，像素.
    private final double ZERO = 0.00001;// 归零判断的误差.
    private final float RadianToDegree = (float) (180 / Math.PI);// 弧度角到角度.
    private final float angle2Radian = (float) (Math.PI / 180);// 角度到弧度角.
    private final int CIRCLE_ANGLE = 360;
    private final int AUTO_ROTATE_ANGLE = 180;
    private final int BASE_ANGLE = 90;
    private final int MIN_D_ANGLE = 60;
    private final int MAX_D_ANGLE = 90;
    private final int SLEEP_TIME = 50;
    private final int STEP_SIZE = 10;// CIRCLE_ANGLE % STEP_SIZE == 0
    private final int ANGLE_JUMP_START = 45;
    private final float ANIM_MAX_ROTATE_RATE = 500f;// 动画的最大旋转速率，角度/秒.
    private final float ANIM_ROTATE_ACC = 0.2f;// 旋转的角速度度/(ms*ms).
    private final int ANIM_FARME_INTERVAL = 33;// 每2次动画的间隔，ms.
    private final float ANIM_MAX_ANGLE_PER_FRAME = 20f;// 每次动画最大旋转角度.
    /**
     * Thread running run(), the half-turn animation started by reset(); a down or a new reset
     * interrupts it, and run() clears this field when it finishes.
     */
    private Thread lastThread = null;
    /**
     * Current fling thread; a fling loop keeps going only while it is the one stored here. It is
     * volatile because the loop reads it from its own thread.
     */
    private volatile Thread flingThread = null;
    private Event lastEvent;
    private int angleScope = 0;// 角度范围：0 <= rAngle < angleScope.
    private int dAngle = 0;// 组件之间的角度差：360/组件的数量.
    private int[] allAngleRec;// 先计算出组件的角度记录，不要每次都计算一遍.
    /**
     * Each step that changes it wraps it once back into 0..angleScope-1; the starting -180 set by
     * reset() lasts only until the animation's first step.
     */
    private volatile int rAngle = -180;// 转盘的旋转角度：赋值在开启Thread前.
    private int xRef = 0;// 参考系的x.
    private int yRef = 0;// 参考系的y.
    private int rRef;// 参考系半径.
    /**
     * Distance from the centre within which a down is accepted; set in onMeasure.
     */
    private int maxRadius;// 最大半径.
    private int dxRef = 0;// 参考系x偏移值.
    private int dyRef = 0;// 参考系y偏移值.

    private View eventTargetView = null;// 事件的接受者（需要详细处理的控件）.
    private Event lastDown = null;
    private Event lastUp = null;
    /**
     * Set on a down and in resetAllViews so that a running fling loop stops; cleared only when a
     * fling starts.
     */
    private volatile boolean isTouchStop = false;
    /**
     * The two latest moves of the current gesture; the fling speed is measured from the older one,
     * so a fling needs at least two moves.
     */
    private Event last1Move = null;
    private Event last2Move = null;
    /**
     * Fraction of a degree a drag has not yet applied; it is carried into the next move so that
     * rounding each step to whole degrees does not drift.
     */
    private double angleRemainder = 0;

    public CcbTurnPlate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 分派函数.
     *
     * @param event
     * @return
     * @see android.view.ViewGroup#dispatchTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Handles the whole gesture here without calling the superclass, so children only see what
        // handleEventDown, handleEventMove and handleEventUp forward to them.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on a down outside maxRadius makes the framework send the rest of
                // that gesture elsewhere.
                if (!isEventInCircle(event)) {
                    return false;
                }
                if (lastThread != null && lastThread.isAlive()) {
                    // interrupt()只是给当前的Thread“带个话”，并不强制关闭.
                    lastThread.interrupt();
                    lastThread = null;
                }
                handleEventDown(event);
                break;
            case MotionEvent.ACTION_UP:
                handleEventUp(event);
                break;
            case MotionEvent.ACTION_MOVE:
                handleEventMove(event);
                break;
        }
        // Every accepted event asks the parent not to intercept, so a scrolling parent cannot take
        // over a drag on the wheel.
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    /**
     * 绘制子组件.
     *
     * @param changed
     * @param l
     * @param t
     * @param r
     * @param b
     * @see android.view.ViewGroup#onLayout(boolean, int, int, int, int)
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Ignores the given bounds: children are placed only from rAngle, the centre and rRef.
        reLayoutChild();
        return;
    }

    /**
     * 测量自身和子组件.
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     * @see android.view.View#onMeasure(int, int)
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 圆盘从布局大小：取背景图片大小.
        BitmapDrawable bg = (BitmapDrawable) getBackground();
        // With AT_MOST the size is the background bitmap's own size; the background is cast
        // unchecked, so it must be a BitmapDrawable.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.AT_MOST == MeasureSpec.getMode(widthMeasureSpec)) {
            width = bg.getIntrinsicWidth();
        }
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.AT_MOST == MeasureSpec.getMode(heightMeasureSpec)) {
            height = bg.getIntrinsicHeight();
        }
        setMeasuredDimension(width, height);
        // 根据不规则转盘计算最大半径.
        int count = getChildCount();
        int mw = 0;
        int mh = 0;
        for (int i = 0; i < count; i++) {
            View vi = getChildAt(i);
            measureChild(vi, widthMeasureSpec, heightMeasureSpec);
            int wi = vi.getMeasuredWidth();
            if (wi > mw) {
                mw = wi;
            }
            int hi = vi.getMeasuredHeight();
            if (hi > mh) {
                mh = hi;
            }
        }
        // Adds the diagonal of the largest child width and height, which may come from different
        // children, to rRef; rRef 200 and a largest child of 60 by 80 give 200 + 100 = 300.
        maxRadius = rRef + (int) Math.sqrt(mw * mw + mh * mh);
        // 设置参考中心.
        xRef = (width + getPaddingLeft() - getPaddingRight()) / 2;
        yRef = (height + getPaddingTop() - getPaddingBottom()) / 2;
        // 设置偏移值.
        xRef += dxRef;
        // The offsets from setDxRef and setDyRef, like the radius from setRc2c, are only read
        // during measure and layout, so they take effect at the next measure.
        yRef += dyRef;
        return;
    }

    /**
     * 事件处理.
     *
     * @param event
     * @return
     * @see android.view.View#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts like the move and up paths of dispatchTouchEvent when there is no child target: a
        // move turns the wheel and an up drops the drag start point.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // not reach here.
                break;
            case MotionEvent.ACTION_MOVE:
                handleActionMove(event);
                break;
            case MotionEvent.ACTION_UP:
                lastEvent = null;
                break;
        }
        return true;
    }

    /**
     * 旋转动画线程.
     *
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // Local count of degrees turned, shadowing the field of the same name; 18 steps of
        // STEP_SIZE, one every SLEEP_TIME ms, turn the wheel back 180 degrees in about 0.9 s.
        int dAngle = 0;
        while (dAngle < AUTO_ROTATE_ANGLE) {
            try {
                Thread.sleep(SLEEP_TIME);
            } catch (InterruptedException e) {
                // An interrupt during the sleep, from a new down or a reset, ends the animation at
                // its current angle.
                MbsLogManager.logE(e.toString());
                return;
            }
            dAngle += STEP_SIZE;
            rAngle -= STEP_SIZE;
            // Wraps once into 0..angleScope-1; from the starting -180 with angleScope 480, the
            // first step gives -190 + 480 = 290.
            if (rAngle < 0) {
                rAngle += angleScope;
            }
            if (rAngle >= angleScope) {
                rAngle -= angleScope;
            }
            // This thread only changes rAngle; the layout itself runs when the Handler processes
            // the message.
            rotateHandler.sendEmptyMessage(0);
        }
        lastThread = null;
    }

    /**
     * 触发重新布局消息.
     */
    private Handler rotateHandler = new Handler() {
        // Built with the no-argument Handler constructor, so it is tied to the looper of the
        // thread that created this view, and each message re-places the children on that thread.
        @Override
        public void handleMessage(Message msg) {
            reLayoutChild();
        }
    };

    /**
     * 设置参考中心到某个项中心的距离.<br/>
     * 在圆盘中添加并设置了适配器，才调用这函数，否则没效果.
     *
     * @param rc2c 参考中心到某个项中心的距离，像素.
     */
    public void setRc2c(int rc2c) {
        // Read by onMeasure for maxRadius and by setChildPosition, so a new value applies from the
        // next measure and layout.
        rRef = rc2c;
    }

    /**
     * 设置参考中心x方向偏移值.
     *
     * @param dxRef x偏移值，像素.
     */
    public void setDxRef(int dxRef) {
        this.dxRef = dxRef;
    }

    /**
     * 设置参考中心y方向偏移值.
     *
     * @param dyRef y偏移值，像素.
     */
    public void setDyRef(int dyRef) {
        this.dyRef = dyRef;
    }

    // a list of child view, re-layout when data is changed
    public void resetAllViews(List<View> lv) {
        // Stops any running fling before the children it was turning are removed.
        isTouchStop = true;
        removeAllViews();
        // A null list leaves the plate empty without calling reset().
        if (lv == null) {
            return;
        }
        for (View vi : lv) {
            addView(vi, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        // Recomputes the slot angles and starts the half-turn animation for the new children.
        reset();
    }

    // rotate the turn plate, angle added to rAngle.
    private void reLayoutChild() {
        // allAngleRec is sized by reset(), which runs after the children are added, so it holds
        // one entry per child here.
        int cn = getChildCount();
        if (cn == 0) {
            return;
        }
        // Up to six children are all laid out each time with a single wrap; from seven children
        // on, the angle range is more than a full circle and children outside the shown window are
        // hidden.
        if (cn < 7) {// always layout.
            for (int i = 0; i < cn; i++) {
                // A child's angle is the wheel angle plus its fixed slot angle, less BASE_ANGLE.
                int angle = rAngle + allAngleRec[i] - BASE_ANGLE;
                // angle could not be bigger than angleScope.
                // 在reLayout中做这样的处理，不要在rAngle方面处理太多，很乱.
                if (angle > angleScope) {
                    angle -= angleScope;
                }
                setChildPosition(getChildAt(i), angle);
            }
        } else {// only layout visible child.
            for (int i = 0; i < cn; i++) {
                int angle = rAngle + allAngleRec[i] - BASE_ANGLE;
                // angle could not be bigger than angleScope.
                // 在reLayout中做这样的处理，不要在rAngle方面处理太多，很乱.
                if (angle > angleScope) {
                    angle -= angleScope;
                }
                // Brings the angle to BASE_ANGLE or more; with 8 children (angleScope 480) and
                // rAngle 0, child 0 gets -90 + 480 = 390 and is shown, while angles from 450 to
                // 480 fall outside the window and are hidden.
                if (angle < BASE_ANGLE) {
                    angle += angleScope;
                }
                View vi = getChildAt(i);
                if (BASE_ANGLE <= angle && angle < BASE_ANGLE + CIRCLE_ANGLE) {
                    vi.setVisibility(VISIBLE);
                    setChildPosition(vi, angle);
                } else {
                    vi.setVisibility(GONE);
                }
            }
        }
        return;
    }

    // set child&angle to a proper position.
    private void setChildPosition(View vi, int angle) {
        // Angle 0 is straight above the centre and angles grow clockwise on screen, so angle 90
        // puts the child's centre at (xRef + rRef, yRef).
        int x = xRef + (int) (rRef * Math.sin(angle * angle2Radian));
        int y = yRef - (int) (rRef * Math.cos(angle * angle2Radian));
        // The child is centred on that point using its measured size.
        int left = x - (vi.getMeasuredWidth() >> 1);
        int top = y - (vi.getMeasuredHeight() >> 1);
        vi.layout(left, top, left + vi.getMeasuredWidth(), top + vi.getMeasuredHeight());
    }

    // re-layout from start, only when data set was changed.
    private void reset() {
        // init.
        int cn = getChildCount();
        // Three or fewer children start at 0 and more start at -180; in both cases the animation
        // in run() then turns the wheel back 180 degrees.
        rAngle = cn <= 3 ? 0 : -180;
        if (cn == 0) {
            return;
        }
        // Spacing is 360 / count clamped to 60..90 degrees, and the range is at least a full
        // circle: 4 children give 90 and 360, 2 give 90 and 360, 8 give 60 and 480.
        dAngle = CIRCLE_ANGLE / cn;
        dAngle = dAngle > MIN_D_ANGLE ? dAngle : MIN_D_ANGLE;
        dAngle = dAngle < MAX_D_ANGLE ? dAngle : MAX_D_ANGLE;
        angleScope = dAngle * cn;
        angleScope = angleScope < CIRCLE_ANGLE ? CIRCLE_ANGLE : angleScope;
        // for efficiency, allAngleRec record some distribution of children.
        allAngleRec = new int[cn];
        // Child i's slot angle is i times the spacing, stored so that each layout only needs to
        // add rAngle.
        for (int i = 0; i < cn; i++) {
            allAngleRec[i] = dAngle * i;
        }
        // The previous animation is interrupted so it stops at its next sleep while the new one
        // starts.
        if (lastThread != null && lastThread.isAlive()) {
            // interrupt()只是给当前的Thread“带个话”，并不强制关闭.
            lastThread.interrupt();
        }
        lastThread = new Thread(this);
        lastThread.start();
        return;
    }

    private void dataSetChanged() {
        // data refresh, reset child
        List<View> viewList = Collections.synchronizedList(new LinkedList<View>());
        // Every view is requested with a null convertView, so each data change builds all items
        // afresh; a missing adapter counts as zero items and empties the plate.
        int cn = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < cn; i++) {
            View vi = mAdapter.getView(i, null, CcbTurnPlate.this);
            viewList.add(vi);
        }
        resetAllViews(viewList);
        return;
    }

    /**
     * 处理点击事件.<br/>
     * 事件是否在圆盘中<br/>
     * 事件是否在某个Item中<br/>
     * 事件是否在圆盘的某边，以执行自动旋转动画<br/>
     *
     * @param event
     */
    private void handleEventDown(MotionEvent event) {
        // 为Fling算法记录.
        eventTargetView = null;
        // A new down stops a running fling; only a later up can start one again.
        isTouchStop = true;// 默认Fling无效.
        lastEvent = null;// 旋转算法的角度起始位置.
        lastDown = new Event(event);
        last1Move = null;
        last2Move = null;
        int touchX = (int) event.getX();
        int touchY = (int) event.getY();
        // dispatch the event to suitable view.
        // 从上到下查找最合适的View，简单策略就是按z坐标从上向下.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View view = getChildAt(i);
            if (view.getVisibility() != VISIBLE) {
                continue;
            }
            // check the target view.
            if (isEventOnView(touchX, touchY, view)) {
                // 将绝对坐标转换成相对坐标，这是事件传递的基本要求.
                event.setLocation(touchX - view.getLeft(), touchY - view.getTop());
                // The event is first moved into the child's coordinates. Only a child whose
                // dispatchTouchEvent returns true becomes the target for the rest of the gesture,
                // and the search stops at the topmost such child.
                if (view.dispatchTouchEvent(event)) {
                    eventTargetView = view;
                    break;
                }
            }
        }
    }

    // x y outside View means event will be transferred to its parent
    // maybe touch event on parent should refresh its layout.
    private void handleEventMove(MotionEvent event) {
        // 为Fling算法记录.
        last2Move = last1Move;
        // Moves are recorded for the fling whether or not a child has the gesture.
        last1Move = new Event(event);
        // 没有找到合适的View去处理.
        if (eventTargetView == null) {
            // No child took the down, so every move turns the wheel.
            handleActionMove(event);
            return;
        }
        // 找到了合适的View去处理.
        // 1：给此View继续处理，2种情况：在View内部/在View外部
        // 2：在ViewGroup中处理.
        int touchX = (int) event.getX();
        int touchY = (int) event.getY();
        // 如果事件在View内部.
        if (isEventOnView(touchX, touchY, eventTargetView)) {
            // Moves inside the target go to it in its own coordinates and never turn the wheel.
            event.setLocation(event.getX() - eventTargetView.getLeft(), event.getY() - eventTargetView.getTop());
            eventTargetView.dispatchTouchEvent(event);
        }
        // 如果事件在View外部.
        else {
            // View 脱离焦点（按钮变暗）.
            // View取消一切相应.
            eventTargetView.dispatchTouchEvent(event);
            // 给事件机会在ViewGroup中处理.
            eventTargetView = null;
            // lastEvent is still null from the down, so this move only becomes the starting point
            // for turning; later moves turn the wheel.
            handleActionMove(event);
            return;
        }
        return;
    }

    // Up肯定对应Down，所以Thread不需要新建(Down中interrupt了老Thread，所以新Thread可以重新开始).
    private void handleEventUp(MotionEvent event) {
        lastUp = new Event(event);
        // The fling check runs before the up is forwarded, so a drag that began on a child can
        // still fling.
        handleInertiaFling();
        if (eventTargetView == null) {
            lastEvent = null;
            return;
        }
        // 一般情况下完成相应.
        event.setLocation(event.getX() - eventTargetView.getLeft(), event.getY() - eventTargetView.getTop());
        eventTargetView.dispatchTouchEvent(event);
        return;
    }

    /**
     * 惯性fling算法.<br/>
     */
    private void handleInertiaFling() {
        // Down and up are cleared once a fling starts, so one down can start at most one fling.
        if (lastDown == null || lastUp == null) {
            return;
        }
        PointF center = new PointF(xRef, yRef);
        // If the down and the up differ by less than 48 pixels in x plus y, no fling starts.
        if (Math.abs(lastDown.x - lastUp.x) + Math.abs(lastDown.y - lastUp.y) < min_fling_distance) {
            return;
        }
        if (last2Move == null) {
            return;
        }
        // 2点构成一条直线即可.
        // 3点才有可能是曲线，因为如果仅仅2点构成直线，则第1个Move应该被忽略.
        float timeScope = lastUp.t - last2Move.t;// ms.
        // Speed is measured over the arc from the second-to-last move to the up, in degrees per
        // millisecond times 1000.
        float startAngle = fieldAngleToPoint(center, last2Move.x, last2Move.y);
        float endAngle = fieldAngleToPoint(center, lastUp.x, lastUp.y);
        float dAngle = endAngle - startAngle;
        // Corrects for crossing the -180/180 seam of fieldAngleToPoint: going from 170 to -170
        // gives -340, which becomes 20.
        if (dAngle > 280f) {
            dAngle -= CIRCLE_ANGLE;
        }
        if (dAngle < -280f) {
            dAngle += CIRCLE_ANGLE;
        }
        float initRate = dAngle * 1000f / timeScope;// 角速度：度/秒.
        // The doubled speed is clamped to ±500 degrees per second; 30 degrees over 60 ms gives
        // 500, which is doubled to 1000 and cut to 500.
        initRate *= 2;
        // 如果初始速度太高，会导致动画过程太拖沓，需要截取最大的旋转速度
        if (initRate > ANIM_MAX_ROTATE_RATE) {
            initRate = ANIM_MAX_ROTATE_RATE;
        } else if (initRate < -ANIM_MAX_ROTATE_RATE) {
            initRate = -ANIM_MAX_ROTATE_RATE;
        }
        isTouchStop = false;// 开启Fling.
        final float startRate = initRate;
        // The thread that turns the wheel; its local rate loses speed each frame through
        // updateRate.
        flingThread = new Thread() {
            @Override
            public void run() {
                float rate = startRate;
                // The loop ends when the rate decays to zero, a new touch sets isTouchStop, or a
                // newer fling replaces this one. Interrupts are only logged.
                while (Math.abs(rate) > ZERO && !isTouchStop && flingThread == this) {
                    // 动画
                    float dA = rate * ANIM_FARME_INTERVAL / 1000;// 每次移动度数.
                    // 移动距离与滚动距离为两个概念，距离不能太大，否则会有跳动的感觉.
                    if (dA > ANIM_MAX_ANGLE_PER_FRAME) {
                        dA = ANIM_MAX_ANGLE_PER_FRAME;
                    } else if (dA < -ANIM_MAX_ANGLE_PER_FRAME) {
                        dA = -ANIM_MAX_ANGLE_PER_FRAME;
                    }
                    // 这里没有检查撞墙现象.
                    rAngle += dA;
                    // rAngle is an int, so the compound addition truncates: 10 + 16.5 gives 26,
                    // and a positive step below one degree adds nothing.
                    if (rAngle < 0) {
                        rAngle += angleScope;
                    }
                    if (rAngle >= angleScope) {
                        rAngle -= angleScope;
                    }
                    rotateHandler.sendEmptyMessage(0);
                    // 因为这里是动画，所以rate也要变化.
                    rate = updateRate(rate, ANIM_FARME_INTERVAL);
                    try {
                        sleep(ANIM_FARME_INTERVAL);
                    } catch (InterruptedException e) {
                        MbsLogManager.logE(e.toString());
                    }
                }
            }
        };
        flingThread.start();
        lastDown = null;
        lastUp = null;
        return;
    }

    // beam cast -> field.
    private float fieldAngleToPoint(PointF center, float xp, float yp) {
        // Returns the direction from the centre to the point in degrees within -180..180, with y
        // growing downward: right is 0, below is 90, above is -90 and left is 180, so like the
        // layout angles it grows clockwise on screen.
        double dx = xp - center.x;
        double dy = yp - center.y;
        // Points on or next to an axis are handled separately; the centre itself gives 180.
        if (Math.abs(dy) < ZERO) {
            return dx > ZERO ? 0 : 180;
        }
        if (Math.abs(dx) < ZERO) {
            return dy > ZERO ? 90 : -90;
        }
        double dl = Math.sqrt(dx * dx + dy * dy);
        float angle = (float) (Math.acos(dx / dl) * RadianToDegree);
        if (dy < ZERO) {
            return -angle;
        }
        return angle;
    }

    /**
     * 判断事件是否在圆内部.
     *
     * @return true:在区域内.
     */
    private boolean isEventInCircle(MotionEvent event) {
        // True when the distance from the reference centre is at most maxRadius.
        float xi = event.getX();
        float yi = event.getY();
        double dxi = xi - xRef;
        float dyi = yi - yRef;
        double dli = Math.sqrt(dxi * dxi + dyi * dyi);
        if (dli > maxRadius) {
            return false;
        }
        return true;
    }

    // geometry data retainer -> is event coming on this view?
    // xi,yi is an absolute axis.
    private boolean isEventOnView(int xi, int yi, View view) {
        // Bounds are inclusive on all sides and in this group's coordinates, so a point on an edge
        // shared by two children hits both; the caller takes the topmost.
        if (view.getLeft() <= xi && xi <= view.getRight() && view.getTop() <= yi && yi <= view.getBottom()) {
            return true;
        }
        return false;
    }

    /**
     * 根据滑动的角度进行旋转.
     */
    private void handleActionMove(MotionEvent event) {
        // The first move after a down, or after an up, only records its position.
        if (lastEvent == null) {
            lastEvent = new Event(event);
            return;
        }
        PointF center = new PointF(xRef, yRef);
        float startAngle = fieldAngleToPoint(center, lastEvent.x, lastEvent.y);
        float endAngle = fieldAngleToPoint(center, event.getX(), event.getY());
        lastEvent = new Event(event);
        double dAngle = endAngle - startAngle;
        // Same seam correction as the fling: a jump across ±180 is turned into the short way
        // round.
        if (dAngle > 280.0) {
            dAngle -= CIRCLE_ANGLE;
        } else if (dAngle < -280.0) {
            dAngle += CIRCLE_ANGLE;
        }
        // Whole degrees are applied and the rest is carried: 2.4 gives a step of 2 and leaves 0.4,
        // then the next 2.4 becomes 2.8, a step of 3 leaving -0.2.
        dAngle += angleRemainder;
        int dStep = (int) Math.round(dAngle);
        angleRemainder = dAngle - dStep;
        rAngle += dStep;
        if (rAngle < 0) {
            rAngle += angleScope;
        }
        if (rAngle >= angleScope) {
            rAngle -= angleScope;
        }
        // Lays the children out directly, since moves arrive on the thread that handles touch.
        reLayoutChild();
        return;
    }

    /**
     * 给定某个时刻的初角速度rate，根据设置的加速度算产生新的速度.
     *
     * @param rate  当前速度.
     * @param dTime ms.
     * @return 新速度，其正负符号不变.
     */
    private float updateRate(float rate, int dTime) {
        // Lowers the speed's magnitude by getAcc(rate) times dTime and keeps its sign; at 500
        // degrees/s and 33 ms the next rate is 500 - 0.4 * 33 = 486.8, and a result at or below
        // zero gives 0, so the fling stops instead of reversing.
        float s;
        s = rate > ZERO ? 1 : -1;
        float newRate = Math.abs(rate) - getAcc(rate) * dTime;
        if (newRate < ZERO) {
            return 0;
        }
        return s * newRate;
    }

    /**
     * 获取加速度.
     *
     * @param rate 当前速度.
     * @return 要取绝对值，且未包含符号.
     */
    private float getAcc(float rate) {
        // 特殊的值（对精度影响大）.
        float var = ANIM_MAX_ROTATE_RATE / Math.abs(rate);
        // var is 500 / |rate|; speeds of about 455 degrees/s and up (var ≤ 1.1) and of about 167
        // and below (var ≥ 3) lose 0.4 per ms, while speeds in between lose 0.2.
        if (var <= 1.1f) {
            // forbid to move in reverse direction.
            return 0.4f;
        }
        // 正常的加速
        if (Math.abs(var) >= 3) {
            return 0.4f;
        }
        return ANIM_ROTATE_ACC;
    }

    /**
     * Keeps a touch's position and event time as plain values; the MotionEvent itself is later
     * moved into child coordinates by setLocation.
     */
    private static class Event {
        float x;
        float y;
        float t;

        Event(MotionEvent e) {
            x = e.getX();
            y = e.getY();
            t = e.getEventTime();
        }

        @Override
        public String toString() {
            return "Event [x=" + x + ", y=" + y + ", t=" + t + "]";
        }
    }

    private BaseAdapter mAdapter;

    private CcbTurnPlateDataSetObserver mDataSetObserver;

    /**
     * @param adapter
     */
    public void setAdapter(BaseAdapter adapter) {
        // Unregisters from the old adapter before switching; one observer instance is reused
        // across adapters.
        if (mAdapter != null && mDataSetObserver != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        this.mAdapter = adapter;
        if (null == mDataSetObserver) {
            mDataSetObserver = new CcbTurnPlateDataSetObserver();
        }
        // The observer is registered on the new adapter only. A previously set adapter is
        // unregistered first, so each adapter holds at most one registration.
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        // Builds the children at once, including when the adapter is null, which empties the
        // plate.
        dataSetChanged();

    }

    /**
     * Any change or invalidation in the adapter rebuilds all children and restarts the half-turn
     * animation.
     */
    private class CcbTurnPlateDataSetObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            CcbTurnPlate.this.dataSetChanged();
        }

        @Override
        public void onInvalidated() {
            CcbTurnPlate.this.dataSetChanged();
        }
    }
}
