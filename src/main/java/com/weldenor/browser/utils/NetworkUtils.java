package com.weldenor.browser.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NetworkUtils {
    private static final Pattern PING_TIME = Pattern.compile("time=([0-9.]+)");

    /**
     * Runs a command and returns what it printed on stdout; null when it could not be run.
     */
    public static String doCommand(String cmd) {
        try {
            // Runtime.exec(String) splits cmd on whitespace with no quoting, so no single argument
            // can contain a space.
            Process process = Runtime.getRuntime().exec(cmd);
            StringBuilder sb = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
            reader.close();
            // Reached only after stdout hits EOF. The exit code is not checked, so a failing
            // command still returns its output.
            process.waitFor();
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Round-trip time in ms of one ping to host, -1 when there was no answer.
     */
    public static double getPingDelay(String host) {
        // -c 1 sends one packet and -W 2 waits at most 2 seconds for the reply.
        String out = doCommand("ping -c 1 -W 2 " + host);
        if (out != null) {
            Matcher m = PING_TIME.matcher(out);
            // Takes the first match, so "time=12.3 ms" gives 12.3. Output without time= gives -1.
            if (m.find()) {
                return Double.parseDouble(m.group(1));
            }
        }
        return -1;
    }
}
