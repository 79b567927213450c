/*
 * A grid input that draws all of its own content: a gray border, vertical separators splitting the
 * width into count equal cells, and each typed character centered in its cell, or the hint when
 * nothing is typed. The cell count comes from the grid_number attribute and defaults to 6. When
 * the text fills every cell, onDraw posts the completion callback once. onTextChanged rearms the
 * callback when the text drops below the count. The drawing state in the fields is rewritten on
 * every pass.
 */
package com.symetor.framework.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.symetor.cloudauthentication.R;
import com.symetor.common.log.MbsLogManager;

/**
 * 格子型的EditText  
 */
public class CcbGridEdiText extends CcbEditText {
	private Paint paint = null;
	private int width = 0; //view的宽度  
	private int height = 0;//view的高度  
	private String text = null;//输入的字符  
	private int size = 0;//文本的长度  
	private float[] pos;
	private int textSpace = 0;//每一个文本的间隔  
	private int count = 6;//格子 默认六个  
	private float centerScale = 0;
	
	//输入结束的回调  
	private InputCompleteCallback inputCompleteCallback = null;
	
	//判断是否已经回调过了  
	private boolean callbackDone = false;
	
	public CcbGridEdiText(Context context) {
		super(context);
		
		initAttrs(context, null);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			  // 使用软件绘制
			  setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
		setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff"))); // 设置背景  
	}

	public CcbGridEdiText(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initAttrs(context, attrs);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			  // 使用软件绘制
			  setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
		setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff"))); // 设置背景  
	}

	public CcbGridEdiText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		initAttrs(context, attrs);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			  // 使用软件绘制
			  setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
		setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff"))); // 设置背景  
	}
	
	private void initAttrs(Context context, AttributeSet attrs) {
		if (attrs == null) {
			return;
		}
		
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.CcbGridEdiText);

		count = array.getInteger(R.styleable.CcbGridEdiText_grid_number, 6);

		array.recycle();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
	   // This is the view's own text paint, so the style and color changes below stay on it after
	   // drawing.
	   paint = getPaint(); // 获取画笔  
	   width = this.getWidth();//获取视图的宽度  
	   height = this.getHeight();//获取视图的高度  
	   paint.setStyle(Paint.Style.STROKE);
	   paint.setColor(Color.parseColor("#c5c5c5")); // 设置边框颜色  
	   canvas.drawRect(new RectF(1, 2, width-2, height-1), paint); // 画出矩形框
	   
	   paint.setStyle(Paint.Style.FILL);
	       
	   //每个格子的宽度  
	   textSpace = width / count;

	   // textSpace comes from integer division, so width 300 and count 6 give cells of 50 and
	   // lines at x 0, 50, up to 250, with the border closing the last cell.
	   for (int i = 0; i < count; i++) {
		   canvas.drawLine(textSpace * i, 2, textSpace * i, height, paint); // 画格子分隔线
	   }
	   
	   paint.setColor(Color.BLACK); // 设置文本的颜色  
	   text = getText().toString();
	   size = text.length();
	   // The length is doubled because pos holds an x and a y for each character.
	   size = size * 2;
	   centerScale = paint.measureText("0") / 2;//计算字符宽度的一半，为了让文本位于正中间

	if (!TextUtils.isEmpty(getHint()) && size == 0) {
			paint.setColor(getCurrentHintTextColor());
			// The hint starts one character width in from the left and sits near the vertical
			// middle.
			canvas.drawText(getHint().toString(), 2 * centerScale, height / 2 + centerScale, paint);
		} else {
			paint.setColor(getCurrentTextColor());
			// For character k, i is 2k and x is textSpace/2*(2k+1) - centerScale, the middle of
			// cell k, so with textSpace 50 the first two characters sit at 25 and 75 minus
			// centerScale.
			pos = new float[size];
		    /**
		     * 每个字符在pos中占两个元素：pos[i]为x坐标，pos[i + 1]为y坐标
		     * */
		    for(int i = 0; i < size; i = i + 2) {
		     /**
		      *  centerScale：用半个字符宽度做偏移，让文字位于格子中间
		      * */
		    	pos[i] = textSpace / 2 * (i + 1) - centerScale;
		    	// The baseline sits half a character width below the middle, which roughly centers
		    	// the character vertically.
		    	pos[i + 1] = height / 2 + centerScale;
		     
		    }
		    
		    canvas.drawPosText(text, pos, paint); // 坐标居中画上在指定的位置上  
		   
		    /**
		     * 如果 有回调  并且  当前输入总个数等于格子总数乘以2（因为是属于两个字符） 输入结束  
		     * 注意 只回调一次  
		     * */
		    MbsLogManager.logD("gridedittext=" + this);
		    MbsLogManager.logD("callbackDone=" + callbackDone + ";size=" + size+";count=" + count+";inputCompleteCallback=" + inputCompleteCallback);
		    // size is twice the character count, so this fires only when the text length equals
		    // count exactly.
		    if (!callbackDone && size == count * 2 && inputCompleteCallback != null) {
		     // Posting runs the callback after this draw returns instead of inside it, on the
		     // looper of the drawing thread.
		     new Handler().postDelayed(new Runnable() {
		      @Override
		      public void run() {
		       inputCompleteCallback.callback();
		      }
		     }, 0);
		     // This is set at once so later redraws of the same full text do not post again.
		     callbackDone = true;
		    }
		}
	}
	
	@Override
    protected void onTextChanged(CharSequence text, int start,
            int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
           // 因为从已经输满的情况删除一个字符还是满的  所以需要这样来解决  
        if (text.length() < count) {
         callbackDone = false;
        }
    }

    /**
     *  格子输入结束的回调   
     * */
    public interface InputCompleteCallback { 
        void callback();
    }
    
    /**
     * 设置输入结束的回调 
     * @param inputCompleteCallback
     */
    public void setInputCompleteCallback(InputCompleteCallback inputCompleteCallback) {
        // This replaces any earlier callback but leaves callbackDone unchanged, so a grid that is
        // already full does not fire the new callback until the text drops below count.
        this.inputCompleteCallback = inputCompleteCallback;
        MbsLogManager.logD("inputCompleteCallback=" + this.inputCompleteCallback);
    }
}
