/*
 * Static entry points for analytics events: each method null-checks its reference arguments, then
 * passes an event name, and for most events a Function1 that fills a Bundle, to
 * EventTracker.track. Methods taking values build a fresh parameter object per call, while
 * fixed-value events reuse a stateless INSTANCE. Several events share one name and are told apart
 * by a Bundle key: "getWingsShow" by "from", "pdbPageClick" by "status", "profileTabUp" by "tab",
 * "sendMessage" by "message_type", and "userFollow" by "scene". No call order is required.
 */
package pdb.app.common.track;

import androidx.annotation.Keep;

import unnamed.EventTracker;
import kotlin.jvm.internal.Intrinsics;

public final class Track {
	/**
	 * Single shared instance; the methods below are all static.
	 */
	public static final Track INSTANCE = new Track();

	/**
	 * "getWingsShow" is sent by six methods, each with a different source filler; this one sets
	 * "from" to "start_chat".
	 */
	public static void logWingsShowFromStartChat() {
		EventTracker.track("getWingsShow", StartChatSourceParams.INSTANCE);
	}

	/** getWingsShow from the "get wings" tap on the own user page. */
	public static void accessNoAdsWings() {
		// The inline filler sets "from" to "user_page" and returns Unit.INSTANCE, since Function1
		// requires a return value.
		EventTracker.track("getWingsShow", bundle -> {
			bundle.putString("from", "user_page");
			return kotlin.Unit.INSTANCE;
		});
	}

	/**
	 * Name-only event: no Bundle filler is passed, so only the event name reaches EventTracker.
	 */
	public static void logHelloFriendsClick() {
		EventTracker.track("helloFriendsClick");
	}

	/**
	 * Also name-only; it takes no arguments and attaches no parameters.
	 */
	public static void logInboxView() {
		EventTracker.track("inboxView");
	}

	/**
	 * checkNotNullParameter throws before the parameter object is built, so a null id sends no
	 * event at all.
	 */
	public static void logLeaveChat(String user_id) {
		Intrinsics.checkNotNullParameter(user_id, "user_id");
		EventTracker.track("leaveChat", new LeaveChatParams(user_id));
	}

	/**
	 * Same single-id pattern as logLeaveChat, under the "leaveRequest" name.
	 */
	public static void logLeaveRequest(String user_id) {
		Intrinsics.checkNotNullParameter(user_id, "user_id");
		EventTracker.track("leaveRequest", new LeaveRequestParams(user_id));
	}

	public static void logMessageRequestClick() {
		EventTracker.track("messageRequestClick");
	}

	/**
	 * Status 0 and status 1 share the "pdbPageClick" name; callers pick the variant by method, not
	 * by an argument.
	 */
	public static void logPdbPageClickStatusZero() {
		EventTracker.track("pdbPageClick", PdbPageClickStatusZeroParams.INSTANCE);
	}

	public static void logPdbPageClickStatusOne() {
		EventTracker.track("pdbPageClick", PdbPageClickStatusOneParams.INSTANCE);
	}

	/**
	 * Name-only event with no parameters.
	 */
	public static void logPdbPageCreated() {
		EventTracker.track("pdbPageCreated");
	}

	/**
	 * The two checks run in order, so with both strings null the exception names profile_id first.
	 */
	public static void logPersonalityDownvote(String profile_id, String profile_name) {
		Intrinsics.checkNotNullParameter(profile_id, "profile_id");
		Intrinsics.checkNotNullParameter(profile_name, "profile_name");
		EventTracker.track("personalityDownvote", new PersonalityDownvoteParams(profile_id, profile_name));
	}

	/**
	 * Like the other personality actions, sends "profile_id" and "profile_name" from a freshly
	 * built filler object.
	 */
	public static void logPersonalityReport(String profile_id, String profile_name) {
		Intrinsics.checkNotNullParameter(profile_id, "profile_id");
		Intrinsics.checkNotNullParameter(profile_name, "profile_name");
		EventTracker.track("personalityReport", new PersonalityReportParams(profile_id, profile_name));
	}

	public static void logPersonalitySave(String profile_id, String profile_name) {
		Intrinsics.checkNotNullParameter(profile_id, "profile_id");
		Intrinsics.checkNotNullParameter(profile_name, "profile_name");
		EventTracker.track("personalitySave", new PersonalitySaveParams(profile_id, profile_name));
	}

	public static void logPersonalityShare(String profile_id, String profile_name) {
		Intrinsics.checkNotNullParameter(profile_id, "profile_id");
		Intrinsics.checkNotNullParameter(profile_name, "profile_name");
		EventTracker.track("personalityShare", new PersonalityShareParams(profile_id, profile_name));
	}

	public static void logPersonalityUpvote(String profile_id, String profile_name) {
		Intrinsics.checkNotNullParameter(profile_id, "profile_id");
		Intrinsics.checkNotNullParameter(profile_name, "profile_name");
		EventTracker.track("personalityUpvote", new PersonalityUpvoteParams(profile_id, profile_name));
	}

	/**
	 * Unlike the personality actions above, the view event carries no profile ids.
	 */
	public static void logPersonalityView() {
		EventTracker.track("personalityView");
	}

	public static void logPlanetView() {
		EventTracker.track("planetView");
	}

	/**
	 * contentLength is not checked or clamped; 0 or a negative value is logged unchanged as an
	 * int.
	 */
	public static void logProfileAnalysis(String profile_id, String profile_name, int contentLength) {
		Intrinsics.checkNotNullParameter(profile_id, "profile_id");
		Intrinsics.checkNotNullParameter(profile_name, "profile_name");
		EventTracker.track("profileAnalysis", new ProfileAnalysisParams(profile_id, profile_name, contentLength));
	}

	/**
	 * Same three keys as logProfileAnalysis, under the "profileReply" name.
	 */
	public static void logProfileReply(String profile_id, String profile_name, int contentLength) {
		Intrinsics.checkNotNullParameter(profile_id, "profile_id");
		Intrinsics.checkNotNullParameter(profile_name, "profile_name");
		EventTracker.track("profileReply", new ProfileReplyParams(profile_id, profile_name, contentLength));
	}

	public static void logProfileSave(String profile_id, String profile_name) {
		Intrinsics.checkNotNullParameter(profile_id, "profile_id");
		Intrinsics.checkNotNullParameter(profile_name, "profile_name");
		EventTracker.track("profileSave", new ProfileSaveParams(profile_id, profile_name));
	}

	public static void logProfileShare(String profile_id, String profile_name) {
		Intrinsics.checkNotNullParameter(profile_id, "profile_id");
		Intrinsics.checkNotNullParameter(profile_name, "profile_name");
		EventTracker.track("profileShare", new ProfileShareParams(profile_id, profile_name));
	}

	/**
	 * Both tab methods send "profileTabUp"; the filler adds "tab" set to "community" here and
	 * "personality" in logProfileTabPersonality.
	 */
	public static void logProfileTabCommunity(String profile_id, String profile_name) {
		Intrinsics.checkNotNullParameter(profile_id, "profile_id");
		Intrinsics.checkNotNullParameter(profile_name, "profile_name");
		EventTracker.track("profileTabUp", new ProfileTabCommunityParams(profile_id, profile_name));
	}

	public static void logProfileTabPersonality(String profile_id, String profile_name) {
		Intrinsics.checkNotNullParameter(profile_id, "profile_id");
		Intrinsics.checkNotNullParameter(profile_name, "profile_name");
		EventTracker.track("profileTabUp", new ProfileTabPersonalityParams(profile_id, profile_name));
	}

	public static void logProfileView(String profile_id, String profile_name) {
		Intrinsics.checkNotNullParameter(profile_id, "profile_id");
		Intrinsics.checkNotNullParameter(profile_name, "profile_name");
		EventTracker.track("profileView", new ProfileViewParams(profile_id, profile_name));
	}

	/**
	 * All four strings must be non-null; all four go out as strings, so passing system and type in
	 * swapped order is not caught.
	 */
	public static void logProfileVote(String profile_id, String profile_name, String personality_system, String personality_type) {
		Intrinsics.checkNotNullParameter(profile_id, "profile_id");
		Intrinsics.checkNotNullParameter(profile_name, "profile_name");
		Intrinsics.checkNotNullParameter(personality_system, "personality_system");
		Intrinsics.checkNotNullParameter(personality_type, "personality_type");
		EventTracker.track("profileVote", new ProfileVoteParams(profile_id, profile_name, personality_system, personality_type));
	}

	public static void logReportAndBlock(String user_id) {
		Intrinsics.checkNotNullParameter(user_id, "user_id");
		EventTracker.track("reportAndBlock", new ReportAndBlockParams(user_id));
	}

	/**
	 * Shares "sendMessage" with logSendTextMessage; this variant takes no size and its filler logs
	 * message_size 0 on every call.
	 */
	public static void logSendImageMessage(String user_id) {
		Intrinsics.checkNotNullParameter(user_id, "user_id");
		EventTracker.track("sendMessage", new SendImageMessageParams(user_id));
	}

	/**
	 * Single "user_id" payload for "acceptRequest".
	 */
	public static void logAcceptRequest(String user_id) {
		Intrinsics.checkNotNullParameter(user_id, "user_id");
		EventTracker.track("acceptRequest", new AcceptRequestParams(user_id));
	}

	/**
	 * Worked example: ("u1", 12) yields user_id "u1", message_type "text", message_size 12.
	 */
	public static void logSendTextMessage(String user_id, int messageSize) {
		Intrinsics.checkNotNullParameter(user_id, "user_id");
		EventTracker.track("sendMessage", new SendTextMessageParams(user_id, messageSize));
	}

	/**
	 * No parameters are attached to "boardExplore".
	 */
	public static void logBoardExplore() {
		EventTracker.track("boardExplore");
	}

	/**
	 * "settingAvatar" carries no parameters.
	 */
	public static void logSettingAvatar() {
		EventTracker.track("settingAvatar");
	}

	/**
	 * logBoardView and logBoardViewAlternate send the same event name with identical keys through
	 * different filler classes, so the logged data does not record which of the two was called.
	 */
	public static void logBoardView(String board_id, String board_name) {
		Intrinsics.checkNotNullParameter(board_id, "board_id");
		Intrinsics.checkNotNullParameter(board_name, "board_name");
		EventTracker.track("boardView", new BoardViewParams(board_id, board_name));
	}

	/**
	 * Name-only event.
	 */
	public static void logSettingBgImage() {
		EventTracker.track("settingBgImage");
	}

	public static void logBoardViewAlternate(String board_id, String board_name) {
		Intrinsics.checkNotNullParameter(board_id, "board_id");
		Intrinsics.checkNotNullParameter(board_name, "board_name");
		EventTracker.track("boardView", new BoardViewAlternateParams(board_id, board_name));
	}

	/**
	 * Subcategory events use "subcat_id" and "subcat_name" rather than the category keys.
	 */
	public static void logSubcategorySave(String subcat_id, String subcat_name) {
		Intrinsics.checkNotNullParameter(subcat_id, "subcat_id");
		Intrinsics.checkNotNullParameter(subcat_name, "subcat_name");
		EventTracker.track("subcategorySave", new SubcategorySaveParams(subcat_id, subcat_name));
	}

	/**
	 * Category events use "category_id" and "category_name".
	 */
	public static void logCategoryShare(String category_id, String category_name) {
		Intrinsics.checkNotNullParameter(category_id, "category_id");
		Intrinsics.checkNotNullParameter(category_name, "category_name");
		EventTracker.track("categoryShare", new CategoryShareParams(category_id, category_name));
	}

	public static void logSubcategoryShare(String subcat_id, String subcat_name) {
		Intrinsics.checkNotNullParameter(subcat_id, "subcat_id");
		Intrinsics.checkNotNullParameter(subcat_name, "subcat_name");
		EventTracker.track("subcategoryShare", new SubcategoryShareParams(subcat_id, subcat_name));
	}

	public static void logCategoryView(String category_id, String category_name) {
		Intrinsics.checkNotNullParameter(category_id, "category_id");
		Intrinsics.checkNotNullParameter(category_name, "category_name");
		EventTracker.track("categoryView", new CategoryViewParams(category_id, category_name));
	}

	public static void logSubcategoryView(String subcat_id, String subcat_name) {
		Intrinsics.checkNotNullParameter(subcat_id, "subcat_id");
		Intrinsics.checkNotNullParameter(subcat_name, "subcat_name");
		EventTracker.track("subcategoryView", new SubcategoryViewParams(subcat_id, subcat_name));
	}

	/**
	 * The board-level community events all carry "board_id" and "board_name".
	 */
	public static void logCommunityDownvote(String board_id, String board_name) {
		Intrinsics.checkNotNullParameter(board_id, "board_id");
		Intrinsics.checkNotNullParameter(board_name, "board_name");
		EventTracker.track("communityDownvote", new CommunityDownvoteParams(board_id, board_name));
	}

	/**
	 * One of five "userFollow" loggers; each filler writes the user id plus a fixed "scene": here
	 * "community_feed", elsewhere "follow_list", "post", "search" or "user_page".
	 */
	public static void logUserFollowCommunityFeed(String user_id) {
		Intrinsics.checkNotNullParameter(user_id, "user_id");
		EventTracker.track("userFollow", new UserFollowCommunityFeedParams(user_id));
	}

	/**
	 * withImage becomes "yes" or "no" in the Bundle and contentLength an int; for example (b, n,
	 * true, 80) logs with_image "yes" and content_length 80.
	 */
	public static void logCommunityPost(String board_id, String board_name, boolean withImage, int contentLength) {
		Intrinsics.checkNotNullParameter(board_id, "board_id");
		Intrinsics.checkNotNullParameter(board_name, "board_name");
		EventTracker.track("communityPost", new CommunityPostParams(board_id, board_name, withImage, contentLength));
	}

	/**
	 * Scene "follow_list" for the "userFollow" event.
	 */
	public static void logUserFollowList(String user_id) {
		Intrinsics.checkNotNullParameter(user_id, "user_id");
		EventTracker.track("userFollow", new UserFollowListParams(user_id));
	}

	/**
	 * Same four keys as logCommunityPost, under the "communityReply" name.
	 */
	public static void logCommunityReply(String board_id, String board_name, boolean withImage, int contentLength) {
		Intrinsics.checkNotNullParameter(board_id, "board_id");
		Intrinsics.checkNotNullParameter(board_name, "board_name");
		EventTracker.track("communityReply", new CommunityReplyParams(board_id, board_name, withImage, contentLength));
	}

	/**
	 * Scene "post" for the "userFollow" event.
	 */
	public static void logUserFollowPost(String user_id) {
		Intrinsics.checkNotNullParameter(user_id, "user_id");
		EventTracker.track("userFollow", new UserFollowPostParams(user_id));
	}

	public static void logCommunityReport(String board_id, String board_name) {
		Intrinsics.checkNotNullParameter(board_id, "board_id");
		Intrinsics.checkNotNullParameter(board_name, "board_name");
		EventTracker.track("communityReport", new CommunityReportParams(board_id, board_name));
	}

	/**
	 * Scene "search" for the "userFollow" event.
	 */
	public static void logUserFollowSearch(String user_id) {
		Intrinsics.checkNotNullParameter(user_id, "user_id");
		EventTracker.track("userFollow", new UserFollowSearchParams(user_id));
	}

	public static void logCommunitySave(String board_id, String board_name) {
		Intrinsics.checkNotNullParameter(board_id, "board_id");
		Intrinsics.checkNotNullParameter(board_name, "board_name");
		EventTracker.track("communitySave", new CommunitySaveParams(board_id, board_name));
	}

	/**
	 * Scene "user_page" for the "userFollow" event.
	 */
	public static void logUserFollowUserPage(String user_id) {
		Intrinsics.checkNotNullParameter(user_id, "user_id");
		EventTracker.track("userFollow", new UserFollowUserPageParams(user_id));
	}

	public static void logCommunityShare(String board_id, String board_name) {
		Intrinsics.checkNotNullParameter(board_id, "board_id");
		Intrinsics.checkNotNullParameter(board_name, "board_name");
		EventTracker.track("communityShare", new CommunityShareParams(board_id, board_name));
	}

	/**
	 * Sends only "user_id", with no scene key, unlike the follow events.
	 */
	public static void logUserView(String user_id) {
		Intrinsics.checkNotNullParameter(user_id, "user_id");
		EventTracker.track("userView", new UserViewParams(user_id));
	}

	public static void logCommunityUpvote(String board_id, String board_name) {
		Intrinsics.checkNotNullParameter(board_id, "board_id");
		Intrinsics.checkNotNullParameter(board_name, "board_name");
		EventTracker.track("communityUpvote", new CommunityUpvoteParams(board_id, board_name));
	}

	/**
	 * Name-only event.
	 */
	public static void logCommunityView() {
		EventTracker.track("communityView");
	}

	public static void logCreateFolder() {
		EventTracker.track("createFolder");
	}

	public static void logDeferRequest(String user_id) {
		Intrinsics.checkNotNullParameter(user_id, "user_id");
		EventTracker.track("deferRequest", new DeferRequestParams(user_id));
	}

	public static void logEnableChatImage() {
		EventTracker.track("enableChatImage");
	}

	/**
	 * enterChat, enterRequest and extendChat each carry only the user id.
	 */
	public static void logEnterChat(String user_id) {
		Intrinsics.checkNotNullParameter(user_id, "user_id");
		EventTracker.track("enterChat", new EnterChatParams(user_id));
	}

	public static void logEnterRequest(String user_id) {
		Intrinsics.checkNotNullParameter(user_id, "user_id");
		EventTracker.track("enterRequest", new EnterRequestParams(user_id));
	}

	public static void logExtendChat(String user_id) {
		Intrinsics.checkNotNullParameter(user_id, "user_id");
		EventTracker.track("extendChat", new ExtendChatParams(user_id));
	}

	/**
	 * Name-only event.
	 */
	public static void logFollowingFeedView() {
		EventTracker.track("followingFeedView");
	}

	/**
	 * The card check matters: WingsContinueParams calls name() on the card, which would throw
	 * inside the filler on null. month is an unchecked int, so 6 becomes plan "month_6" and 0
	 * becomes "month_0".
	 */
	public static void logWingsContinue(final WindCard card, final int month) {
		Intrinsics.checkNotNullParameter(card, "card");
		EventTracker.track("getWingsContinue", new WingsContinueParams(card, month));
	}

	/**
	 * Source "extend_chat" for "getWingsShow".
	 */
	public static void logWingsShowFromExtendChat() {
		EventTracker.track("getWingsShow", ExtendChatSourceParams.INSTANCE);
	}

	/**
	 * Source "gif" for "getWingsShow".
	 */
	public static void logWingsShowFromGif() {
		EventTracker.track("getWingsShow", GifSourceParams.INSTANCE);
	}

	/**
	 * Source "wing_icon" for "getWingsShow".
	 */
	public static void logWingsShowFromWingIcon() {
		EventTracker.track("getWingsShow", WingIconSourceParams.INSTANCE);
	}

	/**
	 * Source "pdb_page_users" for "getWingsShow".
	 */
	public static void logWingsShowFromPdbPageUsers() {
		EventTracker.track("getWingsShow", PdbPageUsersSourceParams.INSTANCE);
	}

	/**
	 * Each constant's name is sent verbatim as the "card" value by WingsContinueParams through
	 * name(), so renaming a constant changes what is logged; gif is logged as "gif".
	 */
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
