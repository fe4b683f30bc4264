/*
 * One read-only record with an id, content text, a creation time and an amount held as a string
 * rather than a number.
 */
package com.iw.bean;

public class IO {
    private String ioId;
    private String content;
    private String createTime;
    private String amount;

    public String getIoId() {
        return ioId;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getAmount() {
        return amount;
    }
}
