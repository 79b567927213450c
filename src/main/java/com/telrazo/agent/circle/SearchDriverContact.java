/*
 * Contract pairing the driver-search view and presenter: getData(keyWord) starts a query, and the
 * presenter answers through searchSuccess with the parsed model or searchFail with a message.
 */
package com.telrazo.agent.circle;

import com.telrazo.agent.model.SearchDriverModel;
import com.telrazo.agent.mvp.MvpPresenter;
import com.telrazo.agent.mvp.MvpView;

public class SearchDriverContact {
    public interface ISearchDriverView extends MvpView {
        void searchSuccess(SearchDriverModel model);

        void searchFail(String message);
    }

    public interface ISearchDriverPresenter extends MvpPresenter<ISearchDriverView> {
        void getData(String keyWord);
    }
}
