/*
 * Remembers for each showcase id whether it has been shown. The flag lives in the private
 * preferences file showcase_internal under "hasShot" plus the id, e.g. hasShot7 for id 7. An id of
 * -1 means none: hasShot then returns false and markShot writes nothing, so setShowcaseId must run
 * first.
 */
package com.alnero.overlay.widget;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps track of whether a showcase has already been shown
 */
class ShotTracker {

    long showcaseId = -1;
    private final Context context;

    public ShotTracker(Context context) {
        this.context = context;
    }

    boolean hasShot() {
        return hasShowcaseId()
                && context.getSharedPreferences("showcase_internal", Context.MODE_PRIVATE)
                .getBoolean("hasShot" + showcaseId, false);
    }

    boolean hasShowcaseId() {
        return showcaseId != -1;
    }

    void markShot() {
        // Can't have a shot without a showcaseId
        if (hasShowcaseId()) {
            SharedPreferences prefs =
                    context.getSharedPreferences("showcase_internal", Context.MODE_PRIVATE);
            // apply writes to disk asynchronously, but the in-memory value is visible to hasShot
            // at once.
            prefs.edit().putBoolean("hasShot" + showcaseId, true).apply();
        }
    }

    void setShowcaseId(long showcaseId) {
        this.showcaseId = showcaseId;
    }
}
