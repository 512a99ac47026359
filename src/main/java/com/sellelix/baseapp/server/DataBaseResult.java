/*
 * Carries one list entry of the kind MusicListResult collects: fourteen String values and three
 * boolean flags, each with a plain getter and setter and no validation or conversion. Every
 * non-flag value is a String, so any numeric or date handling falls to the caller, and a value
 * that was never set reads as null.
 */
package com.sellelix.baseapp.server;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field makes previously serialized instances fail to deserialize.
 */
public class DataBaseResult implements Serializable {
    /**
     * Field names are kept exactly as written, including the capital P on most of them and the
     * lower-case cnt. Renaming one changes the name any reflection-based mapper would match on.
     */
    private String cnt;
    private String Pcat;
    private String Pchannel;
    private String Pcontent;
    private String Pdate;
    private String Phash;
    private String Pidx;
    private String Pimage;
    private String Plikes;
    private String Pregdate;
    private String Psubcat;
    private String Ptime;
    private String Ptitle;
    private String Pview;
    /**
     * The three flags start false on a new instance and, unlike the String values, never read as
     * null.
     */
    private boolean playnow;
    private boolean removelist;
    private boolean ads;

    public String getCnt() {
        return cnt;
    }

    public String getPcat() {
        return Pcat;
    }

    public String getPchannel() {
        return Pchannel;
    }

    public String getPcontent() {
        return Pcontent;
    }

    public String getPdate() {
        return Pdate;
    }

    public String getPhash() {
        return Phash;
    }

    public String getPidx() {
        return Pidx;
    }

    public String getPimage() {
        return Pimage;
    }

    public String getPlikes() {
        return Plikes;
    }

    public String getPregdate() {
        return Pregdate;
    }

    public String getPsubcat() {
        return Psubcat;
    }

    public String getPtime() {
        return Ptime;
    }

    public String getPtitle() {
        return Ptitle;
    }

    public String getPview() {
        return Pview;
    }

    public boolean isAds() {
        return ads;
    }

    public boolean isPlaynow() {
        return playnow;
    }

    public boolean isRemovelist() {
        return removelist;
    }

    public void setAds(boolean ads) {
        this.ads = ads;
    }

    public void setCnt(String cnt) {
        this.cnt = cnt;
    }

    /**
     * Setters store the reference as given; passing null clears the value, and the getter then
     * returns null.
     */
    public void setPcat(String pcat) {
        Pcat = pcat;
    }

    public void setPchannel(String pchannel) {
        Pchannel = pchannel;
    }

    public void setPcontent(String pcontent) {
        Pcontent = pcontent;
    }

    public void setPdate(String pdate) {
        Pdate = pdate;
    }

    public void setPhash(String phash) {
        Phash = phash;
    }

    public void setPidx(String pidx) {
        Pidx = pidx;
    }

    public void setPimage(String pimage) {
        Pimage = pimage;
    }

    public void setPlaynow(boolean playnow) {
        this.playnow = playnow;
    }

    public void setPlikes(String plikes) {
        Plikes = plikes;
    }

    public void setPregdate(String pregdate) {
        Pregdate = pregdate;
    }

    public void setPsubcat(String psubcat) {
        Psubcat = psubcat;
    }

    public void setPtime(String ptime) {
        Ptime = ptime;
    }

    public void setPtitle(String ptitle) {
        Ptitle = ptitle;
    }

    public void setPview(String pview) {
        Pview = pview;
    }

    public void setRemovelist(boolean removelist) {
        this.removelist = removelist;
    }
}
