/*
 * Pairs a districts request with a view that receives the Districts result or a failure signal,
 * plus BaseView's error callbacks.
 */
package com.obveren.raisedust.presenter;

import com.obveren.raisedust.base.BasePresenter;
import com.obveren.raisedust.base.BaseView;
import com.obveren.raisedust.eneity.Districts;

public interface DistrictsContract {

    public interface Presenter extends BasePresenter{
        void getDistricts();
    }

    public interface View extends BaseView{
        void getDistrictsSuccess(Districts districts);
        void getDistrictsFailure();
    }
}
