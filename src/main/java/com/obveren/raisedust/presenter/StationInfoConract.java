/*
 * Pairs a single station-info request with view callbacks for the returned info or for a failure
 * that carries no cause.
 */
package com.obveren.raisedust.presenter;

import com.obveren.raisedust.base.BasePresenter;
import com.obveren.raisedust.base.BaseView;
import com.obveren.raisedust.eneity.StationInfo;

public interface StationInfoConract {

    interface Presenter extends BasePresenter {
        void getStationInfo(int stationId);
    }

    interface View extends BaseView {
        void getStationInfoSuccess(StationInfo stationInfo);

        void getStationInfoFailure();
    }
}
