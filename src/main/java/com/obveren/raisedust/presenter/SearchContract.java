/*
 * Defines site search by keyword, where the view gets HomeSiteData on success or a failure notice
 * with no details.
 */
package com.obveren.raisedust.presenter;

import com.obveren.raisedust.base.BasePresenter;
import com.obveren.raisedust.base.BaseView;
import com.obveren.raisedust.eneity.HomeSiteData;

public interface SearchContract {

    interface Presenter extends BasePresenter {
        /**
         * The keyword is sent unchanged.
         */
        void search(String keyword);
    }

    interface View extends BaseView {
        //搜索结果加载成功
        void searchView(HomeSiteData homeSiteData);

        //加载失败
        void searchFailure();
    }
}
