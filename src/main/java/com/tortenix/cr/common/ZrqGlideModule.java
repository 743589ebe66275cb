/*
 * Configures Glide to keep its disk cache in a pngCache folder under CachePath, capped at
 * GLIDE_CACHE_SIZE bytes.
 */
package com.tortenix.cr.common;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.GlideModule;
import com.meldafen.core.utils.FileUtils;

import java.io.File;

public class ZrqGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        File cacheFolder = FileUtils.getSaveFolder(Constant.CachePath + File.separator + "pngCache");
        cacheFolder.mkdir();
        builder.setDiskCache(
                new DiskLruCacheFactory(cacheFolder.getAbsolutePath(), Constant.GLIDE_CACHE_SIZE));
    }

    /**
     * Left empty, so no components are registered beyond Glide's defaults.
     */
    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
