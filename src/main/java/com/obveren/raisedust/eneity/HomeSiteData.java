/*
 * Wraps the station list used by the home page and the search: a flag and a list of DataBean. Each
 * DataBean carries the station's identity, a status code with its text, a picture path, the latest
 * local and reference PM10 values and the weather readings. DataBean can be written into a Parcel
 * and rebuilt field by field; the outer class cannot.
 */
package com.obveren.raisedust.eneity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Station list of the home page and of the search.
 */
public class HomeSiteData {

    private int flag;
    private List<DataBean> data;

    public int getFlag() {
        return flag;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One station with its latest readings. status is NORMAL, EXCEED, OFFLINE or NOT_EVALUATED
     * (anything else is an invalid value); imgUrl is a path starting with "/".
     */
    public static class DataBean implements Parcelable {

        private int id;
        private String name;
        private String districtName;
        private String siteName;
        /**
         * status holds the code that is compared against the listed values, and statusDescription
         * holds its text.
         */
        private String status;
        private String statusDescription;
        /**
         * Being only a path, it has to be joined to a server base before it can be used as a full
         * URL.
         */
        private String imgUrl;
        /**
         * pm10 and refPm10 are ints, unlike the double weather readings, so a fractional PM10
         * value cannot be held here.
         */
        private int pm10;
        private int refPm10;
        private double noise;
        private double temperature;
        private double humidity;
        private double windSpeed;
        private double pressure;
        private String windDirection;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDistrictName() {
            return districtName;
        }

        public String getSiteName() {
            return siteName;
        }

        public String getStatus() {
            return status;
        }

        public String getStatusDescription() {
            return statusDescription;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getPm10() {
            return pm10;
        }

        public int getRefPm10() {
            return refPm10;
        }

        public double getNoise() {
            return noise;
        }

        public double getTemperature() {
            return temperature;
        }

        public double getHumidity() {
            return humidity;
        }

        public double getWindSpeed() {
            return windSpeed;
        }

        public double getPressure() {
            return pressure;
        }

        public String getWindDirection() {
            return windDirection;
        }

        public DataBean() {
        }

        /**
         * Reads the fields back in the order writeToParcel wrote them.
         */
        protected DataBean(Parcel in) {
            // Reads in exactly the order of writeToParcel: an int, six strings, two ints, five
            // doubles and a string. A change to one method without the other shifts every later
            // field.
            this.id = in.readInt();
            this.name = in.readString();
            this.districtName = in.readString();
            this.siteName = in.readString();
            this.status = in.readString();
            this.statusDescription = in.readString();
            this.imgUrl = in.readString();
            this.pm10 = in.readInt();
            this.refPm10 = in.readInt();
            // The five doubles must keep the order noise, temperature, humidity, windSpeed,
            // pressure. Because they share one type, a wrong order raises no error and only mixes
            // up the values.
            this.noise = in.readDouble();
            this.temperature = in.readDouble();
            this.humidity = in.readDouble();
            this.windSpeed = in.readDouble();
            this.pressure = in.readDouble();
            this.windDirection = in.readString();
        }

        @Override
        public int describeContents() {
            // Returns 0 because no field holds a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.name);
            dest.writeString(this.districtName);
            dest.writeString(this.siteName);
            dest.writeString(this.status);
            dest.writeString(this.statusDescription);
            dest.writeString(this.imgUrl);
            dest.writeInt(this.pm10);
            dest.writeInt(this.refPm10);
            dest.writeDouble(this.noise);
            dest.writeDouble(this.temperature);
            dest.writeDouble(this.humidity);
            dest.writeDouble(this.windSpeed);
            dest.writeDouble(this.pressure);
            dest.writeString(this.windDirection);
        }

        /**
         * Android finds this field by the name CREATOR when it rebuilds a DataBean, including for
         * lists of DataBean.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
