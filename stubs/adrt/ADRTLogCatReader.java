package adrt;

import android.content.Context;

/**
 * Stand-in for the log hook of the IDE the app was written in (a host program, not available
 * here). Every activity calls it first in onCreate; outside that IDE there is no log reader to
 * attach to, so it does nothing.
 */
public class ADRTLogCatReader {

    public static void onContext(Context context, String idePackage) {
    }
}
