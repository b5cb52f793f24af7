/*
 * Notified when the suspension window is shown or closed.
 */
package com.cyledor.cocosplay;

public interface SuspensionWindowListener {
    void onSuspensionWindowClose();

    void onSuspensionWindowShow();
}
