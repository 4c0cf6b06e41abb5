/*
 * Shows the per-station message summary in a pull-to-refresh list and leaves loading to
 * MessageCenterPresenter, which answers through the MessageCenterContract.View callbacks.
 * onCreateView wires the views first, then creates the presenter, also hands it to the base class
 * field mPresenter, and starts the first load. A pull-down starts the same load again. Both
 * callbacks end the refresh animation. Success also replaces the adapter's rows and shows or hides
 * the empty placeholder.
 */
package com.obveren.raisedust.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obveren.raisedust.R;
import com.obveren.raisedust.adapter.MessageCenterAdapter;
import com.obveren.raisedust.base.BaseFragment;
import com.obveren.raisedust.eneity.Message;
import com.obveren.raisedust.presenter.MessageCenterContract;
import com.obveren.raisedust.presenter.MessageCenterPresenter;

/**
 * 站点消息: the per-station message summary (MessageCenterPresenter); a row opens that station's history.
 */
public class MessageCenterFragment extends BaseFragment implements MessageCenterContract.View {
    private SmartRefreshLayout refreshLayout;
    private FrameLayout fl_no_data;
    private MessageCenterAdapter adapter;
    private MessageCenterPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the over-limit alarm layout, so that layout must keep the refreshLayout,
        // fl_no_data and recycler_view ids this fragment looks up.
        View view = inflater.inflate(R.layout.fragment_over_limit_alarm, container, false);
        // Views and adapter are set before the load starts, so a callback never meets null fields.
        findViews(view);
        presenter = new MessageCenterPresenter(this);
        mPresenter = presenter;
        presenter.getMessage();
        return view;
    }

    @Override
    public void findViews(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        fl_no_data = view.findViewById(R.id.fl_no_data);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MessageCenterAdapter();
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(refreshLayout -> presenter.getMessage());
    }

    @Override
    public void getMessageSuccess(Message m) {
        refreshLayout.finishRefresh();
        adapter.initData(m.getData());
        // The placeholder shows for both null and empty data, while initData receives the same
        // value, null included.
        fl_no_data.setVisibility(m.getData() == null || m.getData().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void getMessageFailure() {
        // A failed load keeps whatever rows were already shown and only stops the spinner.
        refreshLayout.finishRefresh();
    }
}
