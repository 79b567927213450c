/*
 * Adds a boolean state and a long usemoney to what RopResult carries, with plain accessors and no
 * other logic.
 */
package com.telrazo.agent.model;

public class WithDrawModel extends RopResult {


    /**
     * state : true
     * usemoney : 0
     */

    private boolean state;
    private long usemoney;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public long getUsemoney() {
        return usemoney;
    }

    public void setUsemoney(long usemoney) {
        this.usemoney = usemoney;
    }
}
