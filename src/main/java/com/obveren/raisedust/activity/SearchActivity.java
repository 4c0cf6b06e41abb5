/*
 * Searches stations by a typed name and acts on the tapped result according to the launch type.
 * search() trims and checks the keyword, gives it to the adapter and asks the presenter. Results
 * come back through searchView or searchFailure, which refill the list and show or hide the
 * no-data text. onStationClick then either broadcasts the choice and closes the screen, or opens
 * the station's monitoring page.
 */
package com.obveren.raisedust.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obveren.raisedust.R;
import com.obveren.raisedust.adapter.SearchStationListAdapter;
import com.obveren.raisedust.base.BaseActivity;
import com.obveren.raisedust.eneity.HomeSiteData;
import com.obveren.raisedust.presenter.SearchContract;
import com.obveren.raisedust.presenter.SearchPresenter;
import com.obveren.raisedust.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Station search by name. type 0 (from 超标报警): a tapped station filters the alarm lists through
 * the local broadcast SEARCH_NAME_ACTION and the screen closes; type 1 (from 首页): a tapped
 * station opens its monitoring page.
 */
public class SearchActivity extends BaseActivity implements SearchContract.View {
    /**
     * Intent extra key for the launch type; startActivity is the way to set it.
     */
    private static final String TYPE = "type";
    public static final int TYPE_ALARM = 0;
    public static final int TYPE_HOME = 1;
    private int type;
    private EditText etKeyword;
    private TextView tvNoData;
    private SearchStationListAdapter adapter;
    private SearchPresenter presenter;

    public static void startActivity(Context context, int type) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Without the extra, the screen behaves as the home-page search.
        type = getIntent().getIntExtra(TYPE, TYPE_HOME);
        presenter = new SearchPresenter(this);
        mPresenter = presenter;
        findViews();
    }

    @Override
    public void findViews() {
        TextView title = (TextView) findViewById(R.id.action_bar_title);
        title.setText("站点搜索");
        LinearLayout back = (LinearLayout) findViewById(R.id.back_layout);
        back.setOnClickListener(v -> finish());
        etKeyword = (EditText) findViewById(R.id.et_search);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);
        findViewById(R.id.tv_search).setOnClickListener(v -> search());
        // The keyboard's search key does the same as the search button. Returning true consumes
        // that action; other actions fall through.
        etKeyword.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchStationListAdapter();
        adapter.setOnItemClickListener(this::onStationClick);
        recyclerView.setAdapter(adapter);
    }

    private void search() {
        String keyword = etKeyword.getText().toString().trim();
        // An empty or all-space keyword shows a hint and sends no request.
        if (keyword.isEmpty()) {
            ToastUtils.showToast(this, "请输入站点名称");
            return;
        }
        // The adapter receives the same keyword that the request uses.
        adapter.setKeyWords(keyword);
        presenter.search(keyword);
    }

    private void onStationClick(HomeSiteData.DataBean bean) {
        if (type == TYPE_ALARM) {
            // Sent through LocalBroadcastManager, so only receivers in the same process registered
            // for this action get the station's id and name.
            Intent intent = new Intent("SEARCH_NAME_ACTION");
            intent.putExtra("SEARCH_ID", bean.getId());
            intent.putExtra("SEARCH_NAME", bean.getName());
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            finish();
        } else {
            SiteMonitoringActivity.startActivity(this, bean);
        }
    }

    @Override
    public void searchView(HomeSiteData homeSiteData) {
        List<HomeSiteData.DataBean> list = homeSiteData.getData();
        // A null data list is treated as no matches.
        if (list == null) {
            list = new ArrayList<>();
        }
        adapter.setData(list);
        tvNoData.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void searchFailure() {
        // A failed search empties the list and shows the no-data text, so no stale results remain.
        adapter.setData(new ArrayList<>());
        tvNoData.setVisibility(View.VISIBLE);
    }
}
