/*
 * Checks typed email text against a pattern once typing pauses, and exposes the result as a
 * read-only boolean state. localVerifyEmail pushes text into emailFlow, and the first read of
 * emailVerifyState starts the debounced collector that updates the result.
 */
package pdb.app.login.email

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import java.util.regex.Pattern
import unnamed.PatternMatcher

class EmailLoginViewModel : ViewModel() {
    private val emailFlow = MutableStateFlow<String?>(null)
    /**
     * Nothing is collected until emailVerifyState is first read; because emailFlow keeps its
     * latest value, text sent before then is still checked.
     */
    private val emailVerifyStateLazy = lazy {
        val flow = MutableStateFlow(false)
        val pattern = Pattern.compile(".+@([\\da-z](-[\\da-z])?)+(\\.{1,2}[a-z]+)+$")
        // Validates the latest entered email once input settles for 300 ms
        viewModelScope.launch {
            emailFlow.debounce(300)
                .collect {
                    flow.value = PatternMatcher.matches(pattern, it)
                }
        }
        flow.asStateFlow()
    }
    val emailVerifyState by emailVerifyStateLazy

    fun localVerifyEmail(email: String) {
        viewModelScope.launch {
            // A StateFlow ignores an emit equal to its current value, so sending the same email
            // again does not restart the check.
            emailFlow.emit(email)
        }
    }
}
