/*
 * Declares the contract between a View that receives site lists, home data, exceed statuses and
 * app home data, each with a success callback carrying the parsed entity and an argument-less
 * failure callback, and a Presenter with one request method per pair.
 */
package com.obveren.raisedust.presenter;

import com.obveren.raisedust.base.BasePresenter;
import com.obveren.raisedust.base.BaseView;
import com.obveren.raisedust.eneity.AppHomeData;
import com.obveren.raisedust.eneity.HomeData;
import com.obveren.raisedust.eneity.HomeSiteData;
import com.obveren.raisedust.eneity.MonitorStatus;

public interface HomeDataContract {
    interface View extends BaseView{
        void getSiteListSuccess(HomeSiteData data);
        void getSiteListFailure();
        void getHomeDataSuccess(HomeData data);
        void getHomeDataFailure();
        void getExceedStatusesSuccess(MonitorStatus status);
        void getExceedStatusesFailure();
        void getAppHomeDataSuccess(AppHomeData data);
        void getAppHomeDataFailure();
    }
    interface Presenter extends BasePresenter{
        /**
         * Both filters are forwarded unchanged to the site list request; null leaves one out.
         */
        void getSiteList(String areaNo, String exceedStatus);
        /**
         * Takes no parameters; the result arrives through getHomeDataSuccess or
         * getHomeDataFailure.
         */
        void getHomeData();
        void getExceedStatuses();
        void getAppHomeData();
    }
}
