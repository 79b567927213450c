/*
 * Checks the amount, safe password and grid code fields by typing into them one key at a time
 * inside a 600x120 frame, then reads back their text, filtered value or callbacks. The type helper
 * inserts at the current cursor, so each keystroke reaches the field separately and any cursor
 * move the field makes is honoured by the next key. A last test switches the common parameter that
 * turns the security keyboard on or off and checks the input type a field gets once bound to that
 * keyboard.
 */
package com.symetor.framework.ui.widget;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.text.InputType;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.symetor.common.param.CommonParam;
import com.symetor.framework.Ui;
import com.symetor.framework.util.SecurityKeyboardUtils;
import com.symetor.keyboard.Keyboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** U14–U16 and X12: the amount field, the safe password field, the grid code field and the keyboard binding. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InputFieldsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Types at the cursor, one key at a time, as a keyboard does. */
    static void type(EditText field, String keys) {
        for (char c : keys.toCharArray()) {
            // Inserting at getSelectionStart keeps typing at the cursor even after the field
            // reformats and moves it.
            field.getText().insert(field.getSelectionStart(), String.valueOf(c));
        }
    }

    /** The field in a window-less parent of 600x120, as a page would hold it. */
    private <T extends EditText> T placed(T field) {
        FrameLayout page = new FrameLayout(app);
        page.addView(field, 600, 120);
        // The frame goes through Ui.draw before any typing, so the field has a size.
        Ui.draw(page, 600, 120);
        return field;
    }

    private SumEditText amount() {
        SumEditText field = placed(new SumEditText(app));
        field.requestFocus();
        return field;
    }

    @Test
    public void amountFieldFormatsWhatIsTypedAndGivesThePlainNumber() {
        SumEditText field = amount();
        field.setSplit(true);
        field.setValidDigit(2);
        // At two valid digits the third decimal is dropped.
        type(field, "1234567.891");
        assertEquals("¥1,234,567.89", field.getText().toString());
        // getFilterText gives the number without the sign or separators.
        assertEquals("1234567.89", field.getFilterText());
    }

    @Test
    public void amountFieldPutsBackADeletedSeparator() {
        SumEditText field = amount();
        field.setSplit(true);
        type(field, "1234");
        // Index 2 of "¥1,234" is the comma, which the field must restore.
        field.getText().delete(2, 3);
        assertEquals("¥1,234", field.getText().toString());
    }

    @Test
    public void amountFieldKeepsOnePointAndPutsZeroBeforeALeadingOne() {
        SumEditText field = amount();
        // A leading point gets a zero in front of it.
        type(field, ".5");
        assertEquals("¥0.5", field.getText().toString());
        field = amount();
        type(field, "1.2.");
        // Keys 1 . 2 . end as ¥12., with a single point.
        assertEquals("¥12.", field.getText().toString());
    }

    @Test
    public void amountFieldWithoutDecimalsDropsThePoint() {
        SumEditText field = placed(new SumEditText(app));
        // The sign is cleared before focus, so no ¥ prefix appears.
        field.setCurrencySign("");
        field.requestFocus();
        field.setValidDigit(0);
        type(field, "12.5");
        // With no decimals allowed the point is dropped while the 5 after it is kept.
        assertEquals("125", field.getFilterText());
    }

    @Test
    public void safePasswordTellsWhenItIsReadyAndKeepsTheHiddenBuffer() {
        CcbSafePasswordEditText field = placed(new CcbSafePasswordEditText(app));
        List<Boolean> ready = new ArrayList<>();
        field.setOnReadyListener(ready::add);
        type(field, "1");
        field.getText().clear();
        // True after the first character, false once cleared.
        assertEquals(Arrays.asList(true, false), ready);
        assertTrue(field.getTextSize() > 0);
        field.setVisibilitext("abc");
        // The stored buffer carries safePasswordFlag in front of the text set.
        assertEquals(CcbSafePasswordEditText.safePasswordFlag + "abc", field.getVisibilitext().toString());
        // The length counts only the three characters, not the flag.
        assertEquals(3, field.getVisibilitextlength());
    }

    @Test
    public void gridCodeCallsBackOnceWhenEveryCellIsFilled() {
        CcbGridEdiText field = placed(new CcbGridEdiText(app));
        int[] calls = new int[1];
        field.setInputCompleteCallback(() -> calls[0]++);
        // Five keys leave the field short of complete.
        type(field, "12345");
        drawAndRun(field);
        assertEquals(0, calls[0]);
        type(field, "6");
        drawAndRun(field);
        // A second pass must not call back again for the same full field.
        drawAndRun(field);
        assertEquals(1, calls[0]);
        // Removing the sixth character and typing another fills the field again, giving a second
        // call.
        field.getText().delete(5, 6);
        type(field, "7");
        drawAndRun(field);
        assertEquals(2, calls[0]);
    }

    static void drawAndRun(CcbGridEdiText field) {
        Ui.draw((android.view.View) field.getParent(), 600, 120);
        // The frame from placed goes through Ui.draw, then the main looper runs any posted work.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void securityKeyboardIsOffOnlyWhenTheServerSaysZero() {
        CommonParam.setParamValue(SecurityKeyboardUtils.SECURITY_KEYBOARD_ANDROID, null);
        // A missing value leaves the security keyboard on.
        assertTrue(SecurityKeyboardUtils.isUsingSecurityKeyBoard());
        CommonParam.setParamValue(SecurityKeyboardUtils.SECURITY_KEYBOARD_ANDROID, "0");
        assertFalse(SecurityKeyboardUtils.isUsingSecurityKeyBoard());
        // Reset to null so the keyboard is on for the registration below.
        CommonParam.setParamValue(SecurityKeyboardUtils.SECURITY_KEYBOARD_ANDROID, null);
        CcbEditText field = placed(new CcbEditText(app));
        SecurityKeyboardUtils.registerSecurityKbOnPasswordEditText(app, field, false, new Keyboard(), 6, null);
        // After registration the input type is exactly TYPE_CLASS_TEXT, with no variation flags.
        assertEquals(InputType.TYPE_CLASS_TEXT, field.getInputType());
    }
}
