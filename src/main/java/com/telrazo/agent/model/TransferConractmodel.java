/*
 * Holds two strings, contracturl and contractno, through plain getters and setters, with no
 * parceling or checks.
 */
package com.telrazo.agent.model;

public class TransferConractmodel {
    private String contracturl;
    private String contractno;

    public String getContracturl() {
        return contracturl;
    }

    public void setContracturl(String contracturl) {
        this.contracturl = contracturl;
    }

    public String getContractno() {
        return contractno;
    }

    public void setContractno(String contractno) {
        this.contractno = contractno;
    }
}
