/*
 * Supplies the viewed subcategory's id and name to the "subcategoryView" event, constructed anew
 * for each Track.logSubcategoryView call.
 */
package pdb.app.common.track;

import android.os.Bundle;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class SubcategoryViewParams extends Lambda implements Function1 {
	public final String subcatId;
	public final String subcatName;

	public SubcategoryViewParams(final String subcatId, final String subcatName) {
		super(1);
		this.subcatId = subcatId;
		this.subcatName = subcatName;
	}

	/**
	 * Untyped bridge: cast, delegate, return Unit.
	 */
	@Override
	public Object invoke(Object o) {
		Bundle bundle = (Bundle)o;
		invoke(bundle);
		return Unit.INSTANCE;
	}

	public final void invoke(Bundle bundle) {
		Intrinsics.checkNotNullParameter(bundle, "$this$track");
		bundle.putString("subcat_id", this.subcatId);
		bundle.putString("subcat_name", this.subcatName);
	}
}
