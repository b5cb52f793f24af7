/*
 * Callback for a click on a view.
 */
package com.cyledor.cocosplay;

import android.view.View;

public interface ViewClickAction {
    void onViewClick(View view);
}
