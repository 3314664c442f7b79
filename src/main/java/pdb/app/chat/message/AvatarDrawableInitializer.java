/*
 * Defines a no-argument Kotlin function object that, when invoked, builds a Glide request for
 * loading images as Drawables, showing the default avatar drawable until the load completes. The
 * context passed in is the one each invoke hands to Glide.with.
 */
package pdb.app.chat.message;

import android.content.Context;
import android.graphics.drawable.Drawable;

import pdb.app.base.R;

import kotlin.jvm.functions.Function0;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import kotlin.jvm.internal.Lambda;

public final class AvatarDrawableInitializer extends Lambda<RequestBuilder<Drawable>> implements Function0<RequestBuilder<Drawable>> {
	public final Context context;

	@Override
	public final RequestBuilder<Drawable> invoke() {
		return Glide.with(this.context).asDrawable().placeholder(R.drawable.ic_default_avatar);
	}

	public AvatarDrawableInitializer(Context context) {
		// Arity 0 matches the no-argument invoke of Function0.
		super(0);
		this.context = context;
	}
}
