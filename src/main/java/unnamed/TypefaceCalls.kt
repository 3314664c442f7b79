package unnamed

import android.graphics.Typeface

/** [typeface] at [weight] (100–900); see TextViewKt.createWeightedTypeface. */
fun createWeightedTypeface(typeface: Typeface, weight: Int, italic: Boolean): Typeface =
    TextViewKt.createWeightedTypeface(typeface, weight, italic)
