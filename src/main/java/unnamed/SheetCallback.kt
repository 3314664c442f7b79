package unnamed

/** Told when a bottom sheet dialog is cancelled; decides whether back may dismiss it. */
interface SheetCallback {
    fun onCancel()

    fun canDismissOnBack(): Boolean = true
}
