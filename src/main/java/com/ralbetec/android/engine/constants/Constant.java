/*
 * Holds shared string constants: the query separators ?, & and =, a scheme prefix, several
 * parameter keys and a set of header-more tags.
 */
package com.ralbetec.android.engine.constants;

public class Constant {

    //"?"
    public final static String ELEMENT_QUESTION_MARK_FLAG = "?";
    //"&"
    public final static String ELEMENT_JOINT_FLAG = "&";
    //"="
    public final static String ELEMENT_SEGMENTATION_FLAG = "=";
    //"jalnoren://"
    public final static String ELEMENT_JALNOREN_FLAG = "jalnoren://";
    //action
    public final static String ACTION_FLAG = "action";
    //OpenAnimation
    public final static String OPENANIMATION_FLAG = "OpenAnimation";
    //ParentCheckType
    public final static String PARENTCHECKTYPE_FLAG = "ParentCheckType";
    //ParentCheckTitle
    public final static String PARENTCHECK_TITILE_FLAG = "ParentCheckTitle";
    //Client flag
    public final static String PARENTCHECK_CLIENT_FLAG = "Client";


    /**
     * Some tags repeat DataCode values. For example, HEADER_MORE_TAG_COLLECT_INFO and
     * DataCode.COLLECT_INFO are both "CollectInfo", so a plain string match cannot tell which set
     * a value came from.
     */
    public static final String HEADER_MORE_TAG_CHANNEL_COLUMN = "ChannelColumn";
    public static final String HEADER_MORE_TAG_UPDATE_BABY_INFO = "UpdateBabyInfo";
    public static final String HEADER_MORE_TAG_COLUMN = "Column";
    public static final String HEADER_MORE_TAG_AREA_INFO = "AreaInfo";
    public static final String HEADER_MORE_TAG_COLLECT_INFO = "CollectInfo";
    public static final String HEADER_MORE_TAG_PAGE_INFO = "PageInfo";
}
