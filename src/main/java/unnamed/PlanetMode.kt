package unnamed

import android.content.Context
import android.os.Build

/**
 * Whether the planet pages draw their glowing planet backdrop: it needs shadow layers drawn in
 * hardware, which Android has from 9 (P) on.
 */
@Suppress("UNUSED_PARAMETER")
fun isPlanetModeEnabled(context: Context): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
