/*
 * The app-wide Glide module. Returning false from isManifestParsingEnabled stops Glide from
 * scanning the manifest for legacy modules.
 */
package com.privedex.app.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide 配置：Glide 的注解处理器据此生成本包下的 GlideApp
 */
@GlideModule
public final class XGlideModule extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
