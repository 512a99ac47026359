/*
 * Receives the reply to the gcm_insert.php form post declared as NetWorkApi.FcmResult. That reply
 * is a flat set of thirty String values: status and message text, web and view settings, three ad
 * keys, eight menu entries, banner and end-popup data, and a few single values. Each field has a
 * plain getter and setter and no logic, so values arrive exactly as sent and unset ones read as
 * null. Even values that look like switches, such as showad, are Strings, so callers decide by
 * comparing text.
 */
package com.sellelix.baseapp.server;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping any of the thirty fields breaks reading instances serialized before the change.
 */
public class FCMResult implements Serializable {
    /**
     * msg and status are the same pair of fields MusicListResult carries, but here they sit beside
     * configuration values rather than a list.
     */
    private String msg;
    private String status;
    private String web_msg;
    private String view;
    private String web;
	/**
	 * The three ad_*_key values are stored and returned unchanged; this class neither checks nor
	 * hides them.
	 */
	private String ad_banner_key;
	private String ad_native_key;
	private String ad_full_key;
    /**
     * showad is a String rather than a boolean, so an absent value is null, not false, and callers
     * must guard against null before comparing it.
     */
    private String showad;
    /**
     * The eight menu_* fields are independent of each other. Nothing here ties menu_keyword to the
     * separate keyword field.
     */
    private String menu_music;
    private String menu_app;
    private String menu_concert;
    private String menu_news;
    private String menu_hot;
    private String menu_like;
    private String menu_keyword;
    private String menu_song;
    private String keyword;
    private String screen;
    private String simple;
    private String privacy;
    /**
     * banner, banner_img and banner_view are three loose Strings with no grouping object, so
     * setting one leaves the others as they were; end_ad and the end_popup_* fields below work the
     * same way.
     */
    private String banner;
    private String banner_img;
    private String banner_view;
    private String end_ad;
    private String end_popup_image;
    private String end_popup_title;
    private String end_popup_link;
    private String type;
    private String key;

    /**
     * Getters return the stored reference with no defaulting, so any of them can return null on an
     * instance where the matching setter was never called.
     */
    public String getAd_banner_key() {
        return ad_banner_key;
    }

    public String getAd_full_key() {
        return ad_full_key;
    }

    public String getAd_native_key() {
        return ad_native_key;
    }

    public String getBanner() {
        return banner;
    }

    public String getBanner_img() {
        return banner_img;
    }

    public String getBanner_view() {
        return banner_view;
    }

    public String getEnd_ad() {
        return end_ad;
    }

    public String getEnd_popup_image() {
        return end_popup_image;
    }

    public String getEnd_popup_link() {
        return end_popup_link;
    }

    public String getEnd_popup_title() {
        return end_popup_title;
    }

    public String getKey() {
        return key;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getMenu_app() {
        return menu_app;
    }

    public String getMenu_concert() {
        return menu_concert;
    }

    public String getMenu_hot() {
        return menu_hot;
    }

    public String getMenu_keyword() {
        return menu_keyword;
    }

    public String getMenu_like() {
        return menu_like;
    }

    public String getMenu_music() {
        return menu_music;
    }

    public String getMenu_news() {
        return menu_news;
    }

    public String getMenu_song() {
        return menu_song;
    }

    public String getMsg() {
        return msg;
    }

    public String getPrivacy() {
        return privacy;
    }

    public String getScreen() {
        return screen;
    }

    public String getShowad() {
        return showad;
    }

    public String getSimple() {
        return simple;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getView() {
        return view;
    }

    public String getWeb() {
        return web;
    }

    public String getWeb_msg() {
        return web_msg;
    }

    /**
     * Setters overwrite unconditionally, including with null. There is no change notification, so
     * readers see the new value only on their next getter call.
     */
    public void setAd_banner_key(String ad_banner_key) {
        this.ad_banner_key = ad_banner_key;
    }

    public void setAd_full_key(String ad_full_key) {
        this.ad_full_key = ad_full_key;
    }

    public void setAd_native_key(String ad_native_key) {
        this.ad_native_key = ad_native_key;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setBanner_img(String banner_img) {
        this.banner_img = banner_img;
    }

    public void setBanner_view(String banner_view) {
        this.banner_view = banner_view;
    }

    public void setEnd_ad(String end_ad) {
        this.end_ad = end_ad;
    }

    public void setEnd_popup_image(String end_popup_image) {
        this.end_popup_image = end_popup_image;
    }

    public void setEnd_popup_link(String end_popup_link) {
        this.end_popup_link = end_popup_link;
    }

    public void setEnd_popup_title(String end_popup_title) {
        this.end_popup_title = end_popup_title;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setMenu_app(String menu_app) {
        this.menu_app = menu_app;
    }

    public void setMenu_concert(String menu_concert) {
        this.menu_concert = menu_concert;
    }

    public void setMenu_hot(String menu_hot) {
        this.menu_hot = menu_hot;
    }

    public void setMenu_keyword(String menu_keyword) {
        this.menu_keyword = menu_keyword;
    }

    public void setMenu_like(String menu_like) {
        this.menu_like = menu_like;
    }

    public void setMenu_music(String menu_music) {
        this.menu_music = menu_music;
    }

    public void setMenu_news(String menu_news) {
        this.menu_news = menu_news;
    }

    public void setMenu_song(String menu_song) {
        this.menu_song = menu_song;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public void setShowad(String showad) {
        this.showad = showad;
    }

    public void setSimple(String simple) {
        this.simple = simple;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setView(String view) {
        this.view = view;
    }

    public void setWeb(String web) {
        this.web = web;
    }

    public void setWeb_msg(String web_msg) {
        this.web_msg = web_msg;
    }
}
