/*
 * Base subscriber that routes each response by its code. It turns the response into JSON with Gson
 * and reads that back as ErrorModel. Codes 20 and 21 clear the stored password, finish all
 * activities and open the SMS login screen. Any other non-zero code calls onError2 and then
 * onError. Otherwise onSuccess gets the JSON text and onSuccess2 the original object, and
 * transport errors reach onError with an empty code.
 */
package com.telrazo.agent.net;

import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telrazo.agent.base.AppContext;
import com.telrazo.agent.base.AppManager;
import com.telrazo.agent.login.LoginWithSmsAct;
import com.telrazo.agent.model.ErrorModel;

import io.reactivex.disposables.Disposable;

public abstract class CustomObserver<T> extends BaseObserver<T> {

    @Override
    public void doOnSubscribe(Disposable disposable) {

    }

    @Override
    public void doOnNext(T response) {
        Gson gson = new Gson();
        String jsonData = gson.toJson(response);
        ErrorModel errorModel = gson.fromJson(jsonData, ErrorModel.class);
        if (errorModel != null) {
            if (errorModel.getCode() == 21 || errorModel.getCode() == 20) {
                Toast.makeText(AppContext.getContext(), "账号在其它地方登录，请重新登录", Toast.LENGTH_SHORT).show();
                AppContext.getSpUtils().remove("password");
                AppManager.finishAllActivity();
                Intent mIntent = new Intent(AppContext.getContext(), LoginWithSmsAct.class);
                // Needed because the login activity is started from the application context rather
                // than from an activity.
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContext.getContext().startActivity(mIntent);
                return;
            } else if (errorModel.getCode() != 0) {
                onError2(errorModel);
                if (errorModel.getSubErrors() != null && errorModel.getSubErrors().size() > 0) {
                    // Only the first sub-error is reported, together with its code. Without
                    // sub-errors, msg is preferred over message and the code is passed as empty.
                    onError(errorModel.getSubErrors().get(0).getMessage(), errorModel.getSubErrors().get(0).getCode());
                } else {
                    onError(errorModel.getMsg() == null ? errorModel.getMessage() : errorModel.getMsg(), "");
                }
                return;
            }
        }
        onSuccess(jsonData);
        onSuccess2(response);
    }

    // Hooks: the response object after onSuccess; the parsed model before onError for an error code.
    protected void onSuccess2(T result) {}

    protected void onError2(ErrorModel model) {}

    protected abstract void onError(String error, String code);

    protected abstract void onSuccess(String jsonData);

    @Override
    public void doOnError(String error) {
        onError(error, "");
    }

    @Override
    public void doOnCompleted() {

    }
}
