// Stands in for SmartRefreshLayout 1.x's SpinnerStyle (how a header moves; the stand-in does not move it).
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    FixedBehind, Scale
}
