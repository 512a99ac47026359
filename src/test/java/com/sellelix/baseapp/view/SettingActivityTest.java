/*
 * Drives SettingActivity under Robolectric through StandInRule. It toggles each switch and sets
 * both quiet-hours times through the TimePickerDialog that each time row opens, then checks what
 * the screen shows and what AppConfig stored. A second screen must come up showing those stored
 * values, and a separate test pins how hours become AM/PM text.
 */
package com.sellelix.baseapp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.othersong.twmusic8.R;
import com.sellelix.baseapp.AppConfig;
import com.sellelix.baseapp.StandInRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Casts without a check, so an id naming another kind of view fails the test with
     * ClassCastException rather than an assertion.
     */
    private static boolean checked(SettingActivity screen, int id) {
        return ((CheckBox) screen.findViewById(id)).isChecked();
    }

    private static String text(SettingActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps a time row and picks hour:minute in the dialog it opens; answers the hour the dialog opened on. */
    private static int pick(SettingActivity screen, int row, int hour, int minute) {
        screen.findViewById(row).performClick();
        // The newest dialog is taken to be the one this click opened; the cast fails if the row
        // opened something else.
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Read before updateTime, so it gives the hour the screen handed the dialog, not the one
        // about to be picked.
        int shown = shadowOf(dialog).getHourOfDay();
        dialog.updateTime(hour, minute);
        // Only the positive button passes the picked time to the screen's listener; updateTime
        // alone just moves the picker.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the click posted to the main looper before the caller checks text or
        // stored values.
        shadowOf(Looper.getMainLooper()).idle();
        return shown;
    }

    @Test
    public void switchesAndTimesAreKeptAndShownAndUpOrBackReturns() {
        SettingActivity screen = standIn.start(SettingActivity.class, null);
        assertTrue(checked(screen, R.id.push_btn));
        assertFalse(checked(screen, R.id.sound_btn));
        assertTrue(checked(screen, R.id.viv_btn));
        // Quiet hours start off, so the time row is hidden, though its default 22:00 to 08:00 is
        // already written as PM 10:00 and AM 08:00.
        assertEquals(View.GONE, screen.findViewById(R.id.time_linear).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.agree_linear).getVisibility());
        assertEquals("PM 10:00", text(screen, R.id.start_text));
        assertEquals("AM 08:00", text(screen, R.id.end_text));

        screen.findViewById(R.id.push_btn).performClick();
        screen.findViewById(R.id.sound_btn).performClick();
        screen.findViewById(R.id.viv_btn).performClick();
        screen.findViewById(R.id.sleep_img).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.time_linear).getVisibility());
        // The start dialog opens on the default hour 22; picking 21:30 must read back as PM 09:30,
        // and 7:05 on the end row as AM 07:05.
        assertEquals(22, pick(screen, R.id.start_linear, 21, 30));
        assertEquals(8, pick(screen, R.id.end_linear, 7, 5));
        assertEquals("PM 09:30", text(screen, R.id.start_text));
        assertEquals("AM 07:05", text(screen, R.id.end_text));
        // Each default passed here is the opposite of the expected value, so a key that was never
        // written fails.
        assertFalse(AppConfig.getBoolean(app, "푸시", true));
        assertTrue(AppConfig.getBoolean(app, "소리", false));
        assertFalse(AppConfig.getBoolean(app, "진동", true));
        assertTrue(AppConfig.getBoolean(app, "방해시간", false));
        assertEquals(21, AppConfig.getInt(app, "시작시", 0));
        assertEquals(5, AppConfig.getInt(app, "종료분", 0));
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());

        SettingActivity again = standIn.start(SettingActivity.class, null);
        assertFalse(checked(again, R.id.push_btn));
        assertTrue(checked(again, R.id.sound_btn));
        assertFalse(checked(again, R.id.viv_btn));
        assertTrue(checked(again, R.id.sleep_img));
        assertEquals("PM 09:30", text(again, R.id.start_text));
        // Opening on 7 proves the end hour was stored, not only shown on the first screen.
        assertEquals(7, pick(again, R.id.end_linear, 7, 5));
        again.findViewById(R.id.sleep_img).performClick();
        assertFalse(AppConfig.getBoolean(app, "방해시간", true));
        assertEquals(View.GONE, again.findViewById(R.id.time_linear).getVisibility());
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void formatTimeWritesMidnightNoonAndOneAsAmPm() {
        SettingActivity screen = standIn.start(SettingActivity.class, null);
        pick(screen, R.id.start_linear, 0, 0);
        assertEquals("AM 12:00", text(screen, R.id.start_text));
        pick(screen, R.id.start_linear, 12, 0);
        assertEquals("PM 12:00", text(screen, R.id.start_text));
        pick(screen, R.id.start_linear, 13, 0);
        // Hour 0 gives AM 12:00, 12 gives PM 12:00 and 13 gives PM 01:00: a 12-hour clock with a
        // two-digit hour.
        assertEquals("PM 01:00", text(screen, R.id.start_text));
    }
}
