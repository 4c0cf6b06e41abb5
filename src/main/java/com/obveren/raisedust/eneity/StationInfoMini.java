/*
 * Carries a subset of a station's details: id, name, address, district, site and exceed status. It
 * has setters so it can be filled field by field, and it can be written into a Parcel and rebuilt
 * from one with the same six fields in the same order.
 */
package com.obveren.raisedust.eneity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The part of StationInfo.Data handed to the video screen.
 */
public class StationInfoMini implements Parcelable {

    /**
     * The fields have no defaults, so any setter left uncalled leaves its field at 0 or null, and
     * that value is written into the Parcel as it stands.
     */
    private int id;
    private String name;
    private String address;
    private String districtName;
    private String siteName;
    private String exceedStatus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getExceedStatus() {
        return exceedStatus;
    }

    public void setExceedStatus(String exceedStatus) {
        this.exceedStatus = exceedStatus;
    }

    public StationInfoMini() {
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them.
     */
    protected StationInfoMini(Parcel in) {
        // Reads an int and then five strings, in the order writeToParcel wrote them. The five
        // strings share one type, so a wrong order only swaps the texts and raises no error.
        this.id = in.readInt();
        this.name = in.readString();
        this.address = in.readString();
        this.districtName = in.readString();
        this.siteName = in.readString();
        this.exceedStatus = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.address);
        dest.writeString(this.districtName);
        dest.writeString(this.siteName);
        dest.writeString(this.exceedStatus);
    }

    /**
     * Android finds this field by the name CREATOR to rebuild the object, so it must stay public,
     * static and final.
     */
    public static final Creator<StationInfoMini> CREATOR = new Creator<StationInfoMini>() {
        @Override
        public StationInfoMini createFromParcel(Parcel source) {
            return new StationInfoMini(source);
        }

        @Override
        public StationInfoMini[] newArray(int size) {
            return new StationInfoMini[size];
        }
    };
}
