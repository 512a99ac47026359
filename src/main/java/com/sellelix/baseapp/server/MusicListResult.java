/*
 * Server reply pairing status and message text with a list of DataBaseResult entries. The four
 * list endpoints in NetWorkApi return it.
 */
package com.sellelix.baseapp.server;

import java.io.Serializable;
import java.util.ArrayList;

public class MusicListResult implements Serializable {
    private String msg;
    private String status;
    /**
     * Starts empty. getList returns this same live list, so changes a caller makes to it change
     * this object.
     */
    private ArrayList<DataBaseResult> list = new ArrayList<>();

    public ArrayList<DataBaseResult> getList() {
        return list;
    }

    public String getMsg() {
        return msg;
    }

    public String getStatus() {
        return status;
    }

    public void setList(ArrayList<DataBaseResult> list) {
        this.list = list;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
