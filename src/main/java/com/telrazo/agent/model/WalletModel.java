/*
 * Carries wallet data as plain fields with getters and setters: top-level totals and flags, one
 * nested WalletaccountBean for the account, and a list of BankcardsBean entries for cards. No
 * field is initialized, so object and list fields stay null and numbers stay zero or false until
 * their setters run. The only logic is getBankcardnumber2, which builds a masked card number from
 * the stored raw number.
 */
package com.telrazo.agent.model;

import android.text.TextUtils;

import java.util.List;

public class WalletModel {
    //是否存管
    private boolean flag;

    /**
     * Nested account details; null until setWalletaccount is called.
     */
    private WalletaccountBean walletaccount;
    /**
     * laterpaytotal : 0
     * frozepaytotal : 0
     * laterbal : 0
     */



    //待还总额
    private long laterpaytotal;
    //后期可使用
    private long frozepaytotal;
    /**
     * Stored and returned unchanged like the two totals above; no arithmetic on these amounts
     * happens in this class.
     */
    private long laterbal;
    //是否是企业存管账户
    private boolean iscompany;
    //电子账号码
    private String eacctno;
    //清算账号名称
    private String clearacctname;
    //清算银行
    private String paybankname;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * Holds the same list reference passed to setBankcards; null when that setter was never
     * called.
     */
    private List<BankcardsBean> bankcards;

    public WalletaccountBean getWalletaccount() {
        return walletaccount;
    }

    public void setWalletaccount(WalletaccountBean walletaccount) {
        this.walletaccount = walletaccount;
    }

    public long getLaterpaytotal() {
        return laterpaytotal;
    }

    public void setLaterpaytotal(long laterpaytotal) {
        this.laterpaytotal = laterpaytotal;
    }

    public long getFrozepaytotal() {
        return frozepaytotal;
    }

    public void setFrozepaytotal(long frozepaytotal) {
        this.frozepaytotal = frozepaytotal;
    }

    public long getLaterbal() {
        return laterbal;
    }

    public void setLaterbal(long laterbal) {
        this.laterbal = laterbal;
    }

    public boolean isIscompany() {
        return iscompany;
    }

    public void setIscompany(boolean iscompany) {
        this.iscompany = iscompany;
    }

    public String getEacctno() {
        return eacctno;
    }

    public void setEacctno(String eacctno) {
        this.eacctno = eacctno;
    }

    public String getClearacctname() {
        return clearacctname;
    }

    public void setClearacctname(String clearacctname) {
        this.clearacctname = clearacctname;
    }

    public String getPaybankname() {
        return paybankname;
    }

    public void setPaybankname(String paybankname) {
        this.paybankname = paybankname;
    }

    public List<BankcardsBean> getBankcards() {
        return bankcards;
    }

    public void setBankcards(List<BankcardsBean> bankcards) {
        this.bankcards = bankcards;
    }

    /**
     * Account fields; amounts are longs and state is an int code whose values are not interpreted
     * anywhere in this class.
     */
    public static class WalletaccountBean {
        /**
         * ccy : CNY
         * moneyamount : 0
         * moneybalance : 0
         * moneyfrozen : 0
         * state : 1
         * passwordsetted : false
         */

        private String walletaccountid;
        private String holdercode;
        private String ccy;
        private long moneyamount;
        private long moneybalance;
        private long moneyfrozen;
        private int state;
        private boolean passwordsetted;
        private String phonenum;
        /**
         * Public field with no getter or setter, unlike the private fields around it, so it is
         * read and written directly.
         */
        public CcbWalletModel ccbAccountInfo;

        public String getHoldercode() {
            return holdercode;
        }

        public void setHoldercode(String holdercode) {
            this.holdercode = holdercode;
        }

        public String getCcy() {
            return ccy;
        }

        public void setCcy(String ccy) {
            this.ccy = ccy;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public boolean isPasswordsetted() {
            return passwordsetted;
        }

        public void setPasswordsetted(boolean passwordsetted) {
            this.passwordsetted = passwordsetted;
        }

        public String getWalletaccountid() {
            return walletaccountid;
        }

        public void setWalletaccountid(String walletaccountid) {
            this.walletaccountid = walletaccountid;
        }

        public long getMoneyamount() {
            return moneyamount;
        }

        public void setMoneyamount(long moneyamount) {
            this.moneyamount = moneyamount;
        }

        public long getMoneybalance() {
            return moneybalance;
        }

        public void setMoneybalance(long moneybalance) {
            this.moneybalance = moneybalance;
        }

        public long getMoneyfrozen() {
            return moneyfrozen;
        }

        public void setMoneyfrozen(long moneyfrozen) {
            this.moneyfrozen = moneyfrozen;
        }

        public String getPhonenum() {
            return phonenum;
        }

        public void setPhonenum(String phonenum) {
            this.phonenum = phonenum;
        }
    }

    /**
     * bankname : 交通银行
     * bankcode : BOCM
     * bankiconforpc : icon-jiaotong
     * cardtype : 1
     */

    public static class BankcardsBean {
        /**
         * One card entry; bankcardnumber keeps the raw number and getBankcardnumber2 derives the
         * masked form from it on each call.
         */
        private String bankname;
        private String bankcode;
        private String bankicon;
        private String bankiconforpc;
        private int cardtype;
        private String bankcardnumber;

        public String getBankname() {
            return bankname;
        }

        public void setBankname(String bankname) {
            this.bankname = bankname;
        }

        public String getBankcode() {
            return bankcode;
        }

        public void setBankcode(String bankcode) {
            this.bankcode = bankcode;
        }

        public String getBankicon() {
            return bankicon;
        }

        public void setBankicon(String bankicon) {
            this.bankicon = bankicon;
        }

        public String getBankiconforpc() {
            return bankiconforpc;
        }

        public void setBankiconforpc(String bankiconforpc) {
            this.bankiconforpc = bankiconforpc;
        }

        public int getCardtype() {
            return cardtype;
        }

        public void setCardtype(int cardtype) {
            this.cardtype = cardtype;
        }

        /**
         * Returns the stored number unmasked; the masked form comes only from getBankcardnumber2.
         */
        public String getBankcardnumber() {
            return bankcardnumber;
        }

        /**
         * Masks the stored number as the first four characters, the fixed text "**** **** ****",
         * then the last three characters. For "6222021234567890123" (19 chars) this gives
         * "6222**** **** ****123"; no space separates the prefix from the mask.
         */
        public String getBankcardnumber2() {
            // Null and empty numbers both yield an empty string, so this method never returns
            // null.
            if (TextUtils.isEmpty(bankcardnumber)) {
                return "";
            }
            // Seven is the shortest length at which the four-character prefix and three-character
            // suffix don't overlap; "1234567" becomes "1234**** **** ****567".
            if (bankcardnumber.length() >= 7) {
                return bankcardnumber.substring(0, 4) + "**** **** ****" + bankcardnumber.substring(bankcardnumber.length() - 3, bankcardnumber.length());
            } else {
                // Shorter numbers, such as "123456", are returned whole without masking.
                return bankcardnumber;
            }
        }

        public void setBankcardnumber(String bankcardnumber) {
            this.bankcardnumber = bankcardnumber;
        }
    }
}
