/*
 * Response shape for a list of apps, read by Gson: a status string and, under data, entries with
 * title, img and pkg texts.
 */
package com.sellelix.baseapp.server;

import java.io.Serializable;
import java.util.ArrayList;

public class AppListResult implements Serializable {
    private String status;
    /**
     * Empty by default, so a reply without data gives an empty list.
     */
    private ArrayList<AppInfo> data = new ArrayList<>();

    public ArrayList<AppInfo> getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public static class AppInfo implements Serializable {
        private String title;
        private String img;
        private String pkg;

        public String getImg() {
            return img;
        }

        public String getPkg() {
            return pkg;
        }

        public String getTitle() {
            return title;
        }
    }
}
