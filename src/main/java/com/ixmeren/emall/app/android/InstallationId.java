/*
 * Gives each installation a stable identifier. On first use it writes a random UUID string to a
 * file in the app's private files directory. It then reads the file back and caches the text in a
 * static field, so later calls in the process skip the disk and later launches reuse the same
 * value while the file remains.
 */
package com.ixmeren.emall.app.android;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class InstallationId {

    private static String installationId = null;
    private static final String INSTALLATION_FILE_NAME = "INSTALLATION";

    public synchronized static String getInstallationId(Context context) {
        if (installationId == null) {
            File installation = new File(context.getFilesDir(), INSTALLATION_FILE_NAME);
            try {
                if (!installation.exists())
                    writeInstallationId(installation);
                installationId = readInstallationId(installation);
            } catch (Exception e) {
                // Any I/O failure surfaces as an unchecked exception, so callers never receive a
                // null identifier.
                throw new RuntimeException(e);
            }
        }
        return installationId;
    }

    private static String readInstallationId(File installation) throws IOException {
        RandomAccessFile file = new RandomAccessFile(installation, "r");
        byte[] installationIdBytes = new byte[(int) file.length()];
        file.readFully(installationIdBytes);
        file.close();
        return new String(installationIdBytes);
    }

    private static void writeInstallationId(File installation) throws IOException {
        FileOutputStream file = new FileOutputStream(installation);
        file.write(UUID.randomUUID().toString().getBytes());
        file.close();
    }
}
