/*
 * Declares an empty utility class with no fields or methods.
 */
package com.solnetra.gooddoctor.modelutil;

public class RegUtil {
}
