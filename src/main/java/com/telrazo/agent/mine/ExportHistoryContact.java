/*
 * Declares the contract between the export-history screen and its presenter. The presenter loads
 * history pages by offset and limit or submits an export map, and it reports each outcome back
 * through a success or failure callback on the view.
 */
package com.telrazo.agent.mine;

import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.model.ExportHistoryModel;
import com.telrazo.agent.mvp.MvpPresenter;
import com.telrazo.agent.mvp.MvpView;

import java.util.HashMap;

public class ExportHistoryContact {

    public interface IExportHistoryView extends MvpView {
        void getHistorySuccess(ExportHistoryModel model);
        void getHistoryFail(String msg);
        void exportSuccess(ActionModel actionModel);
        void exportFail(String msg);
    }

    public interface IExportHistoryPresenter extends MvpPresenter<IExportHistoryView> {
        void getHistory(int start, int limit);
        void export(HashMap<String, String> map);
    }
}
