/*
 * Adds one more string to the enforcement record and keeps the Parcel chain: the feedback fields,
 * then userNo, then reason, in that order on both write and read.
 */
package com.obveren.raisedust.eneity.response.alarm;

import android.os.Parcel;

/**
 * A manual review (人工复核) of an alarm; reason is the label of the exceedance reason.
 */
public class AlarmReview extends AlarmEnforcement {

    private String reason;

    public String getReason() {
        return reason;
    }

    public AlarmReview() {
    }

    protected AlarmReview(Parcel in) {
        super(in);
        this.reason = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.reason);
    }

    /**
     * A separate CREATOR makes an unparcelled review come back as an AlarmReview rather than its
     * parent type.
     */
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
