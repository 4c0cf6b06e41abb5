/*
 * Pairs a map-data request with a view callback that receives the list of districts.
 */
package com.obveren.raisedust.presenter;

import com.obveren.raisedust.base.BasePresenter;
import com.obveren.raisedust.base.BaseView;
import com.obveren.raisedust.eneity.District;

import java.util.List;

public interface MapContract {
    interface Presenter extends BasePresenter {
        void getMapData();
    }

    interface View extends BaseView {
        void onMapDataLoadSuccess(List<District> districtList);
    }
}
