/*
 * Sends GET and POST requests over HttpURLConnection and reshapes the response body into an
 * AjaxJson result. The public methods build the URL or body and call doGet or doPost, both of
 * which end in readResponse; toAjaxJson then copies the known keys from the parsed body. sendGet
 * and sendPost return that result as a JSON string, or a failure string on I/O errors. getApi and
 * postApi return the raw body or null, and getApiJson and postApiJson turn that null into a failed
 * AjaxJson.
 */
package com.ixsator.httpUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class HttpRequestUtils  {

    private static Logger logger = Logger.getLogger(HttpRequestUtils.class);

    /**
     * 向指定URL发送GET方法的请求
     *
     * @param url
     *            发送请求的URL
     * @param param
     *            请求参数，请求参数"XXXX=YYYY&AAAA=BBBB"的形式
     * @return 响应结果转成的AjaxJson字符串，出现异常返回失败的AjaxJson字符串
     */
    public static String sendGet(String url, String param) {
        logger.info("request get url -> '" + url + "?" + param + "'");
        if (StringUtils.isBlank(url)) {
            logger.info("request get error : can't blank.");
            return new AjaxJson(false, "请求失败").toString();
        }
        try {
            // A "?" is always appended: param "a=1" gives "url?a=1", and a null param gives
            // "url?".
            String result = doGet(url + "?" + Optional.ofNullable(param).orElse(""));
            logger.info("get result -> '" + result + "'");
            return toAjaxJson(result).toString();
        } catch (IOException e) {
            logger.error("request get error", e);
            return new AjaxJson(false, "请求失败").toString();
        }
    }

    /**
     * 向指定URL发送POST方法的请求
     * @param url
     *            发送请求的URL
     * @param param
     *            请求参数，请求参数"XXXX=YYYY&AAAA=BBBB"的形式
     * @return 响应结果转成的AjaxJson字符串，出现异常返回失败的AjaxJson字符串
     */
    public static String sendPost(String url, String param) {
        logger.info("request post url -> '" + url + "'");
        try {
            String result = doPost(url, param);
            logger.info("post result -> '" + result + "'");
            return toAjaxJson(result).toString();
        } catch (IOException e) {
            logger.error("request post error", e);
            return new AjaxJson(false, "请求失败").toString();
        }
    }
    /**
     * 向指定URL发送GET方法的请求
     *
     * @param url
     *            发送请求的URL
     * @param param
     *            请求参数，请求参数"XXXX=YYYY&AAAA=BBBB"的形式
     * @return 原始响应结果，url为空或出现异常返回null
     */
    public static String getApi(String url, String param) {
        if (StringUtils.isBlank(url)) {
            return null;
        }
        try {
            // Returns the body unparsed; null means a blank url or an I/O failure, including HTTP
            // error statuses where getInputStream throws.
            return doGet(url + "?" + Optional.ofNullable(param).orElse(""));
        } catch (IOException e) {
            logger.error("request get error", e);
            return null;
        }
    }

    /**
     * 向指定URL发送POST方法的请求
     * @param url
     *            发送请求的URL
     * @param param
     *            请求参数，请求参数"XXXX=YYYY&AAAA=BBBB"的形式
     * @return 原始响应结果，url为空或出现异常返回null
     */
    public static String postApi(String url, String param) {
        if (StringUtils.isBlank(url)) {
            return null;
        }
        try {
            return doPost(url, param);
        } catch (IOException e) {
            logger.error("request post error", e);
            return null;
        }
    }


    /**
     * 请求并转为AjaxJson对象
     */
    public static AjaxJson getApiJson(String url,String param) {
        String res=getApi(url, param);
        // Null covers both a blank url and a failed request, and both become success=false with
        // msg "REQUEST ERROR", unlike toAjaxJson's 转换失败 for unparseable bodies.
        if(res==null){
            AjaxJson json = new AjaxJson(false);
            json.setMsg("REQUEST ERROR");
            return json;
        }
        return toAjaxJson(res);

    }

    /**
     * 请求并转为AjaxJson对象
     */
    public static AjaxJson postApiJson(String url, String param) {
        String res=postApi(url, param);
        if(res==null){
            AjaxJson json = new AjaxJson(false);
            json.setMsg("REQUEST ERROR");
            return json;
        }
        return toAjaxJson(res);
    }

    /**
     * The result starts as success=false and only keys present in the body overwrite it, so
     * {"code":"200","msg":"ok"} yields success=false, code "200", msg "ok".
     */
    public static AjaxJson toAjaxJson(String json) {
        AjaxJson ajson = new AjaxJson(false);
        JSONObject result;
        try {
            // A thrown parse error and a null parse result both fall through to the 转换失败 branch.
            result = JSON.parseObject(json);
        } catch (RuntimeException e) {
            // 非JSON格式的响应按转换失败处理
            result = null;
        }
        if(result == null) {
            logger.info("parse json to ajaxJson error : convert");
            ajson.setMsg("转换失败");
        } else {
            if (result.containsKey("success")) {
                ajson.setSuccess(result.getBooleanValue("success"));
            }
            if (result.containsKey("msg")) {
                ajson.setMsg(result.getString("msg"));
            }
            if (result.containsKey("code")) {
                // getString turns a numeric code into text, so 200 in the body becomes "200".
                ajson.setCode(result.getString("code"));
            }
            if (result.containsKey("data")) {
                ajson.setData(result.get("data"));
            }
        }
        return ajson;
    }

    /**
     * 请求是否成功
     */
    static boolean checkApiSuccess(JSONObject object) {
        // Only the code decides: "0" or "200" count as success, and getString lets a numeric 200
        // match too; a missing code or a null object gives false.
        if(object!=null &&  object.containsKey("code")){
            String code=object.getString("code");
            if(ArrayUtils.contains(new String[] {"0", "200"}, code)){
                return true;
            }
        }
        return false;
    }

    private static String doGet(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Both timeouts are in milliseconds, so connecting and each read wait at most five seconds
        // before an IOException is thrown.
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        conn.setRequestMethod("GET");
        return readResponse(conn);
    }

    private static String doPost(String url, String param) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        // Closing the stream before readResponse completes the request body; a null param sends an
        // empty body.
        try (OutputStream out = conn.getOutputStream()) {
            out.write(Optional.ofNullable(param).orElse("").getBytes(StandardCharsets.UTF_8));
        }
        return readResponse(conn);
    }

    private static String readResponse(HttpURLConnection conn) throws IOException {
        // getInputStream throws for HTTP 4xx/5xx statuses, so those responses reach callers as
        // IOException; the body is always decoded as UTF-8, whatever charset the server declares.
        try (Reader in = new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8)) {
            StringBuilder sb = new StringBuilder();
            char[] buf = new char[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                sb.append(buf, 0, len);
            }
            return sb.toString();
        } finally {
            // The disconnect runs whether reading succeeded or threw.
            conn.disconnect();
        }
    }
}
