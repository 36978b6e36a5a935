package com.alibaba.security.url.ssrf;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

/**
 * An HTTP server on 127.0.0.1: "/redirect?to=URL" answers 302 to URL, any other path 200 "ok".
 */
public class LocalHttpServer {

    private final HttpServer server;

    public LocalHttpServer() throws IOException {
        // Port 0 lets the system choose a free port, which port() reads back from the bound
        // address. Backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String query = exchange.getRequestURI().getRawQuery();
                if (exchange.getRequestURI().getPath().equals("/redirect")) {
                    // The raw query is not decoded, so the Location is the target exactly as the
                    // client wrote it after "to=".
                    exchange.getResponseHeaders().add("Location", query.substring("to=".length()));
                    // A length of -1 sends the 302 with no response body.
                    exchange.sendResponseHeaders(302, -1);
                } else {
                    // The length 2 matches the two bytes of "ok" written next.
                    exchange.sendResponseHeaders(200, 2);
                    exchange.getResponseBody().write("ok".getBytes("UTF-8"));
                }
                exchange.close();
            }
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * GETs the URL with HttpURLConnection and gives the status.
     */
    public static int get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // getInputStream() performs the request and follows redirects, so any exception raised
            // while connecting reaches the caller from here.
            InputStream in = connection.getInputStream();
            in.close();
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }
}
