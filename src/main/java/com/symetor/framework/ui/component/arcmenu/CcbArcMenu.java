/*
 * Draws a fan-shaped menu: a ring of equal sectors across the top of a circle, one per MenuItem,
 * with a rotated label in each, a red pointer turned toward the selected sector and a round button
 * at the centre. onSizeChanged sets the square rect and the radius that onDraw and
 * MenuItem.buildPath depend on, so it has to run before the first draw. onDraw rebuilds every
 * item's path and bounds on each pass. onTouchEvent hit-tests those bounds on ACTION_DOWN, records
 * the item in pressedItemId and checked, and reports it to the listener on the following
 * ACTION_UP.
 */
package com.symetor.framework.ui.component.arcmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 扇形菜单控件
 */
public class CcbArcMenu extends View {
    private static final String TAG = "CcbArcMenu";

    /**
     * 列表项
     */
    public static class MenuItem {
        /**
         * 列表项标识(调用者分配唯一ID)
         */
        private String id;
        /**
         * 列表项名称
         */
        private String name;

        /**
         * 圆弧边界
         */
        private RectF bounds;

        /**
         * 当前列表项内容路径
         */
        private Path path;

        /**
         * 文本显示中心点
         */
        private Point textCenter;

        /**
         * 菜单项是否被选中
         */
        private boolean checked;

        public MenuItem() {
            this(null, null, false);
        }

        public MenuItem(String id, String name) {
            this(id, name, false);
        }
        public MenuItem(String id, String name, boolean checked) {
            this.id = id;
            this.name = name;
            this.checked = checked;
            this.bounds = new RectF();
        }

        /**
         * 创建路径
         */
        private void buildPath(RectF rect, float startAngle, float sweepAngle, float radius, int height) {

            // Centre of the square rect; the label point is placed from it, and it matches the
            // centre onDraw uses for the pointer and button.
            Point center = new Point((int) rect.centerX(),
                    (int) rect.centerY());
            // 构造内部的半径方块，距离外部半径方块height的距离
            RectF rectInside = new RectF();
            // The inner edge is rect shrunk by height on every side, so each sector is a band
            // height pixels thick. Example: a 680-pixel rect with height 60 gives a 560-pixel
            // inner square.
            rectInside.set(rect.left + height, rect.top + height, rect.right
                    - height, rect.bottom - height);

            // 构造外部的半径方块
            RectF rectOutside = new RectF();
            rectOutside.set(rect);

            // onDraw sets checked before calling this, so the selected sector's outer edge sticks
            // out 20 pixels past the others.
            if(checked) {
                rectOutside.set(rectOutside.left- 20,
                        rectOutside.top - 20,
                        rectOutside.right + 20,
                        rectOutside.bottom + 20);
            }

            // 边界矩形
            this.bounds = new RectF();
            // 构造路径：外圆弧正向，内圆弧反向，闭合成扇环
            this.path = new Path();
            // On the empty path the first arcTo starts the contour at the arc's start; the second
            // runs back along the inner edge, so close() joins them into a ring segment. Angles
            // are degrees clockwise from the positive x axis.
            this.path.arcTo(rectOutside, startAngle, sweepAngle);
            this.path.arcTo(rectInside, startAngle + sweepAngle, -sweepAngle);
            this.path.close();
            // bounds is the axis-aligned box around the sector, not the sector shape; onTouchEvent
            // hit-tests against this box, so neighbouring boxes can overlap and the earlier item
            // in the list wins.
            this.path.computeBounds(bounds, true);

            // 确定一个文本显示中间点
            this.textCenter = this.pointOnCircle(radius - height - 30,
                    startAngle + sweepAngle / 2f, center);
        }

        /**
         * 计算圆弧上指定角度对应的点
         */
        private Point pointOnCircle(float radius, float angle, Point center){
            // Because the y axis points down, angles between 180 and 360 give points above the
            // centre. Example: angle 270 with radius 310 gives (center.x, center.y - 310).
            double radian = angle * Math.PI / 180d; // 转化为弧度数

            // The int casts truncate toward zero, so the point can be up to one pixel off on each
            // axis.
            int x = (int) (Math.cos(radian) * radius) + center.x;
            int y = (int) (Math.sin(radian) * radius) + center.y;

            return new Point(x ,y);
        }

        public String getId() {
            return id;
        }
        public String getName() {
            return name;
        }
        public boolean isChecked()
        {
            return checked;
        }

        public void setChecked(boolean checked)
        {
            this.checked = checked;
        }
        public void setId(String id) {
            this.id = id;
        }
        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * 菜单项点击事件监听器
     */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(MenuItem item);
    }

    /////////////////////////
    /// Fields
    // Arc Menu列表项容器
    private List<MenuItem> items = new ArrayList<MenuItem>();

    // 外圆弧颜色
    private int outerArcColor = Color.parseColor("#61abd9");
    // 外圆弧宽度
    private int outerArcWidth = 10;
    // 通用外边距
    private int margin = 60;
    // 通用高度基准
    private int height = 60;
    // 奇数项文本背景颜色
    private int oddColor = Color.parseColor("#61abd9");
    // 偶数项文本背景颜色
    private int evenColor = Color.parseColor("#9fc8e5");
    // 选中时底色
    private int checkedColor =  Color.parseColor("#84b8dd");
    // 阴影颜色
    private int shadowColor = Color.GRAY;

    // 圆弧角度
    private int sweepAngle = 200;
    // 圆弧起始角度
    private int startAngle;
    // 内圆半径
    private float radius;

    // 文本大小
    private float textSize = 12f * getResources().getDisplayMetrics().density;

    // 默认阴影半径
    private float shadowRadius = 5f * getResources().getDisplayMetrics().density;

    /**
     * Square layout box set in onSizeChanged; its centre is the menu's centre and its half-width
     * is radius minus margin.
     */
    private RectF rect;

    /**
     * One Paint is reused for the arc, sectors, labels, pointer and button, so each drawing step
     * sets its own colour, style and shadow first.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private OnMenuItemClickListener menuItemClickListener;

    /**
     * This starts as false, so only an ACTION_UP after an ACTION_DOWN on an item notifies the listener.
     */
    private boolean isItemPressed = false;// 弧形选中项标识
    /**
     * Id of the selected item; onDraw calls equals on each item's id against it, so every item
     * needs a non-null id.
     */
    private String pressedItemId = null; // 弧形选中项
    /**
     * The item matching pressedItemId; this is what ACTION_UP hands to the listener.
     */
    private MenuItem checked = null;

    ////////////////////////
    /// Constructors
    public CcbArcMenu(Context context) {
        super(context);
        init();
    }

    public CcbArcMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CcbArcMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Runs after the field initializers, so textSize already holds its density-scaled value here.
     */
    private void init() {
        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);
    }

    //////////////////////////////////////////////
    /// Public Funcs
    public void addMenuItem(MenuItem item) {
        // Null items are ignored. If several added items are checked, the last one added becomes
        // the selection.
        if(item != null) {
            items.add(item);
            if(item.isChecked()) {
                this.pressedItemId = item.getId();
                checked = item;
            }
            // 重绘界面
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制最外面的圆弧
        paint.setColor(outerArcColor);
        paint.setStrokeWidth(outerArcWidth);
        paint.setStyle(Paint.Style.STROKE);
        RectF rectF = new RectF();
        // The arc's rectangle is rect grown by margin minus outerArcWidth on each side; with the
        // defaults that is 50 pixels.
        rectF.set(rect.left - margin + outerArcWidth, rect.top - margin + outerArcWidth,
                rect.right + margin - outerArcWidth, rect.bottom + margin - outerArcWidth);
        canvas.drawArc(rectF, startAngle, sweepAngle, false, paint);
        paint.setStrokeWidth(1f);

        float checkAngle = 0;
        // 是否有数据项
        if(!this.items.isEmpty()) {
            // 数据项总数
            int totalNum = this.items.size();
            // 设置画圆弧的起点
            float passAngle = startAngle;
            // 设置每个item的角度
            float eachAngle = sweepAngle / (float) totalNum;
            // With an even count the middle falls on a border between two sectors, so labels are
            // offset by half a sector; with an odd count the middle item is centred and the offset
            // is zero.
            float countNum = eachAngle / 2f;
            // currentNum is the 1-based index of the middle item for odd counts, or the item just
            // before the middle border for even counts: 2 for both 3 and 4 items.
            int currentNum = totalNum / 2;
            if (totalNum % 2 != 0){
                currentNum = currentNum + 1;
                countNum = 0;
            }

            // 更改Paint Style
            paint.setStyle(Paint.Style.FILL);

            // 数据项索引
            int itemIndex = 0;
            // Items are laid out in list order clockwise from startAngle, each eachAngle wide.
            // With sweep 200 and startAngle 170, four items start at 170, 220, 270 and 320.
            for (MenuItem item : items) {
                float currentEachAngle = eachAngle;
                float currentPassAngle = passAngle;

                // 文本旋转角度
                ++ itemIndex;
                // Each label's rotation is measured from the middle item, so the middle labels
                // stand near upright. With 3 items (eachAngle about 66.7, currentNum 2, countNum 0)
                // the rotations are about 66.7, 0 and -66.7. With 4 items (eachAngle 50, currentNum 2, countNum
                // 25) they are 75, 25, -25 and -75.
                float textRotationAngle = -((currentNum - itemIndex) * eachAngle + countNum);

                // 选中处理
                if(item.getId().equals(pressedItemId))
                {
                    // The selected sector is narrowed by one degree at each end, leaving a visible
                    // gap to its neighbours.
                    currentEachAngle = eachAngle - 2;
                    currentPassAngle = passAngle + 1;

                    // Every item's checked flag is rewritten on each draw, so the flags follow
                    // pressedItemId, and buildPath reads this flag to widen the sector.
                    item.setChecked(true);

                    // 设置Shadow
                    paint.setShadowLayer(shadowRadius, 0F, 0F, checkedColor);
                    // 选中项底色
                    paint.setColor(checkedColor);

                    RectF checkedRect = new RectF();
                    checkedRect.set(rect.left - 5, rect.top - 5,
                            rect.right + 5, rect.bottom);
                }
                else { // 非选中
                    // itemIndex is already incremented and so 1-based: the first item takes
                    // oddColor, the second evenColor.
                    item.setChecked(false);

                    // 取消Shadow
                    paint.setShadowLayer(0F, 0F, 0F, shadowColor);

                    // 设置背景颜色
                    paint.setColor(itemIndex % 2 == 0 ? evenColor : oddColor);
                }

                // 创建Path
                item.buildPath(rect, currentPassAngle, currentEachAngle, radius, height);
                // 绘制
                canvas.drawPath(item.path, paint);

                // 旋转绘制文本
                canvas.save();
                // textCenter was just recomputed by buildPath, so the label follows this draw's
                // geometry.
                canvas.translate(item.textCenter.x, item.textCenter.y);
                canvas.rotate(textRotationAngle);

                // 文本
                if(item.getId().equals(pressedItemId))
                {
                    // Kept so the pointer drawn after the loop turns by the same angle as the
                    // selected label.
                    checkAngle = textRotationAngle;
                }
                paint.setShadowLayer(shadowRadius, 0F, 0F, Color.TRANSPARENT);
                paint.setColor(Color.WHITE);
                float textWidth = paint.measureText(item.getName());
                // The label is centred horizontally on textCenter, with its baseline margin + 20
                // pixels along the rotated y axis, which points toward the circle's centre.
                canvas.drawText(item.getName(), -textWidth / 2, margin + 20, paint);

                // 还原坐标系
                canvas.restore();

                // 更该角度位置
                passAngle = passAngle + eachAngle;

                // 恢复Shadow
                paint.setShadowLayer(shadowRadius, 0F, 0F, shadowColor);
            }
        }

        ////////////////////
        /// 绘制上部中间箭头
        canvas.save();
        // 指针Shadow
        paint.setShadowLayer(shadowRadius / 2F, 0F, 0F, Color.BLACK);//设置阴影
        paint.setColor(Color.RED);
        canvas.translate(rect.centerX(), rect.centerY());
        // A checkAngle of 0 means either no selection or an upright selected label; both leave the
        // pointer straight up.
        if(checkAngle != 0)
            canvas.rotate(checkAngle); // 旋转角度
        Path p = new Path();
        p.moveTo(-15f, 0);
        p.lineTo(15f, 0);
        // The tip lies radius - 200 pixels above the centre, so pointer length follows the view
        // size. Example: radius 400 gives a 200-pixel pointer on a 30-pixel base.
        p.lineTo(0, -radius + 200);
        p.close();
        canvas.drawPath(p, paint);
        // 恢复画布角度
        canvas.restore();

        ////////////////////
        /// 绘制上部中间圆形小按钮
        canvas.save();
        //设置Canvas原点坐标
        canvas.translate(rect.centerX(), rect.centerY());
        // 绘制按钮
        RectF buttonRect = new RectF();
        // A circle of radius 50 around the centre, drawn after the pointer so it covers the
        // pointer's base.
        buttonRect.set(-50, -50, 50, 50);
        //设置阴影
        paint.setShadowLayer(shadowRadius, 0F, 0F, Color.WHITE);
        paint.setColor(Color.parseColor("#218bca"));
        canvas.drawArc(buttonRect, 0, 360, true, paint);
        // 还原阴影
        paint.setShadowLayer(shadowRadius, 0F, 0F, Color.TRANSPARENT);
        // 立即使Canvas回退一个状态
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Radius is half the smaller side, using integer division, minus the padding on that axis.
        // Example: 1080 x 800 with no padding gives 400.
        radius = (float)((w > h ? (h / 2) - (getPaddingTop() + getPaddingBottom()) : (w / 2) - (getPaddingLeft() + getPaddingRight())));

        // 绘制长方形
        int left = getWidth() / 2 - (int)radius + margin;
        // With 1080 x 800, margin 60 and radius 400 this gives left 200, right 880, bottom 740 and
        // top 60: a square of side 2 * (radius - margin), here 680, centred at (540, 400).
        int top = (getHeight() - margin) - (int)radius * 2 + (margin * 2);
        int right = getWidth() / 2 + (int)radius - margin;
        int bottom = getHeight() - margin;
        Rect rect = new Rect(left, top, right, bottom);
        this.rect = new RectF(rect);

        // 计算开始角度 保证在180居中
        startAngle = 180 - ((sweepAngle - 180) / 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 获取触摸点的 X 坐标.
        int x = (int)event.getX();
        // 获取触摸时的 Y 坐标.
        int y = (int)event.getY();

        // Only down and up are handled; ACTION_MOVE and other actions are ignored, yet the method
        // still returns true.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 没有数据项的话就直接退出
                if(items.isEmpty())
                    break;
                // 判断选中项：检测包含每个数据项矩形
                for(MenuItem item : items) {
                    // A hit must be inside the layout square and inside the item's box; the loop
                    // stops at the first match. A press that hits nothing leaves pressedItemId and
                    // isItemPressed as they were.
                    if(this.rect.contains(x, y) && item.bounds.contains(x, y)) {
                        this.isItemPressed = true;
                        this.pressedItemId = item.getId();
                        this.checked = item;
                        break;
                    }
                }
                // 重绘界面
                this.invalidate();
                break;

            // The release position is not tested, so the click goes to the item chosen on
            // ACTION_DOWN wherever the finger lifts.
            case MotionEvent.ACTION_UP:
                // Up事件只接受当前Down事件确定的区域
                if(!this.isItemPressed)
                    break;
                // 触发菜单项单击事件
                if(this.menuItemClickListener != null) {
                    // checked is the item that the ACTION_DOWN hit.
                    this.menuItemClickListener.onMenuItemClick(this.checked);
                }

                // 清空标志
                this.isItemPressed = false;
                // 重绘界面
                this.invalidate();
                break;
        }

        // Returning true for every event, ACTION_DOWN included, keeps this view receiving the rest
        // of the gesture, so its ACTION_UP arrives here.
        return true;
    }


    /////////////////////////////////////////////
    /// 相应属性设置
    public void setCheckedColor(int checkedColor) {
        this.checkedColor = checkedColor;
    }

    public void setEvenColor(int evenColor) {
        this.evenColor = evenColor;
    }

    /**
     * height is read on every draw, but this setter does not invalidate, so the change shows on
     * the next redraw.
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * margin also feeds rect, which only onSizeChanged recomputes, so the outer arc and labels
     * move on the next draw while the sectors resize only after a size change.
     */
    public void setMargin(int margin) {
        this.margin = margin;
    }

    /**
     * May be null; touches then still move the selection but report nothing.
     */
    public void setMenuItemClickListener(OnMenuItemClickListener menuItemClickListener) {
        this.menuItemClickListener = menuItemClickListener;
    }

    public void setOddColor(int oddColor) {
        this.oddColor = oddColor;
    }

    public void setOuterArcColor(int outerArcColor) {
        this.outerArcColor = outerArcColor;
    }

    public void setOuterArcWidth(int outerArcWidth) {
        this.outerArcWidth = outerArcWidth;
    }

    public void setSweepAngle(int sweepAngle)
    {
        // startAngle is recomputed here and in onSizeChanged so the sweep stays centred on 270,
        // straight up: 200 gives 170 to 370. The halving is integer division, so 201 also starts
        // at 170.
        this.sweepAngle = sweepAngle;
        // 计算开始角度 保证在180居中
        startAngle = 180 - ((this.sweepAngle - 180) / 2);

        // 重绘界面
        this.invalidate();
    }

    /**
     * paint took its text size in init, and a later value here is applied to paint as well.
     */
    public void setTextSize(float textSize) {
        // The value is in pixels, with no density scaling unlike the default, and no redraw is
        // requested.
        this.textSize = textSize;
        paint.setTextSize(textSize);
    }
}
