/*
 * Stand-in for the ad network's ads controller (http://publisher.example/vAppAdsController),
 * which cannot be had here. It answers every POST to /vAppAdsController with the header
 * VservAppAdsEnabled set to the value it was started with, and prints the smAppId and
 * RequestCode it received.
 * Run: java stubs/server/ads/AdsController.java PORT VALUE   (listens on 127.0.0.1)
 */
package ads;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.sun.net.httpserver.HttpServer;

public final class AdsController {

    public static HttpServer start(int port, String value) throws IOException {
        return start(port, value, new CountDownLatch(0));
    }

    /** Like start(port, value), but each answer waits (up to 5 s) until hold is counted down. */
    public static HttpServer start(int port, String value, CountDownLatch hold) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/vAppAdsController", exchange -> {
            try {
                hold.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
            }
            System.out.println("smAppId=" + exchange.getRequestHeaders().getFirst("smAppId")
                    + " RequestCode=" + exchange.getRequestHeaders().getFirst("RequestCode"));
            exchange.getRequestBody().readAllBytes();
            int status = "POST".equals(exchange.getRequestMethod()) ? 200 : 405;
            if (status == 200) {
                exchange.getResponseHeaders().set("VservAppAdsEnabled", value);
            }
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("ads controller on 127.0.0.1:" + server.getAddress().getPort());
    }
}
