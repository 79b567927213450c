// Stands in for the codbking date picker's OnSureLisener (the library's own spelling).
package com.codbking.widget;

import java.util.Date;

public interface OnSureLisener {
    void onSure(Date date);
}
