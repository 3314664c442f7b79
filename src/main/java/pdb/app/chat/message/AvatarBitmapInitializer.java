/*
 * Defines a no-argument Kotlin function object that, when invoked, builds a Glide request for
 * loading images as Bitmaps, with the default avatar drawable as placeholder. Each invoke call
 * builds a new builder from the stored context.
 */
package pdb.app.chat.message;

import android.content.Context;
import android.graphics.Bitmap;

import pdb.app.base.R;

import kotlin.jvm.functions.Function0;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import kotlin.jvm.internal.Lambda;

public final class AvatarBitmapInitializer extends Lambda<RequestBuilder<Bitmap>> implements Function0<RequestBuilder<Bitmap>> {
	public final Context context;

	@Override
	public final RequestBuilder<Bitmap> invoke() {
		return Glide.with(this.context).asBitmap().placeholder(R.drawable.ic_default_avatar);
	}

	public AvatarBitmapInitializer(Context context) {
		// Arity 0 matches the no-argument invoke of Function0.
		super(0);
		this.context = context;
	}
}
