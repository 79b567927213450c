package com.symetor.framework.ui.widget.CcbLineChart;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of the line chart: its points (y values, one per x step), name and look, and the
 * look of its legend entry at the bottom. Colours are ARGB, sizes pixels.
 */
public class CcbLineInfo {
    private String name = "";
    private List<Double> points = new ArrayList<>();
    private int lineColor = 0xff000000;
    private float lineWidth = 3;
    /** 0 draws the points in the line colour. */
    private int pointColor;
    private double pointRadius = 6;
    private int bottomLineLength = 40;
    private int bottomLineWidth = 3;
    private float bottomCircleRadius = 6;
    private int bottomTextColor = 0xff000000;
    private float bottomTextSize = 28;
    private int bottomTextMarginBottom = 30;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public List<Double> getPoints() { return points; }
    public void setPoints(List<Double> points) { this.points = points; }
    public int getLineColor() { return lineColor; }
    public void setLineColor(int lineColor) { this.lineColor = lineColor; }
    public float getLineWidth() { return lineWidth; }
    public void setLineWidth(float lineWidth) { this.lineWidth = lineWidth; }
    public int getPointColor() { return pointColor; }
    public void setPointColor(int pointColor) { this.pointColor = pointColor; }
    public double getPointRadius() { return pointRadius; }
    public void setPointRadius(double pointRadius) { this.pointRadius = pointRadius; }
    public int getBottomLineLength() { return bottomLineLength; }
    public void setBottomLineLength(int bottomLineLength) { this.bottomLineLength = bottomLineLength; }
    public int getBottomLineWidth() { return bottomLineWidth; }
    public void setBottomLineWidth(int bottomLineWidth) { this.bottomLineWidth = bottomLineWidth; }
    public float getBottomCircleRadius() { return bottomCircleRadius; }
    public void setBottomCircleRadius(float bottomCircleRadius) { this.bottomCircleRadius = bottomCircleRadius; }
    public int getBottomTextColor() { return bottomTextColor; }
    public void setBottomTextColor(int bottomTextColor) { this.bottomTextColor = bottomTextColor; }
    public float getBottomTextSize() { return bottomTextSize; }
    public void setBottomTextSize(float bottomTextSize) { this.bottomTextSize = bottomTextSize; }
    public int getBottomTextMarginBottom() { return bottomTextMarginBottom; }
    public void setBottomTextMarginBottom(int bottomTextMarginBottom) { this.bottomTextMarginBottom = bottomTextMarginBottom; }
}
