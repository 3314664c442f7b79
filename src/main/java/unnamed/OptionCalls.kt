package unnamed

import pdb.app.base.wigets.OptionPickerListView
import pdb.app.repo.Personality

/** A picked personality option as the user's Personality (a type picked in the personality picker). */
fun OptionPickerListView.Option.toPersonality(): Personality =
    this as? Personality ?: Personality(id(), name(), system(), "")
