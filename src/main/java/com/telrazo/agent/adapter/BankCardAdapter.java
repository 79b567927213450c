/*
 * Renders bank cards: each BankListModel.ListBean becomes a row whose background drawable is
 * chosen from its bank code, with the icon loaded through Universal Image Loader, the bank name, a
 * card type label and a masked card number. Rows are recycled through the ViewHoloder tag and
 * rebound on each getView call. showBankCard does the masking and is public, so other code can
 * reuse it.
 */
package com.telrazo.agent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telrazo.agent.R;
import com.telrazo.agent.model.BankListModel;

import java.util.List;

public class BankCardAdapter extends BaseAdapter {

    private Context context;
    private List<BankListModel.ListBean> list;

    public BankCardAdapter(Context context,List<BankListModel.ListBean> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return null == list?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoloder viewHoloder;
        if(null == convertView){
            viewHoloder = new ViewHoloder();
            convertView = View.inflate(context, R.layout.item_bank_card,null);
            viewHoloder.ivIco = (ImageView) convertView.findViewById(R.id.iv_ico);
            viewHoloder.tvBankName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHoloder.tvBankType = (TextView) convertView.findViewById(R.id.tv_type);
            viewHoloder.tvBankNum = (TextView) convertView.findViewById(R.id.tv_num);
            viewHoloder.llBG = (LinearLayout) convertView.findViewById(R.id.ll_bg);
            convertView.setTag(viewHoloder);
        }else{
            viewHoloder = (ViewHoloder) convertView.getTag();
        }
        BankListModel.ListBean bean = list.get(position);
        // Bank codes are grouped onto three card background drawables, and any code not listed
        // falls to the fourth. A switch on a String expects a non-null bank code.
        switch (bean.getBankcode()){
            case "ICBC": //工商
            case "BOC": //中国银行
            case "ECITIC": //中信银行
            case "HXB": // 华夏银行
            case "CMBCHINA": //招商银行

                viewHoloder.llBG.setBackgroundResource(R.drawable.shape_bank_card_1);
                break;
            case "ABC": //农业银行
            case "POST": //邮政
            case "CMBC": // 民生
            case "CEB": //	光大银行

                viewHoloder.llBG.setBackgroundResource(R.drawable.shape_bank_card_2);
                break;
            case "BOCO": // 交通银行
            case "CCB": //	建设银行
            case "CIB": //兴业银行
            case "SPDB": //浦发银行

                viewHoloder.llBG.setBackgroundResource(R.drawable.shape_bank_card_3);
                break;
            default:

                viewHoloder.llBG.setBackgroundResource(R.drawable.shape_bank_card_4);
        }
        // The icon is fetched by URL through the shared ImageLoader instance, which must already
        // be set up by the app.
        ImageLoader.getInstance().displayImage(bean.getBankicon(),viewHoloder.ivIco);
        viewHoloder.tvBankName.setText(bean.getBankname());
        // A cardtype of -1 hides the type label but keeps its space (INVISIBLE, not GONE), so the
        // row layout does not shift.
        viewHoloder.tvBankType.setVisibility(bean.getCardtype() == -1?View.INVISIBLE:View.VISIBLE);
        // Only cardtype 1 gets the credit card label; every other value, including -1, gets the
        // debit card label.
        viewHoloder.tvBankType.setText(bean.getCardtype() != 1?"储蓄卡":"信用卡");
        viewHoloder.tvBankNum.setText(showBankCard(bean.getBankcardnumber()));
        return convertView;
    }

    private static class ViewHoloder {
        ImageView ivIco;
        TextView tvBankName,tvBankType,tvBankNum;
        LinearLayout llBG;
    }

    /**
     * 格式化银行卡号，4位加空格形式，倒数4位数字前为*号
     * @param pBankCard	 银行卡号
     * @return	格式化带*号的银行卡号
     */
    public String showBankCard(String pBankCard) {
        // Null input returns null. A number of four or fewer characters is returned unmasked
        // because nothing precedes the last four.
        if (pBankCard == null) {
            return null;
        }
        int bankCardLength = pBankCard.length();
        if(bankCardLength <= 4){
            return pBankCard;
        }
        StringBuilder builder = new StringBuilder();
        // Everything before the last four characters is masked. Full groups of four become "****
        // ", and any leftover characters become single stars followed by one space. For 19
        // characters, 15 are masked: starCount 3, restCount 3, giving "**** **** **** *** " plus
        // the last four. For 16 characters the rest is 0, so no extra group appears.
        int starCount = (bankCardLength - 4) / 4;
        int restCount = (bankCardLength - 4) % 4;
        for (int i = 0; i < starCount; i++) {
            builder.append("**** ");
        }
        for (int i = 0; i < restCount; i++) {
            builder.append("*");
        }
        if (restCount > 0) {
            builder.append(" ");
        }
        // The last four characters are kept as they are, after the masked prefix.
        return builder.append(pBankCard.substring(bankCardLength - 4)).toString();
    }

}
