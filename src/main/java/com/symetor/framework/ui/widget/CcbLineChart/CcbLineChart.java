/*
 * Draws a line chart as an Android View from one CcbChartInfo and a list of CcbLineInfo. onDraw
 * paints the title, legend, frame, grid, axis labels and coloured axis segments, then each line's
 * points and joining segments. While drawing, it rebuilds two screen-position lists, one for data
 * points and one for legend entries. onTouchEvent tests an ACTION_DOWN against these lists: it
 * reports a hit point to the listener, or it toggles the tapped legend entry's line. Nothing is
 * drawn until setCharInfo has been called, and the legend is built from a snapshot of the lines
 * taken on the first draw.
 */
package com.symetor.framework.ui.widget.CcbLineChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CcbLineChart extends View {

    private List<CcbLineInfo> lineInfos;

    private CcbChartInfo charInfo;

    Typeface font = Typeface.create("宋体", Typeface.NORMAL);
    Typeface blodFont = Typeface.create("宋体", Typeface.BOLD);

    /**
     * Pixels per data unit, plot height divided by yMaxHeight: a 400px plot with a maximum of 500
     * gives 0.8.
     */
    private double lowStepY;

    /**
     * Not assigned anywhere else in this class, so the touch test always uses a point's own y.
     */
    private float chartHistogramWidth = 0;

    private float chartPointRadius = 5;

    private Point mTapPoint = null;

    /**
     * Size in pixels of the touch box: a tap at (100,200) gives Rect(66,166,168,234), reaching
     * 68px to the right but only 34px in the other directions.
     */
    private final int oneFingerTap = 68;

    /**
     * Both the point hit test and the legend toggle run only when this is set.
     */
    private ICcbChartTapListener mListener;


    /**
     * Screen positions of the legend hit points; index i matches allLine[i].
     */
    private List<Point> bottomPoint;

    /**
     * Every data point drawn in the last frame, in drawing order: line by line, then point by
     * point.
     */
    private List<PointInfo> points;

    /**
     * Scratch bounds, overwritten by each getTextBounds call.
     */
    private Rect rect;

    /**
     * One shared Paint for all drawing; it is reset or fully re-set before each part.
     */
    private Paint paint;

    /**
     * Cleared only once the snapshot has copied at least one line.
     */
    private boolean isFirst = true;


    /**
     * Snapshot of the lines for the legend; lines removed later stay listed, so they can be tapped
     * back in.
     */
    private CcbLineInfo[] allLine;


    /**
     * Each constructor runs initData, so the lists, rect and paint exist before the first draw or
     * touch.
     */
    public CcbLineChart(Context context) {
        super(context);
        initData();
    }

    public CcbLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    public CcbLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();
    }

    /**
     * 画底部的图例
     * <p>
     * 画每条折线的圆点、颜色、折线宽度和名称
     */
    private void drawLineTag(Canvas canvas, int width) {
        int x, y;
        bottomPoint.clear();
        for (int i = 0; i < allLine.length; i++) {
            CcbLineInfo lineInfo = allLine[i];
            // Splits the given width into equal slots, one per line, starting at the view's left
            // edge: a width of 600 with 3 lines gives x values of 10, 210 and 410.
            x = ((width / allLine.length) * i) + 10;
            // Measured up from the view's bottom edge, so the legend sits inside the bottom
            // padding when the margin is smaller than that padding.
            y = getHeight() - lineInfo.getBottomTextMarginBottom();
            paint.reset();
            // A point color of 0 means the point uses the line color.
            paint.setColor(lineInfo.getPointColor() == 0 ? lineInfo.getLineColor() : lineInfo.getPointColor());
            // The dot is centred on the sample segment drawn next.
            canvas.drawCircle(x + lineInfo.getBottomLineLength() / 2, y, lineInfo.getBottomCircleRadius(), paint);
            paint.setColor(lineInfo.getLineColor());
            paint.setStrokeWidth(lineInfo.getBottomLineWidth());
            canvas.drawLine(x, y, x + lineInfo.getBottomLineLength(), y, paint);
            paint.reset();
            paint.setColor(lineInfo.getBottomTextColor());
            paint.setTextSize(lineInfo.getBottomTextSize());
            paint.getTextBounds(lineInfo.getName(), 0, lineInfo.getName().length(), rect);
            // The name starts where the segment ends; adding half the text height to the baseline
            // centres it roughly on the segment.
            canvas.drawText(lineInfo.getName(), x + lineInfo.getBottomLineLength(), y + rect.height() / 2 - lineInfo.getBottomLineWidth() / 2f, paint);
            // Stores the legend hit point at the label centre plus 10px. The list is rebuilt on
            // every draw, so indexes line up with allLine.
            bottomPoint.add(new Point(x + lineInfo.getBottomLineLength() + rect.width() / 2 + 10, (int) (y + rect.height() / 2 - lineInfo.getBottomLineWidth() / 2f)));
        }
    }

    /**
     * 初始化参数
     */
    private void initData() {
        points = new ArrayList<>();
        bottomPoint = new ArrayList<>();
        rect = new Rect();
        paint = new Paint();
        // lineInfos is always null here, because this runs from a constructor.
        if (lineInfos == null) {
            lineInfos = new ArrayList<>();
        }
    }

    /**
     * The line is appended and drawn after the others, but it joins the legend only if it was
     * present when the first draw took the snapshot.
     */
    public void addLine(CcbLineInfo lineInfo) {
        lineInfos.add(lineInfo);
        this.invalidate();
    }

    public CcbChartInfo getCharInfo() {
        return charInfo;
    }

    /**
     * Returns the live list, so changes made through it affect the next draw without an
     * invalidate.
     */
    public List<CcbLineInfo> getLineInfos() {
        return lineInfos;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Emptied first, so touches only ever match points from the current frame.
        points.clear();

        // If there are no lines yet, the loop body never runs and isFirst stays true, so the
        // snapshot is retried on the next draw.
        if (isFirst) {
            allLine = new CcbLineInfo[lineInfos.size()];
            for (int i = 0; i < lineInfos.size(); i++) {
                allLine[i] = lineInfos.get(i);
                isFirst = false;
            }
        }

        // Returns before any drawing but after the snapshot, which can therefore be taken before
        // setCharInfo.
        if (charInfo == null) {
            return;
        }

        paint.setColor(charInfo.getTitleColor());
        paint.setTextSize(charInfo.getTitleSize());

        paint.getTextBounds(charInfo.getTitle(), 0, charInfo.getTitle().length(), rect);

        // Centres the title horizontally; a baseline at the text's height puts its top near the
        // view's top edge.
        canvas.drawText(charInfo.getTitle(), (getWidth() / 2) - paint.measureText(charInfo.getTitle()) / 2f, rect.height(), paint);

        int yScaleNum = 0;
        int xStepNum = 0;


        if (charInfo.isConfigXYNum()) {

            yScaleNum = charInfo.getyScaleNum();

            xStepNum = charInfo.getxScaleNum();

        } else {

            yScaleNum = charInfo.getyScaleLeftLable().size();

            // With no lines, this uses 1 so that the width division below can't be by zero.
            xStepNum = lineInfos.size() == 0 ? 1 : lineInfos.get(0).getPoints().size();

        }

        int left = charInfo.getPaddingLeft();
        int right = getWidth() - charInfo.getPaddingRight();
        int down = getHeight() - charInfo.getPaddingBottom();
        int width = right - left;

        // The legend gets the plot width, not the view width, as its span to split into slots.
        if (charInfo.isShowBottomText()) {
            drawLineTag(canvas, width);
        }

        int cataHeight = charInfo.getPaddingTop();

        int up = cataHeight, hight = 0;

        // Taking the absolute difference keeps the height positive even when the paddings overlap
        // and down is above up.
        if (down > cataHeight) {
            hight = down - cataHeight;
        } else {
            hight = cataHeight - down;
        }

        // 坐标图
        paint.setStrokeWidth(charInfo.getxLineStrokeWidth());

        // 底側x轴
        canvas.drawLine(left, down, right, down, paint);

        // 顶側x轴
        canvas.drawLine(left, up, right, up, paint);

        // y轴
        canvas.drawLine(left, down, left, up, paint);


        // 刻度颜色
        paint.setColor(charInfo.getScaleColor());
        charInfo.getScaleSize();

        // Left x of each column; point j and label j are drawn at xValue[j].
        Integer xValue[] = new Integer[xStepNum];

        // x轴每格刻度宽度
        int xStep = width / xStepNum;
        int temp = left;

        // temp is stepped before each line, so the lines mark column right edges: with left 40,
        // width 600 and 6 columns, the lines fall at 140 through 640.
        for (int i = 0; i < xStepNum; i++) {

            // 竖线
            xValue[i] = temp;
            temp += xStep;
            canvas.drawLine(temp, down, temp, up, paint);

        }

        // x轴刻度标值
        List<String> lable = (ArrayList<String>) charInfo.getxScaleDownLable();

        // Right-aligning at xValue plus half the text width centres each label on its column's
        // left grid line.
        for (int i = 0; i < xStepNum; i++) {
            paint.setColor(charInfo.getxTextColor());
            paint.setTextSize(charInfo.getxTextSize());
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.getTextBounds(lable.get(i), 0, lable.get(i).length(), rect);

            // The first label sits under the y axis and is drawn only when isShowXStart is true.
            if (i == 0) {
                // 起始点，如果显示起始点文字说明
                if (charInfo.isShowXStart()) {
                    canvas.drawText(lable.get(i), left + (rect.width() / 2), down + 15 + (rect.height() / 2), paint);
                }

            } else {

                canvas.drawText(lable.get(i), xValue[i] + (rect.width() / 2), down + 15 + (rect.height() / 2), paint);

            }

        }


        // y轴左边刻度标值
        List<String> leftScaleLabel = (ArrayList<String>) charInfo.getyScaleLeftLable();

        List<String> rightScaleLabel = (ArrayList<String>) charInfo.getyScaleRightLable();

        // Screen y of each tick, filled from the bottom up.
        Integer[] yTextScaleValue = new Integer[yScaleNum];

        // 计算y轴的每屏刻度的步进逻辑值
        int ystep = hight / (yScaleNum);
        int yTemp = down;

        // Steps up from down by the rounded step, but pins the last tick to up so rounding leaves
        // no gap: down 450, up 50 and 3 ticks give ystep 133 and ticks at 317, 184 and 50.
        for (int i = 0; i < yTextScaleValue.length; i++) {
            if (i == yTextScaleValue.length - 1) {
                yTemp = up;
            } else {
                yTemp -= ystep;
            }
            yTextScaleValue[i] = yTemp;

            // y轴分割线颜色
            paint.setColor(charInfo.getySplitLineColor());
        }

        // Draws the left axis one segment per tick, from the previous tick (or down) to this tick,
        // with the labels that belong to it.
        for (int i = 0; i < yTextScaleValue.length; i++) {

            paint.reset();
            paint.setStrokeWidth(charInfo.getyLineStrokeWidth());
            // 切换y轴的颜色
            if (charInfo.isYLineColor()) {
                // The first six segments get fixed colors going from green towards red; later
                // segments use the default color of the freshly reset paint.
                switch (i) {
                    case 0:
                        paint.setColor(Color.GREEN);
                        canvas.drawLine(left, down, left, yTextScaleValue[i], paint);

                        if (charInfo.isShowYStart()) {

                            paint.reset();
                            paint.setColor(charInfo.getyTextColor());
                            paint.setTextSize(charInfo.getyTextSize());
                            paint.setTextAlign(Paint.Align.RIGHT);
                            // Start text right-aligned 6px left of the origin, on the bottom axis
                            // line.
                            canvas.drawText(charInfo.getyStartContent(), left - 6, down, paint);

                        }
                        break;
                    case 1:
                        paint.setColor(0xffffff00);
                        canvas.drawLine(left, yTextScaleValue[i - 1], left, yTextScaleValue[i], paint);
                        break;
                    case 2:
                        paint.setColor(0xffff7e00);
                        canvas.drawLine(left, yTextScaleValue[i - 1], left, yTextScaleValue[i], paint);
                        break;
                    case 3:
                        paint.setColor(Color.RED);
                        canvas.drawLine(left, yTextScaleValue[i - 1], left, yTextScaleValue[i], paint);
                        break;
                    case 4:
                        paint.setColor(0xff8e1752);
                        canvas.drawLine(left, yTextScaleValue[i - 1], left, yTextScaleValue[i], paint);
                        break;
                    case 5:
                        paint.setColor(0xff781631);
                        canvas.drawLine(left, yTextScaleValue[i - 1], left, yTextScaleValue[i], paint);
                        break;
                    default:
                        canvas.drawLine(left, yTextScaleValue[i - 1], left, yTextScaleValue[i], paint);
                        break;
                }
            } else {
                // 切换y轴的起始点文字显示
                if (i == 0) {

                    paint.setColor(charInfo.getyLineColor());
                    canvas.drawLine(left, down, left, yTextScaleValue[i], paint);

                    if (charInfo.isShowYStart()) {

                        paint.setColor(charInfo.getyTextColor());
                        paint.setTextSize(charInfo.getyTextSize());
                        paint.setTextAlign(Paint.Align.RIGHT);
                        canvas.drawText(charInfo.getyStartContent(), left - 6, down, paint);

                    }
                } else {
                    paint.setColor(charInfo.getyLineColor());
                    canvas.drawLine(left, yTextScaleValue[i - 1], left, yTextScaleValue[i], paint);
                }
            }

            paint.reset();
            paint.setColor(charInfo.getyTextColor());
            paint.setTextSize(charInfo.getyTextSize());
            paint.setTextAlign(Paint.Align.RIGHT);

            // y轴左侧
            if (leftScaleLabel != null) {

                // Each left label is right-aligned 6px left of the axis, with its baseline on its
                // tick, so the list needs an entry for every tick.
                canvas.drawText(leftScaleLabel.get(i), 0 + left - 6, yTextScaleValue[i], paint);

            }

            paint.setTextAlign(Paint.Align.LEFT);
            // y轴右侧
            if (rightScaleLabel != null) {
                // Right labels go 6px right of the axis, halfway along their segment: between 450
                // and 317, that is 383.
                if (i == 0) {
                    canvas.drawText(rightScaleLabel.get(i), 0 + left + 6, (down + yTextScaleValue[i]) / 2, paint);
                } else {
                    canvas.drawText(rightScaleLabel.get(i), 0 + left + 6, (yTextScaleValue[i - 1] + yTextScaleValue[i]) / 2, paint);
                }
            }

        }

        // Double division, so the scale keeps its fraction even when both inputs are whole
        // numbers.
        lowStepY = hight / charInfo.getyMaxHeight();

        // With no lines, the frame and legend are still drawn, but there are no points to plot or
        // hit.
        if (lineInfos.size() <= 0) {
            return;
        }

        for (int i = 0; i < lineInfos.size(); i++) {

            CcbLineInfo lineInfo = lineInfos.get(i);
            // -1 marks that there is no previous point yet; resetting it for each line keeps
            // separate lines from being joined to each other.
            int cordX = -1;
            int cordY = -1;
            for (int j = 0; j < lineInfo.getPoints().size(); j++) {

                float xJudge = 0;
                float yJudge = 0;

                // Point j is placed on column j's left grid line, so the first point sits on the y
                // axis.
                xJudge = (j) * xStep + left;

                // Values at or above yMaxHeight are pinned to the top line; negative values are
                // not clamped and fall below the bottom axis.
                if (lineInfo.getPoints().get(j) >= charInfo.getyMaxHeight()) {
                    // 点在图表区域之外
                    yJudge = up;
                } else {
                    // 点在图表的区域之内
                    yJudge = (float) (down - lowStepY * lineInfo.getPoints().get(j));
                }

                paint.setColor(lineInfo.getPointColor() == 0 ? lineInfo.getLineColor() : lineInfo.getPointColor());
                canvas.drawCircle(xJudge, yJudge, (float) (lineInfo.getPointRadius()), paint);


                PointInfo pointInfo = new PointInfo();
                pointInfo.setPoint(new Point((int) xJudge, (int) yJudge));
                pointInfo.setyInfo(String.valueOf(lineInfo.getPoints().get(j)));
                // Takes label j for point j, so every line needs a matching x label for each of
                // its points.
                pointInfo.setxInfo(charInfo.getxScaleDownLable().get(j));
                // The list is cleared at the start of each draw, so it holds only the points
                // currently drawn for hit testing.
                points.add(pointInfo);


                // 连接上一个点
                if (cordX != -1 && cordY != -1) {
                    paint.setColor(lineInfo.getLineColor());
                    paint.setStrokeWidth(lineInfo.getLineWidth());
                    canvas.drawLine(cordX, cordY, xJudge, yJudge, paint);
                }
                cordX = (int) xJudge;
                cordY = (int) yJudge;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        Log.i("TAG", points.toString() + "长度" + points.size());

        if (MotionEvent.ACTION_DOWN == event.getAction()) {
            float x = event.getX();
            float y = event.getY();

            // The box is built around the touch position, as described at oneFingerTap.
            Rect rect = new Rect((int) (x - oneFingerTap / 2), (int) (y - oneFingerTap / 2),
                    (int) (x + oneFingerTap), (int) (y + oneFingerTap / 2));

            if (null != mListener) {
                //判断是否击中坐标点
                if (null == points || points.size() == 0) return super.onTouchEvent(event);

                int size = points.size();
                for (int i = 0; i < size; i++) {
                    Point points1 = points.get(i).getPoint();
                    int sensitiveX = points1.x;
                    int sensitiveY = 0 == chartHistogramWidth ? points1.y : (int) (points1.y - chartPointRadius);
                    // The first point in drawing order that falls inside the box wins, and the
                    // loop stops there.
                    if (rect.contains(sensitiveX, sensitiveY)) {
                        mTapPoint = points1;//记录点击坐标
                        // The index passed is the position among all drawn points, not the index
                        // within a line.
                        mListener.onTap(points1, i, points.get(i).getyInfo(), points.get(i).getxInfo());
                        invalidate();
                        break;
                    }
                }

                //判断是否击中底部图例
                for (int i = 0; i < bottomPoint.size(); i++) {
                    Point tempPoint = bottomPoint.get(i);
                    int sensitiveX = tempPoint.x;
                    int sensitiveY = 0 == chartHistogramWidth ? tempPoint.y : (int) (tempPoint.y);

                    if (rect.contains(sensitiveX, sensitiveY)) {

                        // Toggles the tapped entry's line: it is removed if it is shown, or
                        // appended again otherwise, so a line that comes back is drawn last; both
                        // calls invalidate.
                        if (lineInfos.contains(allLine[i])) {
                            remove(allLine[i]);
                        } else {
                            addLine(allLine[i]);
                        }

                        // Until the next draw rebuilds this list, further taps find no legend
                        // entry.
                        bottomPoint.clear();
                        break;
                    }
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 移除折线
     *
     * @param index
     */
    public void remove(int index) {
        // The index is a position in the current line list, which can differ from the legend order
        // once lines have been toggled.
        lineInfos.remove(index);
        this.invalidate();
    }

    public void remove(CcbLineInfo ccbLineInfo) {
        // Removes the first entry equal to the argument; the legend keeps its entry because
        // allLine is unchanged.
        lineInfos.remove(ccbLineInfo);
        this.invalidate();
    }

    /**
     * Does not invalidate, so the settings show on the next draw; until they are set, onDraw draws
     * nothing.
     */
    public void setCharInfo(CcbChartInfo charInfo) {
        this.charInfo = charInfo;
    }

    /**
     * Replaces the list without a redraw; once the first snapshot has been taken, the legend still
     * lists the old lines.
     */
    public void setLineInfos(List<CcbLineInfo> lineInfos) {
        this.lineInfos = lineInfos;
    }

    public void setOnTapListener(ICcbChartTapListener l) {
        mListener = l;
    }

    /**
     * dataIndex is the position of the hit in the drawn-points list, counted across all lines.
     */
    public interface ICcbChartTapListener extends Serializable {
        void onTap(Point point, int dataIndex, String yInfo, String xInfo);
    }

    class PointInfo {

        Point point;

        String yInfo;

        String xInfo;

        public Point getPoint() {
            return point;
        }

        public String getxInfo() {
            return xInfo;
        }

        public String getyInfo() {
            return yInfo;
        }

        public void setPoint(Point point) {
            this.point = point;
        }

        public void setxInfo(String xInfo) {
            this.xInfo = xInfo;
        }

        public void setyInfo(String yInfo) {
            this.yInfo = yInfo;
        }
    }

}
