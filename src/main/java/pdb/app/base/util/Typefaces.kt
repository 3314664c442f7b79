package pdb.app.base.util

import android.graphics.Typeface
import unnamed.TextViewKt

/** This typeface at [weight] (100–900); see TextViewKt.createWeightedTypeface. */
fun Typeface.createWeightedTypeface(weight: Int, italic: Boolean): Typeface =
    TextViewKt.createWeightedTypeface(this, weight, italic)
