package com.selrezo.rmclub;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Starts the club backend replacement (stubs/club_server.py) on a free loopback port before the
 * first test, and points the app's settings at it. Surefire registers it as a listener; the start
 * command calls it directly.
 */
public class StubServers extends RunListener {

    @Override
    public void testRunStarted(Description description) throws Exception {
        start();
    }

    public static synchronized void start() throws IOException {
        if (System.getProperty("rmclub.service.port") != null) {
            return;
        }
        int port = startPython("stubs/club_server.py");
        System.setProperty("rmclub.protocol", "http://");
        System.setProperty("rmclub.service.host", "localhost");
        System.setProperty("rmclub.service.port", String.valueOf(port));
    }

    /** Runs a stub script and returns the port it prints in its first line ("PORT n"). */
    static int startPython(String script, String... args) throws IOException {
        String[] command = new String[args.length + 2];
        command[0] = "python3";
        command[1] = script;
        System.arraycopy(args, 0, command, 2, args.length);
        Process process = new ProcessBuilder(command).directory(new File(System.getProperty("user.dir")))
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        if (line == null || !line.startsWith("PORT ")) {
            throw new IOException(script + " did not start: " + line);
        }
        return Integer.parseInt(line.substring(5).trim());
    }
}
