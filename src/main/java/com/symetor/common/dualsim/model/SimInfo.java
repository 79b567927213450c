package com.symetor.common.dualsim.model;

/**
 * One SIM card as read from the subscription manager.
 */
public class SimInfo {
    public String CarrierName;
    public String DisplayName;
    public int Mcc;
    public int Mnc;
    public String Number;
    public int SimSlotIndex;
    public int SubscriptionId;
    public String SubscriberId;
    public String ShowText;
}
