/*
 * Shows a paged list of OPERATION messages for the user whose data AppTools reads from
 * preferences, fetched through a MsgCenterPresenter. onCreate makes the presenter, and
 * onCreateView wires the views and asks for page 0. Pull-to-refresh goes back to page 0, and
 * pull-up moves to the next page before asking again. Replies come back through the View0
 * callbacks getMsgListSuccess and getMsgListFailure. Both read currentPageNo to tell whether a
 * reply replaces the list or extends it, so this counter links each request to its reply.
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

public class OperationManagementFragment extends BaseFragment implements MsgCenterContract.View0 {
    private static final String TAG ="OperationManagementFragment";
    private RecyclerView recyclerView;
    /**
     * Zero-based page index sent as pageNo; 0 means the next reply replaces the list, and any
     * higher value means it is appended.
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
        // The presenter has to exist before onCreateView, because that method sends the first
        // request.
        presenter = new MsgCenterPresenter(this);
        mPresenter = presenter;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_over_limit_alarm, container, false);
        findViews(view);
        // The first load is sent only after findViews, because the success handler uses
        // refreshLayout, adapter and fl_no_data.
        toLoadMsgList();
        return view;
    }

    /**
     * Builds one request for page currentPageNo with up to pageSize (10) messages of type
     * OPERATION, read or unread, for the stored user's serial number.
     */
    private void toLoadMsgList(){
        Map<String,Object> map = new HashMap<>();
        UserInfo.UserData user =  AppTools.getUserPreferences(App.getContext());
        map.put("readType","all");
        map.put("userNo",user.getSerialNo());
        map.put("pageNo",currentPageNo);
        map.put("pageSize",pageSize);
        map.put("type","OPERATION");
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
        // With auto load-more off, a new page is requested only when the user pulls up, never just
        // by scrolling to the end.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                Log.e("OperationManagemen","******onRefresh******");
                currentPageNo=0;
                toLoadMsgList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                Log.e("OperationManagemen","******onLoadMore******");
                // The page is moved on before the request, so the reply handler sees a non-zero
                // page and appends; a failure moves it back.
                currentPageNo++;
                toLoadMsgList();
            }
        });

    }

    @Override
    public void getMsgListSuccess(Msg msg) {
        List<Msg.DataBean.ListBean> list=null;
       Msg.DataBean dataBean  =  msg.getData();
        // Page 0 comes from the first load or a refresh. The reply replaces the list, and
        // load-more is enabled again in case an earlier reply had ended it.
        if (currentPageNo==0){
            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
            list = dataBean.getList();

        }else {
            refreshLayout.finishLoadMore();
            // Later pages are added after the rows the adapter already holds.
            list = adapter.getData();
            list.addAll(dataBean.getList());
        }
        // Load-more ends once the rows shown reach the server's total. With totalCount 23, pages
        // 0, 1 and 2 give 10, 20 and 23 rows, and after page 2 (23 >= 23) pulling up asks for no
        // more.
        if (list.size()>= dataBean.getTotalCount()){
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
         adapter.setData(list);
        // An empty result, whether from a refresh or from no messages at all, shows the no-data
        // frame in place of the list.
        if (list.size()==0){
            fl_no_data.setVisibility(View.VISIBLE);
        }else {
            fl_no_data.setVisibility(View.GONE);
        }


    }

    @Override
    public void getMsgListFailure() {
        // Stops the refresh and load-more indicators and clears the no-more-data state. A failed
        // load-more takes its page number back, so the next pull-up asks for that page again.
        if (currentPageNo>0){
            currentPageNo--;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        refreshLayout.resetNoMoreData();
    }
}
