/*
 * Carries one feedback record of an alarm and makes it Parcelable so it can be passed between
 * Android components. writeToParcel and the Parcel constructor must handle the fields in exactly
 * the same order. AlarmEnforcement and then AlarmReview call super first and append their own
 * fields after these. Adding or moving a field here therefore shifts every subclass's data unless
 * both methods change together.
 */
package com.obveren.raisedust.eneity.response.alarm;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A site feedback (工地反馈) of an alarm; at is display text and imgUrls ";"-joined paths.
 */
public class AlarmFeedback implements Parcelable {

    private int id;
    private String userName;
    private String userDepartment;
    private String at;
    private String content;
    private String imgUrls;

    public int getId() {
        return id;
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

    public AlarmFeedback() {
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them.
     */
    protected AlarmFeedback(Parcel in) {
        this.id = in.readInt();
        this.userName = in.readString();
        this.userDepartment = in.readString();
        this.at = in.readString();
        this.content = in.readString();
        this.imgUrls = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero because only plain ints and strings are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.userName);
        dest.writeString(this.userDepartment);
        dest.writeString(this.at);
        dest.writeString(this.content);
        dest.writeString(this.imgUrls);
    }

    /**
     * Android finds this static field by name to rebuild the object from a Parcel.
     */
    public static final Creator<AlarmFeedback> CREATOR = new Creator<AlarmFeedback>() {
        @Override
        public AlarmFeedback createFromParcel(Parcel source) {
            return new AlarmFeedback(source);
        }

        @Override
        public AlarmFeedback[] newArray(int size) {
            return new AlarmFeedback[size];
        }
    };
}
