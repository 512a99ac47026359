/*
 * Response shape for an album list, read by Gson: a status string and album entries, each with
 * title, album, date and image texts.
 */
package com.sellelix.baseapp.server;

import java.io.Serializable;
import java.util.ArrayList;

public class AlbumResult implements Serializable {
    private String status;
    /**
     * Starts empty, so a reply with no list field yields an empty list rather than null.
     */
    private ArrayList<AlbumInfo> list = new ArrayList<>();

    public ArrayList<AlbumInfo> getList() {
        return list;
    }

    public String getStatus() {
        return status;
    }

    public static class AlbumInfo implements Serializable {
        private String title;
        private String album;
        private String date;
        private String image;

        public String getAlbum() {
            return album;
        }

        public String getDate() {
            return date;
        }

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }
    }
}
