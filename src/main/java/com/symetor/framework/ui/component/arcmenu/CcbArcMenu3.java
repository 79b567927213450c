/*
 * Draws a dial of coloured arc segments, one per menu item, spread clockwise over an arc centred
 * on 12 o'clock, and lets the user pick a segment by touch. Each segment's sweep is a fixed
 * minimum angle plus a share of the rest in proportion to its percent over the running total kept
 * by addMenuItem. onSizeChanged must run before onDraw or onTouchEvent, because it computes
 * radius, the segment rectangle and the start angle that both use. ACTION_DOWN maps the touch to
 * an item and stores its id in pressedItemId. onDraw then marks that item checked, enlarges it and
 * draws its percent and a skin-tinted indicator. ACTION_UP passes the checked item to the
 * listener.
 */
package com.symetor.framework.ui.component.arcmenu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.symetor.cloudauthentication.R;
import com.symetor.framework.ui.skin.CcbSkinColorTool;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 圆弧点击仪表盘
 */

public class CcbArcMenu3 extends View{

    private static final String TAG = "CcbArcMenu3";

    /**
     * Draw order and colour order follow this list. total is the sum of all item percents, so
     * percents are shares of total and need not add up to 100.
     */
    private List<MenuItem> items;
    private float total = 0;
    private boolean isTouchEnabled = true;
    private OnMenuItemClickListener menuItemClickListener;
    private float angle = 0;
    private MenuItem checked;

    private int outerArcColor;
    private int outerArcWidth;
    private int margin;
    private int height;
    private int checkedItemHeight;

    private int oddColor;
    private int evenColor;
    private int checkedColor;
    private int shadowColor;
    private float sweepAngle;
    private float density;
    private float textSize;
    private float nameTextSize;
    private float shadowRadius;

    private Paint paint;
    private RectF rect;
    private Bitmap indicator;
    /**
     * Canvas degrees, 0 at 3 o'clock and growing clockwise. 270 - sweepAngle / 2 centres the arc
     * on 12 o'clock, e.g. 270 - 223 / 2 = 158.5, so the arc runs to 381.5.
     */
    private float startAngle;
    private float radius = 0f;
    /**
     * Starts true, so the first ACTION_UP reports the item marked checked when it was added, even
     * before any segment is touched.
     */
    private boolean isItemPressed = true; // 默认点击
    private String pressedItemId = null; // 默认点击的是哪个Menu

    /**
     * Each segment gets at least this many degrees, and only what is left is split by percent.
     * With the default 223 degrees, up to 31 items keep that remainder non-negative.
     */
    private static final float MIN_ANGLE=7f;
    /**
     * Palette indexed by item position. The eleventh item reuses the first colour.
     */
    private static final List<Integer> COLORS=new ArrayList<>();
    private static final String COLOR_FORMAT="#%sffffff";

    static {
        COLORS.add(Color.parseColor("#19c2f3"));
        COLORS.add(Color.parseColor("#ff5f9f"));
        COLORS.add(Color.parseColor("#fb995e"));
        COLORS.add(Color.parseColor("#f5c952"));
        COLORS.add(Color.parseColor("#83b4fd"));
        COLORS.add(Color.parseColor("#63d7aa"));
        COLORS.add(Color.parseColor("#d89bd9"));
        COLORS.add(Color.parseColor("#8da7e3"));
        COLORS.add(Color.parseColor("#b9d865"));
        COLORS.add(Color.parseColor("#ac81e5"));
    }

    /**
     * Holds one segment's data plus the geometry that buildPath recomputes on each draw: its
     * closed outline, bounds and anchor points for the label and indicator.
     */
    public static class MenuItem {
        private Path path;
        private String id;
        private String name;
        private BigDecimal amount;
        private float percent;
        private boolean checked;

        private RectF bounds;
        private Point percentCenter;
        private Point nameCenter;
        private Point indicatorCenter;

        public MenuItem(String id, String name, BigDecimal amount, float percent) {
            this(id,name,amount,percent,false);
        }

        public MenuItem(String id, String name, BigDecimal amount, float percent, boolean checked) {
            this.id = id;
            this.name = name;
            this.amount = amount;
            this.percent = percent;
            this.checked = checked;
            this.bounds = new RectF();
        }

        /**
         * Builds a ring slice by tracing the outer arc forward, then the inner arc backward, and
         * closing the path. The inner rect is inset by strokeWidth, so the ring is strokeWidth
         * thick, or checkedItemHeight thick when checked because the outer rect grows by the
         * difference.
         */
        private void buildPath(RectF rect, float startAngle, float sweepAngle, float radius, int strokeWidth, int checkedItemHeight) {
            Point center = new Point((int) rect.centerX(), (int) rect.centerY());

            RectF innerRect = new RectF();
            innerRect.set(rect.left + strokeWidth, rect.top + strokeWidth, rect.right - strokeWidth, rect.bottom - strokeWidth);
            RectF outterRect = new RectF();
            outterRect.set(rect);

            if (checked) {
                outterRect.set(outterRect.left - (checkedItemHeight - strokeWidth),
                        outterRect.top - (checkedItemHeight - strokeWidth),
                        outterRect.right + (checkedItemHeight - strokeWidth),
                        outterRect.bottom + (checkedItemHeight - strokeWidth));
            }

            bounds = new RectF();
            path = new Path();
            path.arcTo(outterRect, startAngle, sweepAngle);
            path.arcTo(innerRect, startAngle + sweepAngle, -sweepAngle);
            path.close();
            path.computeBounds(bounds, true);

            // Anchors sit on the slice's middle angle. The percent goes 30 px inside radius -
            // strokeWidth, the indicator 10 px outside radius and the name 80 px outside it.
            float angle = startAngle + sweepAngle / 2;
            percentCenter = pointOnCircle(radius - strokeWidth - 30, angle, center);
            indicatorCenter = pointOnCircle(radius + 10, angle, center);
            nameCenter = pointOnCircle(radius + 80, angle, center);
        }

        /**
         * Converts degrees to radians. Because screen y grows downward, positive angles turn
         * clockwise, matching canvas arcs, and the int casts truncate toward zero.
         */
        private Point pointOnCircle(float radius, float angle, Point center) {
            int x = (int) (radius * Math.cos((angle * Math.PI / 180))) + center.x;
            int y = (int) (radius * Math.sin((angle * Math.PI / 180))) + center.y;
            return new Point(x, y);
        }

        public BigDecimal getAmount() {
            return amount;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public float getPercent() {
            return percent;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setAmount(BigDecimal amount) {
            this.amount = amount;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPercent(float percent) {
            this.percent = percent;
        }
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(MenuItem menuItem);
    }

    public CcbArcMenu3(Context context) {
        super(context);
        init();
    }

    public CcbArcMenu3(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CcbArcMenu3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // 内积求点ABC角度
    private int getAngleABC(Point a, Point b, Point c) {
        // Uses vectors b - a and b - c. atan2 of their cross and dot products gives the signed
        // angle between them, normalised to 0..359. With a straight above centre b, a touch right
        // of b gives 90, one below gives 180 and one left gives 270.
        Point ab = new Point(b.x - a.x, b.y - a.y);
        Point cb = new Point(b.x - c.x, b.y - c.y);
        float dot = (ab.x * cb.x + ab.y * cb.y);
        float cross = (ab.x * cb.y - ab.y * cb.x);
        float alpha = (float) Math.atan2(cross, dot);
        int angle = (int) Math.toDegrees(alpha);
        if (angle < 0) {
            angle = 360 + angle;
        }
        return angle;
    }

    /**
     * Loads default sizes from dimension resources and the indicator bitmap. The paint is shared
     * by every draw call, so each draw step sets the colour, style, shadow and filter it needs.
     */
    private void init() {
        outerArcColor = Color.parseColor("#dadada");
        outerArcWidth = getResources().getDimensionPixelSize(R.dimen.x6);
        margin = getResources().getDimensionPixelSize(R.dimen.x43);
        height = getResources().getDimensionPixelSize(R.dimen.y46);
        checkedItemHeight = getResources().getDimensionPixelSize(R.dimen.y63);

        oddColor = Color.parseColor("#61abd9");
        evenColor = Color.parseColor("#9fc8e5");
        checkedColor = Color.parseColor("#84b8dd");
        shadowColor = Color.GRAY;
        sweepAngle = 223;
        density = getResources().getDisplayMetrics().density;
        textSize = getResources().getDimensionPixelSize(R.dimen.x32);
        nameTextSize = getResources().getDimensionPixelSize(R.dimen.x35);
        shadowRadius = 2 * density;
        items = new ArrayList<>();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);

        indicator = BitmapFactory.decodeResource(getResources(), R.drawable.arc_indicator);
    }

    /**
     * Null items are ignored. If several added items are marked checked, the last one becomes the
     * selection. Each percent adds to total, which sizes every segment.
     */
    public void addMenuItem(MenuItem menuItem) {
        if (menuItem != null) {
            items.add(menuItem);
            if (menuItem.isChecked()) {
                pressedItemId = menuItem.getId();
                checked = menuItem;
            }
            total += menuItem.getPercent();
        }
    }

    /**
     * Also drops the selection, so the next ACTION_UP reports nothing until a segment is touched.
     */
    public void clear() {
        items.clear();
        total = 0;
        checked = null;
        pressedItemId = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 底下的外圆弧基准线
        paint.setColor(outerArcColor);
        paint.setStrokeWidth(outerArcWidth);
        paint.setStyle(Paint.Style.STROKE);

        // The grey baseline sits margin outside the segment rect, pulled in by the stroke width.
        // This keeps the stroke, which is centred on the path, inside that margin.
        RectF outterArcRectF = new RectF();
        outterArcRectF.set(rect.left - margin + outerArcWidth,
                rect.top - margin + outerArcWidth,
                rect.right + margin - outerArcWidth,
                rect.bottom + margin - outerArcWidth);

        canvas.drawArc(outterArcRectF, startAngle, sweepAngle, false, paint);

        paint.setStrokeWidth(1);

        List<MenuItem> menuItems = items;
        if (menuItems.isEmpty()) {
            return;
        }
        int len = menuItems.size();
        float childStartAngle = startAngle;
        // Worked example with 223 degrees and percents 50, 30, 20: remainAngle = 223 - 21 = 202,
        // giving sweeps of 108, 67.6 and 47.4, which add back to 223.
        float remainAngle = sweepAngle - len * MIN_ANGLE;
        int t = len / 2;
        int mod = len % 2;
        paint.setStyle(Paint.Style.FILL);
        int index = 0;
        for (MenuItem menuItem : menuItems) {
            index++;
            float cent=menuItem.getPercent() / total;
            float childSweepAngle = MIN_ANGLE + remainAngle * cent;
            // Rotation that keeps text upright at 12 o'clock and turns it with the segment
            // elsewhere. For example, a segment centred on 180 (9 o'clock) rotates text by -90.
            float nameAngle = childStartAngle + childSweepAngle / 2 - 270;
            float drawStartAngle;
            float drawSweepAngle;
            // The checked flag is rewritten here from pressedItemId on every draw, and it must be
            // set before buildPath, which reads it to enlarge the slice. Item ids must be non-null
            // for this comparison.
            if (menuItem.getId().equals(pressedItemId)) { // 当前按压的是此Item
                menuItem.setChecked(true);
                paint.setShadowLayer(shadowRadius, 0, 0, checkedColor);
                paint.setColor(checkedColor);
                RectF checkedRectF = new RectF();
                checkedRectF.set(rect.left - 5, rect.top - 5, rect.right + 5, rect.bottom);
                // Narrows the selected slice by one degree at each end, leaving a small gap to its
                // neighbours.
                drawSweepAngle = childSweepAngle - 2;
                drawStartAngle = childStartAngle + 1;
            } else {
                menuItem.setChecked(false);
                paint.setShadowLayer(0, 0, 0, shadowColor);
                drawSweepAngle = childSweepAngle;
                drawStartAngle = childStartAngle;
            }
            // 颜色表循环使用
            paint.setColor(COLORS.get((index - 1) % COLORS.size()));
            menuItem.buildPath(rect, drawStartAngle, drawSweepAngle, radius, height, checkedItemHeight);
            canvas.drawPath(menuItem.path, paint);
            if (menuItem.checked) {
                canvas.save();
                canvas.translate(menuItem.percentCenter.x, menuItem.percentCenter.y);
                canvas.rotate(nameAngle);
                if (menuItem.getId().equals(pressedItemId)) {
                    paint.setShadowLayer(shadowRadius, 0, 0, Color.TRANSPARENT);
                    paint.setColor(Color.parseColor("#333333"));
                    paint.setTextSize(textSize);
                    // Rounds the float percent half up to two places, e.g. 33.333f becomes
                    // "33.33%". The text is centred on x and drawn margin + 20 below the rotated
                    // anchor.
                    String percentText = new BigDecimal(menuItem.getPercent()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
                    percentText += "%";
                    float nameWidth = paint.measureText(percentText);
                    canvas.drawText(percentText, -nameWidth / 2, margin + 20, paint);
                }
                canvas.restore();

                canvas.save();
                canvas.translate(menuItem.indicatorCenter.x, menuItem.indicatorCenter.y);
                canvas.rotate(nameAngle);
                paint.setShadowLayer(shadowRadius, 0, 0, Color.TRANSPARENT);
                paint.setColor(Color.WHITE);
                int color = CcbSkinColorTool.getInstance().getSkinColor();
                // Zeroes each colour channel's multipliers and uses the skin colour's components
                // as offsets, while alpha passes unchanged. Every opaque pixel of the indicator
                // therefore takes the skin colour and keeps its own transparency.
                float[] colorMatrix =
                        {
                                0, 0, 0, 0, Color.red(color),
                                0, 0, 0, 0, Color.green(color),
                                0, 0, 0, 0, Color.blue(color),
                                0, 0, 0, 1, 0
                        };
                ColorMatrix cm = new ColorMatrix();
                cm.setSaturation(0);
                cm.set(colorMatrix);
                ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm); //设置颜色过滤矩阵
                paint.setColorFilter(f); //设置颜色过滤。
                canvas.drawBitmap(indicator, -28, -50, paint);
                // Removes the filter so later segment fills are not tinted.
                paint.setColorFilter(null);
                canvas.restore();
            }
            paint.setShadowLayer(shadowRadius, 0, 0, shadowColor);
            childStartAngle += childSweepAngle;
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //圆半径, width与height中较小的, 减去padding, 指针和文字宽度
        radius = (w > h ? h / 2 - (getPaddingTop() + getPaddingBottom()) - 100
                : w / 2 - (getPaddingLeft() + getPaddingRight()) - 100);

        // Example for 1080 x 1920 with no padding and margin 40: radius = 540 - 100 = 440, and
        // rect = (140, 1080, 940, 1880). That is a square anchored margin above the bottom edge
        // and centred horizontally. Changing margin later does not move this rect until the size
        // changes again.
        int left = getWidth() / 2 - (int) radius + margin;
        int right = getWidth() / 2 + (int) radius - margin;
        int bottom = getHeight() - margin;
        int top = bottom - (int) radius * 2 + margin * 2;

        Rect rect = new Rect(left, top, right, bottom);
        this.rect = new RectF(rect);
        startAngle = 270 - sweepAngle / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int len = items.size();
                float oppositeAngle = (360 - sweepAngle) / 2; // 相对12点
                // Measures the clockwise angle from 12 o'clock around the rect centre, as an
                // integer, then subtracts 90 to match canvas degrees. Angles below the lower gap
                // edge get 360 added, so the arc reads as one increasing range: default 12 o'clock
                // → -90 → 270, 9 o'clock → 180.
                angle = getAngleABC(new Point((int) rect.centerX(), 0),
                        new Point((int) rect.centerX(), (int) rect.centerY()),
                        new Point((int) event.getX(), (int) event.getY())
                ) - 90;
                if (angle < oppositeAngle) {
                    angle = angle + 360;
                }
                // Skips the uncovered bottom wedge. With 223 degrees, oppositeAngle is 68.5, so
                // 21.5 < angle ≤ 158.5 ends the event without a redraw. Angles from 381.5 to 428.5
                // pass here but match no segment below.
                if (angle > 90 - oppositeAngle && angle <= 90 + oppositeAngle) {
                    break;
                }
                float tempAngle = startAngle;
                for (MenuItem item : items) {
                    // Uses the same sweep formula as onDraw, so hit areas line up with the drawn
                    // slices.
                    float childSweepAngle = MIN_ANGLE+ (sweepAngle - len * MIN_ANGLE)* (item.getPercent() / total);
                    if (angle < tempAngle) {
                        break;
                    }
                    tempAngle += childSweepAngle;
                    if (angle < tempAngle) {
                        // Only a change of selection re-arms isItemPressed. Touching the already
                        // selected segment again reports no further click.
                        if (checked != item) {
                            isItemPressed = true;
                            pressedItemId = item.getId();
                            checked = item;
                        }
                        break;
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                if (isItemPressed) {
                    // checked may be the item marked at add time. While no item is marked or
                    // touched, as after clear, it is null and no click is reported.
                    if (menuItemClickListener != null && checked != null) {
                        menuItemClickListener.onMenuItemClick(checked);
                    }
                    isItemPressed = false;
                    invalidate();
                }
                break;
        }
        return true;
    }

    public void setCheckedColor(int checkedColor) {
        this.checkedColor = checkedColor;
    }

    public void setEvenColor(int evenColor) {
        this.evenColor = evenColor;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setItems(List<MenuItem> items) {
        // Builds a fresh list and total through addMenuItem. Unlike clear, it keeps pressedItemId,
        // so a new item with the same id stays selected unless a new item is marked checked.
        this.items = new ArrayList<>();
        total = 0;
        for (MenuItem menuItem : items) {
            addMenuItem(menuItem);
        }
        invalidate();
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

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

    public void setSweepAngle(int sweepAngle) {
        this.sweepAngle = sweepAngle;
        // Recomputes startAngle so the arc stays centred on 12 o'clock. The other setters do not
        // redraw, and their values show only on the next draw.
        startAngle = 270 - this.sweepAngle / 2;
        invalidate();
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }
}
