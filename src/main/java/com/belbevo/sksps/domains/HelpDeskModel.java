/*
 * Read-only reply values; all three stay null when absent.
 */
package com.belbevo.sksps.domains;

/**
 * The help desk reply: whether it is enabled, its info text and phone number.
 */
public class HelpDeskModel {
    /**
     * A string, not a boolean, so callers compare its text.
     */
    private String enabled;
    private String info;
    private String mobile;

    public String getEnabled() {
        return enabled;
    }

    public String getInfo() {
        return info;
    }

    public String getMobile() {
        return mobile;
    }
}
