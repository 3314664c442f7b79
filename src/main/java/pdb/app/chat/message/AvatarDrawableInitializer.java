package pdb.app.chat.message;

import android.content.Context;
import android.graphics.drawable.Drawable;

import pdb.app.base.R;

import unnamed.Function0;
import unnamed.ImageLoader;
import unnamed.ImageRequest;
import unnamed.LambdaBase;

/**
 * Lazy initializer for a drawable image request that uses ic_default_avatar as its placeholder.
 */
public final class AvatarDrawableInitializer extends LambdaBase<ImageRequest<Drawable>> implements Function0<ImageRequest<Drawable>> {
	public final Context context;

	@Override
	public final ImageRequest<Drawable> invoke() {
		return ImageLoader.with(this.context).asDrawable().placeholder(R.drawable.ic_default_avatar);
	}

	public AvatarDrawableInitializer(Context context) {
		// Arity 0, matching the no-argument invoke of Function0.
		super(0);
		this.context = context;
	}
}
