/*
 * Parcelable bundle of settings for one verification request, built through Builder and passed
 * between components inside an Intent extra. toIntent stores it under a private key, and parse
 * reads it back, falling back to Builder defaults when the intent or the extra is missing.
 * Instances are immutable: newBuilder copies every field into a fresh Builder, so a caller can
 * change a few and build again. The optional IBinder callback travels through the Parcel as a
 * strong binder, so it can reach another process.
 */
package com.jalnoren.service.api.verify.bean;

import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@Keep
public class VerifyParams implements Parcelable {

    /**
     * Shared by toIntent and parse; both must use this key for the round trip to find the extra.
     */
    private static final String VERIFY_PARAM_KEY = "VERIFY_PARAM_KEY";

    /**
     * 请求码
     */
    public final int requestCode;
    /**
     * 验证类型 {@link com.jalnoren.service.api.verify.bean.VerifyType}
     */
    public final int verifyType;
    /**
     * 是否强制显示弹窗
     */
    public final boolean forceShow;
    /**
     * 标题类型 {@link TitleKind}
     */
    @TitleKind
    public final int titleKind;
    /**
     * 家长中心方向，默认 -1
     */
    public final int orientation;
    /**
     * 需要的年龄
     */
    public final int limitAge;
    /**
     * 是否显示关闭按钮，默认不显示
     */
    public final boolean showClose;
    /**
     * 是否是多进程
     */
    public final boolean isMultiProgress;
    /**
     * 分发结果延迟回调
     */
    public final long delayCallbackMills;
    /**
     * Optional binder to notify with the result. It is written with writeStrongBinder so it
     * survives crossing process boundaries, and it is null when unset.
     */
    @Nullable
    public final IBinder verifyCallback;

    /**
     * Never returns null: a null intent or an absent extra yields a default instance.
     */
    @NonNull
    public static VerifyParams parse(Intent intent) {
        if (intent != null) {
            // Sets a loader that knows VerifyParams before reading, so unparcelling the extra can
            // resolve this class.
            intent.setExtrasClassLoader(VerifyParams.class.getClassLoader());
            VerifyParams extra;
            // API 33 and later use the type-checked lookup; older versions fall back to the
            // untyped overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                extra = intent.getParcelableExtra(VERIFY_PARAM_KEY, VerifyParams.class);
            } else {
                extra = intent.getParcelableExtra(VERIFY_PARAM_KEY);
            }
            if (extra != null) {
                return extra;
            }
        }
        // Defaults from Builder: requestCode 0, verifyType VERIFY_MULTI (1), titleKind
        // TITLE_DEFAULT (0), orientation -1, limitAge 0, all flags false, no delay and no
        // callback.
        return new Builder().build();
    }


    /**
     * Copies every field, including the callback binder reference, so calling build() on the
     * result with no changes gives an equal-valued instance.
     */
    public Builder newBuilder() {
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
                .setVerifyCallback(verifyCallback);
    }

    /**
     * Mutable, chainable builder. Fields that are not set keep the defaults declared here, and
     * each setter returns this.
     */
    public static class Builder {
        private int requestCode;
        private int verifyType = VerifyType.VERIFY_MULTI;
        private boolean forceShow;
        private int titleKind = TitleKind.TITLE_DEFAULT;
        private int orientation = -1;
        private int limitAge;
        private boolean showClose;
        private boolean isMultiProgress;
        private long delayCallbackMills;
        @Nullable
        private IBinder verifyCallback;

        public VerifyParams build() {
            return new VerifyParams(this);
        }

        /**
         * @param verifyType {@link VerifyType}
         */
        @NonNull
        public Builder setVerifyType(int verifyType) {
            this.verifyType = verifyType;
            return this;
        }

        /**
         * 是否强制显示弹窗
         *
         * @param forceShow 是否强制显示
         */
        @NonNull
        public Builder setForceShow(boolean forceShow) {
            this.forceShow = forceShow;
            return this;
        }

        /**
         * 标题类型 {@link TitleKind#TITLE_DEFAULT},其他类型可查看 {@link TitleKind}
         */
        @NonNull
        public Builder setTitleKind(int titleKind) {
            this.titleKind = titleKind;
            return this;
        }

        /**
         * 家长中心屏幕方向
         */
        @NonNull
        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        /**
         * 需要的年龄
         */
        @NonNull
        public Builder setLimitAge(int limitAge) {
            this.limitAge = limitAge;
            return this;
        }

        /**
         * 是否显示关闭按钮，默认不显示
         */
        @NonNull
        public Builder setShowClose(boolean showClose) {
            this.showClose = showClose;
            return this;
        }

        @NonNull
        public Builder setMultiProcess(boolean isMultiProcess) {
            this.isMultiProgress = isMultiProcess;
            return this;
        }

        /**
         * 请求码
         */
        @NonNull
        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        /**
         * 结果分发的时间控制
         */
        @NonNull
        public Builder setDelayCallbackResultMills(long mills) {
            this.delayCallbackMills = mills;
            return this;
        }

        /**
         * 设置回调监听
         */
        @NonNull
        public Builder setVerifyCallback(IBinder binder) {
            this.verifyCallback = binder;
            return this;
        }
    }

    /**
     * Only Builder and the Parcel constructor create instances, so every field is set exactly
     * once.
     */
    private VerifyParams(Builder builder) {
        this.requestCode = builder.requestCode;
        this.verifyType = builder.verifyType;
        this.forceShow = builder.forceShow;
        this.titleKind = builder.titleKind;
        this.orientation = builder.orientation;
        this.limitAge = builder.limitAge;
        this.showClose = builder.showClose;
        this.isMultiProgress = builder.isMultiProgress;
        this.delayCallbackMills = builder.delayCallbackMills;
        this.verifyCallback = builder.verifyCallback;
    }

    public void toIntent(@NonNull Intent intent) {
        intent.putExtra(VERIFY_PARAM_KEY, this);
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them, and each boolean comes back
     * from one byte, with nonzero meaning true. Changing one side without the other misreads every
     * later field.
     */
    protected VerifyParams(Parcel in) {
        requestCode = in.readInt();
        verifyType = in.readInt();
        forceShow = in.readByte() != 0;
        titleKind = in.readInt();
        orientation = in.readInt();
        limitAge = in.readInt();
        showClose = in.readByte() != 0;
        isMultiProgress = in.readByte() != 0;
        delayCallbackMills = in.readLong();
        verifyCallback = in.readStrongBinder();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(requestCode);
        dest.writeInt(verifyType);
        // Booleans are stored as a byte, 1 for true and 0 for false, matching the != 0 checks in
        // the Parcel constructor.
        dest.writeByte((byte) (forceShow ? 1 : 0));
        dest.writeInt(titleKind);
        dest.writeInt(orientation);
        dest.writeInt(limitAge);
        dest.writeByte((byte) (showClose ? 1 : 0));
        dest.writeByte((byte) (isMultiProgress ? 1 : 0));
        dest.writeLong(delayCallbackMills);
        dest.writeStrongBinder(verifyCallback);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable; getParcelableExtra uses it to rebuild instances from the Parcel.
     */
    public static final Creator<VerifyParams> CREATOR = new Creator<VerifyParams>() {
        @Override
        public VerifyParams createFromParcel(Parcel in) {
            return new VerifyParams(in);
        }

        @Override
        public VerifyParams[] newArray(int size) {
            return new VerifyParams[size];
        }
    };
}
