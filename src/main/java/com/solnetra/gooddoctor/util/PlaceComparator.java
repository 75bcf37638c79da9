/*
 * Sorts Place objects by their letter string, with "@" before everything and "#" after everything,
 * and String.compareTo for the rest.
 */
package com.solnetra.gooddoctor.util;

import com.solnetra.gooddoctor.model.Place;

import java.util.Comparator;

/**
 * 按首字母排序，"@"排在最前，"#"排在最后
 *
 */
public class PlaceComparator implements Comparator {

	@Override
	public int compare(Object arg0, Object arg1) {
		Place cc1 = (Place) arg0;
		Place cc2 = (Place) arg1;
		return compareLetters(cc1, cc2);
	}

	public int compareLetters(Place cc1, Place cc2) {
		if (cc1.getLetter().equals(cc2.getLetter())) {
			return 0;
		} else if (cc1.getLetter().equals("@") || cc2.getLetter().equals("#")) {
			return -1;
		} else if (cc1.getLetter().equals("#") || cc2.getLetter().equals("@")) {
			return 1;
		} else {
			// Plain code-point order, so "A" before "B", and upper and lower case are not treated
			// as equal.
			return cc1.getLetter().compareTo(cc2.getLetter());
		}
	}
}
