/*
 * Static integer IDs for sixty-nine view resources, whose names match the R.id fields the binding
 * classes look up in their bind methods. Each field is a compile-time constant, so Java copies its
 * value into every class that reads it, and a changed value takes effect only in classes that are
 * recompiled. The private constructor keeps the class from being instantiated.
 */
package pdb.app.inbox;

public final class R$id {
  /**
   * Looked up by both FragmentExpiredChatsBinding and FragmentInboxBinding; each lookup searches
   * only under the root view it is given, so one ID can serve several layouts.
   */
  public static final int appTopBar = 0x7f090081;

  public static final int badgeView = 0x7f090096;

  public static final int cbFilterChannel = 0x7f090106;

  public static final int cbFilterMessage = 0x7f090107;

  public static final int divider = 0x7f090178;

  public static final int extendContainer = 0x7f0901a7;

  public static final int followerSpace = 0x7f0901bf;

  public static final int followersBadge = 0x7f0901c0;

  public static final int headerLoading = 0x7f0901db;

  public static final int inboxFragmentContainer = 0x7f090210;

  public static final int inboxNavTab = 0x7f090211;

  public static final int inbox_tab_all = 0x7f090212;

  public static final int inbox_tab_replies_mentions = 0x7f090213;

  public static final int inbox_tab_system = 0x7f090214;

  public static final int ivAddGroup = 0x7f090229;

  public static final int ivCover = 0x7f09024a;

  public static final int ivFollowersInbox = 0x7f090259;

  public static final int ivIcon = 0x7f090262;

  public static final int ivLikeInbox = 0x7f090269;

  public static final int ivMainCover = 0x7f09026e;

  public static final int ivMore = 0x7f090271;

  public static final int ivRepliesInbox = 0x7f09028f;

  public static final int ivSecondCover = 0x7f090295;

  public static final int ivSystemInbox = 0x7f0902a0;

  public static final int layoutInboxBoard = 0x7f0902c4;

  public static final int layoutInboxProfile = 0x7f0902c5;

  public static final int layoutInboxSubcategory = 0x7f0902c6;

  public static final int layoutInboxUnknown = 0x7f0902c7;

  public static final int likeBadge = 0x7f0902eb;

  public static final int likeSpace = 0x7f0902ec;

  public static final int newPagerWrapper = 0x7f090366;

  /**
   * FragmentInboxChatsBinding never looks this name up; it casts its root view to
   * SmartRefreshLayout and stores that as both root and refreshLayout.
   */
  public static final int refreshLayout = 0x7f0903b6;

  public static final int repliesBadge = 0x7f0903bf;

  public static final int repliesSpace = 0x7f0903c0;

  /**
   * Used by FragmentExpiredChatsBinding and FragmentInboxChatsBinding, each resolving it beneath
   * its own root, so the two RecyclerViews stay distinct.
   */
  public static final int rvChats = 0x7f0903df;

  public static final int rvInbox = 0x7f0903ec;

  /**
   * The only RecyclerView that FragmentInboxBinding binds; a view found under this ID that is not
   * a RecyclerView fails the cast at the binding's assignment.
   */
  public static final int rvMessages = 0x7f0903f3;

  public static final int rvNews = 0x7f0903f5;

  public static final int rvUsers = 0x7f09040e;

  public static final int searchFilterGroup = 0x7f090423;

  public static final int searchInput = 0x7f090425;

  public static final int stateLayout = 0x7f090491;

  public static final int systemBadge = 0x7f0904a8;

  public static final int systemSpace = 0x7f0904a9;

  public static final int tabPager = 0x7f0904b0;

  public static final int topBg = 0x7f0904eb;

  public static final int topSafeSpace = 0x7f0904f0;

  public static final int tvAddGroup = 0x7f09050e;

  public static final int tvContent = 0x7f09053a;

  public static final int tvFollowersInbox = 0x7f09055e;

  public static final int tvIMConnectState = 0x7f090569;

  public static final int tvInboxMessageReferText = 0x7f09056a;

  public static final int tvLabelAll = 0x7f090576;

  public static final int tvLabelChats = 0x7f090577;

  public static final int tvLikeInbox = 0x7f090580;

  public static final int tvName = 0x7f090591;

  public static final int tvReadMore = 0x7f0905b8;

  public static final int tvRepliesInbox = 0x7f0905c1;

  public static final int tvSubtitle = 0x7f0905d5;

  public static final int tvSystemInbox = 0x7f0905d9;

  public static final int tvTimestamp = 0x7f0905dc;

  public static final int tvTitle = 0x7f0905dd;

  public static final int tvUnknown = 0x7f0905e5;

  public static final int tvUpdate = 0x7f0905e8;

  public static final int tvUserSubtitle = 0x7f0905ec;

  public static final int tvUserTitle = 0x7f0905ed;

  public static final int unknownLayout = 0x7f090616;

  public static final int userBarrier = 0x7f09061f;

  public static final int viewOnline = 0x7f090633;

  /**
   * Private so that no instance can be made; the class only holds constants.
   */
  private R$id() {
  }
}
