/*
 * Holds ad constants. The one nested annotation lists the resource kinds 0, 1 and 2 for a PC
 * insert ad twice: once as interface constants, and once as mutable fields behind getters and
 * setters on a singleton Companion reached through COMPANION.
 */
package com.jalnoren.plugin.adbase.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;

/**
 * 描述：广告常量
 */
public final class AdConst {
    @Retention(RetentionPolicy.RUNTIME)
    public @interface AdPcInsertResourceType {
        int NORMAL_IMAGE = 0; // 尺寸匹配图片
        int IRREGULAR_IMAGE = 1; // 非尺寸匹配图片
        int VIDEO = 2; // 视频

        @NotNull
        Companion COMPANION  = Companion.INSTANCE;

        final class Companion {

            private Companion() { }

            static final Companion INSTANCE = new Companion();

            /**
             * These fields start equal to the interface constants, but the setters below overwrite
             * only these fields, so after setVIDEO(5) getVIDEO() returns 5 while
             * AdPcInsertResourceType.VIDEO stays 2.
             */
            private  static int NORMAL_IMAGE    = 0; // 尺寸匹配图片
            private  static int IRREGULAR_IMAGE = 1; // 非尺寸匹配图片
            private  static int VIDEO           = 2; // 视频

            public  int getIRREGULAR_IMAGE() {
                return IRREGULAR_IMAGE;
            }

            public  void setIRREGULAR_IMAGE(int IRREGULAR_IMAGE) {
                AdConst.AdPcInsertResourceType.Companion.IRREGULAR_IMAGE = IRREGULAR_IMAGE;
            }

            public  int getNORMAL_IMAGE() {
                return NORMAL_IMAGE;
            }

            public  void setNORMAL_IMAGE(int NORMAL_IMAGE) {
                AdConst.AdPcInsertResourceType.Companion.NORMAL_IMAGE = NORMAL_IMAGE;
            }

            public  int getVIDEO() {
                return VIDEO;
            }

            public  void setVIDEO(int VIDEO) {
                AdConst.AdPcInsertResourceType.Companion.VIDEO = VIDEO;
            }
        }
    }
}
