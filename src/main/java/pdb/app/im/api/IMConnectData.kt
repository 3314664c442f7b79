package pdb.app.im.api

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName as JsonName

@Keep
data class IMConnectData(
	@JsonName("lastConnectDate")
	val lastConnectDate: Long,
	@JsonName("shouldPreConnect")
	val shouldPreConnect: Boolean,

	) {
	// connect when asked to, or when the last connection was less than a week (in ms) ago
	fun enableConnect(): Boolean {
		// 604800000 = 7 × 24 × 3600 × 1000; a future lastConnectDate also passes.
		return shouldPreConnect || System.currentTimeMillis() - lastConnectDate < 604800000L
	}

}
