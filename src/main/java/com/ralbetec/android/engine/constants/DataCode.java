/*
 * Holds the string codes that tag data items, all public constants compared by value. Several
 * share their value with a ModuleCode constant, such as APP_INFO and MEDIA_ALBUM.
 */
package com.ralbetec.android.engine.constants;

/**
 * 描述：数据Code标识
 */
public class DataCode {
    public final static String APP_INFO = "AppInfo";
    public final static String APP_INFO_TOPIC = "AppInfoTopic";
    public final static String PACKAGE_INFO = "PackageInfo";
    public final static String URL_INFO = "UrlInfo";
    public final static String WORD_CARD = "WordCard";
    public final static String WORD_CARD_ALBUM = "WordCard_Album";
    public final static String WORD_CARD_LEARNING_PACKAGE = "WordCard_LearningPackage";
    public final static String AUDIO_INFO = "AudioInfo";
    public final static String AUDIO_PICTURE_BOOK = "Audio_PictureBook";
    public final static String AUDIO_ALBUM = "Audio_Album";
    /**
     * Differs from ModuleCode.AUDIO_ALBUM_PICTURE_BOOK, whose value "Audio_AlbumPictureBook" lacks
     * the second underscore, so the two are not interchangeable.
     */
    public final static String AUDIO_ALBUM_PICTURE_BOOK = "Audio_Album_PictureBook";
    public final static String ROUTE_INFO = "RouteInfo";
    public final static String MEDIA_INFO = "MediaInfo";
    public final static String MEDIA_INFO_EN_LANG = "MediaInfo_EnLang";
    public final static String MEDIA_ALBUM = "Media_Album";
    /**
     * Differs from MEDIA_ALBUM_VERTICAL_SCREEN only by the "_Ref" segment, so a contains or prefix
     * check on "Media_Album" matches both.
     */
    public final static String MEDIA_ALBUM_REF_VERTICAL_SCREEN = "Media_Album_Ref_VerticalScreen";
    public final static String MEDIA_ALBUM_VERTICAL_SCREEN = "Media_Album_VerticalScreen";
    public final static String ALBUM_MEDIA_REF = "Album_Media_Ref";
    public final static String MEDIA_FIGURE = "Media_Figure";
    /**
     * The value puts Album first ("Album_Audio_Ref") while the name puts AUDIO first, so compare
     * against the constant rather than rebuilding the string from the name.
     */
    public final static String AUDIO_ALBUM_REF = "Album_Audio_Ref";
    public final static String COLLECT_INFO = "CollectInfo";
    public final static String BABY_MINI_PROGRAM = "BabyMiniProgram";
    public final static String APP_ALBUM = "App_Album";
    public final static String BCE_APP_INFO = "BceAppInfo";
    public final static String BABY_COURSE_PACKAGE = "BabyCoursePackage";
    public final static String MP_MINI_PROGRAM = "MpMiniProgram";
}
