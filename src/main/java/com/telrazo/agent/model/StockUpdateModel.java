/*
 * Holds two strings and two flags, set and read through plain accessors; it is not Parcelable and
 * does no checks or conversion, so the strings are stored exactly as given.
 */
package com.telrazo.agent.model;

public class StockUpdateModel {
    private String unitmax;
    private boolean behave;
    private boolean fixedmoney;
    private String maxagentmoney;

    public void setUnitmax(String unitmax) {
        this.unitmax = unitmax;
    }

    public String getUnitmax() {
        return unitmax;
    }

    public boolean isBehave() {
        return behave;
    }

    public void setBehave(boolean behave) {
        this.behave = behave;
    }

    public boolean isFixedmoney() {
        return fixedmoney;
    }

    public void setFixedmoney(boolean fixedmoney) {
        this.fixedmoney = fixedmoney;
    }

    public String getMaxagentmoney() {
        return maxagentmoney;
    }

    public void setMaxagentmoney(String maxagentmoney) {
        this.maxagentmoney = maxagentmoney;
    }

}
