/*
 * Holds a path with its width and height, all as Strings, so sizes must be parsed before any
 * arithmetic and read as null when unset.
 */
package com.sellelix.baseapp.server;

import java.io.Serializable;

public class ThumbResult implements Serializable {
    private String height;
    private String path;
    private String width;

    public String getHeight() {
        return height;
    }

    public String getPath() {
        return path;
    }

    public String getWidth() {
        return width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setWidth(String width) {
        this.width = width;
    }
}
