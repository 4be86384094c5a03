/*
 * Keeps month and day name tables keyed by language code, with "ar" and "en" built in, and exposes
 * the arrays for the current language. The constructor fills four Hashtables, then caches the "ar"
 * arrays in four fields that the getters return. SetLanguage refreshes those caches. A shared
 * instance lives in the static _Instance field and is also returned by the instance method
 * GetInstance. Each month table holds twelve Hijri month names in order, and each day table holds
 * seven names starting from Sunday.
 */
package com.libs.calendars;

import java.util.Hashtable;

public class CalendarLocale {
    private Hashtable<String, String[]> _MonthNames;
    private Hashtable<String, String[]> _MonthShortNames;
    private Hashtable<String, String[]> _DayNames;
    private Hashtable<String, String[]> _DayShortNames;
    private String _Language;

    /**
     * Created when the class loads; the field is public and not final, so callers can reassign it.
     */
    public static CalendarLocale _Instance = new CalendarLocale();

    /**
     * An instance method, so an object is needed to call it, and it returns the static instance
     * rather than this one.
     */
    public CalendarLocale GetInstance() {
        return _Instance;
    }

    public CalendarLocale() {
        // Arabic is the starting language, so the cached arrays begin as the "ar" tables.
        _Language = "ar";
        _MonthNames = new Hashtable<String, String[]>();
        _MonthShortNames = new Hashtable<String, String[]>();
        _DayNames = new Hashtable<String, String[]>();
        _DayShortNames = new Hashtable<String, String[]>();

        _MonthNames
                .put("ar",
                        new String[] {
                                "\ufffd\ufffd\ufffd\ufffd\ufffd",
                                "\ufffd\ufffd\ufffd",
                                "\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd",
                                "\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd",
                                "\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd",
                                "\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd",
                                "\ufffd\ufffd\ufffd",
                                "\ufffd\ufffd\ufffd\ufffd\ufffd",
                                "\ufffd\ufffd\ufffd\ufffd\ufffd",
                                "\ufffd\ufffd\ufffd\ufffd\ufffd",
                                "\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
                                "\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd"
                        });
        // Index 0 is Muharram, so Hijri month m is at index m - 1.
        _MonthNames
                .put("en",
                        new String[] { "Muharram", "Safar", "Rabi' I",
                                "Rabi' II",
                                "Jumada I", "Jumada II", "Rajab", "Sha'aban",
                                "Ramadan", "Shawwal", "Dhu al-Qi'dah",
                                "Dhu al-Hijjah" });

        _MonthShortNames
                .put("ar", new String[] { "\ufffd\ufffd", "\ufffd\ufffd", "\ufffd1", "\ufffd2", "\ufffd1", "\ufffd2",
                        "\ufffd\ufffd", "\ufffd\ufffd",
                        "\ufffd\ufffd", "\ufffd\ufffd", "\ufffd\ufffd", "\ufffd\ufffd" });
        _MonthShortNames.put("en", new String[] { "Muh", "Saf", "Rb1", "Rb2",
                "Jm1", "Jm2", "Raj", "Shb",
                "Rmd", "Shw", "DhQ", "DhH" });
        _DayNames
                .put("ar",
                        new String[] { "\ufffd\ufffd\ufffd\ufffd\ufffd", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
                                "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
                                "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
                                "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
                                "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", "\ufffd\ufffd\ufffd\ufffd\ufffd" });
        // Index 0 is Sunday, while Calendar.DAY_OF_WEEK numbers Sunday as 1, so a
        // DateTimeHelper.getDayOrder result d maps to index d - 1.
        _DayNames.put("en", new String[] { "Sunday", "Monday", "Tuesday",
                "Wednesday", "Thursday", "Friday", "Saturday" });
        _DayShortNames.put(
                "ar",
                new String[] { "\ufffd\ufffd\ufffd", "\ufffd\ufffd\ufffd\ufffd\ufffd",
                        "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
                        "\ufffd\ufffd\ufffd\ufffd", "\ufffd\ufffd\ufffd\ufffd", "\ufffd\ufffd\ufffd" });
        _DayShortNames.put("en", new String[] { "Sun", "Mon", "Tue", "Wed",
                "Thur", "Fri", "Sat" });

        // These cached arrays are what the getters return; the Hashtables are read again only by
        // SetLanguage.
        _MonthNamesArray = _MonthNames.get(_Language);
        _MonthShortNamesArray = _MonthShortNames.get(_Language);
        _DayNamesArray = _DayNames.get(_Language);
        _DayShortNamesArray = _DayShortNames.get(_Language);
    }

    /**
     * Hashtable.get returns null for an unknown code such as "fr", so all four getters then return
     * null; a null code throws NullPointerException.
     */
    public void SetLanguage(String newLanguage) {
        _Language = newLanguage;
        _MonthNamesArray = _MonthNames.get(newLanguage);
        _MonthShortNamesArray = _MonthShortNames.get(newLanguage);
        _DayNamesArray = _DayNames.get(newLanguage);
        _DayShortNamesArray = _DayShortNames.get(newLanguage);

    }

    /**
     * Installs the caller's arrays directly without adding them to the tables, and leaves
     * _Language unchanged, so GetLanguage still reports the earlier code.
     */
    public void SetLanguage(String language, String[] monthNamesArray,
            String[] monthShortNamesArray, String[] dayNamesArray,
            String[] dayShortNamesArray) {

        _MonthNamesArray = monthNamesArray;
        _MonthShortNamesArray = monthShortNamesArray;
        _DayNamesArray = dayNamesArray;
        _DayShortNamesArray = dayShortNamesArray;
    }

    public String GetLanguage() {
        return _Language;
    }

    /**
     * Assigned by the constructor even though declared after it. The getters return these same
     * array objects, so a caller's edits show up in later reads.
     */
    private String[] _MonthNamesArray;
    private String[] _MonthShortNamesArray;
    private String[] _DayNamesArray;
    private String[] _DayShortNamesArray;

    public String[] GetMonthNamesArray() {
        return _MonthNamesArray;
    }

    public String[] GetMonthShortNamesArray() {
        return _MonthShortNamesArray;
    }

    public String[] GetDayNamesArray() {
        return _DayNamesArray;
    }

    public String[] GetDayShortNamesArray() {
        return _DayShortNamesArray;
    }

}
