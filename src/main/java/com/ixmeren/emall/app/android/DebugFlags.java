/*
 * Holds a compile-time debug switch, passed to the push agent's debug mode.
 */
package com.ixmeren.emall.app.android;

public final class DebugFlags {
    public static final boolean DEBUG = false;
}
