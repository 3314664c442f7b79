package pdb.app.chat.message;

import android.content.Context;
import android.graphics.Bitmap;

import pdb.app.base.R;

import unnamed.Function0;
import unnamed.ImageLoader;
import unnamed.ImageRequest;
import unnamed.LambdaBase;

/**
 * Lazy initializer for a bitmap image request that uses ic_default_avatar as its placeholder.
 */
public final class AvatarBitmapInitializer extends LambdaBase<ImageRequest<Bitmap>> implements Function0<ImageRequest<Bitmap>> {
	public final Context context;

	@Override
	public final ImageRequest<Bitmap> invoke() {
		return ImageLoader.with(this.context).asBitmap().placeholder(R.drawable.ic_default_avatar);
	}

	public AvatarBitmapInitializer(Context context) {
		// Arity 0, matching the no-argument invoke of Function0.
		super(0);
		this.context = context;
	}
}
