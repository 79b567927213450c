/*
 * Holds the details read from an ID card, its three photos as strings, the user, customer and
 * branch identifiers, and the card type, and lets Android carry the object between components as a
 * Parcelable. writeToParcel flattens the sixteen fields as strings in a fixed order. The Parcel
 * constructor, reached through CREATOR, reads them back in that same order. The rest is plain
 * getters and setters, and the photo fields are strings too, so an image travels in whatever
 * string form the caller set.
 */
package com.symetor.framework.signcontract.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadIDcardModel  implements Parcelable {
    // 证件照片信息
    private String IDCardName;   //姓名
    private String IDCardSex;   //性别
    private String IDCardNation;   //国籍
    private String IDCardBirthday;  //生日

    private String IDCardAddress; //地址
    private String IDCardID; //身份证号
    private String IDCardAuthority; //发证机关
    private String IDCardValidBegin; //有效期开始
    private String IDCardValidEnd;
    private String IDCardPicture; //证件照片（头像硬照）
    private String IDCardAvatar; //证件照（软照）
    private String IDCardBackPicture; //证件照（背硬照）


    /**
     * UserId, UserP6Id and BranchId are stored apart from IDCardID, and nothing here copies one
     * into another, so each must be set on its own.
     */
    private String UserId;//=证件号码,
    private String UserP6Id;//=客户号,
    private String BranchId;// =建行代码,

    private String IDcardType; //证件类型


    /**
     * Leaves every field null, for callers that fill the object through its setters.
     */
    public UploadIDcardModel() {

    }

    /**
     * Reads the sixteen strings in exactly the order writeToParcel writes them. The Parcel keeps
     * no field names, so adding, removing or moving a field on one side without the other shifts
     * every later value, for example putting the nation into IDCardSex. Null strings survive the
     * round trip because Parcel.writeString encodes null and readString returns it.
     */
    protected UploadIDcardModel(Parcel in) {
        IDCardName = in.readString();
        IDCardSex = in.readString();
        IDCardNation = in.readString();
        IDCardBirthday = in.readString();
        IDCardAddress = in.readString();
        IDCardID = in.readString();
        IDCardAuthority = in.readString();
        IDCardValidBegin = in.readString();
        IDCardValidEnd = in.readString();
        IDCardPicture = in.readString();
        IDCardAvatar = in.readString();
        IDCardBackPicture = in.readString();
        UserId = in.readString();
        UserP6Id = in.readString();
        BranchId = in.readString();
        IDcardType = in.readString();
    }

    /**
     * Writes each field whether null or not and does not use flags, since plain strings need no
     * special handling on write.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(IDCardName);
        dest.writeString(IDCardSex);
        dest.writeString(IDCardNation);
        dest.writeString(IDCardBirthday);
        dest.writeString(IDCardAddress);
        dest.writeString(IDCardID);
        dest.writeString(IDCardAuthority);
        dest.writeString(IDCardValidBegin);
        dest.writeString(IDCardValidEnd);
        dest.writeString(IDCardPicture);
        dest.writeString(IDCardAvatar);
        dest.writeString(IDCardBackPicture);
        dest.writeString(UserId);
        dest.writeString(UserP6Id);
        dest.writeString(BranchId);
        dest.writeString(IDcardType);
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild the object, so it
     * must keep that name and those modifiers.
     */
    public static final Creator<UploadIDcardModel> CREATOR = new Creator<UploadIDcardModel>() {
        @Override
        public UploadIDcardModel createFromParcel(Parcel in) {
            return new UploadIDcardModel(in);
        }

        // Returns an array of the requested size with every slot null.
        @Override
        public UploadIDcardModel[] newArray(int size) {
            return new UploadIDcardModel[size];
        }
    };

    public String getBranchId() {
        return BranchId;
    }

    public void setBranchId(String branchId) {
        BranchId = branchId;
    }

    public String getIDCardAddress() {
        return IDCardAddress;
    }

    public void setIDCardAddress(String IDCardAddress) {
        this.IDCardAddress = IDCardAddress;
    }

    public String getIDCardAuthority() {
        return IDCardAuthority;
    }

    public void setIDCardAuthority(String IDCardAuthority) {
        this.IDCardAuthority = IDCardAuthority;
    }

    public String getIDCardAvatar() {
        return IDCardAvatar;
    }

    public void setIDCardAvatar(String IDCardAvatar) {
        this.IDCardAvatar = IDCardAvatar;
    }

    public String getIDCardBackPicture() {
        return IDCardBackPicture;
    }

    public void setIDCardBackPicture(String IDCardBackPicture) {
        this.IDCardBackPicture = IDCardBackPicture;
    }

    public String getIDCardBirthday() {
        return IDCardBirthday;
    }

    public void setIDCardBirthday(String IDCardBirthday) {
        this.IDCardBirthday = IDCardBirthday;
    }

    public String getIDCardID() {
        return IDCardID;
    }

    public void setIDCardID(String IDCardID) {
        this.IDCardID = IDCardID;
    }

    public String getIDCardName() {
        return IDCardName;
    }

    public void setIDCardName(String IDCardName) {
        this.IDCardName = IDCardName;
    }

    public String getIDCardNation() {
        return IDCardNation;
    }

    public void setIDCardNation(String IDCardNation) {
        this.IDCardNation = IDCardNation;
    }

    public String getIDCardPicture() {
        return IDCardPicture;
    }

    public void setIDCardPicture(String IDCardPicture) {
        this.IDCardPicture = IDCardPicture;
    }

    public String getIDCardSex() {
        return IDCardSex;
    }

    public void setIDCardSex(String IDCardSex) {
        this.IDCardSex = IDCardSex;
    }

    public String getIDCardValidBegin() {
        return IDCardValidBegin;
    }

    public void setIDCardValidBegin(String IDCardValidBegin) {
        this.IDCardValidBegin = IDCardValidBegin;
    }

    public String getIDCardValidEnd() {
        return IDCardValidEnd;
    }

    public void setIDCardValidEnd(String IDCardValidEnd) {
        this.IDCardValidEnd = IDCardValidEnd;
    }

    public String getIDcardType() {
        return IDcardType;
    }

    public void setIDcardType(String IDcardType) {
        this.IDcardType = IDcardType;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getUserP6Id() {
        return UserP6Id;
    }

    public void setUserP6Id(String userP6Id) {
        UserP6Id = userP6Id;
    }


    /**
     * Leaves out UserId, UserP6Id, BranchId and IDcardType. It prints IDCardAvatar without the
     * quotes the other fields get, so an unset avatar shows as null while other unset fields show
     * as 'null'.
     */
    @Override
    public String toString() {
        return "UploadIDcardModel{" +
                "IDCardName='" + IDCardName + '\'' +
                ", IDCardSex='" + IDCardSex + '\'' +
                ", IDCardNation='" + IDCardNation + '\'' +
                ", IDCardBirthday='" + IDCardBirthday + '\'' +
                ", IDCardAddress='" + IDCardAddress + '\'' +
                ", IDCardID='" + IDCardID + '\'' +
                ", IDCardAuthority='" + IDCardAuthority + '\'' +
                ", IDCardValidBegin='" + IDCardValidBegin + '\'' +
                ", IDCardValidEnd='" + IDCardValidEnd + '\'' +
                ", IDCardPicture='" + IDCardPicture + '\'' +
                ", IDCardAvatar=" + IDCardAvatar +
                ", IDCardBackPicture='" + IDCardBackPicture + '\'' +
                '}';
    }
}
