/*
 * Lists a station's message history with pull-to-refresh and pull-up paging. The presenter is
 * asked for the page in currentPage, and the two callbacks use currentPage to tell a refresh (page
 * 0) from a load-more and to close the matching indicator. The accumulated list is the only copy
 * of all loaded pages. A page shorter than PAGE_SIZE turns load-more off.
 */
package com.obveren.raisedust.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obveren.raisedust.R;
import com.obveren.raisedust.adapter.MessageInfoAdapter;
import com.obveren.raisedust.base.BaseActivity;
import com.obveren.raisedust.databinding.ActivityMessageInfoBinding;
import com.obveren.raisedust.eneity.BaseResult;
import com.obveren.raisedust.eneity.MessageHistory;
import com.obveren.raisedust.presenter.MessageHistoryContract;
import com.obveren.raisedust.presenter.MessageHistoryPresenter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Message history of one station, opened from MessageCenterAdapter with the extras "site_name"
 * (the title) and "stationId". The history is paged (page 0 first, 10 a page); as
 * MessageInfoAdapter cannot append, the pages are collected here and handed over whole.
 */
public class MessageInfoActivity extends BaseActivity implements MessageHistoryContract.View {
    private static final int PAGE_SIZE = 10;
    private ActivityMessageInfoBinding binding;
    private MessageHistoryPresenter presenter;
    private MessageInfoAdapter adapter;
    private final List<MessageHistory.MessageData> list = new ArrayList<>();
    private int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same as DataBindingUtil.setContentView(this, R.layout.activity_message_info).
        binding = ActivityMessageInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        presenter = new MessageHistoryPresenter(this);
        mPresenter = presenter;
        initCustomActionBar();
        findViews();
        presenter.getMessageHistory(currentPage);
    }

    private void initCustomActionBar() {
        TextView title = (TextView) findViewById(R.id.action_bar_title);
        title.setText(getIntent().getStringExtra("site_name"));
        LinearLayout back = (LinearLayout) findViewById(R.id.back_layout);
        back.setOnClickListener(v -> finish());
    }

    @Override
    public void findViews() {
        adapter = new MessageInfoAdapter();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        // Load-more runs only on an explicit pull-up, not when the list is scrolled to its end.
        binding.refreshLayout.setEnableAutoLoadMore(false);
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                currentPage = 0;
                presenter.getMessageHistory(currentPage);
            }
        });
        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number advances before the request; the failure callback steps it back.
                currentPage++;
                presenter.getMessageHistory(currentPage);
            }
        });
    }

    @Override
    public void getMessageHistorySuccess(MessageHistory m) {
        List<MessageHistory.MessageData> data = m == null ? null : m.getData();
        // A page-0 result replaces everything. It also clears any earlier no-more-data state, so
        // load-more works again after a refresh.
        if (currentPage == 0) {
            list.clear();
            binding.refreshLayout.finishRefresh();
            binding.refreshLayout.resetNoMoreData();
        } else {
            binding.refreshLayout.finishLoadMore();
        }
        if (data != null) {
            list.addAll(data);
        }
        // Example: a page of 4 items ends paging. A full page of 10 keeps it on, and if the next
        // page comes back empty, that empty page ends it.
        if (data == null || data.size() < PAGE_SIZE) {
            binding.refreshLayout.finishLoadMoreWithNoMoreData();
        }
        // The adapter gets a copy, so clearing this list on the next refresh does not change what
        // the adapter holds.
        adapter.initData(new ArrayList<>(list));
    }

    @Override
    public void getMessageHistoryFailure() {
        if (currentPage == 0) {
            binding.refreshLayout.finishRefresh();
        } else {
            // Rolled back so the next pull-up asks for the same page again.
            currentPage--;
            binding.refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void clearMsgHistorySuccess(BaseResult result) {
    }

    @Override
    public void clearMsgHistoryFailure() {
    }
}
