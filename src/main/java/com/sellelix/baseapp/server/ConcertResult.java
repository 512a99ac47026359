/*
 * Response shape for a concert list, read by Gson: a status string and ConertInfo entries, each
 * with title, place, date, image and url texts.
 */
package com.sellelix.baseapp.server;

import java.io.Serializable;
import java.util.ArrayList;

public class ConcertResult implements Serializable {
    private String status;
    /**
     * Starts empty, so a reply that lacks the list field still gives a list rather than null.
     */
    private ArrayList<ConertInfo> list = new ArrayList<>();

    public ArrayList<ConertInfo> getList() {
        return list;
    }

    public String getStatus() {
        return status;
    }

    public static class ConertInfo implements Serializable {
        private String title;
        private String place;
        private String date;
        private String image;
        private String url;

        public String getDate() {
            return date;
        }

        public String getImage() {
            return image;
        }

        public String getPlace() {
            return place;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
