package unnamed

/** A screen whose own input is turned off while a sheet or picker on top of it takes input. */
interface InputHost {
    fun setInputEnabled(enabled: Boolean)
}
