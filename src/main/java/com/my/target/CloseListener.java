/*
 * Callback interface whose single method reports a press of a close control.
 */
package com.my.target;

public interface CloseListener {
    void onCloseClicked();
}
