package com.obveren.raisedust.eneity.response.alarm;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A manual review (人工复核) of an alarm; reason is the label of the exceedance reason.
 */
public class AlarmReview implements Parcelable {

    private int id;
    private String userNo;
    private String userName;
    private String userDepartment;
    private String at;
    private String content;
    private String imgUrls;
    private String reason;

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

    public String getReason() {
        return reason;
    }

    public AlarmReview() {
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them.
     */
    protected AlarmReview(Parcel in) {
        this.id = in.readInt();
        this.userNo = in.readString();
        this.userName = in.readString();
        this.userDepartment = in.readString();
        this.at = in.readString();
        this.content = in.readString();
        this.imgUrls = in.readString();
        this.reason = in.readString();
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
        dest.writeString(this.reason);
    }

    public static final Creator<AlarmReview> CREATOR = new Creator<AlarmReview>() {
        @Override
        public AlarmReview createFromParcel(Parcel source) {
            return new AlarmReview(source);
        }

        @Override
        public AlarmReview[] newArray(int size) {
            return new AlarmReview[size];
        }
    };
}
