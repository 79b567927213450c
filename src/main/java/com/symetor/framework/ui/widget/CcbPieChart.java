/*
 * Draws a ring chart in which each module becomes a wedge whose sweep is its share of the summed
 * offsets, optionally with a guide line, an icon inside a circle and a label. A white disc is then
 * painted over the middle and a centre caption is written on it. Data arrives through drawPie,
 * which stores the module list that both onMeasure and onDraw read. The list form of drawPie
 * triggers a new layout pass, while the varargs form only redraws. Sizes, angles and colours come
 * from XML attributes or setters and are read at measure and draw time.
 */
package com.symetor.framework.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.symetor.cloudauthentication.R;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 饼图
 *
 */
public class CcbPieChart extends View {
    private List<CcbPieChartModule> modules;
    private float radius;//半径
    private float startAngle = 0;//开始的角度
    private final float MAX_ANGLE = 360f;//饼状图周长
    private boolean showGuideLine = false;//是否显示引导线
    private float guideLineWidth = 5;//引导线的粗细
    /**
     * Distance from the centre, not from the rim, at which guide lines end and labels anchor; XML
     * defaults it to 1.5 × radius.
     */
    private float guideLinelength = 0;//引导线的长度
    private float guideCircleWidth = 1;//引导的圆圈的宽度
    private int guideCircleColor = Color.parseColor("#555555");//引导的圆圈的颜色
    private float textSize = 0;//文字的大小
    private int textColor = Color.BLACK;//中心文字的颜色
    private String centerString = "";//中心文字
    public void setCenterText(String Centertext){
        centerString = Centertext;
    }
    public CcbPieChart(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public CcbPieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);

    }

    public CcbPieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    /**
     * 按角度计算距圆心指定距离的点的位置
     * @param center  圆心位置
     * @param radius 半径
     * @param angle 旋转角度
     */
    private Point angle2Point(Point center, float radius, float angle) {
        // Uses screen coordinates, where y grows downward, so angles run clockwise: centre
        // (100,100), radius 50 and angle 90 give (100,150), straight below the centre. Coordinates
        // are truncated to int.
        Point point = new Point();
        double da = angle * Math.PI / 180;
        double x = center.x + radius * Math.cos(da);
        double y = center.y + radius * Math.sin(da);
        point.set((int) (float) (x), (int) (float) (y));
        return point;
    }

    /**
     * 初始化一些属性
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        // Without attributes (the code-only constructor) every field keeps its declared default,
        // so textSize and guideLinelength stay 0.
        if (attrs == null) return;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Ccb_Custom);
        radius = ta.getDimension(R.styleable.Ccb_Custom_radius, 0);
        startAngle = ta.getFloat(R.styleable.Ccb_Custom_startangle,0);
        showGuideLine = ta.getBoolean(R.styleable.Ccb_Custom_showGuideLine, false);
        guideLineWidth = ta.getDimension(R.styleable.Ccb_Custom_guideLineWidth, 5);
        // This default depends on radius, so radius must be read first; a radius of 100 gives a
        // length of 150.
        guideLinelength = ta.getDimension(R.styleable.Ccb_Custom_guideLinelength,(float) (radius * 1.5));
        guideCircleWidth = ta.getDimension(R.styleable.Ccb_Custom_guideCircleWidth,1);
        guideCircleColor = ta.getColor(R.styleable.Ccb_Custom_guideCircleColor,Color.parseColor("#555555"));
        textSize = ta.getDimension(R.styleable.Ccb_Custom_textSize,25);
        textColor = ta.getColor(R.styleable.Ccb_Custom_textColor,Color.BLACK);
        centerString = ta.getString(R.styleable.Ccb_Custom_centerText);
        ta.recycle();
    }

    /**
     * Builds the wrap size from the diameter and the widest label, plus the guide length and the
     * widest icon when guide lines are shown, then adds vertical padding. Label widths are
     * measured exactly as for the width, so both axes get the same content allowance.
     */
    private int measureHeight(int heightMeasureSpec) {
        if (modules == null || modules.isEmpty()) return 0;
        Paint paint = new TextPaint();
        paint.setTextSize(textSize);
        float maxTextWidth = 0f;
        float maxIconWidth = 0f;
        for (CcbPieChartModule CcbPieChartModule :modules) {
            float textWidth = TextUtils.isEmpty(CcbPieChartModule.getText()) ? 0f : paint.measureText(CcbPieChartModule.getText());
            if (textWidth > maxTextWidth) maxTextWidth = textWidth;
            if(CcbPieChartModule.getDrawable() == 0){
                continue;
            }
            Drawable drawable = getResources().getDrawable(CcbPieChartModule.getDrawable());
            if(drawable == null) {
                continue;
            }
            if (drawable.getIntrinsicWidth() > maxIconWidth) maxIconWidth = drawable.getIntrinsicWidth();
        }
        // EXACTLY keeps the parent's size, AT_MOST caps the wrap size, and UNSPECIFIED takes the
        // wrap size as is. For example, radius 100, guide line length 150, icon 40, label 60 and
        // padding 10+10 give 470, which AT_MOST 400 reduces to 400.
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);
        int wrap_value = (int) (radius * 2 + (showGuideLine ? guideLinelength : 0) + getPaddingTop() + getPaddingBottom() + maxTextWidth + (showGuideLine ? maxIconWidth : 0));
        if (specMode != MeasureSpec.EXACTLY) {
            if (specMode == MeasureSpec.AT_MOST) wrap_value = Math.min(wrap_value, specSize);
            specSize = wrap_value;
        }
        return specSize;
    }

    /**
     * Mirrors measureHeight but uses horizontal padding; every non-zero drawable id is resolved
     * here to read its intrinsic width.
     */
    private int measureWidth(int widthMeasureSpec) {
        if (modules == null || modules.isEmpty()) return 0;
        Paint paint = new TextPaint();
        paint.setTextSize(textSize);
        float maxTextWidth = 0f;
        float maxIconWidth = 0f;
        for (CcbPieChartModule CcbPieChartModule : modules) {
            float textWidth = TextUtils.isEmpty(CcbPieChartModule.getText()) ? 0f : paint.measureText(CcbPieChartModule.getText());
            if (textWidth > maxTextWidth) maxTextWidth = textWidth;
            if(CcbPieChartModule.getDrawable() == 0){
                continue;
            }
            Drawable drawable = getResources().getDrawable(CcbPieChartModule.getDrawable());
            if (drawable.getIntrinsicWidth() > maxIconWidth) maxIconWidth = drawable.getIntrinsicWidth();
        }
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        int wrap_value = (int) (radius * 2 + (showGuideLine ? guideLinelength : 0) + getPaddingLeft() + getPaddingRight() + maxTextWidth + (showGuideLine ? maxIconWidth : 0));
        if (specMode != MeasureSpec.EXACTLY) {
            if (specMode == MeasureSpec.AT_MOST) wrap_value = Math.min(wrap_value, specSize);
            specSize = wrap_value;
        }
        return specSize;
    }

    /**
     * 饼图不定长化
     */
    public void drawPie(List<CcbPieChartModule> modules) {
        // Keeps the caller's list itself, so later changes to it appear in the next draw.
        // requestLayout re-runs onMeasure, which matters because a chart with no modules measured
        // to zero.
        this.modules = modules;
        requestLayout();
    }

    public void drawPie(CcbPieChartModule... modules) {
        if (modules == null || modules.length == 0) {
            return;
        }
        // Null or empty arguments leave the current data untouched. Otherwise the held list is
        // cleared and refilled, which also empties a list previously handed to drawPie(List).
        if (this.modules == null) {
            this.modules = Collections.synchronizedList(new LinkedList<CcbPieChartModule>());
        } else {
            this.modules.clear();
        }
        for(CcbPieChartModule cm: modules){
            this.modules.add(cm);
        }
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (modules == null || modules.isEmpty()) {
            return;
        }
        int dataSize = modules.size();
        float sum = 0;
        for (int i = 0; i < dataSize; i++) {
            sum += modules.get(i).getOffSet();
        }

        // Offsets act as weights: 1, 1 and 2 sum to 4 and get sweeps of 90, 90 and 180 degrees. A
        // zero sum leaves the canvas blank, which also avoids dividing by zero below.
        if (0f == sum) return;

        int width = getWidth();
        int height = getHeight();
        //中心点
        Point center = new Point(width / 2, height / 2);

        // The pie is centred in the view regardless of padding and uses the fixed radius rather
        // than one fitted to the view.
        RectF oval = new RectF(center.x - radius, center.y - radius, center.x + radius, center.y + radius);
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        //记录文字绘制区域的占用情况，以及避免引导的小圈圈重合
        Rect usedRect = new Rect();
        float angleBegin = startAngle;
        int m = modules.size();
        for (int i =0; i < m; i++) {
            CcbPieChartModule entry = modules.get(i);
            mPaint.setColor(entry.getDrawColor());
            float angle = entry.getOffSet() / sum * MAX_ANGLE;
            // With useCenter true each wedge is filled back to the centre; the white disc drawn
            // after the loop later hollows it out.
            canvas.drawArc(oval, angleBegin, angle, true, mPaint);
            //计算扇形中间的角度
            float middleAngle = angleBegin + angle / 2;

            //画引导线
            Point stopPoint = angle2Point(center, guideLinelength, middleAngle);
            // The line runs outwards from the rim to stopPoint, so it is visible only when
            // guideLinelength exceeds radius.
            if (showGuideLine) {
                Point startPoint = angle2Point(center, radius, middleAngle);
                Paint paint = new Paint();
                paint.setStrokeWidth(guideLineWidth);
                paint.setAntiAlias(true);
                paint.setColor(entry.getDrawColor());
                canvas.drawLine(startPoint.x, startPoint.y, stopPoint.x, stopPoint.y, paint);
            }

            //画文字

            BitmapDrawable draw = null;

            Point drawPoint = null, anglePoint = null;
            // A slice without an icon reuses the previous occupied rectangle, so the next icon's
            // overlap check still compares against the last icon drawn.
            Rect tempRect = usedRect;
            int drawWidth = 0;
            // The drawable is cast to BitmapDrawable, so the id must name a bitmap resource. The
            // guide circle's radius is half the icon's intrinsic width, and its centre sits that
            // far beyond the line end, so the circle touches the line.
            if(entry.getDrawable() != 0) {
            //在绘制图片情况下的特殊处理
                //画引导的空心圈圈并标记
                draw = (BitmapDrawable) getResources().getDrawable(entry.getDrawable());
                drawWidth = draw.getIntrinsicWidth()/2;
                drawPoint = angle2Point(center, (guideLinelength + drawWidth), middleAngle);
                Paint paint = new Paint();
                paint.setStrokeWidth(guideCircleWidth);
                paint.setColor(guideCircleColor);
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.STROKE);
                tempRect = new Rect();
                tempRect.left = drawPoint.x - drawWidth;
                tempRect.right = drawPoint.x + drawWidth;
                tempRect.top = drawPoint.y - drawWidth;
                tempRect.bottom = drawPoint.y + drawWidth;
                //只需要考虑x轴向上的累计偏移量，y轴方向的偏移量不必累加
                if (Rect.intersects(usedRect, tempRect)) {
                    int linelength = Math.abs(tempRect.left - usedRect.right);
                    drawPoint.x += linelength;
                    tempRect.left = drawPoint.x - drawWidth;
                    tempRect.right = drawPoint.x + drawWidth;
                }
                canvas.drawCircle(drawPoint.x, drawPoint.y, drawWidth, paint);
                //画图
                Paint dPaint = new Paint();
                // The bitmap is drawn 10 pixels inside the guide circle on every side.
                int iconSize = (int) (drawWidth - 10);
                dPaint.setAntiAlias(true);
                Rect iconRect = new Rect();
                iconRect.left = drawPoint.x - iconSize;
                iconRect.right = drawPoint.x + iconSize;
                iconRect.top = drawPoint.y - iconSize;
                iconRect.bottom = drawPoint.y + iconSize;
                canvas.drawBitmap(draw.getBitmap(), null, iconRect, dPaint);
            }

            // The label anchors at the line end or at the icon circle's centre when guide lines
            // are shown, and at 1.2 × radius from the centre otherwise.
            if (showGuideLine) {
            //显示引导线时，文字位于引导线末端或引导圈圈处
                anglePoint = drawWidth == 0 ? stopPoint : drawPoint;
            } else {
            //未显示引导线的文字位置计算
                anglePoint = angle2Point(center, (float) (radius * 1.2), middleAngle);
            }
            float textY = 0;
            // Angles between 0 and 180 point into the lower half of the screen, so the label goes
            // below the anchor, clearing half the icon plus 20 px plus half the text size.
            // Otherwise the label's baseline sits 5 px above the icon's top.
            float normalizedAngle = (middleAngle % MAX_ANGLE + MAX_ANGLE) % MAX_ANGLE;
            if (normalizedAngle > 0 && normalizedAngle < 180) {
                textY = anglePoint.y + (draw == null? 0 : draw.getIntrinsicWidth() )/ 2 + 20 + textSize / 2;
            } else {
                textY = anglePoint.y - (draw == null? 0 : draw.getIntrinsicWidth()) / 2 - 5;
            }
            //抗锯齿的画笔
            TextPaint textPaint = new TextPaint();
            textPaint.setAntiAlias(true);
            textPaint.setColor(entry.getDrawColor());
            textPaint.setTextSize(textSize);
            String text = entry.getText() == null ? "" : entry.getText();
            float textX = anglePoint.x - textPaint.measureText(text) / 2;
            canvas.drawText(text, textX, textY, textPaint);
            angleBegin += angle;
            // This icon's rectangle, or the carried-over one, becomes the reference for the next
            // slice's overlap check.
            usedRect = tempRect;
        }

        //画中心空心区域
        Paint pc = new Paint();
        pc.setStyle(Paint.Style.FILL);
        pc.setColor(Color.WHITE);
        pc.setAntiAlias(true);
        // A white disc of 0.8 × radius drawn over all the wedges leaves a coloured ring 0.2 ×
        // radius wide.
        canvas.drawCircle(center.x,center.y,(float)(radius * 0.8),pc);

        TextPaint loadText =  new TextPaint();
        loadText.setAntiAlias(true);
        loadText.setColor(textColor);
        loadText.setTextSize(textSize);
        if (centerString != null) {
            canvas.drawText(centerString,center.x - loadText.measureText(centerString) / 2,center.y + (textSize / 2) ,loadText);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Neither setter requests a layout or a redraw; the new value takes effect at the next measure
     * or draw.
     */
    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
    }

    /**
     * Describes one slice: offSet is its weight relative to the other slices, drawColor paints its
     * wedge, guide line and label, and drawable is a resource id where 0 means no icon.
     */
    public static class CcbPieChartModule {
        private int drawColor;
        private float offSet;
        private String text;
        private int drawable;
        public CcbPieChartModule(){};

        public int getDrawColor() {
            return drawColor;
        }
        public int getDrawable(){
            return drawable;
        }
        public float getOffSet() {
            return offSet;
        }
        public String getText() {
            return text;
        }

        public void setDrawColor(int drawColor) {
            this.drawColor = drawColor;
        }

        public void setDrawable(int drawable) {
            this.drawable = drawable;
        }

        public void setOffSet(float offSet) {
            this.offSet = offSet;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
