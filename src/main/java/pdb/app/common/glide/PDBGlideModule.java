/*
 * Configures the app's Glide setup: Glide modules declared in the manifest are not scanned, and
 * the disk cache is replaced by the single instance that ImageDiskCacheFactory holds.
 */
package pdb.app.common.glide;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;

import com.bumptech.glide.module.AppGlideModule;
import kotlin.jvm.internal.Intrinsics;

public final class PDBGlideModule extends AppGlideModule {
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(builder, "builder");
        builder.setDiskCache(ImageDiskCacheFactory.Companion.getInstance());
    }
}
