// Stands in for the codbking date picker's DateType: which columns the picker shows.
package com.codbking.widget.bean;

public enum DateType {
    TYPE_ALL, TYPE_YMD, TYPE_YM
}
