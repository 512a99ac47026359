/*
 * Shows and edits notification preferences stored through AppConfig under fixed string keys: push,
 * sound, vibration, a quiet-hours switch, and quiet-hours start and end times. Each checkbox tap
 * writes the negated stored value and then re-reads storage to set the boxes, so the screen always
 * reflects what was saved. The quiet-hours switch also shows or hides the time rows. Each time
 * picker writes the chosen hour and minute and redraws its label through formatTime. Closing the
 * screen always returns RESULT_OK.
 */
package com.sellelix.baseapp.view;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.a.a.a;
import com.othersong.twmusic8.R;
import com.sellelix.baseapp.AppConfig;
import com.sellelix.baseapp.BaseActivity;

/**
 * Settings screen for push, sound, vibration and the do-not-disturb hours.
 */
public class SettingActivity extends BaseActivity {
    private Toolbar toolbar;
    private CheckBox sleepCheck, pushCheck, soundCheck, vibrationCheck;
    private LinearLayout sleepTimeLinear;
    private LinearLayout startTimeLinear;
    private LinearLayout endTimeLinear;
    private TextView startTimeText;
    private TextView endTimeText;
    private LinearLayout agreeLinear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.start_enter, R.anim.start_exit);

        setContentView(R.layout.activity_setting);

        sleepCheck = (CheckBox) findViewById(R.id.sleep_img);
        sleepTimeLinear = (LinearLayout) findViewById(R.id.time_linear);
        startTimeLinear = (LinearLayout) findViewById(R.id.start_linear);
        endTimeLinear = (LinearLayout) findViewById(R.id.end_linear);
        pushCheck = (CheckBox) findViewById(R.id.push_btn);
        startTimeText = (TextView) findViewById(R.id.start_text);
        endTimeText = (TextView) findViewById(R.id.end_text);
        agreeLinear = (LinearLayout) findViewById(R.id.agree_linear);
        soundCheck = (CheckBox) findViewById(R.id.sound_btn);
        vibrationCheck = (CheckBox) findViewById(R.id.viv_btn);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.setting_txt));

        pushCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The default here (true) must equal the one in loadCheckStates, or the first tap
                // would store the same value the box already shows.
                AppConfig.putBoolean(getApplicationContext(), "푸시", !AppConfig.getBoolean(getApplicationContext(), "푸시", true));
                loadCheckStates();
            }
        });

        soundCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sound defaults to false, both here and in loadCheckStates.
                AppConfig.putBoolean(getApplicationContext(), "소리", !AppConfig.getBoolean(getApplicationContext(), "소리", false));
                loadCheckStates();
            }
        });

        vibrationCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.putBoolean(getApplicationContext(), "진동", !AppConfig.getBoolean(getApplicationContext(), "진동", true));
                loadCheckStates();
            }
        });


        sleepCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the inverse of the stored quiet-hours flag. The time rows are then shown
                // only when the new value is true.
                boolean checked = false;
                if (AppConfig.getBoolean(getApplicationContext(), "방해시간", false))
                    AppConfig.putBoolean(getApplicationContext(), "방해시간", checked);
                else {
                    checked = true;
                    AppConfig.putBoolean(getApplicationContext(), "방해시간", checked);
                }

                sleepCheck.setChecked(checked);

                updateSleepTimeVisibility();
            }
        });


        startTimeLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on the stored time, or 22:00 if none is stored. The final false
                // argument requests a 12-hour picker.
                new TimePickerDialog(SettingActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                        AppConfig.putInt(SettingActivity.this, "시작시", hourOfDay);
                        AppConfig.putInt(SettingActivity.this, "시작분", minute);
                        // The label is rebuilt from storage rather than from the picker arguments,
                        // so it shows exactly what was saved.
                        startTimeText.setText(formatTime(AppConfig.getInt(getApplicationContext(), "시작시", 22), AppConfig.getInt(getApplicationContext(), "시작분", 0)));
                    }
                }, AppConfig.getInt(getApplicationContext(), "시작시", 22), AppConfig.getInt(getApplicationContext(), "시작분", 0), false).show();
            }
        });

        endTimeLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end time defaults to 08:00 when nothing is stored.
                new TimePickerDialog(SettingActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                        AppConfig.putInt(SettingActivity.this, "종료시", hourOfDay);
                        AppConfig.putInt(SettingActivity.this, "종료분", minute);
                        endTimeText.setText(formatTime(AppConfig.getInt(getApplicationContext(), "종료시", 8), AppConfig.getInt(getApplicationContext(), "종료분", 0)));
                    }
                }, AppConfig.getInt(getApplicationContext(), "종료시", 8), AppConfig.getInt(getApplicationContext(), "종료분", 0), false).show();
            }
        });

        // Labels are filled from storage on every launch, using the same defaults as the pickers.
        startTimeText.setText(formatTime(AppConfig.getInt(getApplicationContext(), "시작시", 22), AppConfig.getInt(getApplicationContext(), "시작분", 0)));
        endTimeText.setText(formatTime(AppConfig.getInt(getApplicationContext(), "종료시", 8), AppConfig.getInt(getApplicationContext(), "종료분", 0)));


        // The agree row appears only when a.c(this) returns true. Otherwise it is set to GONE and
        // takes no space in the layout.
        if (a.c(this)) {
            agreeLinear.setVisibility(View.VISIBLE);
            agreeLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    agreeHelper.a(new a.c() {
                        @Override
                        public void a(boolean isAuthorized, int requestCode) {

                        }
                    });
                }
            });
        } else {
            agreeLinear.setVisibility(View.GONE);
        }

        // Syncs the quiet-hours switch and time-row visibility with storage before the first draw.
        updateSleepTimeVisibility();

        loadCheckStates();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }

        finish();
        return true;
    }

    /**
     * Converts a 24-hour time to a 12-hour label with the AM/PM marker in front, padding hours and
     * minutes to two digits. For example, 13:05 gives "PM 01:05", 12:00 gives "PM 12:00", 00:30
     * gives "AM 12:30" and 9:00 gives "AM 09:00". The noon test must come before the midnight test
     * so that hour 12 is labelled PM.
     */
    private String formatTime(int hour, int minute) {
        String hours, minutes, amPm = "AM";

        minutes = "" + (minute < 10 ? "0" : "") + minute;

        if (hour - 12 > 0) {
            amPm = "PM";
            hours = "" + (hour - 12 < 10 ? "0" : "") + (hour - 12);

        } else if (hour - 12 == 0) {
            amPm = "PM";
            hours = "12";

        } else if (hour == 0) {
            hours = "12";

        } else {
            hours = "" + (hour < 10 ? "0" : "") + hour;
        }

        return amPm + " " + hours + ":" + minutes;
    }

    private void updateSleepTimeVisibility() {
        // A missing quiet-hours flag counts as off, so the time rows start hidden.
        if (AppConfig.getBoolean(getApplicationContext(), "방해시간", false)) {
            sleepCheck.setChecked(true);
            sleepTimeLinear.setVisibility(View.VISIBLE);

        } else {
            sleepCheck.setChecked(false);
            sleepTimeLinear.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Sets every checkbox from storage, using the same defaults as the click handlers.
     */
    private void loadCheckStates() {
        pushCheck.setChecked(AppConfig.getBoolean(getApplicationContext(), "푸시", true));
        soundCheck.setChecked(AppConfig.getBoolean(getApplicationContext(), "소리", false));
        vibrationCheck.setChecked(AppConfig.getBoolean(getApplicationContext(), "진동", true));
    }

    @Override
    public void finish() {
        // An empty result intent is returned with RESULT_OK on every close, including back and the
        // toolbar home action.
        Intent data = new Intent();

        setResult(RESULT_OK, data);
        super.finish();
        overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
    }
}
