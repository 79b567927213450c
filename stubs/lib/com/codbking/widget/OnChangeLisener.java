// Stands in for the codbking date picker's OnChangeLisener (the library's own spelling).
package com.codbking.widget;

import java.util.Date;

public interface OnChangeLisener {
    void onChanged(Date date);
}
