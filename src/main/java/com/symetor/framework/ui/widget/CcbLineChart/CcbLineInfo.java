/*
 * Holds one line's data and style in private fields read through getters. Only name, points, line
 * colour and line width have setters, so point colour, point radius and every legend value keep
 * the defaults written here. Colours are ARGB ints; the default 0xff000000 is opaque black.
 */
package com.symetor.framework.ui.widget.CcbLineChart;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线图中一条折线的配置对象
 *
 * 记录折线的点、名称、样式和底部图例的样式；颜色为ARGB，尺寸为像素
 */
public class CcbLineInfo {
    /**
     * 折线名称，显示在底部图例中
     */
    private String name = "";

    /**
     * 折线的点：y值，每个x刻度一个
     */
    private List<Double> points = new ArrayList<>();

    /**
     * 折线颜色
     */
    private int lineColor = 0xff000000;

    /**
     * 折线宽度
     */
    private float lineWidth = 3;

    /**
     * 点的颜色；0时用折线颜色
     */
    private int pointColor;

    /**
     * 点的半径
     */
    private double pointRadius = 6;

    /**
     * 底部图例线段的长度
     */
    private int bottomLineLength = 40;

    /**
     * 底部图例线段的宽度
     */
    private int bottomLineWidth = 3;

    /**
     * 底部图例圆点的半径
     */
    private float bottomCircleRadius = 6;

    /**
     * 底部图例文字的颜色
     */
    private int bottomTextColor = 0xff000000;

    /**
     * 底部图例文字的大小
     */
    private float bottomTextSize = 28;

    /**
     * 底部图例距离下方间隔
     */
    private int bottomTextMarginBottom = 30;


    public String getName() {
        return name;
    }

    public List<Double> getPoints() {
        // Returns the stored list itself, so a caller's edits change this line's points.
        return points;
    }

    public int getLineColor() {
        return lineColor;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    /**
     * Nothing in this class sets it, so it stays at its default of 0.
     */
    public int getPointColor() {
        return pointColor;
    }

    public double getPointRadius() {
        return pointRadius;
    }

    public int getBottomLineLength() {
        return bottomLineLength;
    }

    public int getBottomLineWidth() {
        return bottomLineWidth;
    }

    public float getBottomCircleRadius() {
        return bottomCircleRadius;
    }

    public int getBottomTextColor() {
        return bottomTextColor;
    }

    public float getBottomTextSize() {
        return bottomTextSize;
    }

    public int getBottomTextMarginBottom() {
        return bottomTextMarginBottom;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPoints(List<Double> points) {
        // Keeps the caller's list, not a copy; passing null makes getPoints return null.
        this.points = points;
    }

    public void setLineColor(int lineColor) {
        // An alpha byte of 0, as in 0x00ff0000, would make the line invisible.
        this.lineColor = lineColor;
    }

    public void setLineWidth(float lineWidth) {
        // Width in pixels; the default is 3.
        this.lineWidth = lineWidth;
    }
}
