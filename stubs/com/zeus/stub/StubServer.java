/*
 * Local HTTP server for the tests. Each handler parses the JSON body and always replies with
 * status 200 and a code, msg and data object. storeOrder rebuilds the sign as SignHelper does:
 * sorted keys, sign left out, app key appended. Methods are synchronized because the handler
 * thread and the test thread calling order share the used-key set and the order map.
 */
package com.zeus.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.TreeSet;

/**
 * Stands in for the SDK's server, which can't be had here: HTTP on 127.0.0.1 at a free port.
 * /cdkey redeems each known key once; /order checks the sign and stores the order, never paid.
 */
public class StubServer {
    private final Map<String, String> cdKeyRewards;
    private final Set<String> usedCdKeys = new HashSet<>();
    private final Map<String, JSONObject> orders = new HashMap<>();
    private final String appKey;
    private final HttpServer server;

    public StubServer(Map<String, String> cdKeyRewards, String appKey) throws IOException {
        this.cdKeyRewards = cdKeyRewards;
        this.appKey = appKey;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cdkey", exchange -> answer(exchange, useCdKey(read(exchange))));
        server.createContext("/order", exchange -> answer(exchange, storeOrder(read(exchange))));
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized JSONObject order(String orderId) {
        return orders.get(orderId);
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized JSONObject useCdKey(JSONObject request) {
        String cdKey = request.getString("cdKey");
        if (!cdKeyRewards.containsKey(cdKey)) {
            return result(1001, "cd key not found", null);
        }
        if (!usedCdKeys.add(cdKey)) {
            return result(1002, "cd key already used", null);
        }
        return result(0, "ok", new JSONObject().fluentPut("reward", cdKeyRewards.get(cdKey)));
    }

    private synchronized JSONObject storeOrder(JSONObject request) throws IOException {
        StringJoiner pairs = new StringJoiner("&");
        for (String key : new TreeSet<>(request.keySet())) {
            if (!key.equals("sign")) {
                pairs.add(key + "=" + request.getString(key));
            }
        }
        byte[] md5;
        try {
            md5 = MessageDigest.getInstance("MD5").digest((pairs + appKey).getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        if (!String.format("%032x", new BigInteger(1, md5)).equals(request.getString("sign"))) {
            return result(2001, "sign error", null);
        }
        orders.put(request.getString("orderID"), request);
        return result(0, "ok", new JSONObject().fluentPut("orderID", request.getString("orderID"))
                .fluentPut("extension", request.getString("extension")));
    }

    private static JSONObject result(int code, String msg, JSONObject data) {
        return new JSONObject().fluentPut("code", code).fluentPut("msg", msg).fluentPut("data", data);
    }

    private static JSONObject read(HttpExchange exchange) throws IOException {
        return JSON.parseObject(exchange.getRequestBody(), StandardCharsets.UTF_8, JSONObject.class);
    }

    private static void answer(HttpExchange exchange, JSONObject result) throws IOException {
        byte[] body = result.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
