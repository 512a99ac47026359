/*
 * Starts SplashActivity against the rule's local HTTP server, waits for it to finish, then checks
 * where it went. A normal registration answer is stored in AppConfig with the Firebase token, the
 * badge is cleared and HomeActivity opens. An answer with a web address toasts its message and
 * opens that address. A refused, failed or unreachable registration toasts the network error and
 * opens nothing.
 */
package com.sellelix.baseapp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.othersong.twmusic8.R;
import com.sellelix.baseapp.AppConfig;
import com.sellelix.baseapp.StandInRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Waits until the splash is finishing, so every assertion runs after it has handled the
     * server's answer or failure.
     */
    private SplashActivity startSplash() {
        SplashActivity splash = standIn.start(SplashActivity.class, null);
        StandInRule.waitFor(splash::isFinishing);
        return splash;
    }

    /**
     * The first app entry is this app's own; the server rebuilds the registration answer from it
     * on each request, so edits made before startSplash appear in that answer.
     */
    private JsonObject settings() {
        return standIn.server.data().getAsJsonArray("apps").get(0).getAsJsonObject().getAsJsonObject("settings");
    }

    @Test
    public void registersThePhoneStoresTheSettingsAndOpensHome() {
        // Starting from 5 proves the splash resets the stored badge to 0 rather than leaving it
        // unset.
        AppConfig.putInt(app, "BADGE", 5);
        SplashActivity splash = startSplash();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("standin-youtube-key", AppConfig.getValue(app, "key"));
        assertEquals("true", AppConfig.getValue(app, "menu_news"));
        // A field missing from the server's settings comes back as an empty string and is stored
        // that way.
        assertEquals("", AppConfig.getValue(app, "end_popup_link"));

        Map<String, String> phone = standIn.server.phones.get(0);
        assertEquals("com.othersong.twmusic8", phone.get("package"));
        // getToken returns the same value on every call in this process, so the Regidx sent must
        // equal the stored RegId.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), phone.get("Regidx"));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), AppConfig.getValue(app, "RegId"));

        assertEquals(0, AppConfig.getInt(app, "BADGE", -1));
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", broadcasts.get(0).getAction());
        assertEquals(0, broadcasts.get(0).getIntExtra("badge_count", -1));
    }

    @Test
    public void anAnswerWithWebShowsItsMessageAndOpensThatAddress() {
        settings().addProperty("web", "https://othersong.example/new-app");
        settings().addProperty("web_msg", "새 앱으로 옮겼습니다");
        SplashActivity splash = startSplash();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://othersong.example/new-app", next.getDataString());
        assertEquals("새 앱으로 옮겼습니다", ShadowToast.getTextOfLatestToast());
        // The answer still carries a key, yet none is stored, so a web address skips saving the
        // settings.
        assertEquals("", AppConfig.getValue(app, "key"));
    }

    @Test
    public void aRefusedOrFailedRegistrationShowsNetworkErrorAndEndsTheSplash() {
        // Without its entry the server answers FAIL for this package; the later cases use the
        // rule's error answers and then a stopped server.
        standIn.server.data().getAsJsonArray("apps").remove(0);
        SplashActivity refused = startSplash();
        assertNull(shadowOf(refused).getNextStartedActivity());
        assertEquals(app.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());

        // Clearing toasts keeps the next check from passing on the previous case's message.
        ShadowToast.reset();
        standIn.answerErrors();
        SplashActivity erred = startSplash();
        assertNull(shadowOf(erred).getNextStartedActivity());
        assertEquals(app.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        standIn.server.stop();
        SplashActivity failed = startSplash();
        assertNull(shadowOf(failed).getNextStartedActivity());
        assertEquals(app.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertTrue(AppConfig.getValue(app, "key").isEmpty());
    }
}
