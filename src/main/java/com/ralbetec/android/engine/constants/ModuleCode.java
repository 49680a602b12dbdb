/*
 * Holds the string codes that identify module types, all public constants. Several values equal
 * DataCode ones (AppInfo, Audio_Album, BceAppInfo), so one string can be both a module code and a
 * data code.
 */
package com.ralbetec.android.engine.constants;

/**
 * 描述：模块Code标识集合
 */
public class ModuleCode {
    public final static String AUDIO_HORIZONTAL_BAR = "Audio_HorizontalBar";
    /**
     * Shares its prefix with SingleRecommend and SingleRecommend_LearningEnglish, so only exact
     * equality keeps the three apart.
     */
    public final static String SINGLE_RECOMMEND_REF = "SingleRecommend_Ref";
    public final static String APP_INFO = "AppInfo";
    public final static String APP_INFO_TOPIC = "AppInfoTopic";
    public final static String AUDIO_INFO = "AudioInfo";
    public final static String AUDIO_PICTURE_BOOK = "Audio_PictureBook";
    public final static String AUDIO_ALBUM = "Audio_Album";
    /**
     * AUDIO_ALBUM, this code, the two theme codes and AUDIO_ALBUM_PICTURE_BOOK
     * ("Audio_AlbumPictureBook") all start with "Audio_Album". A startsWith("Audio_Album") test
     * therefore matches five constants, so use exact equality.
     */
    public final static String AUDIO_ALBUM_AGE = "Audio_Album_Age";
    public final static String DAILY_WORD = "DailyWord";
    public final static String AUDIO_ALBUM_THEME = "Audio_Album_Theme";
    public final static String AUDIO_ALBUM_THEME_AGE = "Audio_Album_Theme_Age";
    public final static String AUDIO_ALBUM_PICTURE_BOOK = "Audio_AlbumPictureBook";
    /**
     * The value "AlbumFill" does not follow the name. The same holds for MEDIA_SINGLE_RECOMMEND
     * ("SingleRecommend") and MEDIA_RECENT_PLAY ("RecentPlay"), so take values from here rather
     * than deriving them from names.
     */
    public final static String AUDIO_RECOMMEND = "AlbumFill";
    public final static String ROLE_SCENE = "RoleScene";
    public final static String COLUMN_SCENE = "ColumnScene";
    public final static String COLUMN_MEDIA_ALBUM_FILL = "Column_MediaAlbumFill";
    public final static String WORD_CARD_LEARNING_PACKAGE = "WordCard_LearningPackage";
    public final static String MEDIA_SINGLE_RECOMMEND = "SingleRecommend";
    public final static String SINGLE_RECOMMEND_LEARNING_ENGLISH = "SingleRecommend_LearningEnglish";
    public final static String RECOMMEND = "Recommend";
    public final static String RADIO_STATION = "RadioStation";
    public final static String MEDIA_ALBUM = "Media_Album";
    public final static String MEDIA_ALBUM_PAY = "Media_Album_Pay";
    public final static String MEDIA_ALBUM_GRIND_THE_EAR = "Media_Album_GrindTheEar";
    public final static String MEDIA_ALBUM_VERTICAL_SCREEN = "Media_Album_VerticalScreen";
    public final static String MY_COURSE_INFO = "MyCourseInfo";
    public final static String MEDIA_RECENT_PLAY = "RecentPlay";
    public final static String ADVERTISE = "Advertise";
    public final static String PROMOTE = "Promote";
    public final static String NEW_ARRIVALS = "NewArrivals";
    public final static String COURSE_PACKAGE_INFO = "CoursePackageInfo";
    public final static String BABY_COURSE = "BabyCourse";
    public final static String SCENE = "Scene";
    public final static String BABY_MINI_PROGRAM = "BabyMiniProgram";
    public final static String BCE_APP_INFO = "BceAppInfo";
    public final static String APP_INFO_RECOMMEND = "AppInfoRecommend";
    public final static String BABY_COURSE_PACKAGE = "BabyCoursePackage";
    public final static String MP_MINI_PROGRAM = "MpMiniProgram";
}
