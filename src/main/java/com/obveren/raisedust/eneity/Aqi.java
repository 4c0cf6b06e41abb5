package com.obveren.raisedust.eneity;

import java.util.List;

/**
 * Air quality answer of the HeWeather s6 "air" call; the field names follow its JSON keys.
 */
public class Aqi {

    /**
     * The capitalised field name is the JSON key itself, so renaming it stops the list from being
     * filled.
     */
    private List<HeWeather6Bean> HeWeather6;

    public List<HeWeather6Bean> getHeWeather6() {
        return HeWeather6;
    }

    public static class HeWeather6Bean {

        /**
         * Snake case is kept for the same reason as above.
         */
        private AirNowCityBean air_now_city;

        public AirNowCityBean getAir_now_city() {
            return air_now_city;
        }

        /**
         * qlty is the quality label, aqi the index.
         */
        public static class AirNowCityBean {

            /**
             * The index arrives as text, so it must be parsed before any numeric comparison.
             */
            private String aqi;
            private String qlty;

            public String getAqi() {
                return aqi;
            }

            public String getQlty() {
                return qlty;
            }
        }
    }
}
