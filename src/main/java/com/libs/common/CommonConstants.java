/*
 * Empty class with no members, constants, or behaviour of its own.
 */
package com.libs.common;

public class CommonConstants {
}
