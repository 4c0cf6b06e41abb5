/*
 * Defines the chart request for one station over a time window, plus two view callbacks that
 * receive the chart or a failure without a cause.
 */
package com.obveren.raisedust.presenter;

import com.obveren.raisedust.base.BasePresenter;
import com.obveren.raisedust.base.BaseView;
import com.obveren.raisedust.eneity.StationChartInfo;

public interface StationChartInfoContract {

    interface Presenter extends BasePresenter {
        /**
         * startTime and endTime are passed through unchanged to getStationChartById as longs.
         */
        void getChart(int stationId, long startTime, long endTime);
    }

    interface View extends BaseView {
        void getChartSuccess(StationChartInfo stationChartInfo);

        void getChartFailure();
    }
}
