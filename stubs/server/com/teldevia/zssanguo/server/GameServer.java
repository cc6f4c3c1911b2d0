/*
 * Stand-in for the game's server (not rebuilt): a small HTTP server on 127.0.0.1 with a free port
 * that serves the config text, the game's index page and a few resource files from stubs/server/res.
 * The config text names this server's own resource address, so the address Global.saveResIP
 * computes from it points back here. Every path asked for is counted.
 */
package com.teldevia.zssanguo.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameServer {

    public static final String CONFIG_PATH = "/a1paraftp.txt";
    private static final String RES_PATH = "/res/";

    private final HttpServer http;
    private final File resDir;
    /** The config text served; a test may shorten it. */
    public volatile String configText;
    /** Every path asked for, oldest first. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public GameServer(File resDir) throws Exception {
        this.resDir = resDir;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.start();
        configText = url() + "/,res";
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public String configUrl() {
        return url() + CONFIG_PATH;
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            requests.add(path);
            byte[] body = null;
            if (path.equals(CONFIG_PATH)) {
                body = configText.getBytes("UTF-8");
            } else if (path.startsWith(RES_PATH)) {
                File file = new File(resDir, path.substring(RES_PATH.length()));
                if (file.getCanonicalPath().startsWith(resDir.getCanonicalPath() + File.separator) && file.isFile()) {
                    body = Files.readAllBytes(file.toPath());
                }
            }
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        } catch (Exception e) {
            System.err.println("GameServer: " + e);
        } finally {
            exchange.close();
        }
    }
}
