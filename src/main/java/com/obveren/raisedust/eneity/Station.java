/*
 * Describes one station marker: its id, coordinates, name, numeric status and PM10. It can be
 * written into a Parcel, and District uses its CREATOR to rebuild its typed list of stations.
 */
package com.obveren.raisedust.eneity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A station on the map; status 0 normal, 1 exceed, 2 offline, 3 not evaluated, 4 invalid.
 */
public class Station implements Parcelable {

    private int id;
    private double lat;
    private double lon;
    private String name;
    /**
     * Holds an int code, unlike the string status of HomeSiteData.DataBean, so a station from one
     * class cannot be checked with the other class's values.
     */
    private int status;
    private int pm10;

    public int getId() {
        return id;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public int getPm10() {
        return pm10;
    }

    public Station() {
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them.
     */
    protected Station(Parcel in) {
        // Keeps the order of writeToParcel: an int, two doubles, a string and two ints. lat and
        // lon share a type, so swapping them raises no error and only misplaces the marker.
        this.id = in.readInt();
        this.lat = in.readDouble();
        this.lon = in.readDouble();
        this.name = in.readString();
        this.status = in.readInt();
        this.pm10 = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lon);
        dest.writeString(this.name);
        dest.writeInt(this.status);
        dest.writeInt(this.pm10);
    }

    /**
     * District.createTypedArrayList calls this CREATOR to rebuild each Station, so it must stay
     * public, static and final.
     */
    public static final Creator<Station> CREATOR = new Creator<Station>() {
        @Override
        public Station createFromParcel(Parcel source) {
            return new Station(source);
        }

        @Override
        public Station[] newArray(int size) {
            return new Station[size];
        }
    };
}
