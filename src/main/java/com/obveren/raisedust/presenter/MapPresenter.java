/*
 * Fetches district data for the map and passes the district list to the view when the response
 * flag is 1. The call runs on the IO scheduler and results arrive on the main thread. Network and
 * HTTP errors go only to the view's generic error callbacks, because MapContract has no
 * map-specific failure callback.
 */
package com.obveren.raisedust.presenter;

import com.obveren.raisedust.api.MapRepository;
import com.obveren.raisedust.base.LifeCyclePresenter;
import com.obveren.raisedust.eneity.HttpErrorInfo;
import com.obveren.raisedust.eneity.MapData;
import com.obveren.raisedust.utils.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MapPresenter extends LifeCyclePresenter implements MapContract.Presenter {

    private MapContract.View view;
    private MapRepository mapRepository;

    public MapPresenter(MapContract.View view) {
        this.view = view;
    }

    @Override
    public void getMapData() {
        // A new Retrofit-created repository replaces the field on each getMapData call.
        mapRepository = RetrofitUtils.createRetrofit(MapRepository.class);
        mapRepository.getMapData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<MapData>(this) {
                    @Override
                    protected void onNetError(Throwable e) {
                        view.onNetError(e);

                    }

                    @Override
                    protected void onHttpError(HttpErrorInfo errorInfo) {
                        view.onHttpError(errorInfo);
                    }

                    @Override
                    public void onNext(MapData mapData) {

                        // For any flag other than 1 no view method is called, so the view receives
                        // neither data nor a failure notice for that response.
                        if (mapData.getFlag() == 1) {
                            //地图数据加载成功
                            view.onMapDataLoadSuccess(mapData.getData());
                        }
                    }
                });
    }
}
