/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ixmeren.emall.app.android.view;

class EmptyHolder {
}
