/*
 * Holds one item as eleven fields, nine Strings and two boolean flags, with plain getters and
 * setters and no logic. Its names overlap DataBaseResult's without the P prefix (Title beside
 * Ptitle, Cat beside Pcat), yet Ptime keeps the prefix here. Nothing shown converts between the
 * two types, so a mapping between them must copy each field by hand.
 */
package com.sellelix.baseapp.server;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID, any field change alters the derived one and stops earlier
 * serialized instances from loading.
 */
public class MusicItem implements Serializable {
    private String idx;
    private String Title;
    private String Image;
    private String Ptime;
    /**
     * Date and Regdate hold text as received; parsing and formatting are left to callers.
     */
    private String Date;
    private String Regdate;
    private String Hash;
    private String Cat;
    private String Subcat;
    /**
     * Removelist and Playnow start false on a new instance and change only through their setters.
     */
    private boolean Removelist;
    private boolean Playnow;

    public String getCat() {
        return Cat;
    }

    public String getDate() {
        return Date;
    }

    public String getHash() {
        return Hash;
    }

    public String getIdx() {
        return idx;
    }

    public String getImage() {
        return Image;
    }

    public String getPtime() {
        return Ptime;
    }

    public String getRegdate() {
        return Regdate;
    }

    public String getSubcat() {
        return Subcat;
    }

    public String getTitle() {
        return Title;
    }

    public boolean isPlaynow() {
        return Playnow;
    }

    public boolean isRemovelist() {
        return Removelist;
    }

    public void setCat(String cat) {
        Cat = cat;
    }

    public void setDate(String date) {
        Date = date;
    }

    public void setHash(String hash) {
        Hash = hash;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }

    public void setImage(String image) {
        Image = image;
    }

    public void setPlaynow(boolean playnow) {
        Playnow = playnow;
    }

    public void setPtime(String ptime) {
        Ptime = ptime;
    }

    public void setRegdate(String regdate) {
        Regdate = regdate;
    }

    public void setRemovelist(boolean removelist) {
        Removelist = removelist;
    }

    public void setSubcat(String subcat) {
        Subcat = subcat;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
