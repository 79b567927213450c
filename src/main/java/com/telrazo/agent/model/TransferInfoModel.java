/*
 * Adds three public string fields, accessed directly, to RopResult.
 */
package com.telrazo.agent.model;

public class TransferInfoModel extends RopResult {

    public String transFee;
    public String actualTransferFee;
    public String viewMemo;

}
