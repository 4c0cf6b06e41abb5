/*
 * Holds the full detail of one station: a flag and a Data with its identity, location, creation
 * time, reference station, equipment serial, exceed status and latest readings, plus its
 * responsible departments and devices. None of these classes can be written to a Parcel.
 * StationInfoMini holds a subset of these fields in a form that can.
 */
package com.obveren.raisedust.eneity;

import java.util.List;

/**
 * Details of one station.
 */
public class StationInfo {

    private int flag;
    private Data data;

    public int getFlag() {
        return flag;
    }

    public Data getData() {
        return data;
    }

    /**
     * createdAt is in epoch seconds; exceedStatus is NORMAL, EXCEED, OFFLINE or NOT_EVALUATED.
     */
    public static class Data {

        private int id;
        private String name;
        private String districtName;
        private String siteName;
        /**
         * Holds the street address, separate from the district and site names above it.
         */
        private String address;
        private double lon;
        private double lat;
        private long createdAt;
        private String refStationName;
        private String equipmentSerialNo;
        private String exceedStatus;
        private String imgUrl;
        private int pm10;
        private int refPm10;
        private double noise;
        private double temperature;
        private double humidity;
        /**
         * windSpeed and pressure are boxed, unlike the primitive readings, so they can be null.
         * Unboxing either into a float or double without a null check throws a
         * NullPointerException.
         */
        private Float windSpeed;
        private Double pressure;
        private String windDirection;
        /**
         * Either list may be null when the value is absent, so check it before you iterate.
         */
        private List<Departments> departments;
        private List<Equipment> equipments;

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

        public String getAddress() {
            return address;
        }

        public double getLon() {
            return lon;
        }

        public double getLat() {
            return lat;
        }

        public long getCreatedAt() {
            return createdAt;
        }

        public String getRefStationName() {
            return refStationName;
        }

        public String getEquipmentSerialNo() {
            return equipmentSerialNo;
        }

        public String getExceedStatus() {
            return exceedStatus;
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

        public Float getWindSpeed() {
            return windSpeed;
        }

        public Double getPressure() {
            return pressure;
        }

        public String getWindDirection() {
            return windDirection;
        }

        public List<Departments> getDepartments() {
            return departments;
        }

        public List<Equipment> getEquipments() {
            return equipments;
        }

        /**
         * A department in charge of the station.
         */
        public static class Departments {

            /**
             * type is the department's role, kept as free text. contact and phone belong to that
             * department.
             */
            private String type;
            private String name;
            private String contact;
            private String phone;

            public String getType() {
                return type;
            }

            public String getName() {
                return name;
            }

            public String getContact() {
                return contact;
            }

            public String getPhone() {
                return phone;
            }
        }

        /**
         * A device of the station; equipmentInfoType is "监测设备" or "通信设备".
         */
        public static class Equipment {

            /**
             * The devices are told apart by this label, so code that splits monitoring devices
             * from communication devices depends on the exact strings.
             */
            private String equipmentInfoType;
            private String componentType;
            private String equipmentManufacturer;
            private String operatorType;
            private String serialNo;

            public String getEquipmentInfoType() {
                return equipmentInfoType;
            }

            public String getComponentType() {
                return componentType;
            }

            public String getEquipmentManufacturer() {
                return equipmentManufacturer;
            }

            public String getOperatorType() {
                return operatorType;
            }

            public String getSerialNo() {
                return serialNo;
            }
        }
    }
}
