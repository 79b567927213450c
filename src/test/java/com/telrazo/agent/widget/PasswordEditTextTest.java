package com.telrazo.agent.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The payment-password sheet: the keypad fills the box, the sixth digit commits it once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PasswordEditTextTest {

    @Test
    public void sixDigitsFromTheKeypadCommitOnce() {
        Application app = RuntimeEnvironment.getApplication();
        PasswordEditText box = new PasswordEditText(app, null);
        CustomerKeyboard keyboard = new CustomerKeyboard(app, null);
        List<String> commits = new ArrayList<>();
        box.setOnPWCommitListener((password, dialog) -> commits.add(password), null);
        keyboard.setOnCustomerKeyboardClickListener(new CustomerKeyboard.CustomerKeyboardClickListener() {
            @Override
            public void click(String number) {
                box.addPassword(number);
            }

            @Override
            public void delete() {
                box.deleteLastPassword();
            }
        });
        for (String key : new String[]{"1", "2", "9", "删除", "3", "4", "5"}) {
            press(keyboard, key);
        }
        assertEquals("12345", box.getText().toString());
        assertEquals(0, commits.size());
        press(keyboard, "6");
        press(keyboard, "7");
        assertEquals("[123456]", commits.toString());
        assertEquals("123456", box.getText().toString());
        press(keyboard, "删除");
        assertEquals("12345", box.getText().toString());
    }

    private static void press(CustomerKeyboard keyboard, String key) {
        for (int r = 0; r < keyboard.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) keyboard.getChildAt(r);
            for (int k = 0; k < row.getChildCount(); k++) {
                TextView view = (TextView) row.getChildAt(k);
                if (view.getText().toString().equals(key)) {
                    view.performClick();
                    return;
                }
            }
        }
        throw new AssertionError("no key " + key);
    }
}
