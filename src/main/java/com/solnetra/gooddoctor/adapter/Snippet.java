/*
 * Holds an empty main method; running it does nothing at all.
 */
package com.solnetra.gooddoctor.adapter;

public class Snippet {
		public static void main(String[] args) {
		}
}
