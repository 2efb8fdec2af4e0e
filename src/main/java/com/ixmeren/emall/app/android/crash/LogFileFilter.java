/*
 * Accepts only file names ending in ".txt"; the stored CrashHandler is never read by accept.
 */
package com.ixmeren.emall.app.android.crash;

import java.io.File;
import java.io.FilenameFilter;

class LogFileFilter implements FilenameFilter {
    final CrashHandler crashHandler;

    LogFileFilter(CrashHandler crashHandler) {
		this.crashHandler = crashHandler;
	}

    @Override
    public boolean accept(File dir, String name)
    {
        // The suffix check is case-sensitive, so a name ending in ".TXT" is rejected.
        return name.endsWith(".txt");
    }

}
