/*
 * Holds one public compile-time boolean constant, currently true.
 */
package com.solnetra.gooddoctor.debug;

public class Globle {
	public static final boolean REGISTERDEBUT = true; // 注册是否处于调试阶段，一旦上线将false即可
}
