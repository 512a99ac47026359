/*
 * Drives the push path through Robolectric. Each test writes settings with AppConfig, hands a data
 * message to FcmListenerService through push, and checks the notification, its channel, the tap
 * intent, the stored badge count and the app's broadcasts. The notification manager is shared
 * across calls, so push clears it after reading, and each call sees only what its own message
 * showed. window turns offsets from the current clock into the hour and minute settings that the
 * do-not-disturb test relies on. The last test follows a refreshed token from
 * InstanceIDListenerService into AppConfig and then to the server when SplashActivity starts.
 */
package com.sellelix.baseapp.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.sellelix.baseapp.AppConfig;
import com.sellelix.baseapp.StandInRule;
import com.sellelix.baseapp.view.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Robolectric shadows this manager, so getAllNotifications below lists what was posted in this
     * test process.
     */
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Hands a message to FcmListenerService as FCM does; answers the notification it shows (null: none) and clears it. */
    private Notification push(String msg, String type, String url) {
        Map<String, String> data = new HashMap<>();
        data.put("msg", msg);
        data.put("type", type);
        data.put("url", url);
        // Builds and creates the service itself, then calls onMessageReceived directly as FCM
        // would; the message carries only the three data keys.
        Robolectric.buildService(FcmListenerService.class).create().get().onMessageReceived(new RemoteMessage(data));
        // Idling the main looper runs any work the service posted there before the notifications
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        // Clearing here lets a later push in the same test tell whether it showed anything of its
        // own; only the first notification shown is returned.
        notifications.cancelAll();
        return shown.isEmpty() ? null : shown.get(0);
    }

    /**
     * Reads the Intent saved in the notification's content PendingIntent, which is what a tap
     * would launch.
     */
    private static Intent tapOf(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    /** A do-not-disturb window from now + startMinutes to now + endMinutes, as the settings keep it. */
    private void window(int startMinutes, int endMinutes) {
        Calendar now = Calendar.getInstance();
        // Minutes since midnight; adding 1440 before the modulo keeps negative offsets within
        // 0..1439. Example: at 00:05 with startMinutes -10, (5 - 10 + 1440) % 1440 = 1435, which
        // is 23:55.
        int time = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int start = (time + startMinutes + 1440) % 1440;
        int end = (time + endMinutes + 1440) % 1440;
        // Kept as separate hour and minute ints: 1435 becomes hour 23, minute 55.
        AppConfig.putInt(app, "시작시", start / 60);
        AppConfig.putInt(app, "시작분", start % 60);
        AppConfig.putInt(app, "종료시", end / 60);
        AppConfig.putInt(app, "종료분", end % 60);
    }

    @Test
    public void aMessageRaisesTheBadgeAndShowsANotificationThatOpensItsUrl() {
        AppConfig.putBoolean(app, "소리", true);
        AppConfig.putBoolean(app, "진동", false);
        // With "소리" true and "진동" false, the channel is expected to carry a sound and no
        // vibration; type "1" makes the tap open the url.
        Notification shown = push("새 노래가 올라왔습니다", "1", "https://othersong.example/new");

        assertEquals("새 노래가 올라왔습니다", shown.extras.getString(Notification.EXTRA_TEXT));
        NotificationChannel channel = notifications.getNotificationChannel(shown.getChannelId());
        assertNotNull(channel.getSound());
        assertFalse(channel.shouldVibrate());
        assertEquals(Intent.ACTION_VIEW, tapOf(shown).getAction());
        assertEquals("https://othersong.example/new", tapOf(shown).getDataString());

        // One message takes the stored badge count to 1.
        assertEquals(1, AppConfig.getInt(app, "BADGE", 0));
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // The first broadcast has action "MessageRecevie"; the badge update is the last one sent,
        // and it carries the same count under "badge_count".
        assertEquals("MessageRecevie", broadcasts.get(0).getAction());
        Intent badge = broadcasts.get(broadcasts.size() - 1);
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
        assertEquals(1, badge.getIntExtra("badge_count", 0));
    }

    @Test
    public void withoutTypeTheTapOpensTheAppWithTheDefaultQuietVibratingChannel() {
        // With an empty type and url the tap goes to SplashActivity, and with no sound or
        // vibration setting written the channel has no sound but vibrates.
        Notification shown = push("공지", "", "");
        assertEquals(SplashActivity.class.getName(), tapOf(shown).getComponent().getClassName());
        NotificationChannel channel = notifications.getNotificationChannel(shown.getChannelId());
        assertNull(channel.getSound());
        assertTrue(channel.shouldVibrate());
    }

    @Test
    public void pushOffShowsNothing() {
        // With "푸시" false nothing is posted and the badge count is not raised either.
        AppConfig.putBoolean(app, "푸시", false);
        assertNull(push("공지", "", ""));
        assertEquals(0, AppConfig.getInt(app, "BADGE", 0));
    }

    @Test
    public void nothingIsShownInsideTheDoNotDisturbWindowWhileItIsOn() {
        window(-10, -20); // holds now: began 10 minutes ago, ends 20 minutes ago
        // While "방해시간" is unset the window is ignored and the message shows.
        assertNotNull(push("공지", "", ""));
        AppConfig.putBoolean(app, "방해시간", true);
        // Once the flag is on, a window that holds the current minute suppresses the message.
        assertNull(push("공지", "", ""));
        window(20, 10); // holds now: begins in 20 minutes, ends in 10
        // A start later than the end is read as a window that crosses midnight, which is how this
        // one can hold the current minute.
        assertNull(push("공지", "", ""));
        window(10, -10); // holds all but now
        assertNotNull(push("공지", "", ""));
    }

    @Test
    public void aRefreshedTokenIsKeptAndSentByTheNextStart() {
        // Calls onTokenRefresh directly; the token it stores under "RegId" must equal what
        // FirebaseInstanceId reports.
        Robolectric.buildService(InstanceIDListenerService.class).create().get().onTokenRefresh();
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, AppConfig.getValue(app, "RegId"));

        // Starting SplashActivity and waiting for it to finish lets the start-up registration run;
        // the first phone the rule's server recorded must carry the token as "Regidx".
        SplashActivity splash = standIn.start(SplashActivity.class, null);
        StandInRule.waitFor(splash::isFinishing);
        assertEquals(token, standIn.server.phones.get(0).get("Regidx"));
    }
}
