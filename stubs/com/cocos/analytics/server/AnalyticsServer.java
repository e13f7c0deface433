// Replacement for the analytics server that LogUploadTask sends to, which can't be had here: an
// HTTP server on 127.0.0.1 at the given port (0 for any free one) that accepts a POSTed JSON array
// of events, keeps them and answers 200; a body that is not a JSON array gets 400.
package com.cocos.analytics.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public final class AnalyticsServer {

    private final HttpServer server;
    private final List<String> received = new CopyOnWriteArrayList<>();

    public AnalyticsServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            int status = 200;
            try {
                JSONArray events = new JSONArray(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                for (int i = 0; i < events.length(); i++) {
                    received.add(events.get(i).toString());
                }
            } catch (JSONException e) {
                status = 400;
            }
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The events received so far, each as its JSON text. */
    public List<String> getReceived() {
        return received;
    }

    public void stop() {
        server.stop(0);
    }
}
