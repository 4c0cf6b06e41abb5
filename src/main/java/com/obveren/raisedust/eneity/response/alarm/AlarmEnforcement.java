package com.obveren.raisedust.eneity.response.alarm;

import android.os.Parcel;

/**
 * A department enforcement (部门执法) or supervision (部门监管) record of an alarm: a feedback record
 * with the submitter's serial number.
 */
public class AlarmEnforcement extends AlarmFeedback {

    private String userNo;

    public String getUserNo() {
        return userNo;
    }

    public AlarmEnforcement() {
    }

    /**
     * Parent fields are read first, then userNo, matching writeToParcel; both must keep the parent
     * part first.
     */
    protected AlarmEnforcement(Parcel in) {
        super(in);
        this.userNo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.userNo);
    }

    /**
     * Own CREATOR so that unparcelling gives an AlarmEnforcement with userNo instead of the parent
     * type.
     */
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
