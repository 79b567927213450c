/*
 * Declares the contract for the export screen: the presenter takes the request map for one export,
 * and the view receives the parsed ActionModel or an error message.
 */
package com.telrazo.agent.mine;

import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.mvp.MvpPresenter;
import com.telrazo.agent.mvp.MvpView;

import java.util.HashMap;

public class ExportInfoContact {

    public interface IExportInfoView extends MvpView {
        void exportSuccess(ActionModel actionModel);
        void exportFail(String msg);
    }

    public interface IExportInfoPresenter extends MvpPresenter<IExportInfoView> {
        void export(HashMap<String, String> map);
    }
}
