/*
 * A three-option gender picker that treats its three background views as toggles and reports which
 * one is chosen. Each click fades the previously selected background to alpha 0, shows the clicked
 * one at alpha 1, and stores it in selectedBackground. It then passes the matching string to
 * onGenderSelected. getCurrentGender maps selectedBackground back to that string, so the two stay
 * in step only while selectedBackground holds one of the three bound views.
 */
package pdb.app.onboarding.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import pdb.app.onboarding.R
import pdb.app.onboarding.databinding.ViewOnboardingGenderBinding
import unnamed.roundCorners

class OnboardingGenderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1) :
    ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private val binding: ViewOnboardingGenderBinding

    // Background of the currently highlighted option
    var selectedBackground: View? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_onboarding_gender, this, true)
        // Binding happens after inflating with attachToRoot true, because the binding looks up
        // children that are already attached to this view.
        binding = ViewOnboardingGenderBinding.bind(this)
        binding.bgFemale.setOnClickListener(this)
        binding.bgMale.setOnClickListener(this)
        binding.bgNonBinary.setOnClickListener(this)
        // With this starting value, getCurrentGender returns "female" before any click, and the
        // first click sets bgFemale's alpha to 0.
        selectedBackground = binding.bgFemale

        binding.bgFemale.roundCorners(8)
        binding.bgMale.roundCorners(8)
        binding.bgNonBinary.roundCorners(8)
    }

    /**
     * The views are compared by reference against the bound views. The result is null only when
     * selectedBackground holds null or some other view.
     */
    fun getCurrentGender(): String? {
        return when (selectedBackground) {
            binding.bgFemale -> "female"
            binding.bgMale -> "male"
            binding.bgNonBinary -> "non-binary"
            else -> null
        }
    }

    var onGenderSelected: ((gender: String) -> Unit)? = null

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.bgFemale -> {
                // The old selection is hidden before the new one is shown, so clicking the current
                // option again sets its alpha to 0 and then back to 1.
                selectedBackground?.alpha = 0f
                binding.bgFemale.alpha = 1f
                selectedBackground = binding.bgFemale
                // The elvis return leaves onClick when no gender maps, so the callback never
                // receives null.
                onGenderSelected?.invoke(getCurrentGender() ?: return)
            }
            R.id.bgMale -> {
                selectedBackground?.alpha = 0f
                binding.bgMale.alpha = 1f
                selectedBackground = binding.bgMale
                onGenderSelected?.invoke(getCurrentGender() ?: return)
            }
            R.id.bgNonBinary -> {
                selectedBackground?.alpha = 0f
                binding.bgNonBinary.alpha = 1f
                selectedBackground = binding.bgNonBinary
                onGenderSelected?.invoke(getCurrentGender() ?: return)
            }
        }
    }


}
