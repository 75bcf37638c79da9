/*
 * Empty class that implements OrderMarker and adds no members.
 */
package com.solnetra.gooddoctor.ui.sujie.stub;

import com.solnetra.gooddoctor.ui.sujie.contract.OrderContract;

public class OrderStub implements OrderContract.OrderMarker {
}
