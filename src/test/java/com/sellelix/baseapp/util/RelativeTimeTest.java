/*
 * Checks RelativeTime.format against RFC 822 dates built relative to the current clock, covering
 * each step boundary and text that it cannot parse.
 */
package com.sellelix.baseapp.util;

import static org.junit.Assert.assertEquals;

import com.sellelix.baseapp.StandInRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class RelativeTimeTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    /** An RFC 822 date, as the feed writes it, so many seconds ago. */
    private static String ago(long seconds) {
        SimpleDateFormat rfc822 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
        // Formatting in a fixed zone with an explicit offset keeps the result independent of the
        // zone the test runs in.
        rfc822.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
        return rfc822.format(new Date(System.currentTimeMillis() - seconds * 1000));
    }

    @Test
    public void stepsFromJustNowToMinutesHoursAndTheDateAndKeepsWhatItCannotRead() {
        // Each case sits five seconds from a boundary: 55 s is under a minute, 3595 s is 59
        // minutes, 3605 s is one hour, and 86405 s, just over a day, gives the MM.dd date in the
        // default zone.
        assertEquals("방금 전", RelativeTime.format(ago(55)));
        assertEquals("1분 전", RelativeTime.format(ago(65)));
        assertEquals("59분 전", RelativeTime.format(ago(3595)));
        assertEquals("1시간 전", RelativeTime.format(ago(3605)));
        assertEquals("23시간 전", RelativeTime.format(ago(86395)));
        assertEquals(new SimpleDateFormat("MM.dd").format(new Date(System.currentTimeMillis() - 86405000L)), RelativeTime.format(ago(86405)));
        // Text that does not parse as a date comes back unchanged.
        assertEquals("어제 오후", RelativeTime.format("어제 오후"));
    }
}
