/*
 * An image view that draws its drawable clipped to a rounded rectangle inside the padding.
 * onSizeChanged builds a mask bitmap the size of the content area and draws a rounded rectangle
 * into it. Each onDraw turns the drawable into a bitmap, scales it to that size and draws it into
 * the mask with SRC_IN, so only pixels inside the rounded rectangle remain. The result is then
 * drawn at the padding offset. The radius comes from round_image_view_radius, and the x14
 * dimension is the default.
 */
package com.symetor.framework.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.symetor.cloudauthentication.R;

/**
 * 可以设置圆角半径的ImageView
 */
public class CcbRoundImageView extends CcbImageView {

    private Paint targetPaint = new Paint();

    private final int DEFAULT_RADIUS = (int) getResources().getDimension(R.dimen.x14);

    private Bitmap mBitmap;

    private float radius = getResources().getDimension(R.dimen.x14);

    private Bitmap target;

    private Canvas targetcanvas;

    private RectF rectF;

    private int bitmapHeight;

    private int bitmapWidth;

    public CcbRoundImageView(Context context) {
        this(context, null);
    }

    public CcbRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CcbRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 初始化自定义属性
        initArrts(context, attrs);
        init();
    }

    private void drawRoundBitmap(Canvas canvas) {
        // Conversion and scaling run on every draw, and the scaling ignores aspect ratio: a
        // 200x100 image in a 100x100 content area is squeezed horizontally.
        mBitmap = getBitmapFromDrawable(getDrawable());
        mBitmap = Bitmap.createScaledBitmap(mBitmap, bitmapWidth, bitmapHeight, false);
        // initTarget cleared this paint's xfermode to draw the mask. SRC_IN keeps the source only
        // where the mask already has alpha.
        targetPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));// 只保留图片与圆角矩形相交的部分
        targetcanvas.drawBitmap(mBitmap, 0, 0, targetPaint);
        canvas.drawBitmap(target, getPaddingLeft(), getPaddingTop(), null);
    }

    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        // Returns the drawable's own bitmap rather than a copy.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;

            if (drawable instanceof ColorDrawable) {
                // A ColorDrawable becomes a 1x1 bitmap of its color, which the caller then
                // stretches to the content size.
                bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            } else {
                // Drawables with no intrinsic size fall back to the content size computed in the
                // last initTarget.
                int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : bitmapWidth;
                int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : bitmapHeight;
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    private void init() {
    }

    private void initArrts(Context context, AttributeSet attrs) {
        if (attrs == null) return;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CcbRoundImageView);
        // getDimension returns pixels; when the attribute is absent, the truncated DEFAULT_RADIUS
        // is used.
        radius = typedArray.getDimension(R.styleable.CcbRoundImageView_round_image_view_radius, DEFAULT_RADIUS);
        typedArray.recycle();
    }

    private void initTarget() {
        targetPaint.setAntiAlias(true);// 设置抗锯齿
        targetPaint.setXfermode(null);
        // 考虑padding
        bitmapWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        bitmapHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        target = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        targetcanvas = new Canvas(target);
        // 绘制圆角矩形作为遮罩
        rectF = new RectF(0, 0, bitmapWidth, bitmapHeight);
        // Anti-aliasing keeps the mask's curved edges smooth.
        targetcanvas.drawRoundRect(rectF, radius, radius, targetPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is never called, so the usual ImageView drawing is fully replaced, and a
        // null drawable draws nothing.
        if (getDrawable() == null) return;
        drawRoundBitmap(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The mask is rebuilt on every size change so it always matches the current content area.
        initTarget();
    }
}
