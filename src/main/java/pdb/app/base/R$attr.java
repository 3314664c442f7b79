/*
 * Maps the names of custom XML attributes to the integer attribute IDs the Android resource system
 * uses for them. Custom views read these attributes by passing an array from R$styleable to
 * Context.obtainStyledAttributes, and the returned TypedArray is indexed by the matching
 * R$styleable index constant, not by the ID here. Most fields of this class appear, with the same
 * value, as an entry of some R$styleable array. An attribute ID names an attribute, not a value:
 * the value must still be resolved through a TypedArray or Theme.resolveAttribute.
 */
package pdb.app.base;

public final class R$attr {
  public static final int LoadingStyle = 2130968576;

  /**
   * The seven ac_ fields are entries 0 to 6 of R$styleable.ActionCell in this order; for example
   * ac_default_value_text, 2130968585, sits at index 3, which is
   * R$styleable.ActionCell_ac_default_value_text.
   */
  public static final int ac_action_value_active_color = 2130968582;

  public static final int ac_action_value_default_color = 2130968583;

  public static final int ac_custom_value_layout = 2130968584;

  public static final int ac_default_value_text = 2130968585;

  public static final int ac_show_arrow = 2130968586;

  public static final int ac_show_divider = 2130968587;

  public static final int ac_text = 2130968588;

  /**
   * The nine action_ fields fill R$styleable.PDBActionButton at indices 0 to 8; action_icon_size,
   * 2130968635, is entry 4.
   */
  public static final int action_arrow_icon = 2130968631;

  public static final int action_bg_radius = 2130968632;

  public static final int action_disable_color = 2130968633;

  public static final int action_enable_color = 2130968634;

  public static final int action_icon_size = 2130968635;

  public static final int action_need_icon = 2130968636;

  public static final int action_text = 2130968637;

  public static final int action_text_bold = 2130968638;

  public static final int action_text_size = 2130968639;

  /**
   * The twelve atb_ fields are entries 0 to 11 of R$styleable.AppTopBar, so atb_title, 2130968685,
   * is read with index 11.
   */
  public static final int atb_additional_bar_space = 2130968674;

  public static final int atb_auto_immersion_bar = 2130968675;

  public static final int atb_center_content_layout = 2130968676;

  public static final int atb_def_right_action_icon = 2130968677;

  public static final int atb_def_right_action_icon_id = 2130968678;

  public static final int atb_icon_tint_color = 2130968679;

  public static final int atb_nav_bar_back_text = 2130968680;

  public static final int atb_nav_bar_back_text_color = 2130968681;

  public static final int atb_nav_bar_icon = 2130968682;

  public static final int atb_next_nav_content_layout = 2130968683;

  public static final int atb_show_bottom_divider = 2130968684;

  public static final int atb_title = 2130968685;

  /**
   * Entry 0 of R$styleable.PBDTextView; that array also takes fontWeightCompat, linkColor and
   * outlineRadius from far apart places in this class, placed by ascending ID.
   */
  public static final int autoLinkCompact = 2130968689;

  /**
   * bottomcircle_x and bottomcircle_y are entries 0 and 1 of R$styleable.WaterDropView, which
   * continues with max_circle_radius, min_circle_radius, topcircle_x, topcircle_y and
   * waterdrop_color at 2 to 6.
   */
  public static final int bottomcircle_x = 2130968742;

  public static final int bottomcircle_y = 2130968743;

  /**
   * Entry 0 of R$styleable.VerificationCodeInput, whose twelve entries run in ID order and end
   * with inputType, 2130969224, at 10 and padding, 2130969584, at 11.
   */
  public static final int box = 2130968744;

  public static final int box_bg_focus = 2130968756;

  public static final int box_bg_normal = 2130968757;

  /**
   * Entry 0 of R$styleable.UserFollowStateView, ahead of the ufsv_ fields at 1 to 7, because
   * 2130968796 is the smallest of that array's nine IDs.
   */
  public static final int chatFillColor = 2130968796;

  /**
   * Entry 0 of R$styleable.Switcher; thumbColor, thumbWidth and uncheckedTrackColor follow at 1, 2
   * and 3.
   */
  public static final int checkedTrackColor = 2130968813;

  public static final int child_h_padding = 2130968814;

  public static final int child_height = 2130968815;

  public static final int child_v_padding = 2130968816;

  public static final int child_width = 2130968817;

  public static final int code_text_color = 2130968861;

  public static final int code_text_size = 2130968862;

  public static final int coordinator_bar_limit_height = 2130968943;

  public static final int coordinator_header_alpha = 2130968944;

  public static final int coordinator_header_offset = 2130968945;

  public static final int coordinator_header_translate = 2130968946;

  public static final int coordinator_header_translate_pull = 2130968947;

  public static final int coordinator_max_pull_height = 2130968948;

  public static final int cursor_drawable = 2130968969;

  /**
   * dragEdge, flingVelocity, minDistRequestDisallowParent and mode are entries 0 to 3 of
   * R$styleable.SwipeRevealLayout, ordered by their IDs 2130969019, 2130969115, 2130969490 and
   * 2130969503.
   */
  public static final int dragEdge = 2130969019;

  /**
   * Entry 0 of R$styleable.ReadMoreTextView; the four readMore fields fill indices 1 to 4.
   */
  public static final int enable = 2130969049;

  public static final int evImage = 2130969074;

  public static final int evText = 2130969075;

  public static final int flingVelocity = 2130969115;

  public static final int fontWeightCompat = 2130969162;

  public static final int inputType = 2130969224;

  /**
   * itemActiveBgColor and itemInActiveBgColor are entries 0 and 1 of R$styleable.MultiFiltersView.
   */
  public static final int itemActiveBgColor = 2130969231;

  public static final int itemInActiveBgColor = 2130969240;

  /**
   * Entry 0 of R$styleable.FlowLayoutX, with lineSpacing below at entry 1.
   */
  public static final int itemSpacing = 2130969254;

  public static final int join_active_color = 2130969262;

  public static final int join_inactive_color = 2130969263;

  /**
   * The ten label fields from here through label_text_size_sp fill R$styleable.LabelsView at
   * indices 0 to 9, in this order.
   */
  public static final int labelFontWeightCompat = 2130969271;

  public static final int labelMarginEnd = 2130969272;

  public static final int labelPaddingHorizontal = 2130969273;

  public static final int labelPaddingVertical = 2130969274;

  public static final int label_active_color = 2130969277;

  public static final int label_bg_color = 2130969278;

  public static final int label_border_color = 2130969279;

  public static final int label_border_size = 2130969280;

  public static final int label_radius = 2130969281;

  public static final int label_text_size_sp = 2130969282;

  public static final int lineSpacing = 2130969375;

  public static final int linkColor = 2130969377;

  /**
   * loading_color and loading_view_size feed R$styleable.LoadingView, the two lpv fields feed
   * LoadingProgressView and the five ltv fields feed LoadingTextView, each array starting at index
   * 0.
   */
  public static final int loading_color = 2130969393;

  public static final int loading_view_size = 2130969394;

  public static final int lpvColor = 2130969417;

  public static final int lpvRadius = 2130969418;

  public static final int ltvRadius = 2130969419;

  public static final int ltvSetupDefault = 2130969420;

  public static final int ltvText = 2130969421;

  public static final int ltvTextColor = 2130969422;

  public static final int ltvTextSize = 2130969423;

  public static final int max_circle_radius = 2130969482;

  public static final int minDistRequestDisallowParent = 2130969490;

  public static final int min_circle_radius = 2130969496;

  public static final int mode = 2130969503;

  /**
   * Entry 0 of R$styleable.SearchInput; searchHint, 2130969705, is entry 1.
   */
  public static final int notFocusable = 2130969563;

  public static final int outlineRadius = 2130969581;

  public static final int padding = 2130969584;

  public static final int peek_height = 2130969604;

  public static final int peek_top_remain_space = 2130969605;

  /**
   * piActiveColor through piRadius are entries 0 to 5 of R$styleable.PagerIndicator.
   */
  public static final int piActiveColor = 2130969612;

  public static final int piActiveItemLength = 2130969613;

  public static final int piInActiveColor = 2130969614;

  public static final int piInactiveItemLength = 2130969615;

  public static final int piItemGap = 2130969616;

  public static final int piRadius = 2130969617;

  public static final int ratio = 2130969667;

  public static final int ratioBaseWidth = 2130969668;

  public static final int readMoreColor = 2130969673;

  public static final int readMoreEnableMaxLine = 2130969674;

  public static final int readMoreMode = 2130969675;

  public static final int readMoreText = 2130969676;

  /**
   * The eight sc_ fields are entries 0 to 7 of R$styleable.SmoothCorner; sc_radius, 2130969695, is
   * index 4.
   */
  public static final int sc_border_color = 2130969691;

  public static final int sc_border_width = 2130969692;

  public static final int sc_content_bg_color = 2130969693;

  public static final int sc_corner_type = 2130969694;

  public static final int sc_radius = 2130969695;

  public static final int sc_radius_type = 2130969696;

  public static final int sc_radius_x = 2130969697;

  public static final int sc_radius_y = 2130969698;

  public static final int sci_image_size = 2130969700;

  public static final int searchHint = 2130969705;

  public static final int sfvShowQuery = 2130969720;

  /**
   * The four sl_ fields fill R$styleable.StateLayout at 0 to 3, and the four tab_ fields below
   * fill R$styleable.TabView the same way.
   */
  public static final int sl_empty_layout = 2130969757;

  public static final int sl_error_layout = 2130969758;

  public static final int sl_loading_layout = 2130969759;

  public static final int sl_top_offset = 2130969760;

  public static final int tab_active_bg_color = 2130969915;

  public static final int tab_active_text_color = 2130969916;

  public static final int tab_inactive_text_color = 2130969917;

  public static final int tab_text_size_sp = 2130969918;

  public static final int thumbColor = 2130969991;

  public static final int thumbWidth = 2130970002;

  public static final int toolbarHeight = 2130970029;

  public static final int toolbarTopMargin = 2130970034;

  public static final int topcircle_x = 2130970040;

  public static final int topcircle_y = 2130970041;

  /**
   * The thirteen ucrop_ fields are entries 0 to 12 of R$styleable.ucrop_UCropView;
   * ucrop_show_oval_crop_frame, the last, is index 12.
   */
  public static final int ucrop_aspect_ratio_x = 2130970070;

  public static final int ucrop_aspect_ratio_y = 2130970071;

  public static final int ucrop_circle_dimmed_layer = 2130970072;

  public static final int ucrop_dimmed_color = 2130970073;

  public static final int ucrop_frame_color = 2130970074;

  public static final int ucrop_frame_stroke_size = 2130970075;

  public static final int ucrop_grid_color = 2130970076;

  public static final int ucrop_grid_column_count = 2130970077;

  public static final int ucrop_grid_row_count = 2130970078;

  public static final int ucrop_grid_stroke_size = 2130970079;

  public static final int ucrop_show_frame = 2130970080;

  public static final int ucrop_show_grid = 2130970081;

  public static final int ucrop_show_oval_crop_frame = 2130970082;

  public static final int ufsv_active_bg_color = 2130970083;

  public static final int ufsv_active_text_color = 2130970084;

  public static final int ufsv_border_color = 2130970085;

  public static final int ufsv_icon_color = 2130970086;

  public static final int ufsv_inactive_bg_color = 2130970087;

  public static final int ufsv_inactive_border_color = 2130970088;

  public static final int ufsv_inactive_text_color = 2130970089;

  public static final int uncheckedTrackColor = 2130970090;

  public static final int usfv_following_show_chat = 2130970097;

  public static final int waterdrop_color = 2130970115;

  /**
   * wheelCyclic through wheelTextSize are entries 0 to 11 of R$styleable.WheelView, while
   * wheelToward is the single entry of R$styleable.Wheel3DView.
   */
  public static final int wheelCyclic = 2130970122;

  public static final int wheelDividerColor = 2130970123;

  public static final int wheelEntries = 2130970124;

  public static final int wheelHighlightColor = 2130970125;

  public static final int wheelHighlightRadius = 2130970126;

  public static final int wheelItemCount = 2130970127;

  public static final int wheelItemHeight = 2130970128;

  public static final int wheelItemWidth = 2130970129;

  public static final int wheelSelectedTextColor = 2130970130;

  public static final int wheelShowDivider = 2130970131;

  public static final int wheelTextColor = 2130970132;

  public static final int wheelTextSize = 2130970133;

  public static final int wheelToward = 2130970134;

  private R$attr() {
  }
}
