package com.ixsator.httpRequestTest;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixsator.httpUtils.HttpRequestUtilsTest;
import com.sun.net.httpserver.HttpServer;

public class TestHttpTest {

    @Test
    public void mainPrintsLoginReplyAsAjaxJson() throws Exception {
        HttpServer server = HttpRequestUtilsTest.startEchoServer(8080);
        JSONObject printed;
        try {
            printed = JSON.parseObject(HttpRequestUtilsTest.lastLinePrintedBy(() -> TestHttp.main(new String[0])));
        } finally {
            server.stop(0);
        }
        assertEquals(true, printed.get("success"));
        assertEquals("200", printed.get("code"));
        JSONObject data = printed.getJSONObject("data");
        assertEquals("/xcgk/fourA/authController/userLogin.do", data.get("path"));
        assertEquals("username=admin&password=PASSWORD&appid=APP_ID", data.get("body"));
    }
}
