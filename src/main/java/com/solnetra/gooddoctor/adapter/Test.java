/*
 * Declares an empty public class named Test with no members.
 */
package com.solnetra.gooddoctor.adapter;

public class Test {
}
