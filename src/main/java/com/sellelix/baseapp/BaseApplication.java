/*
 * Keeps the player's playlist as one static list for the whole process; setPlaylist swaps the
 * reference, and getPlaylist returns the live list, not a copy.
 */
package com.sellelix.baseapp;

import android.app.Application;

import com.sellelix.baseapp.server.MusicItem;

import java.util.ArrayList;

public class BaseApplication extends Application {
    // 플레이어에 넘겨줄 재생 목록
    private static ArrayList<MusicItem> playlist = new ArrayList<>();

    public static ArrayList<MusicItem> getPlaylist() {
        return playlist;
    }

    public static void setPlaylist(ArrayList<MusicItem> list) {
        playlist = list;
    }
}
