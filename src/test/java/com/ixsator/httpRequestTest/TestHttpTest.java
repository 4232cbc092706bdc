package com.ixsator.httpRequestTest;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixsator.httpUtils.HttpRequestUtilsTest;
import com.sun.net.httpserver.HttpServer;

public class TestHttpTest {

    @Test
    public void mainPrintsLoginReplyAsAjaxJson() throws Exception {
        HttpServer server = HttpRequestUtilsTest.startEchoServer(8080);
        PrintStream original = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured, true));
        try {
            TestHttp.main(new String[0]);
        } finally {
            System.setOut(original);
            server.stop(0);
        }
        String[] lines = new String(captured.toByteArray(), StandardCharsets.UTF_8).trim().split("\n");
        JSONObject printed = JSON.parseObject(lines[lines.length - 1]);
        assertEquals(true, printed.get("success"));
        assertEquals("200", printed.get("code"));
        JSONObject data = printed.getJSONObject("data");
        assertEquals("/xcgk/fourA/authController/userLogin.do", data.get("path"));
        assertEquals("username=admin&password=PASSWORD&appid=APP_ID", data.get("body"));
    }
}
