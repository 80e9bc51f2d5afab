/*
 * Checks that nsNewClient_RestartSelfApp ends the Java process it runs in before a call written
 * after it can finish.
 */
package com.solvilio.bbs.android;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;

import java.io.OutputStream;
import java.nio.file.Paths;

import org.junit.Test;

// nsNewClient_RestartSelfApp ends the process, so it runs in a process of its own: the start's host,
// which makes Unity's calls from its input.
public class RestartSelfAppTest {
    @Test
    public void restartEndsTheProcessBeforeTheNextCall() throws Exception {
        // Starts the same JVM binary with the test's class path, and tells Robolectric not to use
        // preinstrumented jars.
        Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-Drobolectric.usePreinstrumentedJars=false", "-cp", System.getProperty("java.class.path"),
                "com.solvilio.bbs.host.UnityHost").redirectErrorStream(true).start();
        // Closing the stream ends the host's input, so it has no further lines to wait for.
        try (OutputStream in = p.getOutputStream()) {
            in.write(("com.solvilio.bbs.android.LaunchActivity nsNewClient_RestartSelfApp\n"
                    + "com.solvilio.bbs.android.LaunchActivity GetFirebaseToken\n").getBytes(UTF_8));
        }
        // Output is drained before waitFor, since readAllBytes returns only once the child closes
        // its output.
        String out = new String(p.getInputStream().readAllBytes(), UTF_8);
        assertTrue(p.waitFor(60, SECONDS));
        assertEquals(out, 0, p.exitValue());
        assertTrue(out, out.contains("AldatiaManager CheckReadPhonePermissionOK"));
        assertFalse(out, out.contains("return:"));
    }
}
