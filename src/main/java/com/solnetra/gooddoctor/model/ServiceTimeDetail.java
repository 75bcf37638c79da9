package com.solnetra.gooddoctor.model;

/**
 * An entry of ServiceSetTime.detail. No screen reads its fields.
 */
public class ServiceTimeDetail extends Base {
}
