package com.obveren.raisedust.eneity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Chart series of one station, in the order local PM10, reference PM10, noise, wind speed,
 * temperature, humidity, pressure (and two more noise series for the month view).
 */
public class StationChartInfo {

    private int flag;
    /**
     * Consumers may rely on position, e.g. index 2 is noise. There are 7 series normally and 9 in
     * the month view.
     */
    private List<Data> data;

    public int getFlag() {
        return flag;
    }

    /**
     * Only Data is Parcelable, so it is the list of Data that travels between screens, not this
     * wrapper.
     */
    public List<Data> getData() {
        return data;
    }

    /**
     * dataType is the series label, e.g. "本地PM10".
     */
    public static class Data implements Parcelable {

        /**
         * The label is server text such as "本地PM10". Matching on it ties the code to that exact
         * string.
         */
        private String dataType;
        private List<DataItems> dataItems;

        public String getDataType() {
            return dataType;
        }

        public List<DataItems> getDataItems() {
            return dataItems;
        }

        public Data() {
        }

        /**
         * Reads the fields back in the order writeToParcel wrote them.
         */
        protected Data(Parcel in) {
            // Read in exactly the order writeToParcel writes.
            this.dataType = in.readString();
            // A null list written by writeTypedList reads back as null.
            this.dataItems = in.createTypedArrayList(DataItems.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.dataType);
            dest.writeTypedList(this.dataItems);
        }

        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel source) {
                return new Data(source);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };

        /**
         * at is in epoch seconds.
         */
        public static class DataItems implements Parcelable {

            /**
             * In seconds, so multiply by 1000 for chart axes built on milliseconds.
             */
            private long at;
            private double value;

            public long getAt() {
                return at;
            }

            public double getValue() {
                return value;
            }

            public DataItems() {
            }

            /**
             * Reads the fields back in the order writeToParcel wrote them.
             */
            protected DataItems(Parcel in) {
                // A long followed by a double. Swapping either read corrupts both values.
                this.at = in.readLong();
                this.value = in.readDouble();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Mirrored by the Parcel constructor above.
                dest.writeLong(this.at);
                dest.writeDouble(this.value);
            }

            public static final Creator<DataItems> CREATOR = new Creator<DataItems>() {
                @Override
                public DataItems createFromParcel(Parcel source) {
                    return new DataItems(source);
                }

                @Override
                public DataItems[] newArray(int size) {
                    return new DataItems[size];
                }
            };
        }
    }
}
