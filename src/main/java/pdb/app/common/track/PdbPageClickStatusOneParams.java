package pdb.app.common.track;

import android.os.Bundle;

import unnamed.je2;
import unnamed.r25;
import unnamed.u32;
import unnamed.xh1;

/**
 * Has no state, so Track reuses INSTANCE for every pdbPageClick call with status 1.
 */
public final class PdbPageClickStatusOneParams extends je2 implements xh1 {
	public static final PdbPageClickStatusOneParams INSTANCE;

	static {
		INSTANCE = new PdbPageClickStatusOneParams();
	}

	public PdbPageClickStatusOneParams() {
		super(1);
	}

	@Override
	public Object invoke(Object o) {
		Bundle bundle = (Bundle)o;
		invoke(bundle);
		return r25.a;
	}

	public final void invoke(Bundle $this$track) {
		u32.h($this$track, "$this$track");
		// Written as an int, not a string. Status 0 comes from PdbPageClickStatusZeroParams.
		$this$track.putInt("status", 1);
	}
}
