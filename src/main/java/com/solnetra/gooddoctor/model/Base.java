package com.solnetra.gooddoctor.model;

import java.io.Serializable;

/**
 * Makes every model Serializable, so their field types must be serializable too.
 */
public abstract class Base implements Serializable {
}
