package pdb.app.common.track;

import androidx.annotation.Keep;

import unnamed.EventTracker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Holds one method per analytics event. Each method passes an event name to EventTracker, plus a
 * params object when the event carries fields. Callers reach it through INSTANCE.
 */
public final class Track {
	/**
	 * Track has no fields, so this one shared instance serves every caller.
	 */
	public static final Track INSTANCE = new Track();

	/**
	 * Five methods log "getWingsShow" and differ only in the "from" value their params write. The
	 * event name must stay identical across all five.
	 */
	public static void logWingsShowFromStartChat() {
		EventTracker.a("getWingsShow", StartChatSourceParams.INSTANCE);
	}

	public static void logHelloFriendsClick() {
		// Every field-less event here uses this same call form: EventTracker.b with null and 2
		// after the name.
		EventTracker.b("helloFriendsClick", null, 2, null);
	}

	public static void logInboxView() {
		EventTracker.b("inboxView", null, 2, null);
	}

	/**
	 * Each user-keyed method builds a new params object per call, and the id is written under
	 * "user_id".
	 */
	public static void logLeaveChat(String user_id) {
		Intrinsics.checkNotNullParameter(user_id, "user_id");
		EventTracker.a("leaveChat", new LeaveChatParams(user_id));
	}

	public static void logLeaveRequest(String user_id) {
		Intrinsics.checkNotNullParameter(user_id, "user_id");
		EventTracker.a("leaveRequest", new LeaveRequestParams(user_id));
	}

	public static void logMessageRequestClick() {
		EventTracker.b("messageRequestClick", null, 2, null);
	}

	/**
	 * The two pdbPageClick methods share one event name. Only the integer "status" tells them
	 * apart: 0 here, 1 in the next method.
	 */
	public static void logPdbPageClickStatusZero() {
		EventTracker.a("pdbPageClick", PdbPageClickStatusZeroParams.INSTANCE);
	}

	public static void logPdbPageClickStatusOne() {
		EventTracker.a("pdbPageClick", PdbPageClickStatusOneParams.INSTANCE);
	}

	public static void logPdbPageCreated() {
		EventTracker.b("pdbPageCreated", null, 2, null);
	}

	public static void logPersonalityDownvote(String profile_id, String profile_name) {
		Intrinsics.checkNotNullParameter(profile_id, "profile_id");
		Intrinsics.checkNotNullParameter(profile_name, "profile_name");
		EventTracker.a("personalityDownvote", new PersonalityDownvoteParams(profile_id, profile_name));
	}

	public static void logPersonalityReport(String profile_id, String profile_name) {
		Intrinsics.checkNotNullParameter(profile_id, "profile_id");
		Intrinsics.checkNotNullParameter(profile_name, "profile_name");
		EventTracker.a("personalityReport", new PersonalityReportParams(profile_id, profile_name));
	}

	public static void logPersonalitySave(String profile_id, String profile_name) {
		Intrinsics.checkNotNullParameter(profile_id, "profile_id");
		Intrinsics.checkNotNullParameter(profile_name, "profile_name");
		EventTracker.a("personalitySave", new PersonalitySaveParams(profile_id, profile_name));
	}

	public static void logPersonalityShare(String profile_id, String profile_name) {
		Intrinsics.checkNotNullParameter(profile_id, "profile_id");
		Intrinsics.checkNotNullParameter(profile_name, "profile_name");
		EventTracker.a("personalityShare", new PersonalityShareParams(profile_id, profile_name));
	}

	public static void logPersonalityUpvote(String profile_id, String profile_name) {
		Intrinsics.checkNotNullParameter(profile_id, "profile_id");
		Intrinsics.checkNotNullParameter(profile_name, "profile_name");
		EventTracker.a("personalityUpvote", new PersonalityUpvoteParams(profile_id, profile_name));
	}

	public static void logPersonalityView() {
		EventTracker.b("personalityView", null, 2, null);
	}

	public static void logPlanetView() {
		EventTracker.b("planetView", null, 2, null);
	}

	/**
	 * contentLength is forwarded unchanged, so zero or negative values reach the event as given.
	 */
	public static void logProfileAnalysis(String profile_id, String profile_name, int contentLength) {
		Intrinsics.checkNotNullParameter(profile_id, "profile_id");
		Intrinsics.checkNotNullParameter(profile_name, "profile_name");
		EventTracker.a("profileAnalysis", new ProfileAnalysisParams(profile_id, profile_name, contentLength));
	}

	public static void logProfileReply(String profile_id, String profile_name, int contentLength) {
		Intrinsics.checkNotNullParameter(profile_id, "profile_id");
		Intrinsics.checkNotNullParameter(profile_name, "profile_name");
		EventTracker.a("profileReply", new ProfileReplyParams(profile_id, profile_name, contentLength));
	}

	public static void logProfileSave(String profile_id, String profile_name) {
		Intrinsics.checkNotNullParameter(profile_id, "profile_id");
		Intrinsics.checkNotNullParameter(profile_name, "profile_name");
		EventTracker.a("profileSave", new ProfileSaveParams(profile_id, profile_name));
	}

	public static void logProfileShare(String profile_id, String profile_name) {
		Intrinsics.checkNotNullParameter(profile_id, "profile_id");
		Intrinsics.checkNotNullParameter(profile_name, "profile_name");
		EventTracker.a("profileShare", new ProfileShareParams(profile_id, profile_name));
	}

	/**
	 * Both profile tab methods log "profileTabUp". The "tab" value set in their params,
	 * "community" or "personality", is the only difference.
	 */
	public static void logProfileTabCommunity(String profile_id, String profile_name) {
		Intrinsics.checkNotNullParameter(profile_id, "profile_id");
		Intrinsics.checkNotNullParameter(profile_name, "profile_name");
		EventTracker.a("profileTabUp", new ProfileTabCommunityParams(profile_id, profile_name));
	}

	public static void logProfileTabPersonality(String profile_id, String profile_name) {
		Intrinsics.checkNotNullParameter(profile_id, "profile_id");
		Intrinsics.checkNotNullParameter(profile_name, "profile_name");
		EventTracker.a("profileTabUp", new ProfileTabPersonalityParams(profile_id, profile_name));
	}

	public static void logProfileView(String profile_id, String profile_name) {
		Intrinsics.checkNotNullParameter(profile_id, "profile_id");
		Intrinsics.checkNotNullParameter(profile_name, "profile_name");
		EventTracker.a("profileView", new ProfileViewParams(profile_id, profile_name));
	}

	/**
	 * All four strings are passed positionally to ProfileVoteParams in id, name, system, type
	 * order. Swapping two of them is not detected.
	 */
	public static void logProfileVote(String profile_id, String profile_name, String personality_system, String personality_type) {
		Intrinsics.checkNotNullParameter(profile_id, "profile_id");
		Intrinsics.checkNotNullParameter(profile_name, "profile_name");
		Intrinsics.checkNotNullParameter(personality_system, "personality_system");
		Intrinsics.checkNotNullParameter(personality_type, "personality_type");
		EventTracker.a("profileVote", new ProfileVoteParams(profile_id, profile_name, personality_system, personality_type));
	}

	public static void logReportAndBlock(String user_id) {
		Intrinsics.checkNotNullParameter(user_id, "user_id");
		EventTracker.a("reportAndBlock", new ReportAndBlockParams(user_id));
	}

	/**
	 * Image and text messages share "sendMessage" and are told apart by "message_type". Image
	 * messages always report a message_size of 0.
	 */
	public static void logSendImageMessage(String user_id) {
		Intrinsics.checkNotNullParameter(user_id, "user_id");
		EventTracker.a("sendMessage", new SendImageMessageParams(user_id));
	}

	public static void logAcceptRequest(String user_id) {
		Intrinsics.checkNotNullParameter(user_id, "user_id");
		EventTracker.a("acceptRequest", new AcceptRequestParams(user_id));
	}

	/**
	 * messageSize is passed through as given, with no range check.
	 */
	public static void logSendTextMessage(String user_id, int messageSize) {
		Intrinsics.checkNotNullParameter(user_id, "user_id");
		EventTracker.a("sendMessage", new SendTextMessageParams(user_id, messageSize));
	}

	public static void logBoardExplore() {
		EventTracker.b("boardExplore", null, 2, null);
	}

	public static void logSettingAvatar() {
		EventTracker.b("settingAvatar", null, 2, null);
	}

	/**
	 * logBoardView and logBoardViewAlternate send the same event name. Their params write the same
	 * two keys, so the two events look identical.
	 */
	public static void logBoardView(String board_id, String board_name) {
		Intrinsics.checkNotNullParameter(board_id, "board_id");
		Intrinsics.checkNotNullParameter(board_name, "board_name");
		EventTracker.a("boardView", new BoardViewParams(board_id, board_name));
	}

	public static void logSettingBgImage() {
		EventTracker.b("settingBgImage", null, 2, null);
	}

	public static void logBoardViewAlternate(String board_id, String board_name) {
		Intrinsics.checkNotNullParameter(board_id, "board_id");
		Intrinsics.checkNotNullParameter(board_name, "board_name");
		EventTracker.a("boardView", new BoardViewAlternateParams(board_id, board_name));
	}

	public static void logSubcategorySave(String subcat_id, String subcat_name) {
		Intrinsics.checkNotNullParameter(subcat_id, "subcat_id");
		Intrinsics.checkNotNullParameter(subcat_name, "subcat_name");
		EventTracker.a("subcategorySave", new SubcategorySaveParams(subcat_id, subcat_name));
	}

	public static void logCategoryShare(String category_id, String category_name) {
		Intrinsics.checkNotNullParameter(category_id, "category_id");
		Intrinsics.checkNotNullParameter(category_name, "category_name");
		EventTracker.a("categoryShare", new CategoryShareParams(category_id, category_name));
	}

	public static void logSubcategoryShare(String subcat_id, String subcat_name) {
		Intrinsics.checkNotNullParameter(subcat_id, "subcat_id");
		Intrinsics.checkNotNullParameter(subcat_name, "subcat_name");
		EventTracker.a("subcategoryShare", new SubcategoryShareParams(subcat_id, subcat_name));
	}

	public static void logCategoryView(String category_id, String category_name) {
		Intrinsics.checkNotNullParameter(category_id, "category_id");
		Intrinsics.checkNotNullParameter(category_name, "category_name");
		EventTracker.a("categoryView", new CategoryViewParams(category_id, category_name));
	}

	public static void logSubcategoryView(String subcat_id, String subcat_name) {
		Intrinsics.checkNotNullParameter(subcat_id, "subcat_id");
		Intrinsics.checkNotNullParameter(subcat_name, "subcat_name");
		EventTracker.a("subcategoryView", new SubcategoryViewParams(subcat_id, subcat_name));
	}

	public static void logCommunityDownvote(String board_id, String board_name) {
		Intrinsics.checkNotNullParameter(board_id, "board_id");
		Intrinsics.checkNotNullParameter(board_name, "board_name");
		EventTracker.a("communityDownvote", new CommunityDownvoteParams(board_id, board_name));
	}

	/**
	 * Five methods log "userFollow". Each params class adds a fixed "scene" string, which is the
	 * only way to tell them apart.
	 */
	public static void logUserFollowCommunityFeed(String user_id) {
		Intrinsics.checkNotNullParameter(user_id, "user_id");
		EventTracker.a("userFollow", new UserFollowCommunityFeedParams(user_id));
	}

	/**
	 * withImage is logged as the string "yes" or "no", not as a boolean.
	 */
	public static void logCommunityPost(String board_id, String board_name, boolean withImage, int contentLength) {
		Intrinsics.checkNotNullParameter(board_id, "board_id");
		Intrinsics.checkNotNullParameter(board_name, "board_name");
		EventTracker.a("communityPost", new CommunityPostParams(board_id, board_name, withImage, contentLength));
	}

	public static void logUserFollowList(String user_id) {
		Intrinsics.checkNotNullParameter(user_id, "user_id");
		EventTracker.a("userFollow", new UserFollowListParams(user_id));
	}

	public static void logCommunityReply(String board_id, String board_name, boolean withImage, int contentLength) {
		Intrinsics.checkNotNullParameter(board_id, "board_id");
		Intrinsics.checkNotNullParameter(board_name, "board_name");
		EventTracker.a("communityReply", new CommunityReplyParams(board_id, board_name, withImage, contentLength));
	}

	public static void logUserFollowPost(String user_id) {
		Intrinsics.checkNotNullParameter(user_id, "user_id");
		EventTracker.a("userFollow", new UserFollowPostParams(user_id));
	}

	public static void logCommunityReport(String board_id, String board_name) {
		Intrinsics.checkNotNullParameter(board_id, "board_id");
		Intrinsics.checkNotNullParameter(board_name, "board_name");
		EventTracker.a("communityReport", new CommunityReportParams(board_id, board_name));
	}

	public static void logUserFollowSearch(String user_id) {
		Intrinsics.checkNotNullParameter(user_id, "user_id");
		EventTracker.a("userFollow", new UserFollowSearchParams(user_id));
	}

	public static void logCommunitySave(String board_id, String board_name) {
		Intrinsics.checkNotNullParameter(board_id, "board_id");
		Intrinsics.checkNotNullParameter(board_name, "board_name");
		EventTracker.a("communitySave", new CommunitySaveParams(board_id, board_name));
	}

	public static void logUserFollowUserPage(String user_id) {
		Intrinsics.checkNotNullParameter(user_id, "user_id");
		EventTracker.a("userFollow", new UserFollowUserPageParams(user_id));
	}

	public static void logCommunityShare(String board_id, String board_name) {
		Intrinsics.checkNotNullParameter(board_id, "board_id");
		Intrinsics.checkNotNullParameter(board_name, "board_name");
		EventTracker.a("communityShare", new CommunityShareParams(board_id, board_name));
	}

	public static void logUserView(String user_id) {
		Intrinsics.checkNotNullParameter(user_id, "user_id");
		EventTracker.a("userView", new UserViewParams(user_id));
	}

	public static void logCommunityUpvote(String board_id, String board_name) {
		Intrinsics.checkNotNullParameter(board_id, "board_id");
		Intrinsics.checkNotNullParameter(board_name, "board_name");
		EventTracker.a("communityUpvote", new CommunityUpvoteParams(board_id, board_name));
	}

	public static void logCommunityView() {
		EventTracker.b("communityView", null, 2, null);
	}

	public static void logCreateFolder() {
		EventTracker.b("createFolder", null, 2, null);
	}

	public static void logDeferRequest(String user_id) {
		Intrinsics.checkNotNullParameter(user_id, "user_id");
		EventTracker.a("deferRequest", new DeferRequestParams(user_id));
	}

	public static void logEnableChatImage() {
		EventTracker.b("enableChatImage", null, 2, null);
	}

	public static void logEnterChat(String user_id) {
		Intrinsics.checkNotNullParameter(user_id, "user_id");
		EventTracker.a("enterChat", new EnterChatParams(user_id));
	}

	public static void logEnterRequest(String user_id) {
		Intrinsics.checkNotNullParameter(user_id, "user_id");
		EventTracker.a("enterRequest", new EnterRequestParams(user_id));
	}

	public static void logExtendChat(String user_id) {
		Intrinsics.checkNotNullParameter(user_id, "user_id");
		EventTracker.a("extendChat", new ExtendChatParams(user_id));
	}

	public static void logFollowingFeedView() {
		EventTracker.b("followingFeedView", null, 2, null);
	}

	/**
	 * card is logged by its enum constant name. month becomes the "plan" string, so 12 gives
	 * "month_12".
	 */
	public static void logWingsContinue(final WindCard card, final int month) {
		Intrinsics.checkNotNullParameter(card, "card");
		EventTracker.a("getWingsContinue", new WingsContinueParams(card, month));
	}

	public static void logWingsShowFromExtendChat() {
		EventTracker.a("getWingsShow", ExtendChatSourceParams.INSTANCE);
	}

	public static void logWingsShowFromGif() {
		EventTracker.a("getWingsShow", GifSourceParams.INSTANCE);
	}

	public static void logWingsShowFromWingIcon() {
		EventTracker.a("getWingsShow", WingIconSourceParams.INSTANCE);
	}

	public static void logWingsShowFromPdbPageUsers() {
		EventTracker.a("getWingsShow", PdbPageUsersSourceParams.INSTANCE);
	}

	@Keep
	public static enum WindCard {
		chat,
		pdb_page,
		gif,
		server,
		ad,
		wings;
	}
}
