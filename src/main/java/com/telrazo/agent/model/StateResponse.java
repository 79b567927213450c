/*
 * Extends RopResult with a state flag and public lists of failure and success strings.
 */
package com.telrazo.agent.model;

import java.util.List;

public class StateResponse extends RopResult{

    public boolean state;

    public List<String> failure;

    public List<String> success;
}
