package com.velraria.dr.espmanager.beans;

import java.util.Locale;

/**
 * A time of day picked on the sleep-time screen, 24-hour; hour and minute stay -1 until one is set.
 */
public class TimeBean {
    private int hour = -1;
    private int minute = -1;

    public TimeBean() {
    }

    public TimeBean(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public void copy(TimeBean time) {
        hour = time.hour;
        minute = time.minute;
    }

    public boolean isTimeSet() {
        return hour >= 0;
    }

    /**
     * true gives the form for the device command, 07:05 as "0705"; false the form shown, "07:05".
     */
    public String generateString(boolean forCommand) {
        return String.format(Locale.US, forCommand ? "%02d%02d" : "%02d:%02d", hour, minute);
    }
}
