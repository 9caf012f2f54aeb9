// Stand-in for the maker's SDK: image loader handing on to Glide 3.7 (com.dingdone.base.image).
package com.dingdone.base.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.dingdone.base.utils.DDStorageUtils;

import java.io.File;

/**
 * 图片加载，交给 Glide；磁盘缓存放在缓存目录的 image 子目录
 */
public class DDImageLoader {

    private static final int DISK_CACHE_SIZE = 100 * 1024 * 1024;

    private static DDImageConfig config = new DDImageConfig(0, 0);

    public static void init(DDImageConfig imageConfig, final Context context) {
        config = imageConfig;
        if (!Glide.isSetup()) {
            final Context app = context.getApplicationContext();
            Glide.setup(new GlideBuilder(app).setDiskCache(new DiskLruCacheFactory(
                    new DiskLruCacheFactory.CacheDirectoryGetter() {
                        @Override
                        public File getCacheDirectory() {
                            return new File(DDStorageUtils.getCacheDirectory(app), "image");
                        }
                    }, DISK_CACHE_SIZE)));
        }
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        request(context, url).into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView, Transformation<Bitmap> transform) {
        request(context, url).bitmapTransform(transform).into(imageView);
    }

    /** 加载本地文件（调用方给的 url 为空） */
    public static void loadFile(Context context, String url, ImageView imageView, File file, Transformation<Bitmap> transform) {
        Glide.with(context).load(file).placeholder(config.placeholderRes).error(config.errorRes)
                .bitmapTransform(transform).into(imageView);
    }

    /** 圆形裁剪 */
    public static Transformation<Bitmap> getCircleTransform(Context context) {
        return new CircleTransform(context);
    }

    /** 清空图片磁盘缓存，需在后台线程调用 */
    public static void clearDiskCache(Context context) {
        Glide.get(context).clearDiskCache();
    }

    private static DrawableRequestBuilder<String> request(Context context, String url) {
        return Glide.with(context).load(url).placeholder(config.placeholderRes).error(config.errorRes);
    }

    private static class CircleTransform extends BitmapTransformation {

        CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            int size = Math.min(source.getWidth(), source.getHeight());
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            // 取中间的正方形，画成圆
            BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
            shader.setLocalMatrix(matrix);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(shader);
            float radius = size / 2f;
            new Canvas(result).drawCircle(radius, radius, radius, paint);
            return result;
        }

        @Override
        public String getId() {
            return "DDImageLoader.CircleTransform";
        }
    }
}
