/*
 * Loads images with Glide into ImageViews, and bitmaps into a listener, from one process-wide
 * instance. Every ImageView load ends in load; the public overloads only add a config, a listener
 * or, for GIF and WebP, a copy of the config with the decode flags forced. load checks that the
 * view's context can still host a request, rewrites web url strings through serverModel, picks the
 * decode type from the config, turns the config into RequestOptions in buildOptions and starts the
 * request. The only shared state is the application context kept by init and the default
 * placeholder flag, both read again on every later load.
 */
package com.ralbetec.jalnoren.core.image;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.load.resource.bitmap.Rotate;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.ralbetec.jalnoren.core.image.listener.BitmapLoaderListener;
import com.ralbetec.jalnoren.core.image.listener.ImageLoaderListener;
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig;
import com.ralbetec.jalnoren.network.util.ServerSetting;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

/**
 * Image loading through Glide: urls, files and resources into ImageViews, GIF and WebP
 * animations, and bitmaps for callers that draw them themselves.
 */
public class ImageLoaderManager {
    /**
     * volatile so a thread that sees a non-null instance in getInstance's unlocked check also sees
     * a fully built object; the second check under the lock stops two threads that both saw null
     * from creating two instances.
     */
    private static volatile ImageLoaderManager instance;
    private Context appContext;
    private boolean showDefaultPic = true;

    public static ImageLoaderManager getInstance() {
        if (instance == null) {
            synchronized (ImageLoaderManager.class) {
                if (instance == null) {
                    instance = new ImageLoaderManager();
                }
            }
        }
        return instance;
    }

    /**
     * Keeps only the application context, which usable returns when a caller passes a null
     * context; until init runs that fallback is null and a null-context bitmap load is dropped.
     */
    public void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * false: a load without a placeholder of its own shows nothing while loading.
     */
    public void setShowDefaultPic(boolean show) {
        showDefaultPic = show;
    }

    public void loadImage(ImageView view, String url) {
        loadImage(view, url, null, null);
    }

    public void loadImage(ImageView view, String url, @Nullable ImageLoadConfig config) {
        loadImage(view, url, config, null);
    }

    public void loadImage(ImageView view, String url, @Nullable ImageLoadConfig config, @Nullable ImageLoaderListener listener) {
        load(view, url, config, listener);
    }

    public void loadImage(ImageView view, int resId) {
        loadImage(view, resId, null);
    }

    public void loadImage(ImageView view, int resId, @Nullable ImageLoadConfig config) {
        // The resource id is boxed to an Integer model, which serverModel passes through
        // unchanged, so only string models are rewritten.
        load(view, resId, config, null);
    }

    public void loadGif(ImageView view, String url, @Nullable ImageLoadConfig config) {
        loadGif(view, url, config, null);
    }

    public void loadGif(ImageView view, String url, @Nullable ImageLoadConfig config, @Nullable ImageLoaderListener listener) {
        // copyAs turns on asGif and clears the other decode flags, so load takes its asGif branch;
        // a null config becomes the default options with only that flag set.
        load(view, url, copyAs(config, true), listener);
    }

    public void loadWebp(ImageView view, String url, @Nullable ImageLoadConfig config) {
        loadWebp(view, url, config, null);
    }

    /**
     * Animated WebP plays through Glide's drawable decoders; still WebP shows as a bitmap.
     */
    public void loadWebp(ImageView view, String url, @Nullable ImageLoadConfig config, @Nullable ImageLoaderListener listener) {
        // copyAs clears asGif and asBitmap here, so load falls through to its asDrawable branch.
        load(view, url, copyAs(config, false), listener);
    }

    public void loadBitmap(Context context, String url, final BitmapLoaderListener listener) {
        // No view is involved, so a null context falls back to the application context; a
        // finishing or destroyed activity, or a null context before init, ends the call without
        // ever calling the listener.
        Context ctx = usable(context);
        if (ctx == null) {
            return;
        }
        // CustomTarget with no size asks for the original size, and none of the ImageLoadConfig
        // options apply here, but url strings are still rewritten through serverModel.
        Glide.with(ctx).asBitmap().load(serverModel(url)).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (listener != null) {
                    listener.onSuccess(resource);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (listener != null) {
                    listener.onError();
                }
            }

            // Empty because this target keeps no reference to the bitmap that would need
            // releasing.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * Builds a new config instead of changing the caller's, copying the listed display and cache
     * options one by one; gif decides which of the two animation flags is set.
     */
    private static ImageLoadConfig copyAs(ImageLoadConfig config, boolean gif) {
        ImageLoadConfig.Builder b = new ImageLoadConfig.Builder();
        if (config != null) {
            b.setPlaceHolderResId(config.getPlaceHolderResId()).setErrorResId(config.getErrorResId())
                    .setCropCircle(config.isCropCircle()).setCropType(config.getCropType())
                    .setCrossFade(config.isCrossFade()).setCrossDuration(config.getCrossDuration())
                    .setDiskCacheStrategy(config.getDiskCache()).setSkipMemoryCache(config.isSkipMemoryCache())
                    .setRoundedCorners(config.isRoundedCorners()).setRoundedCornerRadius(config.getRoundedCornerRadius())
                    .setRoundedDirection(config.getRoundedDirection()).setRotate(config.isRotate())
                    .setRotateDegree(config.getRotateDegree()).setSize(config.getSize())
                    .setPriority(config.getPriority()).setThumbnail(config.getThumbnail());
        }
        // Exactly one of asGif and asWebp ends up true and asBitmap is always false, so load's
        // branch depends only on gif: true picks asGif, false falls through to asDrawable.
        return b.setAsGif(gif).setAsWebp(!gif).setAsBitmap(false).setAsDrawable(false).build();
    }

    /**
     * Returns the context a request may use, or null when the load must be skipped; Glide rejects
     * requests for a destroyed activity, so such a load is dropped instead of throwing.
     */
    private Context usable(Context context) {
        Context c = context;
        // Unwraps wrappers around an activity until it meets the activity or a base context that
        // is no longer a wrapper; an Application is itself a wrapper, so it is walked through and,
        // with no activity found, the original context is used.
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                Activity a = (Activity) c;
                return a.isFinishing() || a.isDestroyed() ? null : a;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        // A non-null context with no activity in its chain is returned as given; a null context
        // gives appContext, which stays null until init runs.
        return context != null ? context : appContext;
    }

    private void load(ImageView view, Object model, @Nullable ImageLoadConfig config, @Nullable final ImageLoaderListener listener) {
        if (view == null) {
            return;
        }
        // When the view's context chain holds a finishing or destroyed activity, nothing is loaded
        // and the view keeps what it already shows.
        Context context = usable(view.getContext());
        if (context == null) {
            return;
        }
        // A missing config means the Builder defaults: no crop transform, automatic disk cache, no
        // thumbnail, and the gray placeholder while showDefaultPic is on.
        if (config == null) {
            config = new ImageLoadConfig.Builder().build();
        }
        model = serverModel(model);
        RequestManager manager = Glide.with(context);
        RequestBuilder<?> request;
        // asGif wins over asBitmap; every other config, including WebP and the default, decodes as
        // a Drawable.
        if (config.isAsGif()) {
            request = manager.asGif().load(model);
        } else if (config.isAsBitmap()) {
            request = manager.asBitmap().load(model);
        } else {
            request = manager.asDrawable().load(model);
        }
        RequestOptions options = buildOptions(config);
        request = request.apply(options);
        // Cross fade is a drawable transition, so it is applied only when the request really is a
        // Drawable request; the cast holds only on that branch.
        if (config.isCrossFade() && !config.isAsBitmap() && !config.isAsGif()) {
            ((RequestBuilder<Drawable>) request).transition(DrawableTransitionOptions.withCrossFade(config.getCrossDuration()));
        }
        // thumbnail is a size multiplier: 0.25 adds a second request at a quarter of the target
        // size that shows until the full image arrives, while 0, 1 or anything outside (0, 1) adds
        // none.
        if (config.getThumbnail() > 0 && config.getThumbnail() < 1) {
            request = request.thumbnail(config.getThumbnail());
        }
        if (listener != null) {
            request = ((RequestBuilder<Object>) request).listener(new RequestListener<Object>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
                    listener.onError();
                    // Returning false in both callbacks lets Glide go on to show the resource or
                    // the error drawable in the view; the listener is only notified.
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
                    listener.onSuccess();
                    return false;
                }
            });
        }
        // into(view) also clears any earlier request on the same view, so a recycled view never
        // shows a stale image from its previous load.
        request.into(view);
    }

    /**
     * Web images follow the network layer's server setting.
     */
    private static Object serverModel(Object model) {
        // Only strings that OkHttp parses as http or https urls go through ServerSetting.redirect;
        // file paths, other strings, resource ids and other models come back unchanged.
        if (model instanceof String) {
            HttpUrl url = HttpUrl.parse((String) model);
            if (url != null) {
                return ServerSetting.redirect(url).toString();
            }
        }
        return model;
    }

    private RequestOptions buildOptions(ImageLoadConfig config) {
        RequestOptions options = new RequestOptions();
        // A placeholder id in the config wins over the flag; only when it is 0 does the light gray
        // fill apply.
        if (config.getPlaceHolderResId() != 0) {
            options = options.placeholder(config.getPlaceHolderResId());
        } else if (showDefaultPic) {
            options = options.placeholder(new ColorDrawable(Color.LTGRAY));
        }
        if (config.getErrorResId() != 0) {
            options = options.error(config.getErrorResId());
        }
        // Maps the DISK_* codes to Glide strategies: DISK_SOURCE caches the fetched bytes (DATA),
        // DISK_RESULT the decoded and transformed result (RESOURCE).
        switch (config.getDiskCache()) {
            case ImageLoadConfig.DISK_ALL:
                options = options.diskCacheStrategy(DiskCacheStrategy.ALL);
                break;
            case ImageLoadConfig.DISK_NONE:
                options = options.diskCacheStrategy(DiskCacheStrategy.NONE);
                break;
            case ImageLoadConfig.DISK_SOURCE:
                options = options.diskCacheStrategy(DiskCacheStrategy.DATA);
                break;
            case ImageLoadConfig.DISK_RESULT:
                options = options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                break;
            // DISK_AUTOMATIC and any unknown code both land here.
            default:
                options = options.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        }
        options = options.skipMemoryCache(config.isSkipMemoryCache());
        int[] size = config.getSize();
        // Overrides the target size only when both sides are positive: {200, 100} requests 200 by
        // 100, while {0, 100} or a one-element array keeps the size Glide takes from the view.
        if (size != null && size.length >= 2 && size[0] > 0 && size[1] > 0) {
            options = options.override(size[0], size[1]);
        }
        // Priority 1 maps to NORMAL, 2 to HIGH and 3 or more to IMMEDIATE; 0 or below leaves
        // Glide's own priority.
        if (config.getPriority() > 0) {
            options = options.priority(config.getPriority() >= 3 ? Priority.IMMEDIATE
                    : config.getPriority() == 2 ? Priority.HIGH : Priority.NORMAL);
        }
        // Transforms run in list order: the image is cropped or fitted first, then rotated, then
        // cut to a circle or rounded, so rounding follows the rotated frame.
        List<Transformation<Bitmap>> transforms = new ArrayList<>();
        if (config.getCropType() == 0) {
            transforms.add(new CenterCrop());
        } else if (config.getCropType() == 1) {
            transforms.add(new FitCenter());
        }
        // A rotate flag with 0 degrees adds no step.
        if (config.isRotate() && config.getRotateDegree() != 0) {
            transforms.add(new Rotate(config.getRotateDegree()));
        }
        // A circle crop wins over rounded corners when both are set.
        if (config.isCropCircle()) {
            transforms.add(new CircleCrop());
        } else if (config.isRoundedCorners() || config.getRoundingRadius() > 0) {
            // roundedCornerRadius is preferred and roundingRadius is the fallback; with the
            // rounded flag on and both at 0, the corners get radius 0 and nothing visibly changes.
            float r = config.getRoundedCornerRadius() > 0 ? config.getRoundedCornerRadius() : config.getRoundingRadius();
            int d = config.getRoundedDirection();
            // Direction 0 means all corners; otherwise each ROUND_* bit turns on one corner, so
            // ROUND_TOP_LEFT | ROUND_TOP_RIGHT (3) rounds the top two and leaves the bottom
            // square.
            boolean all = d == 0;
            transforms.add(new GranularRoundedCorners(
                    all || (d & ImageLoadConfig.ROUND_TOP_LEFT) != 0 ? r : 0,
                    all || (d & ImageLoadConfig.ROUND_TOP_RIGHT) != 0 ? r : 0,
                    all || (d & ImageLoadConfig.ROUND_BOTTOM_RIGHT) != 0 ? r : 0,
                    all || (d & ImageLoadConfig.ROUND_BOTTOM_LEFT) != 0 ? r : 0));
        }
        // With an empty list no transform is set, which leaves Glide free to apply the crop that
        // matches the ImageView's scale type.
        if (!transforms.isEmpty()) {
            options = options.transform(new com.bumptech.glide.load.MultiTransformation<>(transforms));
        }
        return options;
    }
}
