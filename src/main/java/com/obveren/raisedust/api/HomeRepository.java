package com.obveren.raisedust.api;

import com.obveren.raisedust.eneity.AppHomeData;
import com.obveren.raisedust.eneity.HomeData;
import com.obveren.raisedust.eneity.HomeSiteData;
import com.obveren.raisedust.eneity.MonitorStatus;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Data of the monitoring home page. An empty or null filter value means "all".
 */
public interface HomeRepository {
    /**
     * Either filter can be null or empty to mean all stations.
     */
    @GET("stations")
    Observable<HomeSiteData> getHomeSiteList(@Query("areaNo") String areaNo,
                                             @Query("exceedStatus") String exceedStatus);

    @GET("exceed-statuses")
    Observable<MonitorStatus> getExceedStatuses();

    @GET("home")
    Observable<HomeData> getHomeData();

    /**
     * "home/app" answers with AppHomeData, the per-level alarm counts where flag 1 is success.
     * "home" answers with HomeData.
     */
    @GET("home/app")
    Observable<AppHomeData> getAppHomeData();

    /** Stations whose name contains the keyword. */
    @GET("search")
    Observable<HomeSiteData> search(@Query("keyword") String keyword);
}
