/*
 * Plain holder for a contract's HTML text, its number and two separate boolean flags, sign and
 * issign, each with its own getter and setter.
 */
package com.telrazo.agent.model;

public class ContractModel {
    private String html;
    /**
     * sign and issign are separate fields, and nothing in this class keeps them in step.
     */
    private boolean sign;
    private String contractnum;
    private boolean issign;

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public boolean isSign() {
        return sign;
    }

    public void setSign(boolean sign) {
        this.sign = sign;
    }

    public String getContractnum() {
        return contractnum;
    }

    public void setContractnum(String contractnum) {
        this.contractnum = contractnum;
    }

    /**
     * Uses the boolean "is" prefix on the field name, which gives isIssign.
     */
    public boolean isIssign() {
        return issign;
    }

    public void setIssign(boolean issign) {
        this.issign = issign;
    }
}
