/*
 * Groups the presenter and view interfaces of a transfer screen into one contract class, so the
 * activity and presenter both refer to the same pair of types. Each request method on the
 * presenter has a matching success and failure callback on the view. Success callbacks receive
 * either a raw string or a parsed model, and failure callbacks receive a message string.
 */
package com.telrazo.agent.mine;

import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.model.TransferConractmodel;
import com.telrazo.agent.model.TransferInfoModel;
import com.telrazo.agent.mvp.MvpPresenter;
import com.telrazo.agent.mvp.MvpView;

import java.util.HashMap;

public class TransferContact {

    /**
     * Request side of the contract; each method starts one request whose outcome comes back
     * through the paired callbacks on ITransferView.
     */
    public interface ITransferPresenter extends MvpPresenter<ITransferView>{


        /**
         * 排查 被转账人 银行卡 合同签约人 真人
         * @param map
         */
        void checkAccount(HashMap<String,String> map);
        /**
         * 查询 转账信息
         * @param map
         * @param type
         */
        void queryTransferInfo(HashMap<String,String> map,int type);

        /**
         * 添加转账联系人合同
         *
         * @param map
         */
        void transferConract(HashMap<String, String> map);

        /**
         * 转账合同签约
         *
         * @param map
         */
        void transferConractSign(HashMap<String, String> map);

        /**
         * 转账合同短信验证码
         *
         * @param isYaWang
         */
        void transferSMS(boolean isYaWang);

        /**
         *  银行卡bin接口
         * @param cardNo
         */
        void getBankCard(String cardNo);

        /**
         * 转账接口
         * @param map
         */
        void transferBank(HashMap<String,String> map);

        /**
         * 匹配姓名与支付宝用户信息
         * @param account
         */
        void getAlias(String account);
    }


    /**
     * Callback side of the contract; the view receives exactly one of each Success/Fail pair for
     * the request it made.
     */
    public interface ITransferView extends MvpView{

        /**
         * 银行卡bin
         * @param object
         */
        void getBankCardSuccess(String object);
        void getBankCardFail(String msg);

        /**
         * 转账
         * @param object
         */
        void transferBankSuccess(String object);
        void transferBankFail(String msg);

        /**
         * Receives back an int type alongside the model, matching the type parameter given to
         * queryTransferInfo.
         */
        void queryTransferInfoSuccess(TransferInfoModel infoModel,int type);
        void queryTransferInfoFail(String msg);

        void checkAccountSuccess(String object);
        void checkAccountFail(String msg);

        void transferConractSuccess(TransferConractmodel model);

        void transferConractFail(String msg);


        void transferConractSignSuccess(String model);


        void transferConractSignFail(String msg);

        /**
         * Unlike most success callbacks here, the SMS request reports an ActionModel rather than a
         * plain string.
         */
        void transferSmsSuccess(ActionModel model);

        void transferSmsFail(String msg);

        void getAliasSuccess(String msg);

        void getAliasFail(String msg);

    }


}
