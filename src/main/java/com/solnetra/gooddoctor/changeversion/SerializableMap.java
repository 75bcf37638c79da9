/*
 * Wraps a raw HashMap so it can travel as one Serializable value; the map's keys and values must
 * be serializable too.
 */
package com.solnetra.gooddoctor.changeversion;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 把搜索条件的 HashMap 放进 Bundle 传给 DoctorSearchSecond 的可序列化外壳
 */
public class SerializableMap implements Serializable {

	private static final long serialVersionUID = 1L;

	private HashMap map;

	public HashMap getMap() {
		return map;
	}

	public void setMap(HashMap map) {
		this.map = map;
	}
}
