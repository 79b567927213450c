/*
 * Supplies fixed option lists of a label and an integer code for selectors: order progress states,
 * finished-order states and agent fee modes. Each factory builds new objects and a new ArrayList
 * on every call and marks only the first entry selected, so changing isSelect in one returned list
 * never affects another.
 */
package com.telrazo.agent.model;

import java.util.ArrayList;
import java.util.List;

public class OrderState {
    /**
     * Codes are unique only within one list: 1 means 待确认 from getOrderSate but 已完结 from
     * getFinishOrderSate, so keep track of which list a value came from.
     */
    public int stateType;   //全部状态0,待确认1,待装货2,待卸货3
    public String state;
    public boolean isSelect;

    /**
     * In all three factories, stateType equals the entry's index: for example, 待装货 sits at index 2
     * with stateType 2. Keep that true when inserting entries.
     */
    public static List<OrderState> getOrderSate() {
        OrderState state00 = new OrderState();
        state00.state = "全部状态";
        state00.stateType = 0;
        state00.isSelect = true;

        OrderState state01 = new OrderState();
        state01.state = "待确认";
        state01.stateType = 1;

        OrderState state02 = new OrderState();
        state02.state = "待装货";
        state02.stateType = 2;

        OrderState state03 = new OrderState();
        state03.state = "待卸货";
        state03.stateType = 3;

        List<OrderState> states = new ArrayList<>();
        states.add(state00);
        states.add(state01);
        states.add(state02);
        states.add(state03);
        return states;
    }

    public static List<OrderState> getFinishOrderSate() {
        OrderState state00 = new OrderState();
        state00.state = "全部状态";
        state00.isSelect = true;
        state00.stateType = 0;

        OrderState state01 = new OrderState();
        state01.state = "已完结";
        state01.stateType = 1;

        OrderState state02 = new OrderState();
        state02.state = "已取消";
        state02.stateType = 2;

        List<OrderState> states = new ArrayList<>();
        states.add(state00);
        states.add(state01);
        states.add(state02);
        return states;
    }

    /**
     * The codes 0, 1 and 2 line up with the agentmode codes noted on OrderDetailModel.
     */
    public static List<OrderState> getTypeList() {
        OrderState state00 = new OrderState();
        state00.state = "无经纪费";
        state00.isSelect = true;
        state00.stateType = 0;

        OrderState state01 = new OrderState();
        state01.state = "固定金额";
        state01.stateType = 1;

        OrderState state02 = new OrderState();
        state02.state = "单价收取";
        state02.stateType = 2;
        List<OrderState> states = new ArrayList<>();
        states.add(state00);
        states.add(state01);
        states.add(state02);
        return states;
    }
}
