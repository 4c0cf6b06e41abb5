/*
 * Lists ALARM messages page by page for the stored user, loading them through a MsgCenterPresenter
 * into a RecyclerView inside a SmartRefreshLayout. The first request is sent from onCreateView
 * once the views are wired. A refresh starts again at page 0, and a pull-up asks for the next
 * page. currentPageNo is set before each request and read again in the callbacks, which replace or
 * append rows, stop the indicators and show or hide the empty-state frame.
 */
package com.obveren.raisedust.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obveren.raisedust.App;
import com.obveren.raisedust.R;
import com.obveren.raisedust.adapter.MessageInfoAdapter2;
import com.obveren.raisedust.base.BaseFragment;
import com.obveren.raisedust.eneity.UserInfo;
import com.obveren.raisedust.eneity.response.msgcenter.Msg;
import com.obveren.raisedust.presenter.msgcenter.MsgCenterContract;
import com.obveren.raisedust.presenter.msgcenter.MsgCenterPresenter;
import com.obveren.raisedust.utils.AppTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OverLimitAlarmFragment extends BaseFragment implements MsgCenterContract.View0 {
    private static final String TAG ="OverLimitAlarmFragment";
    private RecyclerView recyclerView;
    /**
     * Shared by request and reply: toLoadMsgList sends it as pageNo, and getMsgListSuccess reads
     * it to choose between replace (0) and append (above 0).
     */
    private int currentPageNo=0;
    private int pageSize=10;
    private SmartRefreshLayout refreshLayout;
    private MessageInfoAdapter2 adapter;
    private MsgCenterPresenter presenter;
    private FrameLayout fl_no_data;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made in onCreate because onCreateView calls toLoadMsgList, which needs the presenter at
        // once.
        presenter = new MsgCenterPresenter(this);
        mPresenter = presenter;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_over_limit_alarm, container, false);
        findViews(view);
        toLoadMsgList();
        return view;
    }

    /**
     * The only request parameter that differs from the operation-message list is type, set to
     * ALARM here; pageSize stays at 10 rows.
     */
    private void toLoadMsgList(){
        Map<String,Object> map = new HashMap<>();
        UserInfo.UserData user =  AppTools.getUserPreferences(App.getContext());
        map.put("readType","all");
        map.put("userNo",user.getSerialNo());
        map.put("pageNo",currentPageNo);
        map.put("pageSize",pageSize);
        map.put("type","ALARM");
        presenter.getMsgList(map);
    }

    @Override
    public void findViews(View view) {
        fl_no_data= (FrameLayout) view.findViewById(R.id.fl_no_data);
        refreshLayout=view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recycler_view);
        adapter = new MessageInfoAdapter2();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Load-more runs only on an explicit pull-up, so pages are never fetched just by
        // scrolling.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                Log.e(TAG,"******onRefresh******");
                // Resetting to page 0 makes the reply replace the whole list rather than add to
                // it.
                currentPageNo=0;
                toLoadMsgList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                Log.e(TAG,"******onLoadMore******");
                // Incremented before the request. The handler relies on a non-zero value to
                // append; a failed request rolls it back.
                currentPageNo++;
                toLoadMsgList();
            }
        });

    }

    @Override
    public void getMsgListSuccess(Msg msg) {
        List<Msg.DataBean.ListBean> list=null;
       Msg.DataBean dataBean  =  msg.getData();
        // A page-0 reply ends the refresh indicator and clears no-more-data, so pulling up works
        // again after a refresh.
        if (currentPageNo==0){
            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
            list = dataBean.getList();

        }else {
            refreshLayout.finishLoadMore();
            // For later pages the new rows go onto the adapter's current list, and that list is
            // passed back in below.
            list = adapter.getData();
            list.addAll(dataBean.getList());
        }
        // Once the rows held reach totalCount, load-more is marked finished. With 15 in total,
        // page 0 gives 10 and page 1 gives 15, so 15 >= 15 stops it.
        if (list.size()>= dataBean.getTotalCount()){
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
         adapter.setData(list);
        // The no-data frame is tied to the list size after the merge, so it shows only when no
        // rows at all are held.
        if (list.size()==0){
            fl_no_data.setVisibility(View.VISIBLE);
        }else {
            fl_no_data.setVisibility(View.GONE);
        }


    }

    @Override
    public void getMsgListFailure() {
        // Stops the refresh and load-more indicators, clears the no-more-data state and gives a
        // failed load-more's page back for the next pull.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        refreshLayout.resetNoMoreData();
        if (currentPageNo > 0) {
            currentPageNo--;
        }
    }
}
