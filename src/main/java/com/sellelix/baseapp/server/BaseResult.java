/*
 * Holds one untyped Object in a Serializable wrapper; callers must cast the value getmObj returns.
 */
package com.sellelix.baseapp.server;

import java.io.Serializable;

public class BaseResult implements Serializable {
    private Object mObj;

    public Object getmObj() {
        return mObj;
    }

    public void setmObj(Object mObj) {
        this.mObj = mObj;
    }
}
