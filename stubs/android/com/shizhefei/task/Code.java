/* Stand-in for the shizhefei Task library (part of MVCHelper, not on Maven Central): only what this app calls. */
package com.shizhefei.task;

/** How a task ended. */
public enum Code {
    SUCCESS, EXCEPTION, CANCEL
}
