package com.ralbetec.jalnoren.packmanager.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source-retained int constants for the pack engine type; only the compiler sees this annotation,
 * so values are checked nowhere at runtime.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PackType {
    int UnKnown = 0;//未知类型
    int COCOS2DX = 1;//Cocos2dx
    int UNITY2D = 2;//Unity 2D
    int UNITY3D = 3;//Unity 3D
}
