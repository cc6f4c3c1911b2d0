/*
 * The start: launches the app under Robolectric (the host) with both server stand-ins, logging to
 * standard error, then reads commands from standard input and does the host's part for each:
 *   js NAME [ARG]     call the native bridge method NAME with ARG, as the page would
 *   tap ID [N]        tap the Nth view (the first by default) of the top window, by resource name
 *   type ID TEXT      type TEXT into a view of the top window
 *   back              press the back key
 *   screen            print the top window's views that have an id
 *   request URL [POST] ask the page's client for URL, as the WebView would
 *   trim LEVEL        trim memory
 *   pause, resume     pause or resume the activity
 *   wait MS           let MS of the clock pass
 *   permit yes|no     answer the last permission request, as the player would
 *   quit              end
 * After each command it prints the javascript: calls evaluated on the page, the toasts shown and
 * the activities the app opened.
 */
package com.teldevia.zssanguo.host;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Start {

    private static final String EOF = "\u0000eof";

    public static void main(String[] args) {
        System.setProperty("robolectric.logging", "stderr");
        Result result = new JUnitCore().run(Request.method(Start.class, "session"));
        if (!result.wasSuccessful()) {
            result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Standard input is read on a thread of its own; each line is handed to the main looper's
     * thread, where the app runs.
     */
    @Test
    public void session() throws Exception {
        final BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"))) {
                for (String line; (line = in.readLine()) != null; ) {
                    lines.put(line);
                }
            } catch (Exception e) {
                System.err.println("stdin: " + e);
            }
            lines.add(EOF);
        }, "stdin");
        reader.setDaemon(true);
        reader.start();

        Host host = Host.launch();
        System.out.println("started; game server " + Host.game.url() + ", SDK server " + Host.sdk.url());
        report(host);
        while (Looper.myLooper() == Looper.getMainLooper()) {
            String line = lines.take().trim();
            if (line.equals(EOF) || line.equals("quit")) {
                break;
            }
            if (line.isEmpty()) {
                continue;
            }
            try {
                run(host, line);
            } catch (Exception e) {
                System.out.println("error: " + (e.getMessage() == null ? e : e.getMessage()));
            }
            report(host);
        }
        host.finish();
    }

    private static void run(Host host, String line) {
        String[] words = line.split("\\s+", 3);
        String arg1 = words.length > 1 ? words[1] : null;
        String rest = words.length > 2 ? words[2] : null;
        switch (words[0]) {
            case "js":
                String result = host.js(arg1, rest);
                if (result != null) {
                    System.out.println("returned: " + result);
                }
                break;
            case "tap":
                host.tap(arg1, rest == null ? 1 : Integer.parseInt(rest.trim()));
                break;
            case "type":
                host.type(arg1, rest == null ? "" : rest);
                break;
            case "back":
                host.back();
                break;
            case "screen":
                System.out.print(host.screen());
                break;
            case "request":
                System.out.println(host.request(arg1, rest == null ? "GET" : rest));
                break;
            case "trim":
                host.trim(Integer.parseInt(arg1));
                break;
            case "pause":
                host.pause();
                break;
            case "resume":
                host.resume();
                break;
            case "wait":
                host.waitMs(Long.parseLong(arg1));
                break;
            case "permit":
                if (!"yes".equals(arg1) && !"no".equals(arg1)) {
                    throw new IllegalArgumentException("permit yes|no");
                }
                host.permit("yes".equals(arg1));
                break;
            default:
                System.out.println("unknown command: " + words[0]);
        }
    }

    private static void report(Host host) {
        for (String call : host.jsCalls()) {
            System.out.println("page: " + call);
        }
        for (String toast : host.toasts()) {
            System.out.println("toast: " + toast);
        }
        for (String opened : host.opened()) {
            System.out.println("opened: " + opened);
        }
        System.out.flush();
    }
}
