/*
 * Extends RopResult with a single public boolean, state, which defaults to false.
 */
package com.telrazo.agent.model;

public class RopStatusResult extends RopResult{
    public boolean state ;
}
