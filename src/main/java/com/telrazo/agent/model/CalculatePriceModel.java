/*
 * Plain holder for four long amounts with getters and setters; the block comment above the fields
 * lists a sample value for each one.
 */
package com.telrazo.agent.model;

public class CalculatePriceModel {

    /**
     * agentmoney : 1000
     * informationfees : 200
     * vehiclefee : 300
     * preagentmoney : 1500
     */

    private long agentmoney;
    /**
     * These amounts are long, so whole values beyond the int range fit without overflow.
     */
    private long informationfees;
    private long vehiclefee;
    private long preagentmoney;

    public long getAgentmoney() {
        return agentmoney;
    }

    public void setAgentmoney(long agentmoney) {
        this.agentmoney = agentmoney;
    }

    public long getInformationfees() {
        return informationfees;
    }

    public void setInformationfees(long informationfees) {
        this.informationfees = informationfees;
    }

    public long getVehiclefee() {
        return vehiclefee;
    }

    public void setVehiclefee(long vehiclefee) {
        this.vehiclefee = vehiclefee;
    }

    /**
     * preagentmoney is stored as received and has no link to the other three amounts in this
     * class.
     */
    public long getPreagentmoney() {
        return preagentmoney;
    }

    public void setPreagentmoney(long preagentmoney) {
        this.preagentmoney = preagentmoney;
    }
}
