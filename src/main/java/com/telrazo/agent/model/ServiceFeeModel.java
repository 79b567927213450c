/*
 * Adds one public string field, result, to RopResult.
 */
package com.telrazo.agent.model;

public class ServiceFeeModel extends RopResult{

    public String result;

}
