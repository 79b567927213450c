package com.telrazo.agent.model;

import java.util.List;

/**
 * Rounding (抹零) rules; a rule is sent back by its position in the list.
 */
public class MolingModel {
    private List<ListBean> list;

    public List<ListBean> getList() { return list; }

    public static class ListBean {
        private String name;
        private int code;

        public String getName() { return name; }

        public int getCode() { return code; }
    }
}
