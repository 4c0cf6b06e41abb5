/*
 * Sends message-center requests through a Retrofit-built MsgCenterRepository and routes each reply
 * to one of two views. Every request subscribes on the io scheduler and delivers on the Android
 * main thread, so view callbacks can update the UI directly. A reply with flag 1 goes to the
 * success callback. Any other flag, a network error or an HTTP error goes to the failure callback;
 * the two error cases first pass the error itself to the view. The constructor used decides which
 * view field is set, and so which requests can report back.
 */
package com.obveren.raisedust.presenter.msgcenter;

import com.obveren.raisedust.api.MsgCenterRepository;
import com.obveren.raisedust.base.LifeCyclePresenter;
import com.obveren.raisedust.eneity.HttpErrorInfo;
import com.obveren.raisedust.eneity.response.common.CommonResponse;
import com.obveren.raisedust.eneity.response.msgcenter.Msg;
import com.obveren.raisedust.eneity.response.msgcenter.MsgCountStatistics;
import com.obveren.raisedust.presenter.DefaultObserver;
import com.obveren.raisedust.utils.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class MsgCenterPresenter extends LifeCyclePresenter implements MsgCenterContract.Presenter{

    /**
     * Set only by the View0 constructor and read only by getMsgList; it is null when the View
     * constructor is used.
     */
    private MsgCenterContract.View0 msgListView;
    private MsgCenterRepository repository;
    /**
     * Set only by the View constructor; statisticsMsgCount and messageRead report here, so they
     * need a presenter built with that constructor.
     */
    private MsgCenterContract.View view;
    public MsgCenterPresenter(MsgCenterContract.View0 msgListView) {
        this.msgListView = msgListView;
    }

    public MsgCenterPresenter(MsgCenterContract.View view) {
        this.view = view;
    }

    @Override
    public void getMsgList(Map<String, Object> map) {
        // A new repository is built on every call and replaces the field, so the field only ever
        // holds the one from the latest request.
        repository = RetrofitUtils.createRetrofit(MsgCenterRepository.class);
        repository.getMsgList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Msg>(this) {
                    // Passes the raw throwable to the view before signalling failure, so the view
                    // sees the cause first.
                    @Override
                    protected void onNetError(Throwable e) {
                        msgListView.onNetError(e);
                        msgListView.getMsgListFailure();
                    }

                    @Override
                    protected void onHttpError(HttpErrorInfo httpErrorInfo) {
                        msgListView.onHttpError(httpErrorInfo);
                        msgListView.getMsgListFailure();
                    }

                    @Override
                    public void onNext(Msg msg) {
                        // Only a flag of 1 counts as success; any other flag goes to
                        // getMsgListFailure, as in the two methods below.
                        if (1 == msg.getFlag()){
                            msgListView.getMsgListSuccess(msg);
                        }else {
                            msgListView.getMsgListFailure();
                        }
                    }
                });
    }

    /**
     * Requests message counts for the given uid; results go to view, and msgListView is never
     * touched here.
     */
    @Override
    public void statisticsMsgCount(String uid) {
        repository = RetrofitUtils.createRetrofit(MsgCenterRepository.class);
        repository.statisticsMsgCount(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<MsgCountStatistics>(this) {
                    @Override
                    protected void onNetError(Throwable e) {
                        view.onNetError(e);
                        view.statisticsMsgCountFailure();
                    }

                    @Override
                    protected void onHttpError(HttpErrorInfo httpErrorInfo) {
                        view.onHttpError(httpErrorInfo);
                        view.statisticsMsgCountFailure();
                    }

                    @Override
                    public void onNext(MsgCountStatistics statistics) {
                        if (1 == statistics.getFlag()) {
                            view.statisticsMsgCountSuccess(statistics);
                        }else {
                            view.statisticsMsgCountFailure();
                        }
                    }
                });
    }

    /**
     * Marks messages read using the caller's parameter map, which is handed to the repository as
     * is; on success the whole CommonResponse is forwarded.
     */
    @Override
    public void messageRead(Map<String, Object> map) {
        repository = RetrofitUtils.createRetrofit(MsgCenterRepository.class);
        repository.messageRead(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<CommonResponse<String>>(this) {
                    @Override
                    protected void onNetError(Throwable e) {
                        view.onNetError(e);
                        view.messageReadFailure();
                    }

                    @Override
                    protected void onHttpError(HttpErrorInfo httpErrorInfo) {
                        view.onHttpError(httpErrorInfo);
                        view.messageReadFailure();
                    }

                    @Override
                    public void onNext(CommonResponse<String> response) {
                        // Same flag rule as getMsgList: for example, a reply with flag 0 or 2 ends
                        // in messageReadFailure even though no error was raised.
                        if (1 == response.getFlag()) {
                            view.messageReadSuccess(response);
                        }else {
                            view.messageReadFailure();
                        }
                    }
                });
    }
}
