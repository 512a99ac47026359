/*
 * Mirrors a paged search reply: nextPageToken plus a list of items, each reaching its video ID at
 * id.videoId and its title and medium thumbnail URL under snippet. Field initializers create the
 * nested objects and the list. On an instance built by its constructors, every getter down the
 * chain therefore returns an object rather than null, though the leaf Strings start null. It is
 * the response type of SongInfoResult and YoutubeSearch in NetWorkApi.
 */
package com.sellelix.baseapp.server;

import java.io.Serializable;
import java.util.ArrayList;

public class YoutubeResult implements Serializable {
    private String nextPageToken;

    public ArrayList<items> getItems() {
        return items;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }

    public void setItems(ArrayList<items> items) {
        this.items = items;
    }

    public void setNextPageToken(String nextPageToken) {
        this.nextPageToken = nextPageToken;
    }

    /**
     * Declared after the accessors but still initialized at construction, before any of them can
     * run.
     */
    private ArrayList<items> items = new ArrayList<>();


    /**
     * items and the classes inside it are inner, not static, nested classes. Each instance
     * therefore holds a hidden reference to its enclosing object, and direct construction needs
     * one, as in result.new items().
     */
    public class items implements Serializable {
        public id getId() {
            return id;
        }

        public snippet getSnippet() {
            return snippet;
        }

        public void setId(id id) {
            this.id = id;
        }

        public void setSnippet(snippet snippet) {
            this.snippet = snippet;
        }

        private id id = new id();
        private snippet snippet = new snippet();

        public class id implements Serializable {
            public String getVideoId() {
                return videoId;
            }

            public void setVideoId(String videoId) {
                this.videoId = videoId;
            }

            private String videoId;
        }

        public class snippet implements Serializable {
            public thumbnails getThumbnails() {
                return thumbnails;
            }

            public String getTitle() {
                return title;
            }

            public void setThumbnails(thumbnails thumbnails) {
                this.thumbnails = thumbnails;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            private thumbnails thumbnails = new thumbnails();
            private String title;

            public class thumbnails implements Serializable {
                public medium getMedium() {
                    return medium;
                }

                public void setMedium(medium medium) {
                    this.medium = medium;
                }

                private medium medium = new medium();

                public class medium implements Serializable {
                    public String getUrl() {
                        return url;
                    }

                    public void setUrl(String url) {
                        this.url = url;
                    }

                    private String url;
                }
            }
        }
    }
}
