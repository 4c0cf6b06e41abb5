/*
 * Retrofit declarations for district and station requests. Each method returns an Observable that
 * sends its GET when subscribed. Station calls put the id into the URL path.
 */
package com.obveren.raisedust.api;

import com.obveren.raisedust.eneity.Districts;
import com.obveren.raisedust.eneity.SiteMonitorData;
import com.obveren.raisedust.eneity.StationChartInfo;
import com.obveren.raisedust.eneity.StationInfo;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Districts of the city and the per-station data (info, monitor values, chart series).
 */
public interface DistrictsRepository {
    @GET("districts")
    Observable<Districts> getDistricts();

    /**
     * The same stationId fills the {id} segment of the monitor, info and chart paths.
     */
    @GET("stations/{id}/monitor")
    Observable<SiteMonitorData> getStationMonitor(@Path("id") int stationId);

    @GET("stations/{id}")
    Observable<StationInfo> getStationInfo(@Path("id") int stationId);

    /** startTime and endTime are epoch seconds. */
    @GET("stations/{id}/chart")
    Observable<StationChartInfo> getStationChartById(@Path("id") int stationId,
                                                     @Query("startTime") long startTime,
                                                     @Query("endTime") long endTime);
}
