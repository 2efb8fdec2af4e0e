/*
 * Declares a public class with no members of its own.
 */
package com.ixmeren.emall.app.android;

public class EmptyHolder {
}
