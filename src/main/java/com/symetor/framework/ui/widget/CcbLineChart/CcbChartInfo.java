/*
 * Holds the look and scale settings of one line chart as plain mutable fields with defaults, which
 * CcbLineChart reads through the getters on every onDraw. Sizes and paddings are pixel ints, and
 * colors are Android ARGB ints whose defaults are opaque black. Setters only store a value and
 * start no redraw, so a change shows on the chart's next draw.
 */
package com.symetor.framework.ui.widget.CcbLineChart;

import java.util.List;

/**
 * 折线图的配置对象
 *
 * 记录不同的折线图的配置
 */
public class CcbChartInfo {
    /**
     * 标题的内容
     */
    private String title = "";

    private int titleColor = 0xff000000;

    /**
     * Text size in pixels for the title, which the chart centres horizontally at the top of the
     * view.
     */
    private int titleSize = 40;
    /**
     * 纵坐标点的实际数量
     */
    private int yScaleNum;
    /**
     * 横坐标点的实际数量
     */
    private int xScaleNum;
    /**
     * 是否是自定义的坐标个数
     */
    private boolean isConfigXYNum;

    /**
     * y左轴刻度说明文字
     */
    private List<String> yScaleLeftLable;

    /**
     * y右轴刻度说明文字
     */
    private List<String> yScaleRightLable;

    /**
     * 图形y轴最大高度逻辑值
     */
    private double yMaxHeight = 500.0;

    /**
     * y轴是否使用彩色
     */
    private boolean isYLineColor = true;

    /**
     * One color for every left-axis segment, used only when isYLineColor is false.
     */
    private int yLineColor = 0xff000000;

    /**
     * 是否显示y轴起点文字说明
     */
    private boolean isShowYStart = true;

    private int yLineStrokeWidth = 1;

    /**
     * y轴起点说明文字
     */
    private String yStartContent = "0";

    /**
     * 距离上面间隔
     */
    private int paddingTop = 50;

    /**
     * 距离下方间隔
     */
    private int paddingBottom = 150;

    /**
     * 距离左方间隔
     */
    private int paddingLeft = 40;

    /**
     * 距离右方间隔
     */
    private int paddingRight = 50;


    /**
     * 刻度大小
     */
    private int scaleSize = 5;

    /**
     * 刻度颜色
     */
    private int scaleColor = 0xff000000;

    /**
     * Stroke width of the bottom, top and left frame lines; the vertical grid lines drawn right
     * after them keep this width too.
     */
    private int xLineStrokeWidth = 1;

    /**
     * 横坐标刻度文字说明
     */
    private List<String> xScaleDownLable;

    private List<String> xScaleUpLable;

    /**
     * When false, the x label at index 0, which sits under the y axis, is not drawn.
     */
    private boolean isShowXStart = true;

    private int xTextColor = 0xff000000;

    private int xTextSize = 30;

    /**
     * y轴文字的颜色，尺寸参数
     */
    private int yTextColor = 0xff000000;

    private int yTextSize = 30;

    /**
     * y轴分割线颜色
     */
    private int ySplitLineColor = 0xff000000;

    /**
     * 是否需要显示底部title文字,默认不显示
     */
    private boolean isShowBottomText = false;


    /**
     * Space between the bottom axis and the view's bottom edge; the legend, when shown, is drawn
     * inside it.
     */
    public int getPaddingBottom() {
        return paddingBottom;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getScaleColor() {
        return scaleColor;
    }

    public int getScaleSize() {
        return scaleSize;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public int getxLineStrokeWidth() {
        return xLineStrokeWidth;
    }

    /**
     * One label per x column: the chart reads an entry for each column and for each point, so the
     * list must not be null and needs at least that many entries.
     */
    public List<String> getxScaleDownLable() {
        return xScaleDownLable;
    }

    /**
     * Column count, used only when isConfigXYNum is true; the chart divides the plot width by it
     * in integer math, so zero throws ArithmeticException.
     */
    public int getxScaleNum() {
        return xScaleNum;
    }

    public List<String> getxScaleUpLable() {
        return xScaleUpLable;
    }

    public int getxTextColor() {
        return xTextColor;
    }

    public int getxTextSize() {
        return xTextSize;
    }

    public int getyLineColor() {
        return yLineColor;
    }

    public int getyLineStrokeWidth() {
        return yLineStrokeWidth;
    }

    /**
     * Data value mapped to the top line: with a plot height of 400px and the default 500.0, a
     * value of 250 lands 200px above the bottom axis, and values at or above it are pinned to the
     * top line.
     */
    public double getyMaxHeight() {
        return yMaxHeight;
    }

    /**
     * Left labels, one per y tick; when isConfigXYNum is false, the size of this list sets the
     * tick count, so it must then be non-null.
     */
    public List<String> getyScaleLeftLable() {
        return yScaleLeftLable;
    }

    /**
     * Tick count, used only when isConfigXYNum is true; zero makes the chart's integer division by
     * it throw.
     */
    public int getyScaleNum() {
        return yScaleNum;
    }

    public List<String> getyScaleRightLable() {
        return yScaleRightLable;
    }

    public int getySplitLineColor() {
        return ySplitLineColor;
    }

    public String getyStartContent() {
        return yStartContent;
    }

    public int getyTextColor() {
        return yTextColor;
    }

    public int getyTextSize() {
        return yTextSize;
    }

    /**
     * True takes the tick and column counts from yScaleNum and xScaleNum; false takes them from
     * the left label count and the first line's point count.
     */
    public boolean isConfigXYNum() {
        return isConfigXYNum;
    }

    /**
     * When true, the chart draws a legend row for its lines near the bottom, and a tap on an entry
     * hides or shows that line once a tap listener is set.
     */
    public boolean isShowBottomText() {
        return isShowBottomText;
    }

    public boolean isShowXStart() {
        return isShowXStart;
    }

    public boolean isShowYStart() {
        return isShowYStart;
    }

    public boolean isYLineColor() {
        return isYLineColor;
    }

    public void setConfigXYNum(boolean isConfigXYNum) {
        this.isConfigXYNum = isConfigXYNum;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public void setScaleColor(int scaleColor) {
        this.scaleColor = scaleColor;
    }

    public void setScaleSize(int scaleSize) {
        this.scaleSize = scaleSize;
    }

    public void setShowBottomText(boolean isShowBottomText) {
        this.isShowBottomText = isShowBottomText;
    }

    public void setShowXStart(boolean isShowXStart) {
        this.isShowXStart = isShowXStart;
    }

    public void setShowYStart(boolean isShowYStart) {
        this.isShowYStart = isShowYStart;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    /**
     * Sets the isYLineColor flag, not a color; setyLineColor, with a lower-case y, sets the color
     * itself.
     */
    public void setYLineColor(boolean isYLineColor) {
        this.isYLineColor = isYLineColor;
    }

    public void setxLineStrokeWidth(int xLineStrokeWidth) {
        this.xLineStrokeWidth = xLineStrokeWidth;
    }

    public void setxScaleDownLable(List<String> xScaleDownLable) {
        this.xScaleDownLable = xScaleDownLable;
    }

    public void setxScaleNum(int xScaleNum) {
        this.xScaleNum = xScaleNum;
    }

    public void setxScaleUpLable(List<String> xScaleUpLable) {
        this.xScaleUpLable = xScaleUpLable;
    }

    public void setxTextColor(int xTextColor) {
        this.xTextColor = xTextColor;
    }

    public void setxTextSize(int xTextSize) {
        this.xTextSize = xTextSize;
    }

    public void setyLineColor(int yLineColor) {
        this.yLineColor = yLineColor;
    }

    public void setyLineStrokeWidth(int yLineStrokeWidth) {
        this.yLineStrokeWidth = yLineStrokeWidth;
    }

    /**
     * Takes an int, which is widened into the double field, so a fractional maximum can't be set
     * here.
     */
    public void setyMaxHeight(int yMaxHeight) {
        this.yMaxHeight = yMaxHeight;
    }

    public void setyScaleLeftLable(List<String> yScaleLeftLable) {
        this.yScaleLeftLable = yScaleLeftLable;
    }

    public void setyScaleNum(int yScaleNum) {
        this.yScaleNum = yScaleNum;
    }

    public void setyScaleRightLable(List<String> yScaleRightLable) {
        this.yScaleRightLable = yScaleRightLable;
    }

    public void setySplitLineColor(int ySplitLineColor) {
        this.ySplitLineColor = ySplitLineColor;
    }

    public void setyStartContent(String yStartContent) {
        this.yStartContent = yStartContent;
    }

    public void setyTextColor(int yTextColor) {
        this.yTextColor = yTextColor;
    }

    public void setyTextSize(int yTextSize) {
        this.yTextSize = yTextSize;
    }
}
