/*
 * Empty class that implements DetailMarker and adds no members.
 */
package com.solnetra.gooddoctor.ui.sujie.stub;

import com.solnetra.gooddoctor.ui.sujie.contract.DetailContract;

public class DetailStub implements DetailContract.DetailMarker {
}
