/*
 * Empty abstract type with no members; only subclasses can be instantiated.
 */
package com.ixmeren.emall.app.android.vo;

public abstract class ActivityRule {
}
