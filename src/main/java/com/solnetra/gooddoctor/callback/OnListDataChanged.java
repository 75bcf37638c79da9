/*
 * Callback that hands a listener the changed list of Base items.
 */
package com.solnetra.gooddoctor.callback;

import com.solnetra.gooddoctor.model.Base;

import java.util.List;

public interface OnListDataChanged {
    void onChange(List<Base> bases);
}
