/*
 * Enumerates the network-test download events (begin, success, failure), each holding a fixed
 * event code and a readable name that the reporters send along with the event.
 */
package com.jalnoren.analytics.point;

/**
 * @description firebase事件
 */
public enum FirebaseEvent {


    //网络测试-开始下载
    NET_TEST_DOWN_BEGIN("E55FC7D52_F359_4AA9_87B4_08C25E9A2078", "网络测试-开始下载"),
    //网络测试-下载成功
    NET_TEST_DOWN_SUCCESS("E80EB1B01_CBF5_4AFE_B4E2_F9812C96C160", "网络测试-下载成功"),
    //网络测试-下载失败
    NET_TEST_DOWN_FAIL("E6260C835_5366_4FA8_9CA3_B7E6EB0C35B4", "网络测试-下载失败"),
    /**
     * This lone semicolon ends the constant list, so new events go above it in the same
     * two-argument form.
     */
    ;
    private final String eventCode;
    private final String eventName;

    FirebaseEvent(String eventCode, String eventName) {
        this.eventCode = eventCode;
        this.eventName = eventName;
    }


    public String getEventCode() {
        return eventCode;
    }

    public String getEventName() {
        return eventName;
    }


    @Override
    public String toString() {
        return "FirebaseEvent{" +
                "eventCode='" + eventCode + '\'' +
                ", eventName='" + eventName + '\'' +
                '}';
    }
}
