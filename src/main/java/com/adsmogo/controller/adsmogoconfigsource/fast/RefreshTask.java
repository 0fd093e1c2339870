/*
 * Runnable that RomSourceFast schedules; when it runs, it signals completion on that source's
 * callback if one is set.
 */
package com.adsmogo.controller.adsmogoconfigsource.fast;

import com.adsmogo.util.L;

final class RefreshTask implements Runnable {
    private RomSourceFast source;

    public RefreshTask(RomSourceFast source, String timeStamp,
                       RomSourceFast romSource) {
        this.source = romSource;
    }

    @Override
    public final void run() {
        L.i("AdsMOGO SDK", "Runnable call service");
        // The callback is read when the task runs, not when it is built.
        if (this.source.callback != null) {
            this.source.callback.onRefreshDone();
        }

    }

}
