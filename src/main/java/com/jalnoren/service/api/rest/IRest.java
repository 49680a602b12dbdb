/*
 * Contract that RestPao resolves at "/Plugin_Rest/Rest" and forwards to.
 */
package com.jalnoren.service.api.rest;

public interface IRest {
    boolean isCurrentFirstToRest();

    boolean restIsActive();

    boolean showRest();

    void downloadRestStory();

    void firstToRest();
}
