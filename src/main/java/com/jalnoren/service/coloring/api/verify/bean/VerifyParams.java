/*
 * Immutable, Parcelable bundle of settings for showing a verification screen. It is built through
 * the nested Builder and carried inside an Intent extra. A caller fills a Builder, calls build and
 * passes the result to toIntent; the receiving side calls parse to read it back and gets Builder
 * defaults when the extra is missing. Fields travel through writeToParcel and the Parcel
 * constructor in one fixed order. newBuilder copies every field back into a Builder, so one
 * setting can change while the rest stay the same. The verify callback is written as a strong
 * binder, so a result channel can travel across processes.
 */
package com.jalnoren.service.coloring.api.verify.bean;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * <p>虎符验证参数体</p>
 */
@Keep
public class VerifyParams implements Parcelable {

    /**
     * <p>请求code{@link VerifyRequestCode}</p>
     */
    public final int requestCode;

    /**
     * <p>验证类型{@link VerifyType}</p>
     */
    public final int verifyType;

    /**
     * <p>是否弹框（底层判断）</p>
     */
    public final boolean forceShow;

    /**
     * <p>标题类型{@link TitleKind}</p>
     */
    public final int titleKind;

    /**
     * <p>横竖屏显示，默认竖屏,横屏传{@link ActivityInfo#SCREEN_ORIENTATION_LANDSCAPE}</p>
     */
    public final int orientation;

    /**
     * <p>控制年龄范围</p>
     */
    public final int limitAge;

    /**
     * <p>是否显示关闭按钮</p>
     */
    public final boolean showClose;

    /**
     * <p>是否其他进程</p>
     */
    public final boolean isMultiProgress;

    /**
     * <p>回调延时毫秒</p>
     */
    public final long delayCallbackMills;

    /** <p>验证结果回调IBinder</p> */
    public final @Nullable IBinder verifyCallback;

    /** <p>关闭横竖屏切换</p>*/
    public final boolean closeRotate;

    /**
     * Copies each Builder value once, at build time, through the Builder's static accessors. Later
     * changes to the same Builder do not reach this object, since every field here is final.
     */
    private VerifyParams(Builder builder) {
        this.requestCode = Builder.getRequestCode(builder);
        this.verifyType = Builder.getVerifyType(builder);
        this.forceShow = Builder.getForceShow(builder);
        this.titleKind = Builder.getTitleKind(builder);
        this.orientation = Builder.getOrientation(builder);
        this.limitAge = Builder.getLimitAge(builder);
        this.showClose = Builder.getShowClose(builder);
        this.isMultiProgress = Builder.getMultiProgress(builder);
        this.delayCallbackMills = Builder.getDelayCallbackMills(builder);
        this.verifyCallback = Builder.getVerifyCallback(builder);
        this.closeRotate = Builder.getCloseRotate(builder);
    }

    /**
     * <p>解析intent中的参数</p>
     *
     * @param intent 上下文intent
     * @return 返回自建参数
     */
    public static @NonNull VerifyParams parse(Intent intent) {
        // A null intent skips the lookup and falls through to the defaults below.
        if (intent != null) {
            // Gives the framework this class's loader for unparcelling the extra; without it the
            // default loader may not find VerifyParams.
            intent.setExtrasClassLoader(VerifyParams.class.getClassLoader());
            VerifyParams parcelableExtra;
            // API 33 and later use the typed overload, which returns null when the stored extra is
            // not a VerifyParams; older releases only offer the untyped form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                parcelableExtra = intent.getParcelableExtra(VERIFY_PARAM_KEY, VerifyParams.class);
            } else {
                parcelableExtra = intent.getParcelableExtra(VERIFY_PARAM_KEY);
            }
            if (parcelableExtra != null) return parcelableExtra;
        }
        // Fallback when the extra is absent: requestCode 0, verifyType VERIFY_IMAGE, titleKind
        // TITLE_DEFAULT, portrait orientation, limitAge 0, delay 0, every flag false and no
        // callback binder.
        return new Builder().build();
    }

    /**
     * <p>将初始化后的参数传递给{@link Intent}</p>
     *
     * @param intent 参数注入的intent
     */
    public void toIntent(@NonNull Intent intent) {
        // Stored under the same key parse reads, so a second call on one Intent replaces the
        // earlier value.
        intent.putExtra(VERIFY_PARAM_KEY, this);
    }

    private static final String VERIFY_PARAM_KEY = "VERIFY_PARAM_KEY";

    /**
     * <p>返回新的建造者</p>
     *
     * @return builder
     */
    public Builder newBuilder() {
        // Round trip for small edits: for example, params.newBuilder().setShowClose(true).build()
        // gives a copy that differs from params only in showClose.
        return new Builder()
                .setRequestCode(requestCode)
                .setVerifyType(verifyType)
                .setForceShow(forceShow)
                .setTitleKind(titleKind)
                .setOrientation(orientation)
                .setLimitAge(limitAge)
                .setShowClose(showClose)
                .setMultiProcess(isMultiProgress)
                .setDelayCallbackResultMills(delayCallbackMills)
                .setVerifyCallback(verifyCallback)
                .setCloseRotate(closeRotate);
    }

    /**
     * <p>Parcelable实现</p>
     *
     * @param parcel parcel包裹
     * @param i      标识
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order must match the Parcel constructor field by field; a new field has to be
        // added at the same position in both. Booleans go out as a single byte, 1 or 0.
        parcel.writeInt(this.requestCode);
        parcel.writeInt(this.verifyType);
        parcel.writeByte(this.forceShow ? (byte) 1 : (byte) 0);
        parcel.writeInt(this.titleKind);
        parcel.writeInt(this.orientation);
        parcel.writeInt(this.limitAge);
        parcel.writeByte(this.showClose ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.isMultiProgress ? (byte) 1 : (byte) 0);
        parcel.writeLong(this.delayCallbackMills);
        // A null callback is written as a null binder and reads back as null.
        parcel.writeStrongBinder(this.verifyCallback);
        parcel.writeByte(closeRotate ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in exactly the order writeToParcel wrote. Any nonzero byte becomes true, so the 1/0
     * encoding reads back unchanged.
     */
    protected VerifyParams(Parcel in) {
        this.requestCode = in.readInt();
        this.verifyType = in.readInt();
        this.forceShow = in.readByte() != 0;
        this.titleKind = in.readInt();
        this.orientation = in.readInt();
        this.limitAge = in.readInt();
        this.showClose = in.readByte() != 0;
        this.isMultiProgress = in.readByte() != 0;
        this.delayCallbackMills = in.readLong();
        this.verifyCallback = in.readStrongBinder();
        this.closeRotate = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // No file descriptors are flagged in the parcelled contents.
        return 0;
    }

    /**
     * Android rebuilds instances from a Parcel through this static CREATOR; it delegates to the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<VerifyParams> CREATOR = new Parcelable.Creator<VerifyParams>() {
        @Override
        public VerifyParams createFromParcel(Parcel source) {
            return new VerifyParams(source);
        }

        @Override
        public VerifyParams[] newArray(int size) {
            return new VerifyParams[size];
        }
    };

    /**
     * Mutable and unvalidated: every setter stores its argument as given and returns this for
     * chaining. Defaults that differ from zero or false are verifyType VERIFY_IMAGE, titleKind
     * TITLE_DEFAULT and portrait orientation.
     */
    public static class Builder {

        // 请求code定义
        private int requestCode;
        // 验证类型
        private int verifyType = VerifyType.VERIFY_IMAGE;
        // 是否弹框
        private boolean forceShow;
        // 模块标题
        private int titleKind = TitleKind.TITLE_DEFAULT;
        // 控制年龄
        private int limitAge;
        // 是否显示关闭
        private boolean showClose;
        // 是否多进程
        private boolean isMultiProgress;
        // 回调延时毫秒, 毫秒
        private long delayCallbackMills;
        // 验证结果binder接收器
        private @Nullable IBinder verifyCallback;
        // 界面方向
        private int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // 是否关闭横竖屏切换
        private boolean closeRotate;

        /**
         * These static accessors let the VerifyParams constructor read the Builder's private
         * fields without exposing public getters.
         */
        static @Nullable IBinder getVerifyCallback(Builder builder) {
            return builder.verifyCallback;
        }

        static int getOrientation(Builder builder) {
            return builder.orientation;
        }

        static int getVerifyType(Builder builder) {
            return builder.verifyType;
        }

        static boolean getCloseRotate(Builder builder) {
            return builder.closeRotate;
        }

        static int getRequestCode(Builder builder) {
            return builder.requestCode;
        }

        static boolean getForceShow(Builder builder) {
            return builder.forceShow;
        }

        static boolean getShowClose(Builder builder) {
            return builder.showClose;
        }

        static long getDelayCallbackMills(Builder builder) {
            return builder.delayCallbackMills;
        }

        static boolean getMultiProgress(Builder builder) {
            return builder.isMultiProgress;
        }

        static int getTitleKind(Builder builder) {
            return builder.titleKind;
        }

        static int getLimitAge(Builder builder) {
            return builder.limitAge;
        }

        /**
         * <p>是否强制关闭横竖屏切换</p>
         *
         * @param closeRotate true，禁止切换；反之
         */
        public Builder setCloseRotate(boolean closeRotate) {
            this.closeRotate = closeRotate;
            return this;
        }

        /**
         * <p>设置请求code</p>
         *
         * @param requestCode 请求code{@link VerifyRequestCode}
         */
        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        /**
         * <p>设置验证类型：控制标题，选项样式等</p>
         *
         * @see VerifyType
         */
        public Builder setVerifyType(int type) {
            this.verifyType = type;
            return this;
        }

        /**
         * <p>设置是否强制显示</p>
         *
         * @param force true强制显示, false会底层进行判断
         */
        public Builder setForceShow(boolean force) {
            this.forceShow = force;
            return this;
        }

        /**
         * <p>设置标题类型：控制顶部的标题展示样式</p>
         *
         * @param kind 标题{@link TitleKind}
         */
        public Builder setTitleKind(int kind) {
            this.titleKind = kind;
            return this;
        }

        /**
         * <p>控制年龄范围</p>
         *
         * @param age 要控制的年龄
         */
        public Builder setLimitAge(int age) {
            // No range check is made; 0, the default, is passed on as is.
            this.limitAge = age;
            return this;
        }

        /**
         * <p>设置是否展示关闭按钮</p>
         *
         * @param showClose 是否展示关闭按钮
         */
        public Builder setShowClose(boolean showClose) {
            this.showClose = showClose;
            return this;
        }

        /**
         * <p>是否为多进程</p>
         *
         * @param isMulti true多进程，false单进程
         */
        public Builder setMultiProcess(boolean isMulti) {
            this.isMultiProgress = isMulti;
            return this;
        }

        /**
         * <p>回调结果延迟毫秒</p>
         *
         * @param delayCallbackMills 延迟毫秒
         */
        public Builder setDelayCallbackResultMills(long delayCallbackMills) {
            // Negative values are stored unchanged; nothing here clamps them.
            this.delayCallbackMills = delayCallbackMills;
            return this;
        }

        /**
         * <p>屏幕方向，默认竖屏{@link android.content.pm.ActivityInfo#SCREEN_ORIENTATION_PORTRAIT}</p>
         *
         * @param orientation 设置你想显示的方向
         */
        public Builder setOrientation(int orientation) {
            // Any int is accepted. isVertical compares against exactly
            // SCREEN_ORIENTATION_PORTRAIT, so a value such as SCREEN_ORIENTATION_SENSOR_PORTRAIT
            // counts as not vertical.
            this.orientation = orientation;
            return this;
        }

        /**
         * <p>设置返回接收器</p>
         *
         * @param binder 外部传入
         */
        public Builder setVerifyCallback(IBinder binder) {
            this.verifyCallback = binder;
            return this;
        }

        /**
         * <p>构建自己的参数体</p>
         */
        public VerifyParams build() {
            // Can be called repeatedly. Each call creates a new VerifyParams from the Builder's
            // current values.
            return new VerifyParams(this);
        }
    }

    /**
     * <p>
     * 是否为竖屏显示
     * </p>
     */
    public boolean isVertical() {
        // True only for the exact portrait constant. For example, the default Builder gives true
        // and SCREEN_ORIENTATION_LANDSCAPE gives false.
        return orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }
}
