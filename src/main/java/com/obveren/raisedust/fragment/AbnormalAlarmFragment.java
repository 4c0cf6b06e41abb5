/*
 * Shows a paged list of ABNORMAL-type messages for the signed-in user, with pull-to-refresh and
 * manual load-more. onCreate builds the presenter, and onCreateView then requests the current
 * page. The refresh and load-more listeners change currentPageNo before calling toLoadMsgList, and
 * the presenter answers through getMsgListSuccess or getMsgListFailure. currentPageNo is the state
 * these steps share: on success it decides whether rows replace the list or are appended, and on
 * failure it is stepped back.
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

public class AbnormalAlarmFragment extends BaseFragment implements MsgCenterContract.View0 {
    private static final String TAG = "AbnormalAlarmFragment";
    private FrameLayout fl_no_data;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MessageInfoAdapter2 adapter;

    private MsgCenterPresenter presenter;
    /**
     * Zero-based page index. When it is 0, the next result replaces the list; above 0, the result
     * is appended.
     */
    private int currentPageNo = 0;
    private int pageSize = 10;

    public AbnormalAlarmFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new MsgCenterPresenter(this);
        // The same presenter is also stored in the inherited mPresenter field.
        mPresenter = presenter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_over_limit_alarm, container, false);
        findViews(view);


        // This runs every time the view is created, so recreating the view sends a new request for
        // whatever page currentPageNo holds.
        toLoadMsgList();
        return view;
    }

    private void toLoadMsgList() {
        Map<String, Object> params = new HashMap<>();
        // userNo is taken from the user record kept in preferences.
        UserInfo.UserData data = AppTools.getUserPreferences(App.getContext());
        params.put("readType", "all");
        params.put("userNo", data.getSerialNo());
        params.put("pageNo", currentPageNo);
        params.put("pageSize", pageSize);
        // The type filter limits results to abnormal messages; readType "all" includes read and
        // unread ones.
        params.put("type", "ABNORMAL");
        presenter.getMsgList(params);
    }



    @Override
    public void findViews(View view) {
        fl_no_data = view.findViewById(R.id.fl_no_data);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recycler_view);
        adapter = new MessageInfoAdapter2();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);


        // Automatic load-more is off, so later pages are fetched only when the user pulls up.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                Log.e(TAG, "******onRefresh******");
                // Resetting to 0 makes getMsgListSuccess replace the rows instead of appending to
                // them.
                currentPageNo = 0;
                toLoadMsgList();

            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                Log.e(TAG, "******onLoadMore******");
                // The page number goes up before the request; a failed load rolls it back, so the
                // next pull asks for the same page again.
                currentPageNo++;
                toLoadMsgList();
            }
        });
    }

    @Override
    public void getMsgListSuccess(Msg msg) {
        Msg.DataBean data = msg.getData();
        List<Msg.DataBean.ListBean> list;
        // Page 0 comes from a refresh or the first load: this branch ends the refresh, reopens
        // load-more and uses the new page as the whole list.
        if (currentPageNo == 0) {
            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
            list = data.getList();
        } else {
            refreshLayout.finishLoadMore();
            // For later pages, the new rows are added to the list returned by adapter.getData(),
            // and setData then receives that combined list.
            list = adapter.getData();
            list.addAll(data.getList());
        }
        // Load-more is closed once the row count reaches the server's total. For example, with
        // totalCount 23 and pageSize 10, pages 0, 1 and 2 give 10, 20 and then 23 rows, and 23 >=
        // 23 ends paging.
        if (list.size() >= data.getTotalCount()) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        adapter.setData(list);
        // An empty result shows the no-data view in place of the list.
        if (list.size() == 0) {
            fl_no_data.setVisibility(View.VISIBLE);
        } else {
            fl_no_data.setVisibility(View.GONE);
        }
    }

    @Override
    public void getMsgListFailure() {
        // Both finish calls run because the failure callback cannot tell whether a refresh or a
        // load-more started the request. resetNoMoreData lets the user try load-more again.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        refreshLayout.resetNoMoreData();
        // Only load-more pages are rolled back; page 0 stays at 0.
        if (currentPageNo > 0) {
            currentPageNo--;
        }
    }
}
