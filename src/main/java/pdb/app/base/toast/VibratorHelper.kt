/*
 * Wraps the system Vibrator in a process-wide instance created lazily from AppContext on first
 * use, and the companion functions forward to it. vibrateTick cancels any running vibration, then
 * plays the predefined tick on Android Q and later or a 20ms one-shot otherwise, using the
 * one-shot again on any error. vibratePattern plays either a waveform or a single one-shot.
 */
package pdb.app.base.toast

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import unnamed.AppContext
import unnamed.LogTag
import unnamed.oneShotDuration

class VibratorHelper private constructor(context: Context) {

    /**
     * The application context keeps the instance from holding an Activity.
     */
    private val appContext = context.applicationContext
    private val vibrator =
        appContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls create a single
         * instance.
         */
        private val instanceLazy = lazy { VibratorHelper(AppContext.get()) }
        fun getInstance(): VibratorHelper {
            return instanceLazy.value
        }

        fun vibrateTick() {
            getInstance().vibrateTick()
        }

        fun cancelVibration() {
            getInstance().vibrator.cancel()
        }

        fun vibratePattern(pattern: LongArray, repeat: Int = -1, oneShot: Boolean = false) {
            getInstance().vibratePattern(pattern, repeat, oneShot)
        }
    }

    /**
     * 模拟 UI Tick 反馈
     */
    fun vibrateTick() {
        // Cancelling first keeps the tick from overlapping an ongoing pattern.
        cancelVibration()
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                vibrator.vibrate(
                    VibrationEffect.createPredefined(
                        VibrationEffect.EFFECT_TICK,
                    )
                )
            } else {
                // 其他设备：20ms 短震动
                vibrator.vibrate(
                    VibrationEffect.createOneShot(
                        20L,
                        1
                    )
                )
            }
        } catch (e: Throwable) {
            // Amplitude 1 is the weakest non-zero strength for a one-shot.
            vibrator.vibrate(
                VibrationEffect.createOneShot(
                    20L,
                    1
                )
            )
            LogTag.debug("SoundVibratorHelper", e.message ?: "vibrate by EFFECT_TICK error")
        }
    }

    /**
     * 自定义震动
     */
    fun vibratePattern(pattern: LongArray, repeat: Int = -1, oneShot: Boolean = false) {
        // Amplitude -1 is the device default amplitude. For waveforms, repeat is the index to loop
        // from, and -1 plays the pattern once.
        vibrator.vibrate(
            if (oneShot) {
                VibrationEffect.createOneShot(pattern.oneShotDuration(), -1)
            } else {
                VibrationEffect.createWaveform(pattern, repeat)
            }
        )
    }
}
