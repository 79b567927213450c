/*
 * Draws a random character code as an image and checks typed input against it. Each getBitmap call
 * builds a fresh ARGB bitmap. It fills it white, picks a new code from CHARS, and draws each
 * character in its own dark color at a randomized position. It then draws LINE_NUMBER light grey
 * lines over the text. The code from the latest bitmap is kept for getCode and verificationCode,
 * so those must come after getBitmap.
 */
package com.symetor.framework.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 使用说明：
 * <p/>
 * 1. 修改 RANGE_PADDING_TOP、BASE_PADDING_TOP、RANGE_PADDING_LEFT、BASE_PADDING_LEFT 可以调整验证码图片中各个字符的起始位置
 * <p/>
 * 2. 通过 getCode() 方法可以获取验证码图片中的验证码，然后使用 verificationCode(String inputCode) 方法判断是否正确
 * <p/>
 */
public class VerificationCodeHelper {


    private int FONT_SIZE = 40;
    private int CODE_LENGTH;
    private int LINE_NUMBER;
    /**
     * Each character starts BASE_PADDING_LEFT plus nextInt(RANGE_PADDING_LEFT) to the right of the
     * previous one. With RANGE_PADDING_LEFT at 1 that random part is always 0, so the default four
     * characters start at x = 25, 50, 75 and 100. Both RANGE values must stay at least 1, because
     * nextInt rejects a bound of zero.
     */
    private int BASE_PADDING_LEFT = 25, RANGE_PADDING_LEFT = 1,
            BASE_PADDING_TOP = 42, RANGE_PADDING_TOP = 15;
    /**
     * These sizes set the bitmap and also bound the random endpoints of the interference lines.
     * setConfigBitmap changes both.
     */
    private int DEFAULT_WIDTH = 180, DEFAULT_HEIGHT = 70;

    private Random random = new Random();

    private Paint paint;
    private Canvas canvas;
    private int padding_left, padding_top;

    private static final char[] CHARS = {
            '2', '3', '4', '5', '6', '7', '8', '9',
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M', 'N',
            'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'
    };

    /**
     * Holds the last generated code in uppercase. It is null until getBitmap has run, so getCode
     * and verificationCode need a bitmap first.
     */
    private String code;

    public VerificationCodeHelper() {
        this(4,40);
    }

    public VerificationCodeHelper(int codeLength, int lineNumber) {
        CODE_LENGTH = codeLength;
        LINE_NUMBER = lineNumber;
        this.paint = new Paint();
        this.canvas = new Canvas();
    }

    /**
     * 生成验证码图片
     *
     * @return 生成的验证码图片
     */
    private Bitmap createBitmap() {
        // This must be reset because randomPadding adds to padding_left. Without the reset, a
        // second bitmap would continue from where the last one ended and draw past the right edge.
        padding_left = 0;

        Bitmap bitmap = Bitmap.createBitmap(DEFAULT_WIDTH, DEFAULT_HEIGHT, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);

        // 画背景
        canvas.drawColor(Color.WHITE);

        // 生成验证码
        code = createCode();

        // A new Paint is made for every bitmap, which replaces the one built in the constructor.
        paint = new Paint();
        paint.setTextSize(FONT_SIZE);

        // 画验证码
        for (int i = 0; i < code.length(); i++) {
            // A color is picked before each character, so characters in one code can differ in
            // color.
            randomTextStyle(paint);
            randomPadding();
            canvas.drawText(code.charAt(i) + "", padding_left, padding_top, paint);
        }

        // With 110 and 133, getRandColor gives r in 110..116, g in 110..118 and b in 110..114.
        // That is one light grey shared by all lines. The lines are drawn after the text, so they
        // cross it.
        paint.setColor(getRandColor(110,133));
        // 画线条
        for (int i = 0; i < LINE_NUMBER; i++) {
            drawLine(canvas, paint);
        }

        canvas.save();

        canvas.restore();

        return bitmap;
    }

    /**
     * 生成验证码
     *
     * @return 生成的验证码
     */
    private String createCode() {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            buffer.append(CHARS[random.nextInt(CHARS.length)]);
        }
        return buffer.toString();
    }

    /**
     * 画干扰线
     *
     * @param canvas 画布
     * @param paint  画笔
     */
    private void drawLine(Canvas canvas, Paint paint) {
        int startX = random.nextInt(DEFAULT_WIDTH);
        int startY = random.nextInt(DEFAULT_HEIGHT);
        int stopX = random.nextInt(DEFAULT_WIDTH);
        int stopY = random.nextInt(DEFAULT_HEIGHT);
        paint.setStrokeWidth(1);
        canvas.drawLine(startX, startY, stopX, stopY, paint);
    }

    /**
     * 给定范围获得随机颜色
     */
    private int getRandColor(int fc,int bc){
        if(fc > 255) fc = 255;
        if(bc > 255) bc = 255;
        // bc - fc must exceed 18, or the blue bound is not positive and nextInt throws. Values
        // above 255 are clamped before the subtraction.
        int r = fc + random.nextInt(bc - fc -16);
        int g = fc + random.nextInt(bc - fc -14);
        int b = fc + random.nextInt(bc - fc -18);
        return Color.rgb(r,g,b);
    }


    /**
     * Each random channel 0..255 is divided by rate, so rate 2 gives channels in 0..127. rate must
     * be non-zero.
     */
    private int randomColor(int rate) {
        int red = random.nextInt(256) / rate;
        int green = random.nextInt(256) / rate;
        int blue = random.nextInt(256) / rate;
        return Color.rgb(red, green, blue);
    }

    private void randomPadding() {
        padding_left += BASE_PADDING_LEFT + random.nextInt(RANGE_PADDING_LEFT);
        padding_top = BASE_PADDING_TOP + random.nextInt(RANGE_PADDING_TOP);
    }

    private void randomTextStyle(Paint paint) {
        // Channel ceilings of 100, 110 and 120 keep the text dark against the white background.
        int color = Color.rgb(random.nextInt(101), // r
                random.nextInt(111), // g
                random.nextInt(121) // b
        );
        paint.setColor(color);
        paint.setFakeBoldText(true); // true为粗体，false为非粗体
    }

    public Bitmap getBitmap() {
        return createBitmap();
    }

    public String getCode() {
        // The code is lowercased so that the comparison in verificationCode ignores case.
        return code.toLowerCase();
    }

    /**
     * With width 180 and the default 4 characters, BASE_PADDING_LEFT becomes 180 / 6 = 30, so
     * characters start at 30, 60, 90 and 120. CODE_LENGTH is read here, and the constructor has
     * already set it.
     */
    public void setConfigBitmap(int width,int height) {
        this.DEFAULT_WIDTH = width;
        this.DEFAULT_HEIGHT = height;
        BASE_PADDING_LEFT = width / (CODE_LENGTH + 2);
    }

    public void setFontSize(int size) {
        this.FONT_SIZE = size;
    }

    public void setPadding(){
    }

    public boolean verificationCode(String inputCode){
        // inputCode must be non-null. Both sides are lowercased, so "ab3d" matches a drawn "AB3D".
        return inputCode.toLowerCase().equals(getCode());
    }
}
