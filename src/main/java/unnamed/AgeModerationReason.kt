package unnamed

/** Why a chat shows its age notice; the notice's extra is one of these. */
interface AgeModerationReason

/** The user is asked to confirm their own birth year. */
object ConfirmBirthYear : EmptyExtra()

/** The chat may hold sensitive content. */
object NsfwBanner : EmptyExtra()

/** The other user ([text]) has not confirmed their birth year. */
class TargetNotConfirmed(text: String) : TextExtra(text)

/** The other user ([text]) is [count] years apart. */
class BirthYearDiff(text: String, count: Int) : CountExtra(text, count)
