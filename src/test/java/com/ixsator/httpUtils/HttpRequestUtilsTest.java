package com.ixsator.httpUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

public class HttpRequestUtilsTest {

    private HttpServer server;
    private String url;

    /**
     * Starts a loopback server that answers every path with what it received (path, method, query,
     * body, Content-Type) as data, a numeric code 200 and an extra key; "/fail" answers 500.
     */
    public static HttpServer startEchoServer(int port) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            byte[] buf = new byte[1024];
            for (int len; (len = in.read(buf)) != -1; ) {
                body.write(buf, 0, len);
            }
            JSONObject data = new JSONObject();
            data.put("path", exchange.getRequestURI().getPath());
            data.put("method", exchange.getRequestMethod());
            data.put("query", exchange.getRequestURI().getRawQuery());
            data.put("body", new String(body.toByteArray(), StandardCharsets.UTF_8));
            data.put("type", exchange.getRequestHeaders().getFirst("Content-Type"));
            JSONObject reply = new JSONObject();
            reply.put("success", true);
            reply.put("code", 200);
            reply.put("msg", "echo");
            reply.put("data", data);
            reply.put("extra", "not copied");
            byte[] bytes = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/fail") ? 500 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    /** Runs a main method with System.out captured and returns the last line it printed. */
    public static String lastLinePrintedBy(Runnable main) {
        PrintStream original = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured, true));
        try {
            main.run();
        } finally {
            System.setOut(original);
        }
        String[] lines = new String(captured.toByteArray(), StandardCharsets.UTF_8).trim().split("\n");
        return lines[lines.length - 1];
    }

    @Before
    public void start() throws Exception {
        server = startEchoServer(0);
        url = "http://localhost:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private static String closedPortUrl() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://localhost:" + socket.getLocalPort() + "/echo";
        }
    }

    private static void assertFailure(String reply) {
        JSONObject json = JSON.parseObject(reply);
        assertEquals(false, json.get("success"));
        assertEquals("请求失败", json.get("msg"));
    }

    @Test
    public void sendGetWrapsReplyAndFailsOnBlankUrl() {
        JSONObject reply = JSON.parseObject(HttpRequestUtils.sendGet(url + "/echo", "a=1&b=2"));
        assertEquals(true, reply.get("success"));
        assertEquals("200", reply.get("code"));
        JSONObject data = reply.getJSONObject("data");
        assertEquals("GET", data.get("method"));
        assertEquals("a=1&b=2", data.get("query"));
        assertFalse(reply.containsKey("extra"));
        assertFailure(HttpRequestUtils.sendGet(" ", "a=1"));
    }

    @Test
    public void sendPostSendsFormAndFailsOnRefusedConnection() throws Exception {
        JSONObject reply = JSON.parseObject(HttpRequestUtils.sendPost(url + "/echo", "name=张三&x=1"));
        assertEquals(true, reply.get("success"));
        JSONObject data = reply.getJSONObject("data");
        assertEquals("POST", data.get("method"));
        assertEquals("name=张三&x=1", data.get("body"));
        assertEquals("application/x-www-form-urlencoded;charset=UTF-8", data.get("type"));
        assertFailure(HttpRequestUtils.sendPost(closedPortUrl(), "a=1"));
    }

    @Test
    public void rawApisReturnBodyOrNull() {
        JSONObject got = JSON.parseObject(HttpRequestUtils.getApi(url + "/echo", "q=1"));
        assertEquals("q=1", got.getJSONObject("data").get("query"));
        assertEquals("not copied", got.get("extra"));
        JSONObject posted = JSON.parseObject(HttpRequestUtils.postApi(url + "/echo", "p=2"));
        assertEquals("p=2", posted.getJSONObject("data").get("body"));
        assertNull(HttpRequestUtils.getApi("", "q=1"));
        assertNull(HttpRequestUtils.postApi(null, "p=2"));
        assertNull(HttpRequestUtils.getApi(url + "/fail", "q=1"));
        assertNull(HttpRequestUtils.postApi(url + "/fail", "p=2"));
    }

    @Test
    public void jsonApisParseReplyOrReportRequestError() throws Exception {
        AjaxJson got = HttpRequestUtils.getApiJson(url + "/echo", "q=1");
        assertTrue(got.isSuccess());
        assertEquals("200", got.getCode());
        AjaxJson posted = HttpRequestUtils.postApiJson(url + "/echo", "p=2");
        assertEquals("p=2", ((JSONObject) posted.getData()).get("body"));
        for (AjaxJson failed : new AjaxJson[] {
                HttpRequestUtils.getApiJson(url + "/fail", "q=1"),
                HttpRequestUtils.postApiJson(closedPortUrl(), "p=2") }) {
            assertFalse(failed.isSuccess());
            assertEquals("REQUEST ERROR", failed.getMsg());
        }
    }

    @Test
    public void toAjaxJsonCopiesKnownKeysAndFailsOnBadText() {
        AjaxJson json = HttpRequestUtils.toAjaxJson("{\"success\":true,\"msg\":\"ok\",\"code\":200,\"data\":[1],\"other\":1}");
        assertTrue(json.isSuccess());
        assertEquals("ok", json.getMsg());
        assertEquals("200", json.getCode());
        assertEquals(JSON.parseArray("[1]"), json.getData());
        assertEquals(4, json.size());
        assertFalse(HttpRequestUtils.toAjaxJson("{\"msg\":\"no success key\"}").isSuccess());
        for (String bad : new String[] {"", "  ", "not json"}) {
            AjaxJson failed = HttpRequestUtils.toAjaxJson(bad);
            assertFalse(failed.isSuccess());
            assertEquals("转换失败", failed.getMsg());
        }
    }

    @Test
    public void checkApiSuccessAcceptsOnlyCodesZeroAnd200() {
        assertTrue(HttpRequestUtils.checkApiSuccess(JSON.parseObject("{\"code\":\"0\"}")));
        assertTrue(HttpRequestUtils.checkApiSuccess(JSON.parseObject("{\"code\":\"200\"}")));
        assertTrue(HttpRequestUtils.checkApiSuccess(JSON.parseObject("{\"code\":200}")));
        assertFalse(HttpRequestUtils.checkApiSuccess(JSON.parseObject("{\"code\":\"500\"}")));
        assertFalse(HttpRequestUtils.checkApiSuccess(JSON.parseObject("{\"success\":true}")));
        assertFalse(HttpRequestUtils.checkApiSuccess(null));
    }

    @Test
    public void ajaxJsonMainPrintsSuccess() {
        JSONObject printed = JSON.parseObject(lastLinePrintedBy(() -> AjaxJson.main(new String[0])));
        assertEquals(true, printed.get("success"));
        assertEquals("200", printed.get("code"));
        assertEquals("成功", printed.get("msg"));
    }
}
