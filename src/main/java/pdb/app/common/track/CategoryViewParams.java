/*
 * Writes the same pair of category keys as the share filler, but for the "categoryView" event sent
 * by Track.logCategoryView.
 */
package pdb.app.common.track;

import android.os.Bundle;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class CategoryViewParams extends Lambda implements Function1 {
	public final String categoryId;
	public final String categoryName;

	public CategoryViewParams(final String categoryId, final String categoryName) {
		super(1);
		this.categoryId = categoryId;
		this.categoryName = categoryName;
	}

	@Override
	public Object invoke(Object o) {
		Bundle bundle = (Bundle)o;
		invoke(bundle);
		return Unit.INSTANCE;
	}

	/**
	 * checkNotNullParameter throws for a null bundle; putString replaces any earlier value under
	 * the same key, so both keys end up holding the constructor values.
	 */
	public final void invoke(Bundle bundle) {
		Intrinsics.checkNotNullParameter(bundle, "$this$track");
		bundle.putString("category_id", this.categoryId);
		bundle.putString("category_name", this.categoryName);
	}
}
