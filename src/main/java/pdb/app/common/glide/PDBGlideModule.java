package pdb.app.common.glide;

import android.content.Context;

import com.bumptech.glide.b;

import unnamed.GlideModuleBase;
import unnamed.Intrinsics;

public final class PDBGlideModule extends GlideModuleBase {
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    @Override
    public void applyOptions(Context context, b builder) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(builder, "builder");
        // Hands the builder the single shared ImageDiskCacheFactory instance.
        builder.b(ImageDiskCacheFactory.Companion.getInstance());
    }
}
