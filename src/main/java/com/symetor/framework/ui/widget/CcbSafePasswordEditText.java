/*
 * An EditText that switches text size and color between a hint style and a text style depending on
 * whether it is empty. After each text change it tells an OnInputListener whether the length has
 * reached minLen. Settings come from attributes in a custom namespace, read by raw name, with
 * defaults from resources. It also keeps a separate Editable, visibilitext, which starts with the
 * safePasswordFlag marker and is appended to by setVisibilitext; its reported length counts only
 * what comes after the marker. The editor action listener consumes Enter key events.
 */
package com.symetor.framework.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.symetor.cloudauthentication.R;

public class CcbSafePasswordEditText extends EditText{
    
    /**
     * onReady receives the result of isInputReady after every text change.
     */
    public interface OnInputListener{
        public void onReady(boolean isReady);
    }

    private final static String NAME_SPACE_CCB = "http://com.symetor.main";
    
    private final static String ATTRI_NAME_MIN_LEN = "min_length";
    private final static String ATTRI_NAME_HINT_COLOR = "hint_color";
    private final static String ATTRI_NAME_TEXT_COLOR = "text_color";
    private final static String ATTRI_NAME_TEXT_SIZE = "text_size";
    private final static String ATTRI_NAME_HINT_TEXT_SIZE = "hint_text_size";
    private final static String IS_PASSWORD = "password";
    
    /**
     * A marker prefix placed at the start of visibilitext; getVisibilitextlength subtracts its
     * length.
     */
    public static final String safePasswordFlag = "!![C#C%B*Ke£y¥B$o&a11r22d]!!::";
    
    private OnInputListener inputListener;
    
    private Editable visibilitext = null;
    private int hintColor;
    private int textColor;
    /**
     * The minimum length for the field to count as ready; the default of 1 means any single
     * character.
     */
    private int minLen = 1;
    private float textSizeInPx;
    /**
     * A value of 0 means no separate hint size, so an empty field uses textSizeInPx.
     */
    private float hintSizeInPx;
    private boolean useMbsKeyboard = false;
    private boolean isSafePassword;
    private Context context;

    
    public CcbSafePasswordEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Defaults are loaded first so that attribute values read afterwards can override them.
        defaultRes();
        initAttr(context, attrs);
    }

    public CcbSafePasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultRes();
        initAttr(context, attrs);
    }
    
    public CcbSafePasswordEditText(Context context) {
        super(context);
        this.context = context;
        defaultRes();
    }
    
    private void defaultRes(){
        hintColor = getResources().getColor(R.color.color_hint_default);
        textColor = getResources().getColor(R.color.color_text_default);
        textSizeInPx = getResources().getDimension(R.dimen.ccb_txt_size_normal);
        // Applies the default size and color right away; the boolean result is ignored here.
        isInputReady();
    }
    
    private void initAttr(Context context, AttributeSet attrs){
        this.setOnEditorActionListener(onEditorActionListener);
        Resources r = context.getResources();
        // min_length is read as an integer from the custom namespace, with 1 as the default.
        minLen = attrs.getAttributeIntValue(NAME_SPACE_CCB, ATTRI_NAME_MIN_LEN, 1);
        // Colors and sizes must be resource references; a literal value yields id 0 and the
        // default is kept.
        int resId = attrs.getAttributeResourceValue(NAME_SPACE_CCB, ATTRI_NAME_HINT_COLOR, 0);
        if(resId != 0) {
            hintColor = r.getColor(resId);
        }
        resId = attrs.getAttributeResourceValue(NAME_SPACE_CCB, ATTRI_NAME_TEXT_COLOR, 0);
        if(resId != 0) {
            textColor = r.getColor(resId);
        }
        resId = attrs.getAttributeResourceValue(NAME_SPACE_CCB, ATTRI_NAME_TEXT_SIZE, 0);
        if(resId != 0) {
            textSizeInPx = r.getDimension(resId);
        }
        resId = attrs.getAttributeResourceValue(NAME_SPACE_CCB, ATTRI_NAME_HINT_TEXT_SIZE, 0);
        if(resId != 0) {
            hintSizeInPx = r.getDimension(resId);
            // Re-applies the style so that a hint size takes effect at once on an empty field.
            isInputReady();
        }
        isSafePassword = attrs.getAttributeBooleanValue(NAME_SPACE_CCB, IS_PASSWORD, false);
    }
    
    //拦截回车键
    private OnEditorActionListener onEditorActionListener = new OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            // Only events whose key code is Enter are consumed. Soft keyboard actions that arrive
            // with a null event return false, so default handling goes on.
            if(event != null) {
                if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER) return true;
            }
            return false;
        }
    };
    
    
    public Editable getVisibilitext() {
        // Created lazily on first access with the marker as its content, so visibilitext always
        // begins with the marker.
        if (visibilitext == null) {
            visibilitext = Editable.Factory.getInstance().newEditable(safePasswordFlag);
            return visibilitext;
        }
        return visibilitext;
    }

    
    public int getVisibilitextlength() {
        // For example, this returns 3 after setVisibilitext("abc") and 0 before anything has been
        // appended.
        return getVisibilitext().length() - safePasswordFlag.length();
    }

    
    public boolean isInputReady() {
        // For example, with minLen 6 and a length of 4, the result is false.
        int length = getText().length();
        boolean res = (length >= minLen);
        int colorRes;
        // The hint style is used only when the field is empty and a hint size was configured.
        if(length == 0 && hintSizeInPx != 0){
            setTextSize(TypedValue.COMPLEX_UNIT_PX, hintSizeInPx);
            colorRes = hintColor;
        } else {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeInPx);
            colorRes = textColor;
        }
        setTextColor(colorRes);
        return res;
    }

    
    public boolean isSafePassword() {
        return isSafePassword;
    }
    
    public boolean isUseMbsKeyboard() {
        return useMbsKeyboard;
    }


    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int count) {
        super.onTextChanged(text, start, before, count);
        // isInputReady also restyles the field, so the style updates on every edit even when there
        // is no listener.
        boolean isComplete = isInputReady();
        if(inputListener != null) {
            inputListener.onReady(isComplete);
        }
    }
    

    public void setInputType(int type, boolean singleLine) {
        super.setInputType(type);
        this.setSingleLine(singleLine);
    }

    
    public void setOnReadyListener(OnInputListener listener){
        this.inputListener = listener;
    }
    
    public void setSafePassword(boolean isSafePassword) {
        this.isSafePassword = isSafePassword;
    }
    
    public void setVisibilitext(CharSequence str) {
        // Appends at the end, after the marker and any text appended before.
        getVisibilitext().insert(getVisibilitext().length(), str);
    }
}
