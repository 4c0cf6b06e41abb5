package com.obveren.raisedust.eneity.response.alarm;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A department enforcement (部门执法) or supervision (部门监管) record of an alarm.
 */
public class AlarmEnforcement implements Parcelable {

    private int id;
    private String userNo;
    private String userName;
    private String userDepartment;
    private String at;
    private String content;
    private String imgUrls;

    public int getId() {
        return id;
    }

    public String getUserNo() {
        return userNo;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserDepartment() {
        return userDepartment;
    }

    public String getAt() {
        return at;
    }

    public String getContent() {
        return content;
    }

    public String getImgUrls() {
        return imgUrls;
    }

    public AlarmEnforcement() {
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them.
     */
    protected AlarmEnforcement(Parcel in) {
        this.id = in.readInt();
        this.userNo = in.readString();
        this.userName = in.readString();
        this.userDepartment = in.readString();
        this.at = in.readString();
        this.content = in.readString();
        this.imgUrls = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.userNo);
        dest.writeString(this.userName);
        dest.writeString(this.userDepartment);
        dest.writeString(this.at);
        dest.writeString(this.content);
        dest.writeString(this.imgUrls);
    }

    public static final Creator<AlarmEnforcement> CREATOR = new Creator<AlarmEnforcement>() {
        @Override
        public AlarmEnforcement createFromParcel(Parcel source) {
            return new AlarmEnforcement(source);
        }

        @Override
        public AlarmEnforcement[] newArray(int size) {
            return new AlarmEnforcement[size];
        }
    };
}
