package com.obveren.raisedust.api;

import com.obveren.raisedust.eneity.MapData;

import io.reactivex.Observable;
import retrofit2.http.GET;

/**
 * Per-district station counts with the district positions, for the map.
 */
public interface MapRepository {
    /**
     * A single call with no filter or paging.
     */
    @GET("map")
    Observable<MapData> getMapData();
}
