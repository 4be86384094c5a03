/*
 * Declares CalendarEventView, an empty class with no fields or methods.
 */
package com.libs.calendars.views;

public class CalendarEventView {
}
