/*
 * Matches image file names in a local folder against every query word, ignoring case and in name
 * order, where the real service searched the web.
 */
package search;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the retired image search service that GoogleFragment calls at
 * https://ajax.googleapis.com/ajax/services/search/images. It runs in this JVM on 127.0.0.1:443:
 * the JVM's hosts file (-Djdk.net.hosts.file) maps the host there, and stubs/search.p12 is both
 * its key and the JVM's truststore. It searches the image files of a folder by the words of the
 * query q, pages the matches by start and rsz, and serves the images themselves under /images/.
 */
public class ImageSearchServer {
    private static HttpsServer server;
    private static volatile File folder;

    /** Serves the given folder, starting the server on the first call. */
    public static synchronized void start(File imageFolder) throws Exception {
        folder = imageFolder;
        if (server != null) {
            return;
        }
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/search.p12")) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/ajax/services/search/images", ImageSearchServer::search);
        server.createContext("/images/", exchange -> send(exchange, Files.readAllBytes(
                new File(folder, exchange.getRequestURI().getPath().substring(8)).toPath())));
        server.start();
    }

    private static void search(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : exchange.getRequestURI().getQuery().split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        String[] words = params.get("q").toLowerCase().trim().split("\\s+");
        List<String> matches = new ArrayList<>();
        String[] names = folder.list();
        Arrays.sort(names);
        for (String name : names) {
            boolean all = true;
            for (String word : words) {
                all &= name.toLowerCase().contains(word);
            }
            if (all) {
                matches.add(name);
            }
        }
        int start = Integer.parseInt(params.get("start"));
        int end = Math.min(matches.size(), start + Integer.parseInt(params.get("rsz")));
        // Each result has only url and imageId, and the reply has no responseStatus field, which
        // the real service sent next to responseData.
        StringBuilder json = new StringBuilder("{\"responseData\":{\"results\":[");
        for (int i = start; i < end; i++) {
            json.append(i > start ? "," : "").append("{\"url\":\"https://ajax.googleapis.com/images/")
                    .append(matches.get(i)).append("\",\"imageId\":\"").append(matches.get(i)).append("\"}");
        }
        json.append("],\"cursor\":{\"estimatedResultCount\":\"").append(matches.size()).append("\"}}}");
        send(exchange, json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
