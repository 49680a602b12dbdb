package com.ralbetec.jalnoren.qmyy.dns.config;

/**
 * DNS record types asked for, with their DNS type id and name.
 */
public enum DnsType {
    /**
     * Ids are the standard DNS record type codes: A 1, AAAA 28, CNAME 5, ANY 255.
     */
    A(1, "A"), AAAA(28, "AAAA"), CNAME(5, "CNAME"), ANY(255, "ANY");

    private final int id;
    private final String name;

    DnsType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
