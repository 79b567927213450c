package com.telrazo.agent.model;

/**
 * Transfer check: issign = payee contract signed, flag = no SMS code needed.
 */
public class TransferBankResult {
    private boolean state;
    private boolean issign;
    private boolean flag;

    public boolean isState() { return state; }

    public boolean isIssign() { return issign; }

    public boolean isFlag() { return flag; }
}
