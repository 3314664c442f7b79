/*
 * Assigns each named view entry its own int constant, declared in name order with values that rise
 * strictly down the list, from 2131296269 at IRLAction to 2131297884 at yearWheel, so no two
 * fields share a value. Every field is a static final int set from a literal, which makes it a
 * constant expression: it can serve as a switch case label, compares with ==, and is copied into
 * any class that uses it when that class is compiled. The class holds no mutable state and no
 * field refers to another, so entries can be read in any order.
 */
package pdb.app.user;

public final class R$id {
  /**
   * Name order goes by character code, so a name starting with a capital comes before all
   * lowercase ones; an underscore likewise sorts after capitals, which places settingUserRegion
   * ahead of setting_account_email and tabLayout ahead of tab_community_joined.
   */
  public static final int IRLAction = 2131296269;

  /**
   * Values are not dense: IRLAction is 2131296269 and this entry is 2131296324, a gap of 55, and
   * within the action group actionContributorStatus is 2131296326 while actionEditProfile jumps to
   * 2131296329. Never derive one id from another by adding an offset.
   */
  public static final int actionAccessStatus = 2131296324;

  public static final int actionClearAllVote = 2131296325;

  public static final int actionContributorStatus = 2131296326;

  public static final int actionEditProfile = 2131296329;

  public static final int actionPdbStatus = 2131296331;

  public static final int actionSetCharacter = 2131296332;

  public static final int actionViewAllVote = 2131296335;

  public static final int actionVotingStatus = 2131296336;

  public static final int actionsContainer = 2131296355;

  public static final int actionsLayout = 2131296356;

  public static final int aiFriendView = 2131296363;

  public static final int airPlaneCheck = 2131296368;

  public static final int allVoteDivider = 2131296373;

  public static final int appBarShare = 2131296383;

  public static final int appTopBar = 2131296385;

  public static final int audioView = 2131296398;

  public static final int avatarDivider = 2131296405;

  public static final int barContent = 2131296412;

  public static final int barrier = 2131296413;

  public static final int baseContent = 2131296415;

  public static final int baseMainContainer = 2131296416;

  /**
   * bg, bgImg, ivBg, ivBgImg and tvBgImg are five separate values, 2131296421, 2131296428,
   * 2131296816, 2131296817 and 2131297561; choosing the wrong one of these close names still
   * compiles and simply matches a different entry.
   */
  public static final int bg = 2131296421;

  public static final int bgAllVote = 2131296422;

  public static final int bgBackImg = 2131296423;

  public static final int bgBlur = 2131296425;

  public static final int bgImg = 2131296428;

  public static final int bgMBTI = 2131296430;

  public static final int bgProfile = 2131296434;

  public static final int bgRegion = 2131296436;

  public static final int bgStatusBar = 2131296439;

  public static final int bgVoice = 2131296442;

  public static final int bioAction = 2131296443;

  public static final int bioBlur = 2131296444;

  public static final int bioSpace = 2131296445;

  /**
   * blurBack through blurShare span 2131296450 to 2131296457 but skip 2131296452, so a loop over
   * that numeric range would produce a value that belongs to none of these fields.
   */
  public static final int blurBack = 2131296450;

  public static final int blurEditProfile = 2131296451;

  public static final int blurMore = 2131296453;

  public static final int blurPreview = 2131296454;

  public static final int blurRelation = 2131296455;

  public static final int blurSetting = 2131296456;

  public static final int blurShare = 2131296457;

  public static final int boardInfo = 2131296459;

  public static final int bottomBarrier = 2131296464;

  public static final int bottomSpace = 2131296471;

  public static final int checkSpace = 2131296538;

  public static final int chooseView = 2131296541;

  public static final int cognitive = 2131296549;

  public static final int commonBlock = 2131296555;

  public static final int commonUnblock = 2131296556;

  public static final int companyAction = 2131296575;

  public static final int consensusLabels = 2131296578;

  public static final int content = 2131296581;

  public static final int contentLayout = 2131296584;

  /**
   * createdCltStateLayout, likedCltStateLayout, pagerStateLayout and stateLayout share a word but
   * hold unrelated values: 2131296599, 2131297005, 2131297149 and 2131297425.
   */
  public static final int createdCltStateLayout = 2131296599;

  public static final int degreeAction = 2131296612;

  /**
   * This entry and delete_account_30_years differ by one, 2131296613 and 2131296614; they must
   * stay distinct, since a switch with a case for each would not compile if the two values
   * matched.
   */
  public static final int delete_account_30_days = 2131296613;

  public static final int delete_account_30_years = 2131296614;

  public static final int divider = 2131296632;

  public static final int dot = 2131296634;

  public static final int editBio = 2131296650;

  public static final int editFrom = 2131296651;

  public static final int editUsername = 2131296652;

  public static final int feelingTodayAction = 2131296682;

  public static final int flairsAction = 2131296694;

  public static final int followBlur = 2131296700;

  public static final int followView = 2131296702;

  public static final int getMyWingsTips = 2131296713;

  public static final int graduationAction = 2131296722;

  public static final int hiAndFollow = 2131296733;

  /**
   * imgCd and imgPa are different numbers from img_cd and img_pa in R$drawable, which are
   * 2131232156 and 2131232172; all four are plain int, so passing a view constant where a drawable
   * one is wanted compiles without complaint.
   */
  public static final int imgCd = 2131296779;

  public static final int imgPa = 2131296781;

  public static final int indicator = 2131296791;

  public static final int inputLayout = 2131296795;

  public static final int institutionAction = 2131296798;

  public static final int ivAdd = 2131296807;

  public static final int ivAddFolder = 2131296808;

  public static final int ivAvatar = 2131296812;

  public static final int ivAvatarArrow = 2131296813;

  public static final int ivBack = 2131296814;

  public static final int ivBg = 2131296816;

  public static final int ivBgImg = 2131296817;

  public static final int ivBgImgArrow = 2131296818;

  public static final int ivBioQuote = 2131296819;

  public static final int ivCommentIcon = 2131296838;

  public static final int ivCover = 2131296842;

  public static final int ivEditorDeleteBin = 2131296847;

  public static final int ivFavorite = 2131296849;

  public static final int ivFeedCover = 2131296851;

  public static final int ivFeedMore = 2131296852;

  public static final int ivHeaderBg = 2131296863;

  public static final int ivHolder = 2131296865;

  public static final int ivIntro = 2131296871;

  public static final int ivMainCover = 2131296878;

  public static final int ivMore = 2131296881;

  public static final int ivNameArrow = 2131296883;

  public static final int ivNewPost = 2131296887;

  public static final int ivPreviewing = 2131296895;

  public static final int ivProfile = 2131296896;

  public static final int ivProfileCatIcon = 2131296897;

  public static final int ivProfileCover = 2131296898;

  public static final int ivSave = 2131296914;

  public static final int ivSelected = 2131296918;

  public static final int ivSetting = 2131296920;

  public static final int ivShare = 2131296921;

  /**
   * ivSummaryIcon, ivSummaryMain, ivSummarySecond and ivSummaryThree run consecutively from
   * 2131296924 to 2131296927 in the alphabetical order of their last word, not in any counting
   * order.
   */
  public static final int ivSummaryIcon = 2131296924;

  public static final int ivSummaryMain = 2131296925;

  public static final int ivSummarySecond = 2131296926;

  public static final int ivSummaryThree = 2131296927;

  public static final int ivVoiceArrow = 2131296931;

  public static final int ivVoteIcon = 2131296933;

  public static final int jobAction = 2131296937;

  public static final int labelVotes = 2131296943;

  public static final int layoutBottom = 2131296951;

  /**
   * layoutCreateBoard, layoutCreateCollection and layoutCreatePDBPage are consecutive, 2131296957
   * to 2131296959; the last has no numeric tie to item_user_create_pdb_page in R$layout,
   * 2131493114, or img_create_pdb_page in R$drawable, 2131232160.
   */
  public static final int layoutCreateBoard = 2131296957;

  public static final int layoutCreateCollection = 2131296958;

  public static final int layoutCreatePDBPage = 2131296959;

  public static final int layoutFilter = 2131296963;

  public static final int layoutLoading = 2131296973;

  public static final int layoutMainTop = 2131296974;

  public static final int layoutModeration = 2131296975;

  public static final int layoutPersonalityFeed = 2131296978;

  public static final int layoutUserWeeklySummary = 2131296990;

  public static final int likedCltStateLayout = 2131297005;

  public static final int loadHeader = 2131297013;

  public static final int loadingView = 2131297016;

  /**
   * mainContent, content, baseContent and contentLayout are four unrelated values, 2131297032,
   * 2131296581, 2131296415 and 2131296584, despite the shared word.
   */
  public static final int mainContent = 2131297032;

  public static final int mask = 2131297035;

  public static final int mbti = 2131297059;

  public static final int mbtiDivider = 2131297060;

  public static final int mbtiLabels = 2131297061;

  public static final int moderationLabel = 2131297077;

  public static final int nameDivider = 2131297111;

  public static final int onlineUsersView = 2131297142;

  /**
   * pager, viewPager, profileViewPager and userTabPager are likewise four distinct values:
   * 2131297147, 2131297844, 2131297187 and 2131297830.
   */
  public static final int pager = 2131297147;

  public static final int pagerStateLayout = 2131297149;

  public static final int pdbPageContributorSaves = 2131297160;

  public static final int pdbPageContributorVotes = 2131297161;

  public static final int peek = 2131297162;

  public static final int peekContainer = 2131297163;

  public static final int peekTab = 2131297165;

  public static final int professionAction = 2131297184;

  public static final int profileViewPager = 2131297187;

  public static final int recorderView = 2131297201;

  public static final int refreshLayout = 2131297206;

  public static final int regionState = 2131297207;

  public static final int regionSwitcher = 2131297208;

  public static final int relatedActingLayout = 2131297210;

  public static final int relatedInterestedLayout = 2131297212;

  public static final int relatedWorksLayout = 2131297213;

  /**
   * Entries beginning rv occupy 2131297241 to 2131297298 with many holes; for example rvBoards to
   * rvCards is a step of 2, and rvStories to rvVisitList a step of 5.
   */
  public static final int rvBoards = 2131297241;

  public static final int rvCards = 2131297243;

  public static final int rvCharacters = 2131297246;

  public static final int rvCollections = 2131297249;

  public static final int rvCommunityFeeds = 2131297251;

  public static final int rvFollowList = 2131297254;

  public static final int rvHobbies = 2131297257;

  public static final int rvLanguages = 2131297261;

  public static final int rvLevel = 2131297262;

  public static final int rvLikeCollections = 2131297263;

  public static final int rvList = 2131297264;

  public static final int rvMoments = 2131297268;

  public static final int rvOptions = 2131297270;

  public static final int rvPersonalityFeeds = 2131297271;

  public static final int rvPosts = 2131297274;

  public static final int rvProfileLists = 2131297276;

  public static final int rvProfiles = 2131297277;

  public static final int rvPronounOptions = 2131297278;

  public static final int rvRelatedActings = 2131297280;

  public static final int rvRelatedInterested = 2131297281;

  public static final int rvRelatedWorks = 2131297282;

  public static final int rvResults = 2131297284;

  public static final int rvSearchResult = 2131297287;

  public static final int rvStories = 2131297290;

  public static final int rvVisitList = 2131297295;

  public static final int rvWorks = 2131297298;

  public static final int safeSpace = 2131297299;

  public static final int scrollerLayout = 2131297314;

  public static final int searchFilterView = 2131297316;

  public static final int searchInput = 2131297317;

  /**
   * From settingAIReplies at 2131297342 to setting_terms_service at 2131297369 the values are
   * consecutive, 28 entries with no hole; that run is a fact of these values only, and groups such
   * as the blur entries above do have holes.
   */
  public static final int settingAIReplies = 2131297342;

  public static final int settingCaptiainTools = 2131297343;

  public static final int settingCommunityReports = 2131297344;

  public static final int settingCreatePdbAppVideo = 2131297345;

  public static final int settingCustomizeTabs = 2131297346;

  public static final int settingLanguage = 2131297347;

  public static final int settingManageSubscriber = 2131297348;

  public static final int settingNotification = 2131297349;

  public static final int settingPDBPage = 2131297350;

  public static final int settingPolicy = 2131297351;

  public static final int settingRatePDB = 2131297352;

  public static final int settingSharePDB = 2131297353;

  public static final int settingShowCountry = 2131297354;

  public static final int settingUserId = 2131297355;

  public static final int settingUserRegion = 2131297356;

  public static final int setting_account_email = 2131297357;

  public static final int setting_appearance = 2131297358;

  public static final int setting_connect_google_account = 2131297359;

  public static final int setting_download_data = 2131297360;

  public static final int setting_edit_profile = 2131297361;

  public static final int setting_faq = 2131297362;

  public static final int setting_feedback = 2131297363;

  public static final int setting_help_how_to = 2131297364;

  public static final int setting_manage_account = 2131297365;

  public static final int setting_personal_info = 2131297366;

  public static final int setting_rules_guidelines = 2131297367;

  public static final int setting_suggestions = 2131297368;

  public static final int setting_terms_service = 2131297369;

  public static final int showAgeAction = 2131297375;

  public static final int sourceReport = 2131297397;

  public static final int spaceBarrier = 2131297399;

  public static final int stateLayout = 2131297425;

  public static final int storyEditorTab = 2131297434;

  public static final int summaryLists = 2131297441;

  public static final int summaryProfile = 2131297442;

  public static final int switchStatus = 2131297445;

  public static final int tabLayout = 2131297454;

  /**
   * The eight tab_ entries run consecutively from 2131297458 to 2131297465, ordered by the rest of
   * each name, so tab_community_joined is first and tab_personality_typing last.
   */
  public static final int tab_community_joined = 2131297458;

  public static final int tab_community_posts = 2131297459;

  public static final int tab_community_replies = 2131297460;

  public static final int tab_database_profile = 2131297461;

  public static final int tab_database_profile_list = 2131297462;

  public static final int tab_personality_analysis = 2131297463;

  public static final int tab_personality_replies = 2131297464;

  public static final int tab_personality_typing = 2131297465;

  public static final int thumb = 2131297501;

  /**
   * title and tvTitle are separate constants, 2131297504 and 2131297757.
   */
  public static final int title = 2131297504;

  public static final int topBar = 2131297513;

  public static final int topSpace = 2131297521;

  public static final int totalAndSort = 2131297524;

  public static final int tvAccountDayIntro = 2131297539;

  public static final int tvActiingCount = 2131297540;

  public static final int tvActivityDesc = 2131297545;

  public static final int tvAdd = 2131297548;

  public static final int tvAddVoice = 2131297552;

  public static final int tvAgeHint = 2131297555;

  public static final int tvAvatar = 2131297558;

  public static final int tvBgImg = 2131297561;

  public static final int tvBgImgHint = 2131297562;

  public static final int tvBio = 2131297563;

  public static final int tvCaption = 2131297572;

  public static final int tvChoose = 2131297583;

  public static final int tvCollectionDesc = 2131297585;

  public static final int tvCommentCount = 2131297588;

  public static final int tvCommunity = 2131297589;

  public static final int tvCommunityCount = 2131297590;

  public static final int tvConsensus = 2131297593;

  public static final int tvContent = 2131297594;

  public static final int tvCount = 2131297596;

  public static final int tvCountDes = 2131297597;

  public static final int tvCountInfo = 2131297598;

  public static final int tvData = 2131297603;

  public static final int tvDayLabels = 2131297604;

  public static final int tvDeleteAccount = 2131297607;

  public static final int tvDesc = 2131297610;

  public static final int tvEditProfile = 2131297618;

  public static final int tvEditorDone = 2131297619;

  public static final int tvFavoriteCount = 2131297623;

  public static final int tvFeedContent = 2131297624;

  public static final int tvFollower = 2131297629;

  public static final int tvFollowing = 2131297631;

  public static final int tvHi = 2131297636;

  public static final int tvHobbiesHint = 2131297638;

  public static final int tvIndicator = 2131297643;

  public static final int tvInterested = 2131297644;

  public static final int tvIntroAccess = 2131297645;

  /**
   * tvIntroAccess, tvIntroOthers and tvIntroWrite take consecutive values 2131297645 to
   * 2131297647; the drawables with similar words in R$drawable, ic_pdb_page_access, ic_others and
   * ic_pdb_page_write, are separate numbers.
   */
  public static final int tvIntroOthers = 2131297646;

  public static final int tvIntroWrite = 2131297647;

  public static final int tvLabels = 2131297656;

  public static final int tvLengthHint = 2131297660;

  public static final int tvLetterLimit = 2131297661;

  public static final int tvLogout = 2131297670;

  public static final int tvName = 2131297681;

  public static final int tvOnline = 2131297691;

  public static final int tvOverlay = 2131297693;

  public static final int tvPDBGo = 2131297694;

  public static final int tvPersonality = 2131297697;

  public static final int tvPersonalityCount = 2131297698;

  public static final int tvPreviewing = 2131297704;

  public static final int tvProfileContent = 2131297709;

  public static final int tvProfileName = 2131297712;

  public static final int tvProfileSubCat = 2131297713;

  public static final int tvPrompt = 2131297714;

  public static final int tvReadMore = 2131297720;

  public static final int tvRegionHint = 2131297725;

  public static final int tvRelation = 2131297728;

  public static final int tvResourceRemoved = 2131297732;

  public static final int tvShowMyRegion = 2131297742;

  public static final int tvState = 2131297744;

  public static final int tvSubtitle = 2131297749;

  public static final int tvSummary = 2131297750;

  public static final int tvSummarySubtitle = 2131297751;

  public static final int tvSummaryTitle = 2131297752;

  public static final int tvTime = 2131297755;

  public static final int tvTimestamp = 2131297756;

  public static final int tvTitle = 2131297757;

  public static final int tvTotal = 2131297759;

  public static final int tvTypeLimit = 2131297763;

  public static final int tvUnknown = 2131297765;

  public static final int tvUpdate = 2131297768;

  public static final int tvUpdateAirPlane = 2131297769;

  public static final int tvUsername = 2131297774;

  public static final int tvUsers = 2131297775;

  public static final int tvVersion = 2131297778;

  public static final int tvVisit = 2131297781;

  public static final int tvVoiceCard = 2131297782;

  /**
   * Each numbered vote group sorts its suffix words alphabetically, Four, One, Three, Two, so the
   * values do not follow counting order: here Four is 2131297783, One is 2131297784, Three is
   * 2131297785 and Two is 2131297786. Code that maps slots one to four onto these ids needs an
   * explicit table in the right order; base plus index would put Three where Two belongs.
   */
  public static final int tvVoteAllPercentFour = 2131297783;

  public static final int tvVoteAllPercentOne = 2131297784;

  public static final int tvVoteAllPercentThree = 2131297785;

  public static final int tvVoteAllPercentTwo = 2131297786;

  /**
   * tvVoteB, tvVoteI, tvVoteM and tvVoteT fall between the numbered vote groups purely by name
   * order, at 2131297787, 2131297789, 2131297794 and 2131297799, so they split what might look
   * like one numeric block.
   */
  public static final int tvVoteB = 2131297787;

  public static final int tvVoteCount = 2131297788;

  public static final int tvVoteI = 2131297789;

  /**
   * Same alphabetical pattern as the AllPercent group: Four 2131297790, One 2131297791, Three
   * 2131297792, Two 2131297793.
   */
  public static final int tvVoteLetterFour = 2131297790;

  public static final int tvVoteLetterOne = 2131297791;

  public static final int tvVoteLetterThree = 2131297792;

  public static final int tvVoteLetterTwo = 2131297793;

  public static final int tvVoteM = 2131297794;

  /**
   * And again for the plain percent group: Four 2131297795, One 2131297796, Three 2131297797, Two
   * 2131297798; tvVoteLetterTwo and this entry are separated by tvVoteM at 2131297794.
   */
  public static final int tvVotePercentFour = 2131297795;

  public static final int tvVotePercentOne = 2131297796;

  public static final int tvVotePercentThree = 2131297797;

  public static final int tvVotePercentTwo = 2131297798;

  public static final int tvVoteT = 2131297799;

  public static final int tvWorksCount = 2131297805;

  public static final int unknownLayout = 2131297814;

  public static final int userAudioBlur = 2131297821;

  public static final int userAudioView = 2131297822;

  public static final int userCollectionSummary = 2131297824;

  /**
   * userTabCollections, userTabHobbies, userTabMoments and userTabPager run 2131297827 to
   * 2131297830 with no hole, then usersLabels skips to 2131297832.
   */
  public static final int userTabCollections = 2131297827;

  public static final int userTabHobbies = 2131297828;

  public static final int userTabMoments = 2131297829;

  public static final int userTabPager = 2131297830;

  public static final int usersLabels = 2131297832;

  public static final int viewBioDegreeBg = 2131297836;

  public static final int viewDragIndicator = 2131297841;

  public static final int viewPager = 2131297844;

  public static final int voiceOverlay = 2131297856;

  public static final int votesLabel = 2131297858;

  /**
   * vsCreated and vsNotCreated are adjacent, 2131297861 and 2131297862, and equal neither
   * view_pdb_page_created nor view_pdb_page_not_created in R$layout, which are 2131493267 and
   * 2131493268.
   */
  public static final int vsCreated = 2131297861;

  public static final int vsNotCreated = 2131297862;

  /**
   * yearWheel holds the largest value in this class, 2131297884.
   */
  public static final int yearWheel = 2131297884;

  /**
   * With only a private constructor the class cannot be instantiated from outside, and being final
   * it cannot be subclassed, so its fields are reached solely as R$id.name.
   */
  private R$id() {}
}
