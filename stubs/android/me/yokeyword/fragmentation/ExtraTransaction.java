/* Stand-in for the Fragmentation library (me.yokeyword:fragmentation, not on Maven Central): only what this app calls. */
package me.yokeyword.fragmentation;

/**
 * Handle for extra transaction options; this app only obtains it and calls nothing on it.
 */
public abstract class ExtraTransaction {
}
