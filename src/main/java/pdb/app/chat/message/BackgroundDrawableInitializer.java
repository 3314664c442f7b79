/*
 * Defines a no-argument Kotlin function object whose invoke builds a Glide Drawable request at
 * normal priority, using the content_bg color resource as placeholder. The context given to the
 * constructor is kept and used for Glide.with on each call.
 */
package pdb.app.chat.message;

import android.content.Context;
import android.graphics.drawable.Drawable;

import pdb.app.base.R;

import kotlin.jvm.functions.Function0;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import kotlin.jvm.internal.Lambda;
import com.bumptech.glide.Priority;

public final class BackgroundDrawableInitializer extends Lambda<RequestBuilder<Drawable>> implements Function0<RequestBuilder<Drawable>> {
	public final Context context;

	@Override
	public final RequestBuilder<Drawable> invoke() {
		return Glide.with(this.context).asDrawable().priority(Priority.NORMAL).placeholder(R.color.content_bg);
	}

	public BackgroundDrawableInitializer(Context context) {
		// Arity 0 matches the no-argument invoke of Function0.
		super(0);
		this.context = context;
	}
}
