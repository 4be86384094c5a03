/*
 * Empty class with no members, fields, or behaviour of its own.
 */
package com.libs.common;

public class ZIPHelper {
}
