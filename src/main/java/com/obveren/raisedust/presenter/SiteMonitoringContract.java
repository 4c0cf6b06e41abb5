/*
 * Pairs two station requests, monitoring data and station info, with view callbacks that report
 * each request's result or its failure.
 */
package com.obveren.raisedust.presenter;

import com.obveren.raisedust.base.BasePresenter;
import com.obveren.raisedust.base.BaseView;
import com.obveren.raisedust.eneity.SiteMonitorData;
import com.obveren.raisedust.eneity.StationInfo;

public interface SiteMonitoringContract {

    interface Presenter extends BasePresenter {
        void getSiteMonitoringData(int stationId);

        void getStationInfo(int stationId);
    }

    interface View extends BaseView {
        void getSiteMonitoringDataSuccess(SiteMonitorData siteMonitorData);

        /**
         * A failure callback carries no cause; the error detail reaches the view separately
         * through its onNetError or onHttpError methods.
         */
        void getSiteMonitoringDataFailure();

        void getStationInfoSuccess(StationInfo stationInfo);

        void getStationInfoFailure();
    }
}
