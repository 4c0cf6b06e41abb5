/*
 * Holds one map district: its centre, its name, two station counts and its list of stations. It
 * can be written into an Android Parcel and rebuilt from one, with each nested Station written and
 * read through Station's own Parcel methods.
 */
package com.obveren.raisedust.eneity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A district on the map: greenCnt stations meet the standard, redCnt exceed it.
 */
public class District implements Parcelable {

    private double lat;
    private double lon;
    private String districtName;
    private int greenCnt;
    private int redCnt;
    private List<Station> stations;

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getDistrictName() {
        return districtName;
    }

    public int getGreenCnt() {
        return greenCnt;
    }

    public int getRedCnt() {
        return redCnt;
    }

    public List<Station> getStations() {
        return stations;
    }

    public District() {
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them.
     */
    protected District(Parcel in) {
        // The reads must keep exactly the order and types of writeToParcel: two doubles, a string,
        // two ints, then the list. Swapping lat and lon would silently swap the coordinates, and a
        // type mismatch shifts every later read.
        this.lat = in.readDouble();
        this.lon = in.readDouble();
        this.districtName = in.readString();
        this.greenCnt = in.readInt();
        this.redCnt = in.readInt();
        // Station.CREATOR rebuilds each element of the list. A list written as null comes back as
        // null, and an empty list comes back empty.
        this.stations = in.createTypedArrayList(Station.CREATOR);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lon);
        dest.writeString(this.districtName);
        dest.writeInt(this.greenCnt);
        dest.writeInt(this.redCnt);
        dest.writeTypedList(this.stations);
    }

    /**
     * Android finds this field by the name CREATOR to rebuild District objects, so it must stay
     * public, static and final.
     */
    public static final Creator<District> CREATOR = new Creator<District>() {
        @Override
        public District createFromParcel(Parcel source) {
            return new District(source);
        }

        @Override
        public District[] newArray(int size) {
            return new District[size];
        }
    };
}
