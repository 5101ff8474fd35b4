/*
 * An immutable pair fixed at construction.
 */
package com.belbevo.sksps.domains;

/** A fixed spinner entry: its label (what the spinner shows) and the value sent for it. */
public class ConstantSpinnerBean {
    private final String label;
    private final String value;

    public ConstantSpinnerBean(String label, String value) {
        this.label = label;
        this.value = value;
    }

    /**
     * Only the value has a getter; the label is reachable only through toString.
     */
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return label;
    }
}
