/*
 * Declares nothing beyond QuyiwEvalueItem, so it reads exactly the same keys.
 */
package com.solnetra.gooddoctor.model;

/**
 * 趣医网大夫的一条评价，与评价列表中的 QuyiwEvalueItem 相同。
 */
public class QuyiwDoctorEvalue extends QuyiwEvalueItem {
	private static final long serialVersionUID = 1L;
}
