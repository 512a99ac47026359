/*
 * Serializable holder for one mutable type string, with no other state.
 */
package com.sellelix.baseapp.server;

import java.io.Serializable;

public class BusResult implements Serializable {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
