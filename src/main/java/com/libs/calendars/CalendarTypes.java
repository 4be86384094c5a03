/*
 * Lists the three supported calendar systems, each tagged with a fixed integer code.
 */
package com.libs.calendars;

public enum CalendarTypes {
    GergoCalendar(0),
    HijriCalendar(1),
    UmmAlquraCalendar(2);

    private final int value;

    private CalendarTypes(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
