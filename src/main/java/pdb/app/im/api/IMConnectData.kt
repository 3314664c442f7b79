package pdb.app.im.api

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class IMConnectData(
	@SerializedName("lastConnectDate")
	val lastConnectDate: Long,
	@SerializedName("shouldPreConnect")
	val shouldPreConnect: Boolean,

	) {
	// connect when asked to, or when the last connection was less than a week (in ms) ago
	fun enableConnect(): Boolean {
		// 604800000 = 7 × 24 × 3600 × 1000; a future lastConnectDate also passes.
		return shouldPreConnect || System.currentTimeMillis() - lastConnectDate < 604800000L
	}

}
