/*
 * Holds one supervision record linked to an alarm and a station: text content, a list of image
 * URLs, a level with its description, supervisor name strings and a long timestamp. It is a
 * Parcelable so it can travel in a Bundle or Intent. writeToParcel and the Parcel constructor are
 * a matched pair that must keep the same field order and types. The nickname field is declared
 * after the other accessors, but it is serialized between superviserUserName and at, and both
 * sides of the pair follow that order.
 */
package com.obveren.raisedust.eneity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Supervises implements Parcelable {

    private int alarmId;
    private int stationId;
    private String content;
    /**
     * The setter stores the caller's list reference as is, so later changes to that list also show
     * here. After a Parcel round trip the list is a new ArrayList.
     */
    private List<String> imgUrls;
    private int level;
    private String levelDescription;
    private String superviserName;
    private String superviserUserName;
    /**
     * A long here, unlike the String timestamp in StationData.
     */
    private long at;

    public int getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }

    public int getStationId() {
        return stationId;
    }

    public void setStationId(int stationId) {
        this.stationId = stationId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLevelDescription() {
        return levelDescription;
    }

    public void setLevelDescription(String levelDescription) {
        this.levelDescription = levelDescription;
    }

    public String getSuperviserName() {
        return superviserName;
    }

    public void setSuperviserName(String superviserName) {
        this.superviserName = superviserName;
    }

    public String getSuperviserUserName() {
        return superviserUserName;
    }

    public void setSuperviserUserName(String superviserUserName) {
        this.superviserUserName = superviserUserName;
    }

    public long getAt() {
        return at;
    }

    public void setAt(long at) {
        this.at = at;
    }

    private String superviseUserNickName;

    public String getSuperviserUserNickName() {
        return superviseUserNickName;
    }

    public void setSuperviserUserNickName(String superviseUserNickName) {
        this.superviseUserNickName = superviseUserNickName;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.alarmId);
        dest.writeInt(this.stationId);
        dest.writeString(this.content);
        // writeStringList writes a null list as length -1, and createStringArrayList reads that
        // back as null, so a missing list stays null rather than becoming empty.
        dest.writeStringList(this.imgUrls);
        dest.writeInt(this.level);
        dest.writeString(this.levelDescription);
        dest.writeString(this.superviserName);
        dest.writeString(this.superviserUserName);
        // The nickname goes before at; the constructor reads it at the same position, and that
        // order must not change on either side.
        dest.writeString(this.superviseUserNickName);
        dest.writeLong(this.at);
    }

    public Supervises() {
    }

    protected Supervises(Parcel in) {
        this.alarmId = in.readInt();
        this.stationId = in.readInt();
        this.content = in.readString();
        // Rebuilds the URL list as a new ArrayList, or null if null was written.
        this.imgUrls = in.createStringArrayList();
        this.level = in.readInt();
        this.levelDescription = in.readString();
        this.superviserName = in.readString();
        this.superviserUserName = in.readString();
        this.superviseUserNickName = in.readString();
        this.at = in.readLong();
    }

    /**
     * The framework uses this static field to recreate Supervises objects and arrays from a
     * Parcel.
     */
    public static final Creator<Supervises> CREATOR = new Creator<Supervises>() {
        @Override
        public Supervises createFromParcel(Parcel source) {
            return new Supervises(source);
        }

        @Override
        public Supervises[] newArray(int size) {
            return new Supervises[size];
        }
    };
}
