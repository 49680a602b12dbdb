/*
 * Holds one pack resource's descriptive record, filled through the setters and read through the
 * IBasePackInfo getters, with a type parameter for the pack-specific detail object. Stage, pack
 * type and a fallback md5 are not stored here; they are looked up by getKey() in
 * PackExtraInfoManager or PackFileManager, so the key must be set before those getters are used.
 * The md5 and language getters prefer the fields and fall back to those external or system values
 * when the field is empty.
 */
package com.ralbetec.jalnoren.packmanager.data;

import android.content.Context;
import android.text.TextUtils;

import com.ralbetec.jalnoren.packmanager.fileinfo.PackFileManager;
import com.ralbetec.jalnoren.packmanager.template.IBasePackInfo;
import com.ralbetec.jalnoren.utils.LanguageUtil;

/**
 * 描述包资源基本数据
 *
 * @param <T> 不同类型包内部包含的数据
 */
public class PackInfo<T> implements IBasePackInfo {
    String key;//唯一标志，不可更改，否则会引起数据对应问题
    String name;//显示的名称
    String desc;//简要描述
    String icon;//显示的图标【一般显示的小图标】
    int tagType;//标签类型[0-无标签，1-最新，2-人气，3-必看，4-推荐。。。。]
    String id;//用来标识属于某个app的唯一id【只做辅助使用，非重要信息】
    String image;//显示的内容【一般显示的是封面】
    String downloadUrl;//下载地址
    int totalStage;//[0：没有功能，-1：无限循环，整数：具体期数]
    /**
     * Starts at 1, so a record whose pay type is never set reads as free.
     */
    int payType = 1;//type: 要进入游戏所需的收费类型，1免费，2看视频，3普通付费，4年费，9全认证
    String scene;//是否渠道包，是的话该显示哪个，如果为空并且true的话，全部显示或全部隐藏
    /**
     * Starts true, so a record counts as having content unless the setter clears it.
     */
    boolean hasContent = true;//根据权限判断是否有内容，有的话需要隐藏引导按钮
    boolean isGuide = false;//判断是否为引导页
    boolean isVip = false;//是否是会员内容，非会员点击需要跳转到买会员页面
    String md5;//包文件md5，来自服务器
    long fileSize;//包文件大小
    String language;//包文件语言标示
    /**
     * Opaque per pack type: only stored and returned here, never read by this class.
     */
    T detailInfo;//不同类型包内部包含的数据
    /**
     * Fixed to true for every instance of this class; nothing here changes it.
     */
    public boolean isGamePack(){
        return true;
    }

    /**
     * The stage is kept by PackExtraInfoManager under this pack's key rather than in this object,
     * so two instances with the same key see the same value.
     */
    @Override
    public int getCurStage(){
        //当前要显示的期数 默认0
        return PackExtraInfoManager.getInstance().getCurStage(getKey());
    }

    /**
     * Writes an int under the name "config_scene_index" for this key; getStage reads the same name
     * back, so they must stay in step.
     */
    public void setStage(int stageIndex) {
        //设置当前期数
        PackExtraInfoManager.getInstance().putInt(getKey(), "config_scene_index", stageIndex);
    }

    /**
     * 期数
     */
    public int getStage() {
        // Returns 0 when nothing has been stored for this key yet.
        return PackExtraInfoManager.getInstance().getInt(getKey(), "config_scene_index", 0);
    }

    /**
     * 包资源唯一标志
     */
    @Override
    public String getKey() {
        return key;
    }

    /**
     * 包资源显示名称
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * 简要描述
     */
    @Override
    public String getDesc() {
        return desc;
    }

    /**
     * 包资源显示内容
     */
    @Override
    public String getImage() {
        return image;
    }


    /**
     * 显示图标
     */
    @Override
    public String getIcon() {
        return icon;
    }

    /**
     * 资源类型
     */
    @Override
    public int getPackType() {
        // Read from PackFileManager by key rather than from a field, so the result follows
        // whatever that manager has recorded for the key.
        return PackFileManager.getInstance().getPackType(getKey());
    }

    /**
     * 资源标签
     */
    @Override
    public int getTagType() {
        return tagType;
    }

    /**
     * 标签点击事件
     *
     * @return true：表示给予回调，false：SDK内部实现点击事件
     */
    @Override
    public boolean onClick(Context context) {
        return false;
    }

    /**
     * 收费模式
     *
     * @return type: 要进入游戏所需的收费类型，1免费，2看视频，3普通付费
     */
    @Override
    public int getPayType() {
        return payType;
    }

    /**
     * 本地包文件大小
     */
    @Override
    public long getLocalSize() {
        return 0;//暂时不用
    }

    /**
     * 总期数
     *
     * @return 0还是1无所谓，-1是无限循环， 大于1是期数
     */
    @Override
    public int getTotalStage() {
        return totalStage;
    }

    /**
     * Returns this same object, not a copy.
     */
    @Override
    public PackInfo getPackInfo() {
        return this;
    }

    public String getMd5() {
        // Fallback order: the field, then PackFileManager's md5 for the key. For example, with the
        // field null and the manager returning "abc", the result is "abc". If both are empty, the
        // empty or null field value is returned.
        if (TextUtils.isEmpty(md5)) {
            // This local shadows the field, so the field itself is never overwritten by the
            // looked-up value.
            String md5 = PackFileManager.getInstance().getPackMd5(getKey());
            if (!TextUtils.isEmpty(md5)) {
                return md5;
            }
        }
        return md5;
    }

    /**
     * 获取app的唯一id
     */
    public String getId() {
        return id;
    }
    /**
     * 是否有内容，false代表里面是空壳
     *
     * @return true or false
     */
    @Override
    public boolean hasContent() {
        return hasContent;
    }

    /**
     * 是否是引导包
     *
     * @return true or false
     */
    public boolean isGuide() {
        return isGuide;
    }

    @Override
    public boolean isVip() {
        return isVip;
    }

    /**
     * 跳转时传递的包类型 当前值和getPackType的值有差别
     */
    public String getScene() {
        return scene;
    }

    public String getLanguage() {
        // With no language set (null or ""), the current value from LanguageUtil is returned, so
        // the result can change when that value changes.
        if (TextUtils.isEmpty(language)) {
            return LanguageUtil.getLanguage();
        }
        return language;
    }

    /**
     * @hide
     * @deprecated
     */
    @Deprecated
    public void setPackType(int packType) {}

    /**
     * @hide
     */
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * @hide
     */
    public void setKey(String key) {
        // Stage and pack-type lookups are keyed by this value, so a new key points them at a
        // different stored record.
        this.key = key;
    }

    /**
     * @hide
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @hide
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @hide
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * @hide
     */
    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * @hide
     */
    public void setTagType(int tagType) {
        this.tagType = tagType;
    }

    /**
     * @hide
     */
    public void setImage(String image) {
        this.image = image;
    }

    /**
     * @hide
     */
    public void setPayType(int payType) {
        this.payType = payType;
    }

    /**
     * @hide
     */
    public void setTotalStage(int totalStage) {
        this.totalStage = totalStage;
    }

    /**
     * @hide
     */
    public void setScene(String scene) {
        this.scene = scene;
    }

    /**
     * @hide
     */
    public void setHasContent(boolean hasContent) {
        this.hasContent = hasContent;
    }

    /**
     * @hide
     */
    public void setGuide(boolean guide) {
        isGuide = guide;
    }

    /**
     * @hide
     */
    public void setVip(boolean vip) {
        isVip = vip;
    }

    /**
     * @hide
     */
    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /**
     * @hide
     */
    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * @hide
     */
    public void setLanguage(String language) {
        this.language = language;
    }

    public void setDetailInfo(T detailInfo) {
        this.detailInfo = detailInfo;
    }

    public T getDetailInfo() {
        return detailInfo;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getDownloadUrl(){
        return downloadUrl;
    }

}
