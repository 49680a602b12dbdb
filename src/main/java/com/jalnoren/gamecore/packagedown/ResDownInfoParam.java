/*
 * Holds what one resource download needs: one or more game/video beans, a module id, a model type,
 * a click position, a notice flag and a weakly held callback. Objects are made only through
 * Builder. Builder.create rejects any object without a first bean, so getResBean is non-null on
 * every object create returns. The callback is the only field with a public setter, and
 * PackageDownloadUrlBeanHelper.startRetry clears it before reusing a stored object.
 */
package com.jalnoren.gamecore.packagedown;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.gamecore.packagedown.ResDownUtil.SubPackageUrlCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 资源下载所需要的信息，通过build 方式创建
 */
public class ResDownInfoParam {

    private final List<GameAndVideoBean> resBeanList = new ArrayList<>();
    private final String moduleId;//模块id
    private final int worldModelType;//模型ID
    private String clickPosition;//点击位置
    private final boolean openNotice;//是否开启资源下载完成的通知提示
    /**
     * A weak reference, so a parameter object kept for retries does not keep its listener alive.
     * getCallback returns null once that listener has been collected.
     */
    private WeakReference<SubPackageUrlCallback> callback;

    protected ResDownInfoParam(Builder builder) {
        // The single-bean Builder constructor fills only resBean, and the batch constructor fills
        // only resBeanList. The list therefore holds either that one bean or the items of the
        // batch list.
        if (builder.resBean != null) {
            resBeanList.add(builder.resBean);
        }

        if (builder.resBeanList != null) {
            resBeanList.addAll(builder.resBeanList);
        }

        this.moduleId = builder.moduleId;
        this.worldModelType = builder.worldModelType;
        this.openNotice = builder.openNotice;
        this.setCallback(builder.callback);
        this.clickPosition = builder.clickPosition;
    }

    @Nullable
    public GameAndVideoBean getResBean() {
        if (resBeanList == null || resBeanList.isEmpty()) {
            return null;
        }
        return resBeanList.get(0);
    }

    public List<GameAndVideoBean> getResBeanList() {
        return resBeanList;
    }

    public String getModuleId() {
        return moduleId;
    }

    public int getWorldModelType() {
        return worldModelType;
    }

    @Nullable
    public SubPackageUrlCallback getCallback() {
        return callback == null ? null : callback.get();
    }

    public void setCallback(@Nullable SubPackageUrlCallback callback) {
        // Null is wrapped as well, so the field is never null after construction; getCallback then
        // simply returns null.
        this.callback = new WeakReference<>(callback);
    }

    public String getClickPosition() {
        return clickPosition;
    }

    public boolean isOpenNotice(){
        return openNotice;
    }

    public static class Builder {
        private GameAndVideoBean resBean;
        private List<GameAndVideoBean> resBeanList;
        private final String moduleId;//模块id
        private final int worldModelType;//模型ID
        private SubPackageUrlCallback callback;
        private String clickPosition;
        /**
         * Notices are on unless setOpenNotice(false) is called.
         */
        private boolean openNotice = true;

        //单个资源下载
        public Builder(@NonNull GameAndVideoBean resBean, String moduleId, int worldModelType) {
            this.resBean = resBean;
            this.moduleId = moduleId;
            this.worldModelType = worldModelType;
        }

        /**
         * 批量下载的构造方法
         */
        public Builder(List<GameAndVideoBean> resBeanList, String moduleId, int worldModelType) {
            this.resBeanList = resBeanList;
            this.moduleId = moduleId;
            this.worldModelType = worldModelType;
        }

        public Builder setClickPosition(String clickPosition) {
            this.clickPosition = clickPosition;
            return this;
        }

        public Builder setOpenNotice(boolean openNotice) {
            this.openNotice = openNotice;
            return this;
        }

        public Builder setSubPackageUrlCallback(@Nullable SubPackageUrlCallback callback) {
            this.callback = callback;
            return this;
        }

        public ResDownInfoParam create() {
            ResDownInfoParam resDownInfoParam = new ResDownInfoParam(this);
            // A null or empty batch list leaves no first bean, so create throws
            // IllegalStateException instead of returning an object without a resource.
            if (resDownInfoParam.getResBean() == null) {
                throw new IllegalStateException("resBean参数null");
            }
            return resDownInfoParam;
        }
    }

}
