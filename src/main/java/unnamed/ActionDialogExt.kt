package unnamed

/** The plain "Cancel" action; its id is common_cancel. */
fun ActionDialog.Companion.cancel(): ActionDialog.Action = ActionDialog.Action(
    pdb.app.base.R.id.common_cancel,
    appContext.getString(pdb.app.wording.R.string.common_cancel),
    color = appContext.getColorCompat(pdb.app.base.R.color.gray_03),
    isBold = false,
)
