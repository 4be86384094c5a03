/*
 * Declares LibConstants, an empty class with no members.
 */
package com.libs.calendars.common;

public class LibConstants {
}
