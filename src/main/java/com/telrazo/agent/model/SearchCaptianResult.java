/*
 * Holds one captain record from a search, with ids, names, account and bank details, a status and
 * a selection flag, on top of RopResult. writeToParcel and the Parcel constructor move nine fields
 * in matching order. The selected flag is not among them, so an instance rebuilt from a Parcel
 * starts with selected false.
 */
package com.telrazo.agent.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchCaptianResult extends RopResult implements Parcelable {

    private int id;
    private long stockQrId;
    private String userCode;
    private String captainName;
    private String accountName;
    private int captainStatus;
    private String captainAccount;
    private String openBankName;
    private String userMobile;
    /**
     * Kept only in memory; not written to or read from the Parcel.
     */
    private boolean selected;

    public SearchCaptianResult() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns the stored long as a decimal string by concatenation, for example 1234 gives "1234";
     * an unset id gives "0", never null.
     */
    public String getStockQrId() {
        return stockQrId+"";
    }

    public void setStockQrId(long stockQrId) {
        this.stockQrId = stockQrId;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getCaptainName() {
        return captainName;
    }

    public void setCaptainName(String captainName) {
        this.captainName = captainName;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public int getCaptainStatus() {
        return captainStatus;
    }

    public void setCaptainStatus(int captainStatus) {
        this.captainStatus = captainStatus;
    }

    public String getCaptainAccount() {
        return captainAccount;
    }

    public void setCaptainAccount(String captainAccount) {
        this.captainAccount = captainAccount;
    }

    public String getOpenBankName() {
        return openBankName;
    }

    public void setOpenBankName(String openBankName) {
        this.openBankName = openBankName;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes nine values; order and types must match the Parcel constructor.
        dest.writeInt(this.id);
        dest.writeLong(this.stockQrId);
        dest.writeString(this.userCode);
        dest.writeString(this.captainName);
        dest.writeString(this.accountName);
        dest.writeInt(this.captainStatus);
        dest.writeString(this.captainAccount);
        dest.writeString(this.openBankName);
        dest.writeString(this.userMobile);
    }

    /**
     * Calls the superclass no-argument constructor implicitly, so only the fields declared in this
     * class are restored from the Parcel.
     */
    protected SearchCaptianResult(Parcel in) {
        this.id = in.readInt();
        this.stockQrId = in.readLong();
        this.userCode = in.readString();
        this.captainName = in.readString();
        this.accountName = in.readString();
        this.captainStatus = in.readInt();
        this.captainAccount = in.readString();
        this.openBankName = in.readString();
        this.userMobile = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR when unparcelling.
     */
    public static final Parcelable.Creator<SearchCaptianResult> CREATOR = new Parcelable.Creator<SearchCaptianResult>() {
        @Override
        public SearchCaptianResult createFromParcel(Parcel source) {
            return new SearchCaptianResult(source);
        }

        @Override
        public SearchCaptianResult[] newArray(int size) {
            return new SearchCaptianResult[size];
        }
    };

    @Override
    public String toString() {
        // Shows only captainName, for example SearchCaptianResult{captainName='x'}.
        return "SearchCaptianResult{" +
                "captainName='" + captainName + '\'' +
                '}';
    }
}
