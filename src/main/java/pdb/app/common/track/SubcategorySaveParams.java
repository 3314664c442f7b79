package pdb.app.common.track;

import android.os.Bundle;

import unnamed.je2;
import unnamed.r25;
import unnamed.u32;
import unnamed.xh1;

/**
 * Params for subcategorySave. Writes the id and name under "subcat_id" and "subcat_name".
 */
public final class SubcategorySaveParams extends je2 implements xh1 {
	public final String subcatId;
	public final String subcatName;

	public SubcategorySaveParams(final String subcatId, final String subcatName) {
		super(1);
		this.subcatId = subcatId;
		this.subcatName = subcatName;
	}

	/**
	 * Fills the Bundle in place. Any other argument throws ClassCastException.
	 */
	@Override
	public Object invoke(Object o) {
		Bundle bundle = (Bundle)o;
		invoke(bundle);
		return r25.a;
	}

	public final void invoke(Bundle $this$track) {
		u32.h($this$track, "$this$track");
		$this$track.putString("subcat_id", this.subcatId);
		$this$track.putString("subcat_name", this.subcatName);
	}
}
