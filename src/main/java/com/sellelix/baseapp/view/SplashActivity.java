/*
 * A startup screen that runs an init hub, clears the badge count, then gets a push token and an ad
 * id before asking a server for app settings. onCreate waits for callbackHub, then calls
 * requestFcmToken only when no "RegId" is stored; both paths end in requestGoogleAppId. That
 * method posts the package name, ad id, stored "RegId" and three fixed strings. The reply then
 * either opens a web URL or saves many settings into AppConfig and launches HomeActivity. Every
 * outcome of the request finishes the splash.
 */
package com.sellelix.baseapp.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.app.init.CallbackHub;
import com.othersong.twmusic8.R;
import com.sellelix.baseapp.AppConfig;
import com.sellelix.baseapp.BaseActivity;
import com.sellelix.baseapp.server.FCMResult;
import com.sellelix.baseapp.server.FcmTokenAsync;
import com.sellelix.baseapp.server.GoogleAppIdTask;
import com.sellelix.baseapp.server.NetWorkApi;
import com.sellelix.baseapp.util.AdIdCallback;
import com.sellelix.baseapp.util.TokenCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends BaseActivity {
    /**
     * Kept in a field so the delayed retry can hand the same callback to each new FcmTokenAsync,
     * letting retryCount carry across attempts.
     */
    private TokenCallback tokenCallback;
    private AdIdCallback adIdCallback;
    /**
     * Starts at 0 and is never reset, so it counts every token answer during this activity's life.
     */
    private int retryCount;

    private void requestFcmToken() {
        tokenCallback = new TokenCallback() {
            @Override
            public void onToken(String token) {
                // Counted before the check, so the first empty answer makes it 1. Answers 1 to 11
                // schedule a retry and the 12th gives up, so there are at most 12 requests.
                retryCount++;
                if (token == null || token.isEmpty()) {
                    if (retryCount < 12) {
                        // The delay between retries is 500 ms, so the waits alone add up to 11 ×
                        // 500 = 5.5 s in the worst case.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                new FcmTokenAsync(SplashActivity.this, tokenCallback).execute();
                            }
                        }, 500);
                    } else {
                        // Saving an empty id lets startup go on without a token; because it stays
                        // empty, the next launch tries to fetch a token again.
                        AppConfig.putString(SplashActivity.this, "RegId", "");
                        requestGoogleAppId();
                    }
                } else {
                    // The saved token is read back from AppConfig when the server request is
                    // built, so this write must come before requestGoogleAppId.
                    AppConfig.putString(SplashActivity.this, "RegId", token);
                    requestGoogleAppId();
                }
            }
        };
        new FcmTokenAsync(SplashActivity.this, tokenCallback).execute();
    }

    private void requestGoogleAppId() {
        adIdCallback = new AdIdCallback() {
            @Override
            public void onAdId(String adid) {
                // The ad id from GoogleAppIdTask arrives here, and the whole server call runs
                // inside that callback.
                retrofit.create(NetWorkApi.class)
                        .FcmResult(
                                "com.othersong.twmusic8",
                                adid,
                                AppConfig.getValue(SplashActivity.this, "RegId"),
                                "twsong",
                                "\u5f35\u5b78\u53cb",
                                "\uc804\uccb4"
                        )
                        .enqueue(new Callback<FCMResult>() {
                            @Override
                            public void onResponse(Call<FCMResult> call, Response<FCMResult> response) {
                                // Retrofit gives a null body for non-2xx replies, and any getter
                                // here may return null; the resulting exception lands in the
                                // catch, which shows the error and closes the splash.
                                try{

                                    Log.d("!!","!!");

                                    // Only this exact status literal counts as success; anything
                                    // else shows the network error toast.
                                    if (response.body().getStatus().equals("SUCESS")) {

                                        // A non-empty web field takes priority: the URL is opened
                                        // and none of the settings below are saved.
                                        if (!response.body().getWeb().isEmpty()) {

                                            if(!response.body().getWeb_msg().isEmpty()){
                                                Toast.makeText(getApplicationContext(), response.body().getWeb_msg(), Toast.LENGTH_SHORT).show();
                                            }

                                            Intent intent = new Intent(
                                                    Intent.ACTION_VIEW,
                                                    Uri.parse(response.body().getWeb())
                                            );
                                            // HomeActivity is not started on this branch; the
                                            // splash still finishes below.
                                            startActivity(intent);
                                        } else {
                                            // 저장
                                            AppConfig.putString(SplashActivity.this, "key", response.body().getKey());
                                            AppConfig.putString(SplashActivity.this, "banner", response.body().getBanner());
                                            AppConfig.putString(SplashActivity.this, "banner_img", response.body().getBanner_img());
                                            AppConfig.putString(SplashActivity.this, "banner_view", response.body().getBanner_view());
                                            AppConfig.putString(SplashActivity.this, "end_ad", response.body().getEnd_ad());
                                            AppConfig.putString(SplashActivity.this, "privacy", response.body().getPrivacy());
                                            AppConfig.putString(SplashActivity.this, "simple", response.body().getSimple());
                                            AppConfig.putString(SplashActivity.this, "screen", response.body().getScreen());
                                            AppConfig.putString(SplashActivity.this, "showad", response.body().getShowad());

                                            // These menu values are stored as strings under fixed
                                            // keys, so other screens must read them back with the
                                            // same key names.
                                            AppConfig.putString(SplashActivity.this, "menu_music", response.body().getMenu_music());
                                            AppConfig.putString(SplashActivity.this, "menu_keyword", response.body().getMenu_keyword());
                                            AppConfig.putString(SplashActivity.this, "menu_hot", response.body().getMenu_hot());
                                            AppConfig.putString(SplashActivity.this, "menu_like", response.body().getMenu_like());
                                            AppConfig.putString(SplashActivity.this, "menu_song", response.body().getMenu_song());
                                            AppConfig.putString(SplashActivity.this, "menu_news", response.body().getMenu_news());
                                            AppConfig.putString(SplashActivity.this, "menu_concert", response.body().getMenu_concert());
                                            AppConfig.putString(SplashActivity.this, "menu_app", response.body().getMenu_app());

                                            AppConfig.putString(SplashActivity.this, "end_popup_link", response.body().getEnd_popup_link());
                                            AppConfig.putString(SplashActivity.this, "end_popup_image", response.body().getEnd_popup_image());
                                            AppConfig.putString(SplashActivity.this, "end_popup_title", response.body().getEnd_popup_title());

                                            AppConfig.putString(SplashActivity.this, "ad_full_key", response.body().getAd_full_key());
                                            AppConfig.putString(SplashActivity.this, "ad_banner_key", response.body().getAd_banner_key());
                                            AppConfig.putString(SplashActivity.this, "ad_native_key", response.body().getAd_native_key());

                                            // 메인 화면 출력
                                            Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                                            // CLEAR_TOP with SINGLE_TOP reuses an existing
                                            // HomeActivity and removes anything above it instead
                                            // of stacking a second copy.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                        }
                                    } else {
                                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                    }

                                    // Splash Activity 종료
                                    finish();
                                }
                                catch(Exception e){
                                    // The catch also finishes, so a bad reply never leaves the
                                    // user stuck on the splash.
                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            }
                            @Override
                            public void onFailure(Call<FCMResult> call, Throwable t) {
                                // Covers network failures and failures to convert the reply; both
                                // end the same way as an unsuccessful status.
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                // Splash Activity 종료
                                finish();
                            }
                        });
            }
        };
        new GoogleAppIdTask(SplashActivity.this, adIdCallback).execute();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the exit transition for every finish call in this
        // class.
        overridePendingTransition(0, 0);
    }

    /**
     * An empty body ignores the back button, so startup cannot be left halfway through.
     */
    @Override
    public void onBackPressed() {
    }

    // Splash 화면 시작
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // 초기화
        callbackHub.start(new CallbackHub.InitCallback() {
            @Override
            public void onComplete(boolean ok) {
                // AppConfig is set up only after the hub reports back, whatever the ok flag says.
                AppConfig.initialize(SplashActivity.this);

                try {
                    // Writing 0 and then reading it back always sets the badge to 0. Any exception
                    // is swallowed so a badge failure cannot block startup.
                    AppConfig.putInt(getApplicationContext(), "BADGE", 0);
                    int badge = AppConfig.getInt(getApplicationContext(), "BADGE", 0);
                    AppConfig.setBadge(getApplicationContext(), badge);
                } catch (Exception e) {

                }

                // 토큰체크
                if (AppConfig.getValue(SplashActivity.this, "RegId").isEmpty()) {
                    requestFcmToken();
                } else {
                    requestGoogleAppId();
                }
            }
        });
    }
}
