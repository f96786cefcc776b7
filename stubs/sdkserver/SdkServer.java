/*
 * Stand-in for the SDK's pay server (not to be had here), on loopback only. POST /v2/game/init
 * checks the sign over money, serverId and roleId (SdkUrl's rule, with its own key setting, by
 * default PlatformPay's) and opens an order: status 1, a new order number, orderMoney = the posted
 * money, payMode from its own setting (0: the channel SDK pays, 1: the pay page) and payUrl, the
 * order's pay page that GET /pay serves. A wrong sign gets status 0 and a msg.
 */
package sdkserver;

import com.daldara.game.sdk.util.SdkUrl;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * start binds port 0 so the system picks a free port, which url() reads back. initOrder rejects
 * non-POST with 405 and decodes the form body with parseForm, where a pair without '=' gets an
 * empty value and a repeated key keeps its last. Order numbers join DR, the current milliseconds
 * and a per-server counter: at 1000 ms the third order is DR10003. signKey and payMode are
 * volatile, so a setter's value reaches later requests. Exceptions in building the answer become
 * IOException.
 */
public class SdkServer {
    private static final String DEFAULT_SIGN_KEY = "YOUR_SIGN_KEY";

    private final HttpServer server;
    private final AtomicInteger orders = new AtomicInteger();
    private volatile String signKey = DEFAULT_SIGN_KEY;
    private volatile int payMode = 0;

    private SdkServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/v2/game/init", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                initOrder(exchange);
            }
        });
        server.createContext("/pay", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
                String call = "DaldaRaPay.pay('" + query.get("orderNum") + "','" + query.get("money") + "')";
                respond(exchange, 200, "text/html", "<html><body><p>Order " + query.get("orderNum") + ": "
                        + query.get("money") + "</p><button onclick=\"" + call + "\">Pay</button></body></html>");
            }
        });
    }

    /**
     * Starts a server on a free loopback port.
     */
    public static SdkServer start() throws IOException {
        SdkServer sdkServer = new SdkServer();
        sdkServer.server.start();
        return sdkServer;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }

    public void setPayMode(int payMode) {
        this.payMode = payMode;
    }

    public void stop() {
        server.stop(0);
    }

    private void initOrder(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            respond(exchange, 405, "text/plain", "POST only");
            return;
        }
        Map<String, String> form = parseForm(new String(readAll(exchange.getRequestBody()), "UTF-8"));
        Map<String, String> signed = new HashMap<>();
        signed.put("money", form.get("money"));
        signed.put("serverId", form.get("serverId"));
        signed.put("roleId", form.get("roleId"));
        JSONObject answer = new JSONObject();
        try {
            if (!SdkUrl.getSign(signed, signKey).equals(form.get("sign"))) {
                answer.put("status", 0).put("msg", "sign error");
            } else {
                String orderNum = "DR" + System.currentTimeMillis() + orders.incrementAndGet();
                String money = form.get("money");
                answer.put("status", 1).put("payMode", payMode)
                        .put("payUrl", url() + "/pay?orderNum=" + orderNum + "&money=" + URLEncoder.encode(money, "UTF-8"))
                        .put("orderInfo", new JSONObject().put("orderNum", orderNum).put("orderMoney", money));
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        respond(exchange, 200, "application/json", answer.toString());
    }

    private static Map<String, String> parseForm(String text) throws IOException {
        Map<String, String> form = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return form;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void respond(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
