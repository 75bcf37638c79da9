package com.solnetra.gooddoctor.contract;

/**
 * Callback taking any number of untyped arguments, whose order and types both sides must agree on.
 */
public interface EventSink {

    void dispatch(Object... params);
}
