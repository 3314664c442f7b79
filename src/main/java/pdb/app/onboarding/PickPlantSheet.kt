/*
 * Shows a bottom sheet where the user picks one planet from a fetched list, or skips. show()
 * passes the callback through a field and the personality string through the "id" argument.
 * onViewCreated builds the views and calls startLoad, which fills a four-column grid and
 * preselects the planet whose personality matches that string. A tap goes through onItemClick to
 * updatePlant, which sends a vote, rewrites the user's "Four Letter" personality, fires the
 * callback and dismisses. The skip button stores a per-user flag and fires the callback with a
 * placeholder planet.
 */
package pdb.app.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updatePadding
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.BaseBottomSheetDialogFragment
import pdb.app.base.wigets.LoadingView
import pdb.app.base.wigets.PBDTextView
import pdb.app.common.UserContext
import pdb.app.network.bean.Image
import pdb.app.onboarding.databinding.SheetPickPlantsBinding
import pdb.app.personality.api.Planet
import pdb.app.repo.Personality
import pdb.app.repo.analysis.VoteReqBody
import unnamed.Api
import unnamed.ConfigManager
import unnamed.LoadState
import unnamed.NetAPI
import unnamed.OnItemClickListener
import unnamed.VoteApi
import unnamed.dpInt
import unnamed.fetchPlanets
import unnamed.hasError
import unnamed.launchJob
import unnamed.personalityOf
import unnamed.getColorCompat
import unnamed.toPx

class PickPlantSheet : BaseBottomSheetDialogFragment(), OnItemClickListener {
    companion object {
        /**
         * id is matched case-insensitively against each planet's personality in startLoad to
         * choose the preselected item.
         */
        fun show(fm: FragmentManager, id: String?, onSelected: ((Planet) -> Unit)?) {
            PickPlantSheet().also { sheet ->
                sheet.onPlantSelected = onSelected
                sheet.arguments = Bundle().also {
                    it.putString("id", id)
                }
            }.show(fm, "PickPlantSheet")
        }
    }

    /**
     * Called with the picked planet after a successful vote, or with a planet whose id is "skip"
     * when the user skips.
     */
    var onPlantSelected: ((Planet) -> Unit)? = null
    private var binding: SheetPickPlantsBinding? = null
    private val adapter: PlantsAdapter = PlantsAdapter()
    private var loadingView: LoadingView? = null
    /**
     * Each job is kept so that a new load or vote cancels the previous one before it starts, and
     * only the latest request updates the views.
     */
    private var loadJob: Job? = null
    private var updateJob: Job? = null
    /**
     * Shifts only the top bar down by topMargin. Before the binding exists this does nothing.
     */
    override fun setContentTopMargin(view: View, topMargin: Int) {
        binding?.appTopBar?.run {
            layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).also {
                it.topMargin = topMargin
            }
        }
    }

    /**
     * Shows LOADING, then collects the planet results. A null or empty list shows EMPTY. Otherwise
     * the items are replaced and the first planet whose personality equals mbti, ignoring case, is
     * selected. For example, "intj" selects a planet with "INTJ". With no match, indexOfFirst
     * returns -1 and nothing is selected.
     */
    private fun startLoad(mbti: String?) {
        loadJob?.cancel()
        loadJob = launchJob {
            binding?.stateLayout?.setCurrentState(LoadState.LOADING)
            Api.fetchPlanets(NetAPI.retrofit.create(Api::class.java))
                .map {
                    it.results
                }
                .catch {
                    // The error state is set on the main dispatcher. The retry button in
                    // onViewCreated calls startLoad again.
                    withContext(Dispatchers.Main) {
                        binding?.stateLayout?.setCurrentState(LoadState.ERROR)
                    }
                }
                .collect { planets ->
                    if (planets.isNullOrEmpty()) {
                        binding?.stateLayout?.setCurrentState(LoadState.EMPTY)
                    } else {
                        adapter.replaceItems(planets)
                        val index = planets.indexOfFirst { it.personality.equals(mbti, ignoreCase = true) }
                        if (index > -1) {
                            adapter.selectSingle(index)
                        }
                        binding?.stateLayout?.setCurrentState(LoadState.SUCCESS)
                    }
                }
        }
    }

    /**
     * Shows the spinner, then votes for planet.id under the current user, with "1" as the first
     * body field.
     */
    private fun updatePlant(planet: Planet) {
        updateJob?.cancel()
        updateJob = launchJob {
            loadingView?.visibility = View.VISIBLE
            val userContext = UserContext.current()
            val result = NetAPI.retrofit
                .create(VoteApi::class.java)
                .vote(userContext.getUserId(), VoteReqBody("1", planet.id))
            // The sheet changes user info and closes only when the vote has no error and user info
            // is present. Otherwise it stays open with the tapped item still selected.
            if (!result.error.hasError()) {
                userContext.userInfoFlow().value?.let { userInfo ->
                    // Replace any "Four Letter" personality with the picked one
                    val personalityList = buildList<Personality> {
                        userInfo.personalities?.let { personalities ->
                            addAll(personalities)
                        }
                        removeIf { it.system == "Four Letter" }
                        add(personalityOf(planet.id, planet.personality))
                    }
                    userContext.setUserInfo(
                        userInfo = userInfo.copy(personalities = personalityList)
                    )
                    onPlantSelected?.invoke(planet)
                    dismissAllowingStateLoss()
                }
            }
        }.apply {
            // Runs on normal completion, failure or cancellation, so the spinner is hidden after
            // each vote attempt.
            invokeOnCompletion {
                loadingView?.visibility = View.GONE
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return SheetPickPlantsBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.run {
            // Uses 43dp when the dimension cannot be read.
            val paddingH = runCatching {
                resources.getDimensionPixelSize(R.dimen.plants_horizontal_margin)
            }.getOrNull() ?: 43.dpInt
            rvPlants.updatePadding(left = paddingH, right = paddingH)
            val skipView = PBDTextView(requireContext()).apply {
                id = pdb.app.common.R.id.tvCancel
                textSize = 17f
                setTextColor(getColorCompat(pdb.app.base.R.color.gray_03))
                setText(pdb.app.wording.R.string.common_skip)
                updatePadding(left = 16.dpInt, right = 16.dpInt)
                setOnClickListener {
                    val userId = UserContext.currentUserId
                    // The user id is appended to the key, so the skip flag is stored per user.
                    ConfigManager.putBoolean("skipMBTIKeyPrefix$userId", true)
                    // Uses a placeholder planet with id "skip", so the callback can tell a skip
                    // from a real pick.
                    onPlantSelected?.invoke(Planet("skip", "", Image("")))
                    dismissAllowingStateLoss()
                }
            }
            appTopBar.addRightView(skipView)
            rvPlants.layoutManager = GridLayoutManager(requireContext(), 4)
            rvPlants.adapter = adapter
            // The spinner goes in the top bar beside the skip button and stays hidden until
            // updatePlant runs.
            loadingView = LoadingView(requireContext()).also {
                it.visibility = View.GONE
                it.id = pdb.app.base.R.id.loadingView
                it.setColor(getColorCompat(pdb.app.base.R.color.solid_white_98))
                appTopBar.addRightView(it, resources.getDimensionPixelSize(pdb.app.base.R.dimen.toolbar_height))
                it.layoutParams = (it.layoutParams as ViewGroup.MarginLayoutParams).also { lp ->
                    lp.marginEnd = 12.toPx(context)
                }
            }
            // Item clicks reach onItemClick on this sheet.
            adapter.setItemViewProvider(this@PickPlantSheet)
            val mbti = requireArguments().getString("id")
            stateLayout.setOnErrorRetryClick {
                startLoad(mbti)
            }
            startLoad(mbti)

            // Opens fully expanded instead of at the peek height.
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) {
        // The item is selected before the vote starts, so the grid shows the tap at once.
        this.adapter.selectSingle(position)
        updatePlant(this.adapter.getItem(position))
    }
}
