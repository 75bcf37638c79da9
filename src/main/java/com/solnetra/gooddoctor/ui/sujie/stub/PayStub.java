/*
 * Empty class that implements PayMarker and adds no members.
 */
package com.solnetra.gooddoctor.ui.sujie.stub;

import com.solnetra.gooddoctor.ui.sujie.contract.PayContract;

public class PayStub implements PayContract.PayMarker {
}
