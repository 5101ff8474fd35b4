/*
 * A mutable id and name pair set through its setters. It has the same shape as
 * CommunicationMultiSelectionBean but is a separate type.
 */
package com.belbevo.sksps.domains;

/**
 * A picked entry of a multi-select spinner: id and name.
 */
public class CommonMultiSpinnerBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
