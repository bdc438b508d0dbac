// Stand-in for the BioTime server: an HTTP server on 127.0.0.1 serving the mobile REST API (/mobile/api/v1.0/...)
// and the SOAP services (/BioTimeApp<Name>/soap, plus the report pages they link to) from one shared Store.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BioTimeServer {

    public static class Reply {
        final int status;
        final String type;
        final byte[] body;

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static final String REST_PREFIX = "/mobile/api/v1.0/";
    private static final Pattern SOAP_PATH = Pattern.compile("/BioTimeApp(\\w+)/soap/?");

    public final Store store;
    public final RestApi rest;
    public final SoapApi soap;
    // false: SOAP only, every /mobile/api path answers 404 (the app's login then goes the SOAP way).
    public volatile boolean restEnabled = true;
    private HttpServer http;

    public BioTimeServer() {
        this(new Store());
    }

    public BioTimeServer(Store store) {
        this.store = store;
        this.rest = new RestApi(store);
        this.soap = new SoapApi(store);
    }

    // port 0: any free port (see getPort()).
    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    static Reply json(int status, Object body) {
        return new Reply(status, "application/json; charset=utf-8",
                JSON.toJSONString(body, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect)
                        .getBytes(StandardCharsets.UTF_8));
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            Matcher soapPath = SOAP_PATH.matcher(path);
            synchronized (store) {
                if (path.startsWith(REST_PREFIX) && restEnabled)
                    reply = rest.handle(ex.getRequestMethod(), path.substring(REST_PREFIX.length()), query(ex.getRequestURI().getRawQuery()), auth, body);
                else if (soapPath.matches() && ex.getRequestMethod().equals("POST"))
                    reply = soap.handle(soapPath.group(1), body, auth);
                else if (path.startsWith(SoapApi.REPORT_PATH))
                    reply = soap.page(path.substring(SoapApi.REPORT_PATH.length()));
                else
                    reply = json(404, JSON.parseObject("{\"detail\":\"Not found.\"}"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = json(500, JSON.parseObject("{\"detail\":\"Server error.\"}"));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            q.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return q;
    }

    // -Dbiotime.port=8090 (0: any free port), -Dbiotime.rest=false for a SOAP-only server.
    public static void main(String[] args) throws IOException {
        BioTimeServer server = new BioTimeServer();
        server.restEnabled = Boolean.parseBoolean(System.getProperty("biotime.rest", "true"));
        server.start(Integer.getInteger("biotime.port", 8090));
        System.out.println("BioTime server on " + server.getUrl() + (server.restEnabled ? " (REST and SOAP)" : " (SOAP only)"));
    }
}
