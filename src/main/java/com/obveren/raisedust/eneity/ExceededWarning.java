/*
 * Models one page of alarm results: a flag and a WarningData that holds this page's WarningBean
 * list and the total count. Only WarningBean can be written to a Parcel. It carries the station,
 * timing, level, progress and feedback fields of one alarm, and it links to its feedback, review,
 * enforcement and supervision records, which are written and read as nested Parcelables.
 */
package com.obveren.raisedust.eneity;

import android.os.Parcel;
import android.os.Parcelable;

import com.obveren.raisedust.eneity.response.alarm.AlarmFeedback;
import com.obveren.raisedust.eneity.response.alarm.AlarmReview;

import java.util.List;

/**
 * One page of exceedance alarms.
 */
public class ExceededWarning {

    private int flag;
    private WarningData data;

    public int getFlag() {
        return flag;
    }

    public WarningData getData() {
        return data;
    }

    /**
     * totalCount is the number of alarms over all pages.
     */
    public static class WarningData {

        /**
         * Holds only the alarms of this page, so its size can be smaller than totalCount.
         */
        private List<WarningBean> list;
        private int totalCount;

        public List<WarningBean> getList() {
            return list;
        }

        public int getTotalCount() {
            return totalCount;
        }
    }

    /**
     * One alarm. startAt and endAt are epoch seconds, endAt 0 while it is still alarming.
     * progress is an AlarmStatus ordinal and feedback an AlarmFeedbackStatus ordinal; feedback1 and
     * alarmReview are null while nobody has fed back or reviewed.
     */
    public static class WarningBean implements Parcelable {

        private int id;
        private int stationId;
        private String stationName;
        private String stationImgUrl;
        private String districtName;
        private String siteName;
        private long startAt;
        private long endAt;
        private int level;
        private String levelDescription;
        private int progress;
        private String progressDescription;
        private int feedback;
        private String feedbackDescription;
        private String reason;
        /**
         * Holds the feedback record itself. The int feedback above is a separate status code, and
         * the code never derives one of the two fields from the other.
         */
        private AlarmFeedback feedback1;
        private AlarmReview alarmReview;
        /**
         * The enforcement and supervision entries have the same type, AlarmReview, as alarmReview,
         * so both lists are rebuilt with AlarmReview.CREATOR.
         */
        private List<AlarmReview> enforcements;
        private List<AlarmReview> supervises;

        public int getId() {
            return id;
        }

        public int getStationId() {
            return stationId;
        }

        public String getStationName() {
            return stationName;
        }

        public String getStationImgUrl() {
            return stationImgUrl;
        }

        public String getDistrictName() {
            return districtName;
        }

        public String getSiteName() {
            return siteName;
        }

        public long getStartAt() {
            return startAt;
        }

        public long getEndAt() {
            return endAt;
        }

        public int getLevel() {
            return level;
        }

        public String getLevelDescription() {
            return levelDescription;
        }

        public int getProgress() {
            return progress;
        }

        public String getProgressDescription() {
            return progressDescription;
        }

        public int getFeedback() {
            return feedback;
        }

        public String getFeedbackDescription() {
            return feedbackDescription;
        }

        public String getReason() {
            return reason;
        }

        public AlarmFeedback getFeedback1() {
            return feedback1;
        }

        public AlarmReview getAlarmReview() {
            return alarmReview;
        }

        public List<AlarmReview> getEnforcements() {
            return enforcements;
        }

        public List<AlarmReview> getSupervises() {
            return supervises;
        }

        public WarningBean() {
        }

        /**
         * Reads the fields back in the order writeToParcel wrote them.
         */
        protected WarningBean(Parcel in) {
            // Mirrors writeToParcel field for field: 15 ints, longs and strings, then two nullable
            // Parcelables, then two typed lists. A new field must go in at the same place in both
            // methods, or every later value is read from the wrong position.
            this.id = in.readInt();
            this.stationId = in.readInt();
            this.stationName = in.readString();
            this.stationImgUrl = in.readString();
            this.districtName = in.readString();
            this.siteName = in.readString();
            this.startAt = in.readLong();
            this.endAt = in.readLong();
            this.level = in.readInt();
            this.levelDescription = in.readString();
            this.progress = in.readInt();
            this.progressDescription = in.readString();
            this.feedback = in.readInt();
            this.feedbackDescription = in.readString();
            this.reason = in.readString();
            // readParcelable needs a class loader that can find AlarmFeedback. A null written by
            // writeParcelable comes back as null, so the case where no feedback exists yet
            // survives the round trip.
            this.feedback1 = in.readParcelable(AlarmFeedback.class.getClassLoader());
            this.alarmReview = in.readParcelable(AlarmReview.class.getClassLoader());
            // Uses the same CREATOR for both lists. A list written as null is read back as null,
            // not as an empty list.
            this.enforcements = in.createTypedArrayList(AlarmReview.CREATOR);
            this.supervises = in.createTypedArrayList(AlarmReview.CREATOR);
        }

        @Override
        public int describeContents() {
            // Returns 0 because no field holds a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeInt(this.stationId);
            dest.writeString(this.stationName);
            dest.writeString(this.stationImgUrl);
            dest.writeString(this.districtName);
            dest.writeString(this.siteName);
            dest.writeLong(this.startAt);
            dest.writeLong(this.endAt);
            dest.writeInt(this.level);
            dest.writeString(this.levelDescription);
            dest.writeInt(this.progress);
            dest.writeString(this.progressDescription);
            dest.writeInt(this.feedback);
            dest.writeString(this.feedbackDescription);
            dest.writeString(this.reason);
            // writeParcelable writes the class name ahead of the object, which lets readParcelable
            // rebuild it with only a class loader. The write flags are passed on to the nested
            // objects.
            dest.writeParcelable(this.feedback1, flags);
            dest.writeParcelable(this.alarmReview, flags);
            // writeTypedList writes the size and then each element without its class name, which
            // is why the reader has to name AlarmReview.CREATOR.
            dest.writeTypedList(this.enforcements);
            dest.writeTypedList(this.supervises);
        }

        /**
         * Android finds this field by the name CREATOR when it rebuilds a WarningBean from a
         * Parcel.
         */
        public static final Creator<WarningBean> CREATOR = new Creator<WarningBean>() {
            @Override
            public WarningBean createFromParcel(Parcel source) {
                return new WarningBean(source);
            }

            @Override
            public WarningBean[] newArray(int size) {
                return new WarningBean[size];
            }
        };
    }
}
