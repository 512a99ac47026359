/*
 * Base screen that builds shared helpers in onCreate: a Gson, the song database, a CallbackHub, an
 * instance of a in agreeHelper, and a default Retrofit client. Every client goes through
 * createRetrofit, which passes its address through AppConfig.serverUrl and decodes with the shared
 * Gson.
 */
package com.sellelix.baseapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.a.a.a;
import com.app.init.CallbackHub;
import com.google.gson.Gson;
import com.sellelix.baseapp.database.SongDatabase;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BaseActivity extends AppCompatActivity {
    public Retrofit retrofit, musicRetrofit, youtubeRetrofit, appRetrofit;
    public Gson gson;
    public SongDatabase musicStore;
    public CallbackHub callbackHub;
    public a agreeHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // gson must exist before setBaseUrl below, because createRetrofit hands it to the
        // converter factory.
        gson = new Gson();
        musicStore = new SongDatabase(getApplicationContext());
        callbackHub = new CallbackHub();
        agreeHelper = new a(this);
        setBaseUrl("https://music-server.example/youtube/api/");
    }

    private Retrofit createRetrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(AppConfig.serverUrl(this, baseUrl))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    /**
     * Each call replaces one client; a "server" setting changed later reaches only the clients
     * built after the change.
     */
    public void setBaseUrl(String baseUrl) {
        retrofit = createRetrofit(baseUrl);
    }

    public void initYoutubeApi(String baseUrl) {
        youtubeRetrofit = createRetrofit(baseUrl);
    }

    public void initMusicApi(String baseUrl) {
        musicRetrofit = createRetrofit(baseUrl);
    }

    public void initAppApi(String baseUrl) {
        appRetrofit = createRetrofit(baseUrl);
    }
}
