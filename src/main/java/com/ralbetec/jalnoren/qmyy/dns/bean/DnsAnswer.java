/*
 * Plain mutable holder for one answer record: a name, a TTL, an integer record type and a data
 * string. Each field stays null or zero until set, and toString prints all four.
 */
package com.ralbetec.jalnoren.qmyy.dns.bean;

/**
 * @desc: DNS回调Answer实体类
 */
@SuppressWarnings("ALL")
public class DnsAnswer {
    private String name;
    private long TTL;
    private int type;
    private String data;

    public String getData() {
        return data;
    }

    public String getName() {
        return name;
    }

    public long getTTL() {
        return TTL;
    }

    public int getType() {
        return type;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTTL(long TTL) {
        this.TTL = TTL;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "DnsAnswer{" +
                "name='" + name + '\'' +
                ", TTL=" + TTL +
                ", type=" + type +
                ", data='" + data + '\'' +
                '}';
    }
}
