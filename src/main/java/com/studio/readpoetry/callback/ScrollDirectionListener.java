/*
 * Callback with separate no-argument hooks for upward and downward scrolling.
 */
package com.studio.readpoetry.callback;

public interface ScrollDirectionListener {
    void onScrollUp();

    void onScrollDown();
}
