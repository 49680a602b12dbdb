package com.jalnoren.plugin.gamefix.api;

import com.ralbetec.jalnoren.network.BaseResponse;

import java.util.List;

/**
 * Answer of the game hot fix request: the patches that apply to the sent 2D/3D patch versions.
 */
public class BabyHotFixResponseBean extends BaseResponse<List<BabyHotFixResponseBean.PatchItem>> {

    public static class PatchItem {
        /** 1: 2D game engine patch, 2: 3D game engine patch. */
        public int patchType;
        public String downloadUrl;
        /**
         * Names the release folder and the zip, and is the value PatchManger records once applied.
         */
        public String patchHash;
    }
}
