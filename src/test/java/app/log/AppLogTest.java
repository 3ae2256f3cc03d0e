/*
 * Checks that AppLog writes to app_logcat.log in FileDirs directory 3 only after setEnabled(true).
 * Debug and error lines are expected with "D/" and "E/" tag prefixes, while verbose is expected to
 * be dropped.
 */
package app.log;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.image2.FileDirs;
import testing.Server;

/** The app's own log goes to the log folder once it is enabled, from its level up. */
@RunWith(RobolectricTestRunner.class)
public class AppLogTest {
    @Test
    public void enabledLoggingWritesToTheLogFolder() throws Exception {
        Server.freshApp();
        // The static logger and its cache are nulled, so a new logger is built against the reset
        // app's folders.
        AppLog.logger = null;
        FileLogger.instanceCache = null;
        File log = new File(FileDirs.getDirectory(3) + "app_logcat.log");
        // Deleting the file first keeps lines from earlier runs from satisfying the assertions.
        log.delete();
        AppLog.debug("Piano", "not yet");
        AppLog.fileLogging = false;  // the logger writes its file rather than logcat
        AppLog.setEnabled(true);
        AppLog.verbose("Piano", "too low");
        AppLog.debug("Piano", "practice started");
        AppLog.error("Piano", "camera lost");
        AppLog.setEnabled(false);
        // Both static switches are restored because they outlive this test.
        AppLog.fileLogging = true;
        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(text.contains("D/Piano"));
        assertTrue(text.contains("practice started"));
        assertTrue(text.contains("E/Piano"));
        assertFalse(text.contains("not yet"));
        assertFalse(text.contains("too low"));
    }
}
