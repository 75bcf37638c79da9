/*
 * Empty class with no fields or methods; instances carry no data.
 */
package com.solnetra.gooddoctor.events;

public class ReservedModelC {
}
