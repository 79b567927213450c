package com.telrazo.agent.model;

/**
 * Answer of an action: state says whether it was done, tips is the text to show.
 */
public class ActionModel {
    private boolean state;
    private String tips;

    public boolean isState() { return state; }

    public String getTips() { return tips; }
}
