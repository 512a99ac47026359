/*
 * Turns feed date text, such as an RSS pubDate, into a short Korean relative-age label. Anything a
 * day or older is shown as month.day instead. Unparseable input is returned unchanged.
 */
package com.sellelix.baseapp.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RelativeTime {
    public static String format(String pstr) {
        // falls back to the input text when it cannot be parsed
        String result = pstr;
        SimpleDateFormat sf = new SimpleDateFormat("MM.dd");
        // The English locale lets day and month names parse whatever the device language is.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
        try {
            Date t = sdf.parse(pstr);
            // Age in whole seconds. A future timestamp gives a negative value and falls into the
            // just-now case. For example, 7,500 s is 125 minutes, which shows as 2 hours.
            long diff = (System.currentTimeMillis() - t.getTime()) / 1000;
            if (diff < 60) {
                result = "방금 전";
            } else {
                long minutes = diff / 60;
                if (minutes < 60) {
                    result = minutes + "분 전";
                } else {
                    long hours = minutes / 60;
                    if (hours < 24) {
                        result = hours + "시간 전";
                    } else {
                        result = sf.format(t);
                    }
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }
}
