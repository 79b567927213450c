/*
 * Appends one input filter to an EditText without dropping the filters it already has.
 */
package com.telrazo.agent.util;

import android.text.InputFilter;
import android.widget.EditText;

import java.util.Arrays;

public class InputFilterUtil {

    /**
     * Adds the filter after those the EditText already has.
     */
    public static void setEditTextInputFilter(EditText editText, InputFilter filter) {
        InputFilter[] old = editText.getFilters();
        // The copy is one slot longer, so earlier filters keep their order; calling this twice
        // adds the filter twice.
        InputFilter[] filters = Arrays.copyOf(old, old.length + 1);
        filters[old.length] = filter;
        editText.setFilters(filters);
    }
}
