/*
 * Plain bean for one server reply, with a getter and setter per field; data stays a string so each
 * caller parses it into its own type.
 */
package com.iw.rest;

/**
 * One server reply: code (200 = success), message, and the raw JSON text of "data".
 */
public class BaseData {
    private int code;
    private String message;
    private String data;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // An unset message or data prints as null.
        return "BaseData{code=" + code + ", message=" + message + ", data=" + data + "}";
    }
}
