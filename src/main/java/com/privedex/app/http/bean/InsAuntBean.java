/*
 * Holds one insured person's details tied to an aunt id and makes them Parcelable, so the object
 * can travel inside an Android Parcel, for example through Intent extras or a Bundle.
 * writeToParcel writes the seven fields in one fixed order, and the Parcel constructor reads them
 * back in that same order. CREATOR is the entry point Android uses to run that constructor when
 * rebuilding the object.
 */
package com.privedex.app.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class InsAuntBean implements Parcelable {
    /**
     * auntId : 0
     * insurerName : string
     * insurerMobile : string
     * insurerIdNumber : string
     * insurerBirthday : string
     * insurerGender : 0
     * insurerIdType : 0
     */

    private int auntId;
    private String insurerName;
    private String insurerMobile;
    private String insurerIdNumber;
    private String insurerBirthday;
    private int insurerGender;
    private int insurerIdType;

    public int getAuntId() {
        return auntId;
    }

    public void setAuntId(int auntId) {
        this.auntId = auntId;
    }

    public String getInsurerName() {
        return insurerName;
    }

    public void setInsurerName(String insurerName) {
        this.insurerName = insurerName;
    }

    public String getInsurerMobile() {
        return insurerMobile;
    }

    public void setInsurerMobile(String insurerMobile) {
        this.insurerMobile = insurerMobile;
    }

    public String getInsurerIdNumber() {
        return insurerIdNumber;
    }

    public void setInsurerIdNumber(String insurerIdNumber) {
        this.insurerIdNumber = insurerIdNumber;
    }

    public String getInsurerBirthday() {
        return insurerBirthday;
    }

    public void setInsurerBirthday(String insurerBirthday) {
        this.insurerBirthday = insurerBirthday;
    }

    public int getInsurerGender() {
        return insurerGender;
    }

    public void setInsurerGender(int insurerGender) {
        this.insurerGender = insurerGender;
    }

    public int getInsurerIdType() {
        return insurerIdType;
    }

    public void setInsurerIdType(int insurerIdType) {
        this.insurerIdType = insurerIdType;
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire order and must match the reads in the Parcel constructor field
        // for field, since a Parcel carries no field names; swapping two writeString calls would
        // silently swap, say, name and mobile on the reading side.
        dest.writeInt(this.auntId);
        // Null strings are allowed, as Parcel.writeString records null and readString returns it.
        dest.writeString(this.insurerName);
        dest.writeString(this.insurerMobile);
        dest.writeString(this.insurerIdNumber);
        dest.writeString(this.insurerBirthday);
        dest.writeInt(this.insurerGender);
        dest.writeInt(this.insurerIdType);
    }

    /**
     * No-argument constructor for building the object through setters.
     */
    public InsAuntBean() {
    }

    /**
     * Reads must stay in exactly the order written above, and a new field needs a matching write
     * and read at the same position in both methods.
     */
    protected InsAuntBean(Parcel in) {
        this.auntId = in.readInt();
        this.insurerName = in.readString();
        this.insurerMobile = in.readString();
        this.insurerIdNumber = in.readString();
        this.insurerBirthday = in.readString();
        this.insurerGender = in.readInt();
        this.insurerIdType = in.readInt();
    }

    /**
     * Android looks up this public static field by the exact name CREATOR when unparceling, so
     * renaming it breaks reading these objects back.
     */
    public static final Creator<InsAuntBean> CREATOR = new Creator<InsAuntBean>() {
        @Override
        public InsAuntBean createFromParcel(Parcel source) {
            return new InsAuntBean(source);
        }

        @Override
        public InsAuntBean[] newArray(int size) {
            return new InsAuntBean[size];
        }
    };
}
