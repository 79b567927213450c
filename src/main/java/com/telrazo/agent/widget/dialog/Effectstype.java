package com.telrazo.agent.widget.dialog;

/**
 * The dialog entrance effects, one per BaseEffects subclass.
 */
public enum Effectstype {
    Shake, Fall, SideFall
}
