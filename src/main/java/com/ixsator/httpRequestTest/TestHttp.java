/*
 * Manual check that posts form-encoded login parameters to a local endpoint and prints the wrapped
 * JSON result.
 */
package com.ixsator.httpRequestTest;

import com.ixsator.httpUtils.HttpRequestUtils;

/**
 * TEST
 */
public class TestHttp {

    public static void main(String[] args) {
        String str = HttpRequestUtils.sendPost("http://localhost:8080/xcgk/fourA/authController/userLogin.do","username=admin&password=PASSWORD&appid=APP_ID");
        System.out.println(str);
    }
}
