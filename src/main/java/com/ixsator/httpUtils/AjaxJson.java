package com.ixsator.httpUtils;

import com.alibaba.fastjson.JSONObject;

/**
 * Code &	Message					Description
    200 	OK 						Request succeeded.
    201 	Created 				New resource created.
    204 	No Content 				Successful deletion of resource.
    400 	Bad Request 			Request failed.
    401 	Unauthorized 			User not authorized.
    403 	Forbidden				Access to resource denied.
    404 	Not Found 				Resource does not exist.
    410 	Gone 					Resource has been removed.
    422 	Unprocessable Entity 	Validation errors occurred.
 */
public class AjaxJson extends JSONObject {

    /**
     * Key names shared with toAjaxJson, which copies only success, msg, code and data from a
     * parsed reply.
     */
    public static final String SUCCESS = "success";
    public static final String CODE = "code";
    public static final String MSG = "msg";
    public static final String DATA = "data";

    public AjaxJson(boolean success) {
        setSuccess(success);
    }

    public AjaxJson(boolean success, String msg) {
        setSuccess(success);
        setMsg(msg);
    }

    public AjaxJson(boolean success, Object data) {
        setSuccess(success);
        setData(data);
    }

    public AjaxJson(boolean success, String msg, Object data) {
        setSuccess(success);
        setMsg(msg);
        setData(data);
    }

    /**
     * Taking code as a String keeps it comparable with checkApiSuccess, which matches "0" and
     * "200" as text.
     */
    public AjaxJson(boolean success, String code, String msg) {
        setSuccess(success);
        setCode(code);
        setMsg(msg);
    }
    public AjaxJson(boolean success, String code, String msg, Object data) {
        setSuccess(success);
        setCode(code);
        setMsg(msg);
        setData(data);
    }

    /**
     * Keys put directly with literal names behave the same as the setters, since the constants
     * hold those names.
     */
    public static void main(String[] args) {
        AjaxJson json = new AjaxJson(true);
        json.put("code","200");
        json.put("msg","成功");

        System.out.println(json);
    }

    public boolean isSuccess() {
        // Casting null to boolean throws NullPointerException, so this fails unless the success
        // key is set.
        return (boolean) get(SUCCESS);
    }

    public void setSuccess(boolean success) {
        put(SUCCESS, success);
    }

    public String getCode() {
        return (String) get(CODE);
    }

    public void setCode(String code) {
        put(CODE, code);
    }

    public String getMsg() {
        return (String) get(MSG);
    }

    public void setMsg(String msg) {
        put(MSG, msg);
    }

    /**
     * The type is unchecked; a caller asking for the wrong T fails only where the result is used.
     */
    public <T> T getData() {
        return (T) get(DATA);
    }

    public void setData(Object data) {
        put(DATA, data);
    }

}
