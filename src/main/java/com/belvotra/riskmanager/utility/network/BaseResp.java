/*
 * Plain bean that a JSON body with code, message and result maps onto; result is an untyped
 * Object, so callers convert it to a concrete type themselves.
 */
package com.belvotra.riskmanager.utility.network;

/**
 * 服务器通用返回体：{code, message, result}，code 为 200 时成功
 */
public class BaseResp {
    private int code;
    private String message;
    private Object result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
