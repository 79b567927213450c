/*
 * Carries the identity, fee and pricing values for one request as a Parcelable, so Android can
 * pass it between components through a Parcel. writeToParcel writes 18 fields in a fixed order,
 * and the protected Parcel constructor reads them back in exactly that order. CREATOR is what the
 * framework calls to run that constructor. The no-argument constructor and the setters build a
 * fresh instance, and toString prints every field.
 */
package com.telrazo.agent.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PushRequestModel implements Parcelable {

    private String stockCode;
    private String agentCode;
    /**
     * Money-like values here are longs, while OrderDetailModel keeps several as Strings, so
     * converting between the models needs parsing.
     */
    private long offFee;
    private long agentFee;
    private long infoFee;
    private long vehicleFee;
    private boolean isDF;
    private int agentMode;
    private long allowLossPrice;
    private long allowUpPrice;
    private long unitUpPrice;
    private long checkFee;
    private int moling;//抹零
    private long stockUnit;
    private String ruleName;
    /**
     * An int, while most neighbouring amounts are longs, so writeToParcel uses writeInt for it and
     * the read side must use readInt.
     */
    private int advanceexpenditured;//垫支费
    private int advancetype;
    private long agentunitprice;//单价

    public long getAgentunitprice() {
        return agentunitprice;
    }
    public void setAgentunitprice(long agentunitprice) {
        this.agentunitprice = agentunitprice;
    }
    public int getAdvancetype() {
        return advancetype;
    }

    public void setAdvancetype(int advancetype) {
        this.advancetype = advancetype;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getAgentCode() {
        return agentCode;
    }

    public void setAgentCode(String agentCode) {
        this.agentCode = agentCode;
    }

    public long getOffFee() {
        return offFee;
    }

    public void setOffFee(long offFee) {
        this.offFee = offFee;
    }

    public long getAgentFee() {
        return agentFee;
    }

    public void setAgentFee(long agentFee) {
        this.agentFee = agentFee;
    }

    public long getInfoFee() {
        return infoFee;
    }

    public void setInfoFee(long infoFee) {
        this.infoFee = infoFee;
    }

    public long getVehicleFee() {
        return vehicleFee;
    }

    public void setVehicleFee(long vehicleFee) {
        this.vehicleFee = vehicleFee;
    }

    public boolean isDF() {
        return isDF;
    }

    public void setDF(boolean DF) {
        isDF = DF;
    }

    public int getAgentMode() {
        return agentMode;
    }

    public void setAgentMode(int agentMode) {
        this.agentMode = agentMode;
    }

    public long getAllowLossPrice() {
        return allowLossPrice;
    }

    public void setAllowLossPrice(long allowLossPrice) {
        this.allowLossPrice = allowLossPrice;
    }

    public long getAllowUpPrice() {
        return allowUpPrice;
    }

    public void setAllowUpPrice(long allowUpPrice) {
        this.allowUpPrice = allowUpPrice;
    }

    public long getUnitUpPrice() {
        return unitUpPrice;
    }

    public void setUnitUpPrice(long unitUpPrice) {
        this.unitUpPrice = unitUpPrice;
    }

    public long getCheckFee() {
        return checkFee;
    }

    public void setCheckFee(long checkFee) {
        this.checkFee = checkFee;
    }

    public int getMoling() {
        return moling;
    }

    public void setMoling(int moling) {
        this.moling = moling;
    }


    public long getStockUnit() {
        return stockUnit;
    }

    public void setStockUnit(long stockUnit) {
        this.stockUnit = stockUnit;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public int getAdvanceexpenditured() {
        return advanceexpenditured;
    }

    public void setAdvanceexpenditured(int advanceexpenditured) {
        this.advanceexpenditured = advanceexpenditured;
    }

    @Override
    public String toString() {
        // Includes every field. When adding a field, add it here too, or it will be left out of
        // the output.
        return "PushRequestModel{" +
                "stockCode='" + stockCode + '\'' +
                ", agentCode='" + agentCode + '\'' +
                ", offFee=" + offFee +
                ", agentFee=" + agentFee +
                ", infoFee=" + infoFee +
                ", vehicleFee=" + vehicleFee +
                ", isDF=" + isDF +
                ", agentMode=" + agentMode +
                ", allowLossPrice=" + allowLossPrice +
                ", allowUpPrice=" + allowUpPrice +
                ", unitUpPrice=" + unitUpPrice +
                ", checkFee=" + checkFee +
                ", moling=" + moling +
                ", stockUnit=" + stockUnit +
                ", ruleName='" + ruleName + '\'' +
                ", advanceexpenditured=" + advanceexpenditured +
                ", advancetype=" + advancetype +
                ", agentunitprice=" + agentunitprice +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor; only strings and primitives are
        // written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format: each write must match the read at the same position
        // in the Parcel constructor, since a Parcel stores values without names. For example,
        // swapping offFee and agentFee here alone would make every read object carry each fee in
        // the other's slot. A new field needs both a write and a read at the same position.
        dest.writeString(this.stockCode);
        dest.writeString(this.agentCode);
        dest.writeLong(this.offFee);
        dest.writeLong(this.agentFee);
        dest.writeLong(this.infoFee);
        dest.writeLong(this.vehicleFee);
        // Written as the byte 1 or 0; the constructor turns it back into a boolean.
        dest.writeByte(this.isDF ? (byte) 1 : (byte) 0);
        dest.writeInt(this.agentMode);
        dest.writeLong(this.allowLossPrice);
        dest.writeLong(this.allowUpPrice);
        dest.writeLong(this.unitUpPrice);
        dest.writeLong(this.checkFee);
        dest.writeInt(this.moling);
        dest.writeLong(this.stockUnit);
        // writeString accepts null and readString then returns null, so an unset ruleName survives
        // the round trip.
        dest.writeString(this.ruleName);
        dest.writeInt(this.advanceexpenditured);
        dest.writeInt(this.advancetype);
        dest.writeLong(this.agentunitprice);
    }

    /**
     * Needed because declaring the Parcel constructor removes Java's implicit no-argument
     * constructor.
     */
    public PushRequestModel() {
    }

    /**
     * Protected, so only CREATOR, subclasses and this package call it. Its reads must stay in the
     * exact order of writeToParcel.
     */
    protected PushRequestModel(Parcel in) {
        this.stockCode = in.readString();
        this.agentCode = in.readString();
        this.offFee = in.readLong();
        this.agentFee = in.readLong();
        this.infoFee = in.readLong();
        this.vehicleFee = in.readLong();
        // Any nonzero byte reads as true, so the 1 or 0 written earlier round-trips.
        this.isDF = in.readByte() != 0;
        this.agentMode = in.readInt();
        this.allowLossPrice = in.readLong();
        this.allowUpPrice = in.readLong();
        this.unitUpPrice = in.readLong();
        this.checkFee = in.readLong();
        this.moling = in.readInt();
        this.stockUnit = in.readLong();
        this.ruleName = in.readString();
        this.advanceexpenditured = in.readInt();
        this.advancetype = in.readInt();
        this.agentunitprice = in.readLong();
    }

    /**
     * Android looks up this public static final field by the name CREATOR when unparceling, so
     * renaming or removing it breaks reconstruction.
     */
    public static final Parcelable.Creator<PushRequestModel> CREATOR = new Parcelable.Creator<PushRequestModel>() {
        @Override
        public PushRequestModel createFromParcel(Parcel source) {
            return new PushRequestModel(source);
        }

        @Override
        public PushRequestModel[] newArray(int size) {
            // Returns an array of nulls of the requested length, for the caller to fill.
            return new PushRequestModel[size];
        }
    };
}
