package com.telrazo.agent.widget;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The 6-digit payment password box, filled from CustomerKeyboard only. The sixth digit hands the
 * password and the sheet it sits in to the listener; further digits are ignored until a digit is
 * deleted or the text is cleared.
 */
public class PasswordEditText extends EditText {
    private static final int LENGTH = 6;
    private PWCommitListener listener;
    private BottomSheetDialog dialog;

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setShowSoftInputOnFocus(false);
        setCursorVisible(false);
    }

    public void addPassword(String number) {
        if (length() >= LENGTH) {
            return;
        }
        append(number);
        if (length() == LENGTH && listener != null) {
            listener.commit_PW(getText().toString(), dialog);
        }
    }

    public void deleteLastPassword() {
        if (length() > 0) {
            getText().delete(length() - 1, length());
        }
    }

    public void setOnPWCommitListener(PWCommitListener listener, BottomSheetDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    public interface PWCommitListener {
        void commit_PW(String password, BottomSheetDialog dialog);
    }
}
