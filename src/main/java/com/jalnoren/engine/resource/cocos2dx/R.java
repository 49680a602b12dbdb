package com.jalnoren.engine.resource.cocos2dx;

public final class R {
    private R() {
    }
}
