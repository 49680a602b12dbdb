/*
 * Maps a language code to the asset folder that holds that language's split resources, falling
 * back to DEFAULT's "res_splite" folder.
 */
package com.jalnoren.ralbetec.jalnoren.color.manager

/**
 * 分包语言
 */
enum class SplitLanguage(val language: String, val resAssetPath: String) {

    /**
     * DEFAULT is also the folder that DefaultPageManager reads its fallback page from.
     */
    DEFAULT("default", "res_splite"),
    ZH("zh", "res_splite#lang_zh/zh"),
    ZHT("zht", "res_splite#lang_zh/zht"),
    AR("ar", "res_splite#lang_ar/ar"),
    EN("en", "res_splite#lang_en/en"),
    ES("es", "res_splite#lang_es/es"),
    FR("fr", "res_splite#lang_fr/fr"),
    IT("it", "res_splite#lang_it/it"),
    JA("ja", "res_splite#lang_ja/ja"),
    KO("ko", "res_splite#lang_ko/ko"),
    PT("pt", "res_splite#lang_pt/pt"),
    RU("ru", "res_splite#lang_ru/ru"),
    TH("th", "res_splite#lang_th/th"),
    IN("in", "res_splite#lang_in/in"),
    VI("vi", "res_splite#lang_vi/vi");

    companion object {
        /** 获取支持分包的语言 */
        fun getSplitLanguage(language: String?): SplitLanguage {
            // Exact, case-sensitive match on the code: "zh" gives ZH, while "ZH", "de" or null
            // give DEFAULT.
            val currLanguage = entries.find { it.language == language }
            if (currLanguage == null) {
                return DEFAULT
            } else {
                return currLanguage
            }
        }
    }
}
