/*
 * Shows a paged list of messages of type DATA, loaded through MsgCenterPresenter into a
 * MessageInfoAdapter2 inside a SmartRefreshLayout. onCreate builds the presenter, and onCreateView
 * finds the views and requests the current page. Pull-to-refresh resets the page to 0, and
 * load-more advances it; both then call toLoadMsgList. The presenter answers through
 * getMsgListSuccess or getMsgListFailure. Both read currentPageNo to decide whether to replace or
 * append data and which refresh animation to finish, so that field ties each request to how its
 * answer is applied.
 */
package com.obveren.raisedust.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

/**
 * 数据汇总报警
 * Lists alarm messages of type DATA page by page, with pull-to-refresh on page 0 and load-more
 * for the pages after it.
 */
public class DataSummaryFragment extends BaseFragment implements MsgCenterContract.View0 {
    private static final String TAG = "DataSummaryFragment";
    private FrameLayout fl_no_data;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MessageInfoAdapter2 adapter;
    private MsgCenterPresenter presenter;

    //当前页码
    private int currentPageNo = 0;
    //页面大小
    private int pageSize = 10;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here, before onCreateView, because onCreateView immediately calls toLoadMsgList,
        // which needs the presenter.
        presenter = new MsgCenterPresenter(this);
        mPresenter = presenter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_over_limit_alarm, container, false);
        findViews(view);
        toLoadMsgList();
        return view;
    }

    /**
     * Builds the request from the stored user's serial number and the paging fields, then hands it
     * to the presenter; the answer arrives later in getMsgListSuccess or getMsgListFailure. pageNo
     * is zero-based: the first request and every refresh send 0.
     */
    private void toLoadMsgList() {
        Map<String,Object> map = new HashMap<>();
        UserInfo.UserData userPreferences = AppTools.getUserPreferences(App.getContext());
        map.put("readType","all");
        map.put("userNo",userPreferences.getSerialNo());//用户编号
        map.put("pageNo",currentPageNo);
        map.put("pageSize",pageSize);
        map.put("type","DATA");
        presenter.getMsgList(map);
    }

    @Override
    public void findViews(View view) {
        fl_no_data = view.findViewById(R.id.fl_no_data);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recycler_view);
        adapter = new MessageInfoAdapter2();
        adapter.setType(4);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                Log.e("DataSummary","******onRefresh******");
                // Restarting at page 0 makes getMsgListSuccess replace the adapter data instead of
                // appending to it.
                currentPageNo = 0;
                toLoadMsgList();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                Log.e("DataSummary","******onLoadMore******");
                // The page is raised before the request so the success callback sees a nonzero
                // page and appends; getMsgListFailure lowers it again if the request fails.
                currentPageNo++;
                toLoadMsgList();
            }
        });
        // Load-more then fires only on an explicit pull-up, not automatically when the list
        // reaches the bottom.
        refreshLayout.setEnableAutoLoadMore(false);
    }

    /**
     * On page 0 the new page replaces the list and the no-more-data flag is cleared. On later
     * pages the page is added to the adapter's list. Once the list holds totalCount items,
     * load-more is closed. Example with pageSize 10 and totalCount 23: page 0 gives 10 items, page
     * 1 gives 20 and page 2 gives 23, and 23 >= 23 stops further loading.
     */
    @Override
    public void getMsgListSuccess(Msg msgInfo) {
        Msg.DataBean dataBean = msgInfo.getData();
        List<Msg.DataBean.ListBean> list;
        if(currentPageNo == 0){
            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
            list = dataBean.getList();
        }else{
            refreshLayout.finishLoadMore();
            // The list returned by the adapter is extended with the new page and then passed back
            // through setData below.
            list = adapter.getData();
            list.addAll(dataBean.getList());
        }

        if(list.size() >= dataBean.getTotalCount()){
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        adapter.setData(list);
        // An empty result shows the no-data layer; any item hides it again.
        if(list.size() == 0){
            fl_no_data.setVisibility(View.VISIBLE);
        }else{
            fl_no_data.setVisibility(View.GONE);
        }
    }

    @Override
    public void getMsgListFailure() {
        // A failed load-more takes its page number back, so the next pull-up asks for the same
        // page again.
        if (currentPageNo > 0) {
            currentPageNo--;
        }
        // Both animations are finished because this callback does not say whether a refresh or a
        // load-more failed; resetNoMoreData lets the user pull up again.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        refreshLayout.resetNoMoreData();
    }
}
