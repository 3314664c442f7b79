package pdb.app.user.setting

import android.os.SystemClock
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.flow.FlowCollector
import pdb.app.base.common.Cache
import pdb.app.base.wigets.OptionPickerListView
import pdb.app.network.Result
import pdb.app.repo.user.InstitutionData
import pdb.app.repo.user.UserDivisionData
import pdb.app.repo.user.WorkBody

class UserProfileSettingViewModel {
    class WorkFetcher(val viewModel: UserProfileSettingViewModel) {
        suspend operator fun invoke(): Result<WorkBody> {
            return viewModel.profileRepo.api().fetchWorks(viewModel.userStore().userId())
        }
    }

    // Reads the cached JSON from the LRU cache or from the cache file and parses it
    class WorkCacheLoader(val withLRU: Boolean, val type: Cache.Type, val filename: String) {
        operator fun invoke(): WorkBody? {
            // Uptime is taken here so the debug log can report how long the load and parse took.
            val time = SystemClock.uptimeMillis()
            try {
                val text = if (withLRU) {
                    // withLRU reads the in-memory cache keyed by filename; otherwise the file of
                    // that name in the type's cache directory is read.
                    Cache.getCache(type).get(filename)
                } else {
                    val file = File(Cache.getCacheDir(type), filename)
                    if (file.exists()) {
                        // The stream is closed after reading, and the bytes are decoded as UTF-8.
                        FileInputStream(file).use { String(it.readBytes(), Charsets.UTF_8) }
                    } else {
                        null
                    }
                }
                // A missing entry returns null without logging, so only read or parse failures
                // reach the error log.
                text?:return null
                return gson().fromJson<WorkBody>(
                    text,
                    object : TypeToken<WorkBody>() {}.type
                ).also {
                    LogTag.logger.debug("Cache") { "loadFromCache $type [$filename] cost = ${SystemClock.uptimeMillis() - time}, obj = $it" }
                }
            } catch (e: Throwable) {
                LogTag.logger.error("Cache", e)
            }
            return null
        }
    }

    class WorkBodyUpdater(private val body: WorkBody) : (UiState) -> UiState {
        override fun invoke(state: UiState) = state.copy(
            works = update(state.works, body)
        )
    }

    class WorkResultUpdater(private val result: Result<WorkBody>) : (UiState) -> UiState {
        /**
         * A new WorkBody is built from only the job and company of the result's data.
         */
        override fun invoke(state: UiState) = state.copy(
            works = update(state.works, WorkBody(result.data.job, result.data.company))
        )
    }

    class InstitutionFetcher(val viewModel: UserProfileSettingViewModel) {
        suspend operator fun invoke(): Result<InstitutionData> {
            return viewModel.profileRepo.api().fetchInstitution(viewModel.userStore().userId())
        }
    }

    // Reads the cached JSON from the LRU cache or from the cache file and parses it
    class InstitutionCacheLoader(val withLRU: Boolean, val type: Cache.Type, val filename: String) {

        operator fun invoke(): InstitutionData? {
            val time = SystemClock.uptimeMillis()
            try {
                val text = if (withLRU) {
                    Cache.getCache(type).get(filename)
                } else {
                    val file = File(Cache.getCacheDir(type), filename)
                    if (file.exists()) {
                        FileInputStream(file).use { String(it.readBytes(), Charsets.UTF_8) }
                    } else {
                        null
                    }
                }
                text?:return null
                return gson().fromJson<InstitutionData>(
                    text,
                    object : TypeToken<InstitutionData>() {}.type
                ).also {
                    LogTag.logger.debug("Cache") { "loadFromCache $type [$filename] cost = ${SystemClock.uptimeMillis() - time}, obj = $it" }
                }
            } catch (e: Throwable) {
                LogTag.logger.error("Cache", e)
            }
            return null
        }
    }

    class InstitutionUpdater(private val body: InstitutionData) : (UiState) -> UiState {
        override fun invoke(state: UiState) = state.copy(
            institution = update(state.institution, body)
        )
    }

    class InstitutionResultUpdater(private val result: Result<InstitutionData>) : (UiState) -> UiState {
        override fun invoke(state: UiState) = state.copy(
            institution = update(state.institution, result.data)
        )
    }

    class OptionEmitter(val options: List<OptionPickerListView.Option>?, val pronounOption: OptionPickerListView.Option?) {
        /**
         * All options are emitted first and the pronoun option last; a null list or option emits
         * nothing for that part.
         */
        suspend operator fun invoke(collector: FlowCollector<OptionPickerListView.Option>) {
            options?.forEach {
                collector.emit(it)
            }
            pronounOption?.let {
                collector.emit(it)
            }
        }
    }

    class DivisionDataCollector(private val viewModel: UserProfileSettingViewModel) {

        operator fun invoke(data: UserDivisionData) {
            viewModel.dispatchUiStateChange {
                // The region is read when the state change runs, not when the data arrived; with
                // no region, null divisions are paired with the data.
                val region = viewModel.userStore().userInfoFlow().value?.region
                it.copy(
                    divisionData = update(it.divisionData, region?.divisions to data)
                )
            }
        }
    }
}
