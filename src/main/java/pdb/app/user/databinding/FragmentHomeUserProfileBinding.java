/*
 * Builds typed references to the views of the fragment_home_user_profile layout. inflate and
 * inflateAndAttach inflate that layout and pass the new hierarchy to bind. bind looks up 52 child
 * ids in alphabetical order of field name. It creates the binding only when every lookup returns a
 * view; the first id that is not found ends the walk with a NullPointerException naming that
 * resource. Each field is final and is set once in the constructor, and getRoot returns the
 * FrameLayout that bind received.
 */
package pdb.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import pdb.app.base.ui.PDBImageView;
import pdb.app.base.ui.header.WaterDropHeader;
import pdb.app.base.wigets.DividerTabLayout;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.base.wigets.StateLayout;
import pdb.app.base.wigets.TouchNestedScrollView;
import pdb.app.base.wigets.UserFollowStateView;
import pdb.app.base.wigets.post.UserAudioView;
import pdb.app.blur.view.BackdropVisualEffectView;
import pdb.app.common.billing.UsernameView;
import pdb.app.user.InterestView;
import pdb.app.user.R;

/**
 * Implements ViewBinding so generic code can reach the inflated hierarchy through getRoot.
 * Instances normally come from inflate, inflateAndAttach or bind. The public constructor takes
 * views that are already resolved and does no lookups or null checks of its own.
 */
public final class FragmentHomeUserProfileBinding implements ViewBinding {

    /** Root */

    @NonNull
    public final FrameLayout rootLayout;

    /**
     * Returns the first constructor argument unchanged; when the binding was built by bind, that
     * is the view bind was called with, cast to FrameLayout.
     */
    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates a detached copy of the layout with no parent, so the root's XML layout_* attributes
     * produce no LayoutParams until some container adds the view; attaching it is left to the
     * caller.
     */
    @NonNull
    public static FragmentHomeUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attachToParent false, so the attach branch in
        // inflateAndAttach never runs and parent is never dereferenced on this path.
        return inflateAndAttach(inflater, null, false);
    }

    /**
     * Inflates the layout against parent and optionally adds it. Precondition: parent must be
     * non-null whenever attachToParent is true, because the attach step dereferences it. With
     * attachToParent false, parent may be null and only affects inflation.
     */
    @NonNull
    public static FragmentHomeUserProfileBinding inflateAndAttach(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Passing parent with attachToRoot false lets the inflater build LayoutParams of the
        // parent's type from the root's XML attributes without adding the view. It also makes
        // inflate return the new root rather than parent, which is the view bind needs.
        final View root = inflater.inflate(R.layout.fragment_home_user_profile, parent, false);
        // Attaching is done by hand instead of through the inflater, so the inflated root, not
        // parent, is what reaches bind below.
        if (attachToParent) {
            // addView without an index appends root after parent's existing children and keeps the
            // LayoutParams the inflater already set on it.
            parent.addView(root);
        }
        // Binding runs after attaching, so with attachToParent true a missing child id throws
        // after the view is already a child of parent.
        return bind(root);
    }

    /** View Binding */

    @NonNull
    public final ConstraintLayout barContent;

    /**
     * Second lookup in bind. Typed as plain View, so whatever class the layout uses for this id
     * passes the assignment; only a missing id can make this step fail.
     */
    @NonNull
    public final View bgStatusBar;

    /**
     * Third lookup and the first of ten BackdropVisualEffectView fields. The found view must be
     * that class or a subclass, otherwise bind throws ClassCastException rather than the
     * NullPointerException used for missing ids.
     */
    @NonNull
    public final BackdropVisualEffectView bioBlur;

    /**
     * Fourth lookup, another plain View, so its only requirement is that the id exists somewhere
     * below the root.
     */
    @NonNull
    public final View bioSpace;

    /**
     * Fifth lookup, starting the run of seven blur-prefixed BackdropVisualEffectView fields that
     * are checked one after another, lookups five through eleven.
     */
    @NonNull
    public final BackdropVisualEffectView blurBack;

    /**
     * Sixth lookup. It is resolved independently of tvEditProfile, whose id is checked 33 lookups
     * later, at position 39.
     */
    @NonNull
    public final BackdropVisualEffectView blurEditProfile;

    /**
     * Seventh lookup; bind does not relate it to ivMore, since each field is matched only by its
     * own id.
     */
    @NonNull
    public final BackdropVisualEffectView blurMore;

    /**
     * Eighth lookup. Its id is separate from both ivPreviewing and tvPreviewing, so removing
     * either of those views from the layout leaves this field's lookup unchanged.
     */
    @NonNull
    public final BackdropVisualEffectView blurPreview;

    /**
     * Ninth lookup; it shares a name part with tvRelation at lookup 48, but nothing in bind ties
     * the two together.
     */
    @NonNull
    public final BackdropVisualEffectView blurRelation;

    /**
     * Tenth lookup. A view of another class under this id fails at its assignment in bind before
     * any later id is examined.
     */
    @NonNull
    public final BackdropVisualEffectView blurSetting;

    /**
     * Eleventh lookup and the last of the consecutive blur-prefixed fields; ivShare follows
     * thirteen lookups later, at position 24.
     */
    @NonNull
    public final BackdropVisualEffectView blurShare;

    /**
     * Twelfth lookup. Barrier is a ConstraintLayout helper but still a View in the hierarchy, so
     * findChildViewById finds it like any other child.
     */
    @NonNull
    public final Barrier bottomBarrier;

    /**
     * Thirteenth lookup, the ninth BackdropVisualEffectView field in declaration order.
     */
    @NonNull
    public final BackdropVisualEffectView followBlur;

    /**
     * Fourteenth lookup; the layout must declare UserFollowStateView or a subclass for this id, or
     * the assignment in bind fails.
     */
    @NonNull
    public final UserFollowStateView followView;

    /**
     * Fifteenth lookup, the second of three ConstraintLayout fields, after barContent and before
     * topBar.
     */
    @NonNull
    public final ConstraintLayout hiAndFollow;

    /**
     * Sixteenth lookup and the first of eight PDBImageView fields; ivNewPost, which falls among
     * them alphabetically, is declared with a different class.
     */
    @NonNull
    public final PDBImageView ivBack;

    /**
     * Seventeenth lookup. Like every child here, it may sit at any depth below the root, because
     * the search goes down through nested groups.
     */
    @NonNull
    public final PDBImageView ivBioQuote;

    /**
     * Eighteenth lookup. If the layout repeats this id, the search returns the first match in
     * depth-first child order, and only that view is stored.
     */
    @NonNull
    public final PDBImageView ivCover;

    /**
     * Nineteenth lookup. Because the field is a PDBImageView, a plain framework ImageView under
     * this id cannot be assigned, and bind throws ClassCastException.
     */
    @NonNull
    public final PDBImageView ivHeaderBg;

    /**
     * Twentieth lookup, resolved purely by id and independent of blurMore found at step seven.
     */
    @NonNull
    public final PDBImageView ivMore;

    /**
     * Twenty-first lookup. Unlike the other iv-prefixed fields it is typed as the framework
     * ImageButton, so the layout view must be an ImageButton or a subclass of it.
     */
    @NonNull
    public final ImageButton ivNewPost;

    /**
     * Twenty-second lookup, back to PDBImageView like the other image fields apart from ivNewPost.
     */
    @NonNull
    public final PDBImageView ivPreviewing;

    /**
     * Twenty-third lookup. A failure here reports the ivSetting resource name, because id is
     * reassigned just before each search.
     */
    @NonNull
    public final PDBImageView ivSetting;

    /**
     * Twenty-fourth lookup and the last PDBImageView field.
     */
    @NonNull
    public final PDBImageView ivShare;

    /**
     * Twenty-fifth lookup; the only field typed as WaterDropHeader.
     */
    @NonNull
    public final WaterDropHeader loadHeader;

    /**
     * Twenty-sixth lookup. Typed as TouchNestedScrollView, which bind enforces through the
     * implicit cast on assignment.
     */
    @NonNull
    public final TouchNestedScrollView mainContent;

    /**
     * Twenty-seventh lookup, a plain View. Because it is checked this early, a missing mask id is
     * reported ahead of any missing tv-prefixed id.
     */
    @NonNull
    public final View mask;

    /**
     * Twenty-eighth lookup. It shares the StateLayout class with stateLayout at step 33, but the
     * two use separate ids and hold separate objects.
     */
    @NonNull
    public final StateLayout pagerStateLayout;

    /**
     * Twenty-ninth lookup. SmartRefreshLayout comes from the imported external refresh library,
     * and the layout must use that class or a subclass for this id.
     */
    @NonNull
    public final SmartRefreshLayout refreshLayout;

    /**
     * Thirtieth lookup; the only field typed as RecyclerView.
     */
    @NonNull
    public final RecyclerView rvCharacters;

    /**
     * Thirty-first lookup. It is declared as InterestView rather than RecyclerView, so the type
     * check in bind is against InterestView.
     */
    @NonNull
    public final InterestView rvHobbies;

    /**
     * Thirty-second lookup; the only LinearLayout field.
     */
    @NonNull
    public final LinearLayout scrollerLayout;

    /**
     * Thirty-third lookup, the second StateLayout. If either StateLayout id is missing, bind stops
     * and reports that id.
     */
    @NonNull
    public final StateLayout stateLayout;

    /**
     * Thirty-fourth lookup, typed as DividerTabLayout from the base widgets package.
     */
    @NonNull
    public final DividerTabLayout tabLayout;

    /**
     * Thirty-fifth lookup and the last of the three ConstraintLayout fields.
     */
    @NonNull
    public final ConstraintLayout topBar;

    /**
     * Thirty-sixth lookup and the last of the four plain View fields, with bgStatusBar, bioSpace
     * and mask.
     */
    @NonNull
    public final View topSpace;

    /**
     * Thirty-seventh lookup, opening the run of thirteen tv-prefixed fields checked at steps 37 to
     * 49.
     */
    @NonNull
    public final PBDTextView tvBio;

    /**
     * Thirty-eighth lookup; PBDTextView is the class of twelve of those thirteen fields.
     */
    @NonNull
    public final PBDTextView tvDayLabels;

    /**
     * Thirty-ninth lookup. Reaching it means all thirty-eight earlier ids resolved with matching
     * classes.
     */
    @NonNull
    public final PBDTextView tvEditProfile;

    /**
     * Fortieth lookup. It is independent of tvFollowing at step 41 even though the names differ
     * only by suffix, since R gives each name its own id.
     */
    @NonNull
    public final PBDTextView tvFollower;

    /**
     * Forty-first lookup, a PBDTextView like tvFollower.
     */
    @NonNull
    public final PBDTextView tvFollowing;

    /**
     * Forty-second lookup. If both this id and mask were missing, bind would name mask, which is
     * checked at step 27 before this one is tried.
     */
    @NonNull
    public final PBDTextView tvHi;

    /**
     * Forty-third lookup, separate from rvHobbies at step 31.
     */
    @NonNull
    public final PBDTextView tvHobbiesHint;

    /**
     * Forty-fourth lookup, with an id separate from tvDayLabels at step 38.
     */
    @NonNull
    public final PBDTextView tvLabels;

    /**
     * Forty-fifth lookup. This is the one tv-prefixed field typed as UsernameView instead of
     * PBDTextView, so the layout must use UsernameView or a subclass here.
     */
    @NonNull
    public final UsernameView tvName;

    /**
     * Forty-sixth lookup, back to PBDTextView.
     */
    @NonNull
    public final PBDTextView tvOnline;

    /**
     * Forty-seventh lookup, the third previewing-named id after blurPreview and ivPreviewing; each
     * is checked on its own.
     */
    @NonNull
    public final PBDTextView tvPreviewing;

    /**
     * Forty-eighth lookup; a PBDTextView checked only by its own id.
     */
    @NonNull
    public final PBDTextView tvRelation;

    /**
     * Forty-ninth lookup and the last tv-prefixed field.
     */
    @NonNull
    public final PBDTextView tvVisit;

    /**
     * Fiftieth lookup and the tenth and final BackdropVisualEffectView field.
     */
    @NonNull
    public final BackdropVisualEffectView userAudioBlur;

    /**
     * Fifty-first lookup, typed as UserAudioView from the base post widgets package.
     */
    @NonNull
    public final UserAudioView userAudioView;

    /**
     * Fifty-second and final lookup. bind constructs the binding only after this one succeeds, so
     * a missing ViewPager2 here still discards all fifty-one views already found.
     */
    @NonNull
    public final ViewPager2 userTabPager;

    /**
     * Stores the root and 52 child views exactly as given. The parameter order matches bind's
     * call: the root first, then the children in alphabetical order. Many neighbouring parameters
     * share a type, such as the twelve PBDTextView ones, so swapping two arguments still compiles
     * and assigns views to the wrong fields.
     */
    public FragmentHomeUserProfileBinding(
            @NonNull FrameLayout rootLayout,
            @NonNull ConstraintLayout barContent,
            @NonNull View bgStatusBar,
            @NonNull BackdropVisualEffectView bioBlur,
            @NonNull View bioSpace,
            @NonNull BackdropVisualEffectView blurBack,
            @NonNull BackdropVisualEffectView blurEditProfile,
            @NonNull BackdropVisualEffectView blurMore,
            @NonNull BackdropVisualEffectView blurPreview,
            @NonNull BackdropVisualEffectView blurRelation,
            @NonNull BackdropVisualEffectView blurSetting,
            @NonNull BackdropVisualEffectView blurShare,
            @NonNull Barrier bottomBarrier,
            @NonNull BackdropVisualEffectView followBlur,
            @NonNull UserFollowStateView followView,
            @NonNull ConstraintLayout hiAndFollow,
            @NonNull PDBImageView ivBack,
            @NonNull PDBImageView ivBioQuote,
            @NonNull PDBImageView ivCover,
            @NonNull PDBImageView ivHeaderBg,
            @NonNull PDBImageView ivMore,
            @NonNull ImageButton ivNewPost,
            @NonNull PDBImageView ivPreviewing,
            @NonNull PDBImageView ivSetting,
            @NonNull PDBImageView ivShare,
            @NonNull WaterDropHeader loadHeader,
            @NonNull TouchNestedScrollView mainContent,
            @NonNull View mask,
            @NonNull StateLayout pagerStateLayout,
            @NonNull SmartRefreshLayout refreshLayout,
            @NonNull RecyclerView rvCharacters,
            @NonNull InterestView rvHobbies,
            @NonNull LinearLayout scrollerLayout,
            @NonNull StateLayout stateLayout,
            @NonNull DividerTabLayout tabLayout,
            @NonNull ConstraintLayout topBar,
            @NonNull View topSpace,
            @NonNull PBDTextView tvBio,
            @NonNull PBDTextView tvDayLabels,
            @NonNull PBDTextView tvEditProfile,
            @NonNull PBDTextView tvFollower,
            @NonNull PBDTextView tvFollowing,
            @NonNull PBDTextView tvHi,
            @NonNull PBDTextView tvHobbiesHint,
            @NonNull PBDTextView tvLabels,
            @NonNull UsernameView tvName,
            @NonNull PBDTextView tvOnline,
            @NonNull PBDTextView tvPreviewing,
            @NonNull PBDTextView tvRelation,
            @NonNull PBDTextView tvVisit,
            @NonNull BackdropVisualEffectView userAudioBlur,
            @NonNull UserAudioView userAudioView,
            @NonNull ViewPager2 userTabPager
    ) {
        // The @NonNull annotations are not checked at runtime here, so a direct caller passing
        // null gets a null field. bind never passes null, because it calls this constructor only
        // after every lookup returned non-null.
        this.rootLayout = rootLayout;
        this.barContent = barContent;
        this.bgStatusBar = bgStatusBar;
        this.bioBlur = bioBlur;
        this.bioSpace = bioSpace;
        this.blurBack = blurBack;
        this.blurEditProfile = blurEditProfile;
        this.blurMore = blurMore;
        this.blurPreview = blurPreview;
        this.blurRelation = blurRelation;
        this.blurSetting = blurSetting;
        this.blurShare = blurShare;
        this.bottomBarrier = bottomBarrier;
        this.followBlur = followBlur;
        this.followView = followView;
        this.hiAndFollow = hiAndFollow;
        this.ivBack = ivBack;
        this.ivBioQuote = ivBioQuote;
        this.ivCover = ivCover;
        this.ivHeaderBg = ivHeaderBg;
        this.ivMore = ivMore;
        this.ivNewPost = ivNewPost;
        this.ivPreviewing = ivPreviewing;
        this.ivSetting = ivSetting;
        this.ivShare = ivShare;
        this.loadHeader = loadHeader;
        this.mainContent = mainContent;
        this.mask = mask;
        this.pagerStateLayout = pagerStateLayout;
        this.refreshLayout = refreshLayout;
        this.rvCharacters = rvCharacters;
        this.rvHobbies = rvHobbies;
        this.scrollerLayout = scrollerLayout;
        this.stateLayout = stateLayout;
        this.tabLayout = tabLayout;
        this.topBar = topBar;
        this.topSpace = topSpace;
        this.tvBio = tvBio;
        this.tvDayLabels = tvDayLabels;
        this.tvEditProfile = tvEditProfile;
        this.tvFollower = tvFollower;
        this.tvFollowing = tvFollowing;
        this.tvHi = tvHi;
        this.tvHobbiesHint = tvHobbiesHint;
        this.tvLabels = tvLabels;
        this.tvName = tvName;
        this.tvOnline = tvOnline;
        this.tvPreviewing = tvPreviewing;
        this.tvRelation = tvRelation;
        this.tvVisit = tvVisit;
        this.userAudioBlur = userAudioBlur;
        this.userAudioView = userAudioView;
        this.userTabPager = userTabPager;
    }

    /**
     * Resolves each child id below rootView and returns a binding only if all 52 are found. Each
     * step reassigns id before searching, so when a null check fails, control drops out of every
     * nested block to the single throw at the end. At that point id still names the view that was
     * missing. rootView must be a FrameLayout, and that cast happens last, after all lookups.
     */
    @NonNull
    public static FragmentHomeUserProfileBinding bind(@NonNull View rootView) {
        // Lookups start at barContent and follow the alphabetical order of the field names, so a
        // layout lacking several ids reports the alphabetically first one.
        int id = R.id.barContent;
        // findChildViewById searches rootView's descendants but not rootView itself, and it
        // returns null when rootView is not a ViewGroup; in that case this first check fails and
        // the exception names barContent.
        ConstraintLayout barContent = ViewBindings.findChildViewById(rootView, id);

        // Each null check guards the next lookup; a null here skips all remaining searches.
        if (barContent != null) {
            id = R.id.bgStatusBar;
            // Assigning to a View variable needs no cast, so this step can fail only by returning
            // null.
            View bgStatusBar = ViewBindings.findChildViewById(rootView, id);

            if (bgStatusBar != null) {
                id = R.id.bioBlur;
                // From here on, assigning to a narrower type inserts a cast, so a view of an
                // unrelated class throws ClassCastException at this line instead of reaching the
                // NullPointerException below.
                BackdropVisualEffectView bioBlur = ViewBindings.findChildViewById(rootView, id);

                if (bioBlur != null) {
                    id = R.id.bioSpace;
                    // Step four targets plain View again; steps five to twenty-six all narrow to a
                    // specific class.
                    View bioSpace = ViewBindings.findChildViewById(rootView, id);

                    if (bioSpace != null) {
                        id = R.id.blurBack;
                        // Every step has the same shape and differs only in id and target class. A
                        // new view needs a new nested step, a new field and a new constructor
                        // argument, each in its alphabetical position.
                        BackdropVisualEffectView blurBack = ViewBindings.findChildViewById(rootView, id);

                        if (blurBack != null) {
                            id = R.id.blurEditProfile;
                            // If this lookup fails, blurBack from step five has already been found
                            // and is simply dropped; bind keeps no partial results.
                            BackdropVisualEffectView blurEditProfile = ViewBindings.findChildViewById(rootView, id);

                            if (blurEditProfile != null) {
                                id = R.id.blurMore;
                                BackdropVisualEffectView blurMore = ViewBindings.findChildViewById(rootView, id);

                                if (blurMore != null) {
                                    id = R.id.blurPreview;
                                    // Step eight; reaching it means seven ids already resolved,
                                    // and a failure here puts the blurPreview name in the
                                    // exception.
                                    BackdropVisualEffectView blurPreview = ViewBindings.findChildViewById(rootView, id);

                                    if (blurPreview != null) {
                                        id = R.id.blurRelation;
                                        BackdropVisualEffectView blurRelation = ViewBindings.findChildViewById(rootView, id);

                                        if (blurRelation != null) {
                                            id = R.id.blurSetting;
                                            // Step ten. Each lookup walks the subtree again from
                                            // rootView's children, so one bind call makes 52
                                            // separate searches.
                                            BackdropVisualEffectView blurSetting = ViewBindings.findChildViewById(rootView, id);

                                            if (blurSetting != null) {
                                                id = R.id.blurShare;
                                                BackdropVisualEffectView blurShare = ViewBindings.findChildViewById(rootView, id);

                                                if (blurShare != null) {
                                                    id = R.id.bottomBarrier;
                                                    // A Barrier found here passes the cast because
                                                    // Barrier is itself a View subclass.
                                                    Barrier bottomBarrier = ViewBindings.findChildViewById(rootView, id);

                                                    if (bottomBarrier != null) {
                                                        id = R.id.followBlur;
                                                        BackdropVisualEffectView followBlur = ViewBindings.findChildViewById(rootView, id);

                                                        if (followBlur != null) {
                                                            id = R.id.followView;
                                                            // The target class is UserFollowStateView; any class
                                                            // mismatch shows up as ClassCastException on this
                                                            // line.
                                                            UserFollowStateView followView = ViewBindings.findChildViewById(rootView, id);

                                                            if (followView != null) {
                                                                id = R.id.hiAndFollow;
                                                                ConstraintLayout hiAndFollow = ViewBindings.findChildViewById(rootView, id);

                                                                if (hiAndFollow != null) {
                                                                    id = R.id.ivBack;
                                                                    PDBImageView ivBack = ViewBindings.findChildViewById(rootView, id);

                                                                    if (ivBack != null) {
                                                                        id = R.id.ivBioQuote;
                                                                        // Step seventeen. Duplicate ids in the layout are
                                                                        // not reported here; the first match in depth-first
                                                                        // child order wins.
                                                                        PDBImageView ivBioQuote = ViewBindings.findChildViewById(rootView, id);

                                                                        if (ivBioQuote != null) {
                                                                            id = R.id.ivCover;
                                                                            PDBImageView ivCover = ViewBindings.findChildViewById(rootView, id);

                                                                            if (ivCover != null) {
                                                                                id = R.id.ivHeaderBg;
                                                                                PDBImageView ivHeaderBg = ViewBindings.findChildViewById(rootView, id);

                                                                                if (ivHeaderBg != null) {
                                                                                    id = R.id.ivMore;
                                                                                    PDBImageView ivMore = ViewBindings.findChildViewById(rootView, id);

                                                                                    if (ivMore != null) {
                                                                                        id = R.id.ivNewPost;
                                                                                        // The cast target here is ImageButton, unlike the
                                                                                        // PDBImageView targets before and after it.
                                                                                        ImageButton ivNewPost = ViewBindings.findChildViewById(rootView, id);

                                                                                        if (ivNewPost != null) {
                                                                                            id = R.id.ivPreviewing;
                                                                                            PDBImageView ivPreviewing = ViewBindings.findChildViewById(rootView, id);

                                                                                            if (ivPreviewing != null) {
                                                                                                id = R.id.ivSetting;
                                                                                                // Step twenty-three, again a PDBImageView target,
                                                                                                // after the ImageButton step at twenty-one.
                                                                                                PDBImageView ivSetting = ViewBindings.findChildViewById(rootView, id);

                                                                                                if (ivSetting != null) {
                                                                                                    id = R.id.ivShare;
                                                                                                    PDBImageView ivShare = ViewBindings.findChildViewById(rootView, id);

                                                                                                    if (ivShare != null) {
                                                                                                        id = R.id.loadHeader;
                                                                                                        // Step twenty-five targets WaterDropHeader; as at
                                                                                                        // every step, a failure names this id, not the
                                                                                                        // enclosing views.
                                                                                                        WaterDropHeader loadHeader = ViewBindings.findChildViewById(rootView, id);

                                                                                                        if (loadHeader != null) {
                                                                                                            id = R.id.mainContent;
                                                                                                            TouchNestedScrollView mainContent = ViewBindings.findChildViewById(rootView, id);

                                                                                                            if (mainContent != null) {
                                                                                                                id = R.id.mask;
                                                                                                                View mask = ViewBindings.findChildViewById(rootView, id);

                                                                                                                if (mask != null) {
                                                                                                                    id = R.id.pagerStateLayout;
                                                                                                                    // Steps 28 and 33 both target StateLayout but with
                                                                                                                    // different ids, so each id must exist in the
                                                                                                                    // layout.
                                                                                                                    StateLayout pagerStateLayout = ViewBindings.findChildViewById(rootView, id);

                                                                                                                    if (pagerStateLayout != null) {
                                                                                                                        id = R.id.refreshLayout;
                                                                                                                        // SmartRefreshLayout target; a view found here must
                                                                                                                        // be of that library class or a subclass.
                                                                                                                        SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);

                                                                                                                        if (refreshLayout != null) {
                                                                                                                            id = R.id.rvCharacters;
                                                                                                                            RecyclerView rvCharacters = ViewBindings.findChildViewById(rootView, id);

                                                                                                                            if (rvCharacters != null) {
                                                                                                                                id = R.id.rvHobbies;
                                                                                                                                // The target is InterestView, so the found view is
                                                                                                                                // checked against that class, not RecyclerView.
                                                                                                                                InterestView rvHobbies = ViewBindings.findChildViewById(rootView, id);

                                                                                                                                if (rvHobbies != null) {
                                                                                                                                    id = R.id.scrollerLayout;
                                                                                                                                    LinearLayout scrollerLayout = ViewBindings.findChildViewById(rootView, id);

                                                                                                                                    if (scrollerLayout != null) {
                                                                                                                                        id = R.id.stateLayout;
                                                                                                                                        StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);

                                                                                                                                        if (stateLayout != null) {
                                                                                                                                            id = R.id.tabLayout;
                                                                                                                                            DividerTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);

                                                                                                                                            if (tabLayout != null) {
                                                                                                                                                id = R.id.topBar;
                                                                                                                                                ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);

                                                                                                                                                if (topBar != null) {
                                                                                                                                                    id = R.id.topSpace;
                                                                                                                                                    // Step thirty-six. All sixteen remaining steps after
                                                                                                                                                    // it narrow to a specific widget class.
                                                                                                                                                    View topSpace = ViewBindings.findChildViewById(rootView, id);

                                                                                                                                                    if (topSpace != null) {
                                                                                                                                                        id = R.id.tvBio;
                                                                                                                                                        // Step thirty-seven starts the tv-prefixed run.
                                                                                                                                                        // Because bind stops at the first failure, a missing
                                                                                                                                                        // tvBio hides whether any later tv id is missing
                                                                                                                                                        // too.
                                                                                                                                                        PBDTextView tvBio = ViewBindings.findChildViewById(rootView, id);

                                                                                                                                                        if (tvBio != null) {
                                                                                                                                                            id = R.id.tvDayLabels;
                                                                                                                                                            PBDTextView tvDayLabels = ViewBindings.findChildViewById(rootView, id);

                                                                                                                                                            if (tvDayLabels != null) {
                                                                                                                                                                id = R.id.tvEditProfile;
                                                                                                                                                                PBDTextView tvEditProfile = ViewBindings.findChildViewById(rootView, id);

                                                                                                                                                                if (tvEditProfile != null) {
                                                                                                                                                                    id = R.id.tvFollower;
                                                                                                                                                                    PBDTextView tvFollower = ViewBindings.findChildViewById(rootView, id);

                                                                                                                                                                    if (tvFollower != null) {
                                                                                                                                                                        id = R.id.tvFollowing;
                                                                                                                                                                        PBDTextView tvFollowing = ViewBindings.findChildViewById(rootView, id);

                                                                                                                                                                        if (tvFollowing != null) {
                                                                                                                                                                            id = R.id.tvHi;
                                                                                                                                                                            PBDTextView tvHi = ViewBindings.findChildViewById(rootView, id);

                                                                                                                                                                            if (tvHi != null) {
                                                                                                                                                                                id = R.id.tvHobbiesHint;
                                                                                                                                                                                PBDTextView tvHobbiesHint = ViewBindings.findChildViewById(rootView, id);

                                                                                                                                                                                if (tvHobbiesHint != null) {
                                                                                                                                                                                    id = R.id.tvLabels;
                                                                                                                                                                                    PBDTextView tvLabels = ViewBindings.findChildViewById(rootView, id);

                                                                                                                                                                                    if (tvLabels != null) {
                                                                                                                                                                                        id = R.id.tvName;
                                                                                                                                                                                        // The target class is UsernameView, the only
                                                                                                                                                                                        // tv-prefixed lookup that is not a PBDTextView.
                                                                                                                                                                                        UsernameView tvName = ViewBindings.findChildViewById(rootView, id);

                                                                                                                                                                                        if (tvName != null) {
                                                                                                                                                                                            id = R.id.tvOnline;
                                                                                                                                                                                            PBDTextView tvOnline = ViewBindings.findChildViewById(rootView, id);

                                                                                                                                                                                            if (tvOnline != null) {
                                                                                                                                                                                                id = R.id.tvPreviewing;
                                                                                                                                                                                                // tvPreviewing is searched independently of
                                                                                                                                                                                                // ivPreviewing, which was found at step twenty-two.
                                                                                                                                                                                                PBDTextView tvPreviewing = ViewBindings.findChildViewById(rootView, id);

                                                                                                                                                                                                if (tvPreviewing != null) {
                                                                                                                                                                                                    id = R.id.tvRelation;
                                                                                                                                                                                                    PBDTextView tvRelation = ViewBindings.findChildViewById(rootView, id);

                                                                                                                                                                                                    if (tvRelation != null) {
                                                                                                                                                                                                        id = R.id.tvVisit;
                                                                                                                                                                                                        PBDTextView tvVisit = ViewBindings.findChildViewById(rootView, id);

                                                                                                                                                                                                        if (tvVisit != null) {
                                                                                                                                                                                                            id = R.id.userAudioBlur;
                                                                                                                                                                                                            // Tenth and last BackdropVisualEffectView cast in
                                                                                                                                                                                                            // bind.
                                                                                                                                                                                                            BackdropVisualEffectView userAudioBlur = ViewBindings.findChildViewById(rootView, id);

                                                                                                                                                                                                            if (userAudioBlur != null) {
                                                                                                                                                                                                                id = R.id.userAudioView;
                                                                                                                                                                                                                // UserAudioView target, step fifty-one of fifty-two.
                                                                                                                                                                                                                UserAudioView userAudioView = ViewBindings.findChildViewById(rootView, id);

                                                                                                                                                                                                                if (userAudioView != null) {
                                                                                                                                                                                                                    id = R.id.userTabPager;
                                                                                                                                                                                                                    // Last lookup; when it succeeds, control reaches the
                                                                                                                                                                                                                    // constructor with every local non-null.
                                                                                                                                                                                                                    ViewPager2 userTabPager = ViewBindings.findChildViewById(rootView, id);

                                                                                                                                                                                                                    if (userTabPager != null) {
                                                                                                                                                                                                                        // The (FrameLayout) cast on rootView is reached only
                                                                                                                                                                                                                        // after every child has resolved, so a root that is
                                                                                                                                                                                                                        // not a FrameLayout throws ClassCastException after
                                                                                                                                                                                                                        // all 52 searches have run. The argument list must
                                                                                                                                                                                                                        // stay in the constructor's parameter order.
                                                                                                                                                                                                                        return new FragmentHomeUserProfileBinding(
                                                                                                                                                                                                                                (FrameLayout) rootView,
                                                                                                                                                                                                                                barContent,
                                                                                                                                                                                                                                bgStatusBar,
                                                                                                                                                                                                                                bioBlur,
                                                                                                                                                                                                                                bioSpace,
                                                                                                                                                                                                                                blurBack,
                                                                                                                                                                                                                                blurEditProfile,
                                                                                                                                                                                                                                blurMore, blurPreview,
                                                                                                                                                                                                                                blurRelation,
                                                                                                                                                                                                                                blurSetting,
                                                                                                                                                                                                                                blurShare,
                                                                                                                                                                                                                                bottomBarrier,
                                                                                                                                                                                                                                followBlur,
                                                                                                                                                                                                                                followView,
                                                                                                                                                                                                                                hiAndFollow,
                                                                                                                                                                                                                                ivBack,
                                                                                                                                                                                                                                ivBioQuote,
                                                                                                                                                                                                                                ivCover,
                                                                                                                                                                                                                                ivHeaderBg,
                                                                                                                                                                                                                                ivMore, ivNewPost,
                                                                                                                                                                                                                                ivPreviewing,
                                                                                                                                                                                                                                ivSetting,
                                                                                                                                                                                                                                ivShare,
                                                                                                                                                                                                                                loadHeader, mainContent,
                                                                                                                                                                                                                                mask,
                                                                                                                                                                                                                                pagerStateLayout, refreshLayout,
                                                                                                                                                                                                                                rvCharacters, rvHobbies,
                                                                                                                                                                                                                                scrollerLayout,
                                                                                                                                                                                                                                stateLayout, tabLayout,
                                                                                                                                                                                                                                topBar, topSpace, tvBio,
                                                                                                                                                                                                                                tvDayLabels, tvEditProfile,
                                                                                                                                                                                                                                tvFollower, tvFollowing, tvHi,
                                                                                                                                                                                                                                tvHobbiesHint, tvLabels, tvName,
                                                                                                                                                                                                                                tvOnline, tvPreviewing,
                                                                                                                                                                                                                                tvRelation, tvVisit,
                                                                                                                                                                                                                                userAudioBlur, userAudioView,
                                                                                                                                                                                                                                userTabPager
                                                                                                                                                                                                                        );
                                                                                                                                                                                                                    }
                                                                                                                                                                                                                }
                                                                                                                                                                                                            }
                                                                                                                                                                                                        }
                                                                                                                                                                                                    }
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached whenever any null check fails. getResourceName turns id into its full
        // package:type/entry name using rootView's resources, so a missing tvHi, for example, is
        // reported under that entry name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

}
