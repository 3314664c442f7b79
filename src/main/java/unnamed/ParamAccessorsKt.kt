/*
 * Top-level wrappers that forward option reads to DefaultParams or ParamReader; the int, long and
 * boolean readers take a default, and the int and long readers also take min and max.
 */
package unnamed

public fun getDefaultInt(): Int {
    return DefaultParams.readDefaultInt()
}

public fun getIntOption(key: String, defaultValue: Int, min: Int, max: Int): Int {
    return ParamReader.readInt(key, defaultValue, min, max)
}

public fun getLongOption(key: String, defaultValue: Long, min: Long, max: Long): Long {
    return ParamReader.readLong(key, defaultValue, min, max)
}

public fun getStringOption(key: String): String? {
    return DefaultParams.readString(key)
}

public fun getBooleanOption(key: String, defaultValue: Boolean): Boolean {
    return ParamReader.readBoolean(key, defaultValue)
}
