/*
 * Holds one station reading (a PM10 pair, noise and weather values, two hour flags and a timestamp
 * string) as a plain bean that Android can pass between components as a Parcelable. The setters
 * store values as given, with no checks. writeToParcel and the Parcel constructor must list the
 * fields in the same order and with matching types, because a Parcel carries no field names. The
 * framework uses CREATOR to rebuild instances from that data.
 */
package com.obveren.raisedust.eneity;

import android.os.Parcel;
import android.os.Parcelable;

public class StationData implements Parcelable {

    private int id;
    /**
     * AlarmInfoFragment plots localPm10 as the first chart line and nationPm10 (next field) as the
     * second.
     */
    private int localPm10;
    private int nationPm10;
    private double noise;
    private double temperature;
    private double humidity;
    private double pressure;
    private int windDirection;
    private double windSpeed;
    private boolean notHourData;
    private boolean hourData;
    /**
     * AlarmInfoFragment takes the five characters after the first space of this text as an x-axis
     * label, so the text is expected to contain a space.
     */
    private String at;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLocalPm10() {
        return localPm10;
    }

    public void setLocalPm10(int localPm10) {
        this.localPm10 = localPm10;
    }

    public int getNationPm10() {
        return nationPm10;
    }

    public void setNationPm10(int nationPm10) {
        this.nationPm10 = nationPm10;
    }

    public double getNoise() {
        return noise;
    }

    public void setNoise(double noise) {
        this.noise = noise;
    }

    public double getTemperature() {
        return temperature;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public double getHumidity() {
        return humidity;
    }

    public void setHumidity(double humidity) {
        this.humidity = humidity;
    }

    public double getPressure() {
        return pressure;
    }

    public void setPressure(double pressure) {
        this.pressure = pressure;
    }

    public int getWindDirection() {
        return windDirection;
    }

    public void setWindDirection(int windDirection) {
        this.windDirection = windDirection;
    }

    public double getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(double windSpeed) {
        this.windSpeed = windSpeed;
    }

    public boolean isNotHourData() {
        return notHourData;
    }

    public void setNotHourData(boolean notHourData) {
        this.notHourData = notHourData;
    }

    public boolean isHourData() {
        return hourData;
    }

    public void setHourData(boolean hourData) {
        this.hourData = hourData;
    }

    public String getAt() {
        return at;
    }

    public void setAt(String at) {
        this.at = at;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.localPm10);
        dest.writeInt(this.nationPm10);
        dest.writeDouble(this.noise);
        dest.writeDouble(this.temperature);
        dest.writeDouble(this.humidity);
        dest.writeDouble(this.pressure);
        dest.writeInt(this.windDirection);
        dest.writeDouble(this.windSpeed);
        // Each boolean is written as one byte, 1 or 0; the constructor turns any non-zero byte
        // back into true.
        dest.writeByte(this.notHourData ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hourData ? (byte) 1 : (byte) 0);
        // Parcel.writeString also accepts null, and readString then gives back null, so an unset
        // timestamp survives the round trip as null.
        dest.writeString(this.at);
    }

    public StationData() {
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them. Moving one read shifts every
     * later field: swapping the first two int reads would put localPm10 into id.
     */
    protected StationData(Parcel in) {
        this.id = in.readInt();
        this.localPm10 = in.readInt();
        this.nationPm10 = in.readInt();
        this.noise = in.readDouble();
        this.temperature = in.readDouble();
        this.humidity = in.readDouble();
        this.pressure = in.readDouble();
        this.windDirection = in.readInt();
        this.windSpeed = in.readDouble();
        this.notHourData = in.readByte() != 0;
        this.hourData = in.readByte() != 0;
        this.at = in.readString();
    }

    /**
     * The Android framework looks up this static field to rebuild StationData objects and typed
     * arrays from a Parcel.
     */
    public static final Creator<StationData> CREATOR = new Creator<StationData>() {
        @Override
        public StationData createFromParcel(Parcel source) {
            return new StationData(source);
        }

        @Override
        public StationData[] newArray(int size) {
            return new StationData[size];
        }
    };
}
