/*
 * Groups attribute IDs from R$attr into int arrays that custom views pass to
 * Context.obtainStyledAttributes, one array per view, each followed by index constants for reading
 * the returned TypedArray. In every array the entries run in ascending ID order and each index
 * constant equals its attribute's position, so reordering an array without renumbering its indices
 * would make reads return another attribute's value. A caller reads values with TypedArray getters
 * and these indices and must call recycle on the TypedArray when done.
 */
package pdb.app.base;

public final class R$styleable {
  /**
   * Holds the seven R$attr ac_ IDs, 2130968582 to 2130968588, in order.
   */
  public static final int[] ActionCell = new int[] {
    2130968582,
    2130968583,
    2130968584,
    2130968585,
    2130968586,
    2130968587,
    2130968588
  };

  /**
   * Index 0 picks 2130968582, the value of R$attr.ac_action_value_active_color; passing this
   * index, not the attribute ID, to TypedArray.getColor reads that attribute's value.
   */
  public static final int ActionCell_ac_action_value_active_color = 0;

  public static final int ActionCell_ac_action_value_default_color = 1;

  public static final int ActionCell_ac_custom_value_layout = 2;

  public static final int ActionCell_ac_default_value_text = 3;

  public static final int ActionCell_ac_show_arrow = 4;

  public static final int ActionCell_ac_show_divider = 5;

  public static final int ActionCell_ac_text = 6;

  /**
   * Twelve atb_ IDs in order; AppTopBar_atb_title = 11 picks 2130968685, which is
   * R$attr.atb_title.
   */
  public static final int[] AppTopBar = new int[] {
    2130968674,
    2130968675,
    2130968676,
    2130968677,
    2130968678,
    2130968679,
    2130968680,
    2130968681,
    2130968682,
    2130968683,
    2130968684,
    2130968685
  };

  /**
   * A value set directly in the layout XML wins over one from a style, and that over defaults from
   * the defStyleAttr or defStyleRes arguments and the theme, whichever index is read.
   */
  public static final int AppTopBar_atb_additional_bar_space = 0;

  public static final int AppTopBar_atb_auto_immersion_bar = 1;

  public static final int AppTopBar_atb_center_content_layout = 2;

  public static final int AppTopBar_atb_def_right_action_icon = 3;

  public static final int AppTopBar_atb_def_right_action_icon_id = 4;

  public static final int AppTopBar_atb_icon_tint_color = 5;

  public static final int AppTopBar_atb_nav_bar_back_text = 6;

  public static final int AppTopBar_atb_nav_bar_back_text_color = 7;

  public static final int AppTopBar_atb_nav_bar_icon = 8;

  public static final int AppTopBar_atb_next_nav_content_layout = 9;

  public static final int AppTopBar_atb_show_bottom_divider = 10;

  public static final int AppTopBar_atb_title = 11;

  /**
   * Two entries, evImage then evText, so only indices 0 and 1 belong to this array.
   */
  public static final int[] EmptyView = new int[] {
    2130969074,
    2130969075
  };

  public static final int EmptyView_evImage = 0;

  public static final int EmptyView_evText = 1;

  /**
   * itemSpacing, 2130969254, sits at index 0 and lineSpacing, 2130969375, at index 1, following ID
   * order although the two lie far apart in R$attr.
   */
  public static final int[] FlowLayoutX = new int[] {
    2130969254,
    2130969375
  };

  public static final int FlowLayoutX_itemSpacing = 0;

  public static final int FlowLayoutX_lineSpacing = 1;

  /**
   * join_active_color, 2130969262, and join_inactive_color, 2130969263, at 0 and 1.
   */
  public static final int[] JoinStateView = new int[] {
    2130969262,
    2130969263
  };

  public static final int JoinStateView_join_active_color = 0;

  public static final int JoinStateView_join_inactive_color = 1;

  /**
   * Ten label IDs; label_active_color, 2130969277, lands at index 4 because the four camel-case
   * label IDs, 2130969271 to 2130969274, are smaller.
   */
  public static final int[] LabelsView = new int[] {
    2130969271,
    2130969272,
    2130969273,
    2130969274,
    2130969277,
    2130969278,
    2130969279,
    2130969280,
    2130969281,
    2130969282
  };

  public static final int LabelsView_labelFontWeightCompat = 0;

  public static final int LabelsView_labelMarginEnd = 1;

  public static final int LabelsView_labelPaddingHorizontal = 2;

  public static final int LabelsView_labelPaddingVertical = 3;

  public static final int LabelsView_label_active_color = 4;

  public static final int LabelsView_label_bg_color = 5;

  public static final int LabelsView_label_border_color = 6;

  public static final int LabelsView_label_border_size = 7;

  public static final int LabelsView_label_radius = 8;

  public static final int LabelsView_label_text_size_sp = 9;

  /**
   * Two lpv IDs at 0 and 1.
   */
  public static final int[] LoadingProgressView = new int[] {
    2130969417,
    2130969418
  };

  public static final int LoadingProgressView_lpvColor = 0;

  public static final int LoadingProgressView_lpvRadius = 1;

  /**
   * Five ltv IDs 2130969419 to 2130969423; LoadingTextView_ltvText = 2 picks 2130969421.
   */
  public static final int[] LoadingTextView = new int[] {
    2130969419,
    2130969420,
    2130969421,
    2130969422,
    2130969423
  };

  public static final int LoadingTextView_ltvRadius = 0;

  public static final int LoadingTextView_ltvSetupDefault = 1;

  public static final int LoadingTextView_ltvText = 2;

  public static final int LoadingTextView_ltvTextColor = 3;

  public static final int LoadingTextView_ltvTextSize = 4;

  /**
   * loading_color, 2130969393, at 0 and loading_view_size, 2130969394, at 1.
   */
  public static final int[] LoadingView = new int[] {
    2130969393,
    2130969394
  };

  public static final int LoadingView_loading_color = 0;

  public static final int LoadingView_loading_view_size = 1;

  /**
   * Two entries; itemActiveBgColor, 2130969231, comes before itemInActiveBgColor, 2130969240, by
   * ID.
   */
  public static final int[] MultiFiltersView = new int[] {
    2130969231,
    2130969240
  };

  public static final int MultiFiltersView_itemActiveBgColor = 0;

  public static final int MultiFiltersView_itemInActiveBgColor = 1;

  /**
   * Four IDs gathered from across R$attr, 2130968689, 2130969162, 2130969377 and 2130969581, at
   * indices 0 to 3 in that ascending order.
   */
  public static final int[] PBDTextView = new int[] {
    2130968689,
    2130969162,
    2130969377,
    2130969581
  };

  public static final int PBDTextView_autoLinkCompact = 0;

  public static final int PBDTextView_fontWeightCompat = 1;

  public static final int PBDTextView_linkColor = 2;

  public static final int PBDTextView_outlineRadius = 3;

  /**
   * Nine action_ IDs; action_text_size, the largest at 2130968639, is index 8.
   */
  public static final int[] PDBActionButton = new int[] {
    2130968631,
    2130968632,
    2130968633,
    2130968634,
    2130968635,
    2130968636,
    2130968637,
    2130968638,
    2130968639
  };

  public static final int PDBActionButton_action_arrow_icon = 0;

  public static final int PDBActionButton_action_bg_radius = 1;

  public static final int PDBActionButton_action_disable_color = 2;

  public static final int PDBActionButton_action_enable_color = 3;

  public static final int PDBActionButton_action_icon_size = 4;

  public static final int PDBActionButton_action_need_icon = 5;

  public static final int PDBActionButton_action_text = 6;

  public static final int PDBActionButton_action_text_bold = 7;

  public static final int PDBActionButton_action_text_size = 8;

  /**
   * piInActiveColor, 2130969614, comes at index 2 between the two item-length attributes, because
   * the array follows ID order.
   */
  public static final int[] PagerIndicator = new int[] {
    2130969612,
    2130969613,
    2130969614,
    2130969615,
    2130969616,
    2130969617
  };

  public static final int PagerIndicator_piActiveColor = 0;

  public static final int PagerIndicator_piActiveItemLength = 1;

  public static final int PagerIndicator_piInActiveColor = 2;

  public static final int PagerIndicator_piInactiveItemLength = 3;

  public static final int PagerIndicator_piItemGap = 4;

  public static final int PagerIndicator_piRadius = 5;

  /**
   * peek_height, 2130969604, at 0 and peek_top_remain_space, 2130969605, at 1.
   */
  public static final int[] PeekContainerView = new int[] {
    2130969604,
    2130969605
  };

  public static final int PeekContainerView_peek_height = 0;

  public static final int PeekContainerView_peek_top_remain_space = 1;

  /**
   * ratio, 2130969667, at 0 and ratioBaseWidth, 2130969668, at 1.
   */
  public static final int[] RatioFrameLayout = new int[] {
    2130969667,
    2130969668
  };

  public static final int RatioFrameLayout_ratio = 0;

  public static final int RatioFrameLayout_ratioBaseWidth = 1;

  /**
   * enable, 2130969049, is index 0, ahead of the readMore IDs 2130969673 to 2130969676 at 1 to 4.
   */
  public static final int[] ReadMoreTextView = new int[] {
    2130969049,
    2130969673,
    2130969674,
    2130969675,
    2130969676
  };

  public static final int ReadMoreTextView_enable = 0;

  public static final int ReadMoreTextView_readMoreColor = 1;

  public static final int ReadMoreTextView_readMoreEnableMaxLine = 2;

  public static final int ReadMoreTextView_readMoreMode = 3;

  public static final int ReadMoreTextView_readMoreText = 4;

  /**
   * notFocusable, 2130969563, at 0 and searchHint, 2130969705, at 1.
   */
  public static final int[] SearchInput = new int[] {
    2130969563,
    2130969705
  };

  public static final int SearchInput_notFocusable = 0;

  public static final int SearchInput_searchHint = 1;

  /**
   * Eight sc_ IDs 2130969691 to 2130969698; SmoothCorner_sc_radius_y = 7 is the last.
   */
  public static final int[] SmoothCorner = new int[] {
    2130969691,
    2130969692,
    2130969693,
    2130969694,
    2130969695,
    2130969696,
    2130969697,
    2130969698
  };

  public static final int SmoothCorner_sc_border_color = 0;

  public static final int SmoothCorner_sc_border_width = 1;

  public static final int SmoothCorner_sc_content_bg_color = 2;

  public static final int SmoothCorner_sc_corner_type = 3;

  public static final int SmoothCorner_sc_radius = 4;

  public static final int SmoothCorner_sc_radius_type = 5;

  public static final int SmoothCorner_sc_radius_x = 6;

  public static final int SmoothCorner_sc_radius_y = 7;

  /**
   * One entry, 2130969720, so index 0 is the only index of this array.
   */
  public static final int[] SortFilterView = new int[] {
    2130969720
  };

  public static final int SortFilterView_sfvShowQuery = 0;

  /**
   * One entry, 2130969700, read with index 0.
   */
  public static final int[] StackCircleImageGroup = new int[] {
    2130969700
  };

  public static final int StackCircleImageGroup_sci_image_size = 0;

  /**
   * Four sl_ IDs 2130969757 to 2130969760; sl_top_offset is index 3.
   */
  public static final int[] StateLayout = new int[] {
    2130969757,
    2130969758,
    2130969759,
    2130969760
  };

  public static final int StateLayout_sl_empty_layout = 0;

  public static final int StateLayout_sl_error_layout = 1;

  public static final int StateLayout_sl_loading_layout = 2;

  public static final int StateLayout_sl_top_offset = 3;

  /**
   * Four IDs spread across R$attr; mode, 2130969503, is the largest and so index 3.
   */
  public static final int[] SwipeRevealLayout = new int[] {
    2130969019,
    2130969115,
    2130969490,
    2130969503
  };

  public static final int SwipeRevealLayout_dragEdge = 0;

  public static final int SwipeRevealLayout_flingVelocity = 1;

  public static final int SwipeRevealLayout_minDistRequestDisallowParent = 2;

  public static final int SwipeRevealLayout_mode = 3;

  /**
   * checkedTrackColor, 2130968813, at 0 and uncheckedTrackColor, 2130970090, at 3 bracket
   * thumbColor and thumbWidth.
   */
  public static final int[] Switcher = new int[] {
    2130968813,
    2130969991,
    2130970002,
    2130970090
  };

  public static final int Switcher_checkedTrackColor = 0;

  public static final int Switcher_thumbColor = 1;

  public static final int Switcher_thumbWidth = 2;

  public static final int Switcher_uncheckedTrackColor = 3;

  /**
   * Four tab_ IDs 2130969915 to 2130969918 at 0 to 3.
   */
  public static final int[] TabView = new int[] {
    2130969915,
    2130969916,
    2130969917,
    2130969918
  };

  public static final int TabView_tab_active_bg_color = 0;

  public static final int TabView_tab_active_text_color = 1;

  public static final int TabView_tab_inactive_text_color = 2;

  public static final int TabView_tab_text_size_sp = 3;

  /**
   * chatFillColor, 2130968796, takes index 0 ahead of the seven ufsv_ IDs at 1 to 7, and
   * usfv_following_show_chat, 2130970097, is index 8.
   */
  public static final int[] UserFollowStateView = new int[] {
    2130968796,
    2130970083,
    2130970084,
    2130970085,
    2130970086,
    2130970087,
    2130970088,
    2130970089,
    2130970097
  };

  public static final int UserFollowStateView_chatFillColor = 0;

  public static final int UserFollowStateView_ufsv_active_bg_color = 1;

  public static final int UserFollowStateView_ufsv_active_text_color = 2;

  public static final int UserFollowStateView_ufsv_border_color = 3;

  public static final int UserFollowStateView_ufsv_icon_color = 4;

  public static final int UserFollowStateView_ufsv_inactive_bg_color = 5;

  public static final int UserFollowStateView_ufsv_inactive_border_color = 6;

  public static final int UserFollowStateView_ufsv_inactive_text_color = 7;

  public static final int UserFollowStateView_usfv_following_show_chat = 8;

  /**
   * Twelve IDs from across R$attr in ascending order; cursor_drawable is index 9, then inputType,
   * 2130969224, and padding, 2130969584, come last at 10 and 11.
   */
  public static final int[] VerificationCodeInput = new int[] {
    2130968744,
    2130968756,
    2130968757,
    2130968814,
    2130968815,
    2130968816,
    2130968817,
    2130968861,
    2130968862,
    2130968969,
    2130969224,
    2130969584
  };

  public static final int VerificationCodeInput_box = 0;

  public static final int VerificationCodeInput_box_bg_focus = 1;

  public static final int VerificationCodeInput_box_bg_normal = 2;

  public static final int VerificationCodeInput_child_h_padding = 3;

  public static final int VerificationCodeInput_child_height = 4;

  public static final int VerificationCodeInput_child_v_padding = 5;

  public static final int VerificationCodeInput_child_width = 6;

  public static final int VerificationCodeInput_code_text_color = 7;

  public static final int VerificationCodeInput_code_text_size = 8;

  public static final int VerificationCodeInput_cursor_drawable = 9;

  public static final int VerificationCodeInput_inputType = 10;

  public static final int VerificationCodeInput_padding = 11;

  /**
   * max_circle_radius and min_circle_radius, 2130969482 and 2130969496, sit at 2 and 3 between the
   * bottomcircle and topcircle pairs because of their IDs.
   */
  public static final int[] WaterDropView = new int[] {
    2130968742,
    2130968743,
    2130969482,
    2130969496,
    2130970040,
    2130970041,
    2130970115
  };

  public static final int WaterDropView_bottomcircle_x = 0;

  public static final int WaterDropView_bottomcircle_y = 1;

  public static final int WaterDropView_max_circle_radius = 2;

  public static final int WaterDropView_min_circle_radius = 3;

  public static final int WaterDropView_topcircle_x = 4;

  public static final int WaterDropView_topcircle_y = 5;

  public static final int WaterDropView_waterdrop_color = 6;

  /**
   * One entry, wheelToward, 2130970134, read with index 0.
   */
  public static final int[] Wheel3DView = new int[] {
    2130970134
  };

  public static final int Wheel3DView_wheelToward = 0;

  /**
   * Twelve wheel IDs 2130970122 to 2130970133 at indices 0 to 11.
   */
  public static final int[] WheelView = new int[] {
    2130970122,
    2130970123,
    2130970124,
    2130970125,
    2130970126,
    2130970127,
    2130970128,
    2130970129,
    2130970130,
    2130970131,
    2130970132,
    2130970133
  };

  public static final int WheelView_wheelCyclic = 0;

  public static final int WheelView_wheelDividerColor = 1;

  public static final int WheelView_wheelEntries = 2;

  public static final int WheelView_wheelHighlightColor = 3;

  public static final int WheelView_wheelHighlightRadius = 4;

  public static final int WheelView_wheelItemCount = 5;

  public static final int WheelView_wheelItemHeight = 6;

  public static final int WheelView_wheelItemWidth = 7;

  public static final int WheelView_wheelSelectedTextColor = 8;

  public static final int WheelView_wheelShowDivider = 9;

  public static final int WheelView_wheelTextColor = 10;

  public static final int WheelView_wheelTextSize = 11;

  /**
   * Thirteen ucrop_ IDs 2130970070 to 2130970082 at indices 0 to 12; each index constant's name
   * joins the array name and the attribute name with an underscore.
   */
  public static final int[] ucrop_UCropView = new int[] {
    2130970070,
    2130970071,
    2130970072,
    2130970073,
    2130970074,
    2130970075,
    2130970076,
    2130970077,
    2130970078,
    2130970079,
    2130970080,
    2130970081,
    2130970082
  };

  public static final int ucrop_UCropView_ucrop_aspect_ratio_x = 0;

  public static final int ucrop_UCropView_ucrop_aspect_ratio_y = 1;

  public static final int ucrop_UCropView_ucrop_circle_dimmed_layer = 2;

  public static final int ucrop_UCropView_ucrop_dimmed_color = 3;

  public static final int ucrop_UCropView_ucrop_frame_color = 4;

  public static final int ucrop_UCropView_ucrop_frame_stroke_size = 5;

  public static final int ucrop_UCropView_ucrop_grid_color = 6;

  public static final int ucrop_UCropView_ucrop_grid_column_count = 7;

  public static final int ucrop_UCropView_ucrop_grid_row_count = 8;

  public static final int ucrop_UCropView_ucrop_grid_stroke_size = 9;

  public static final int ucrop_UCropView_ucrop_show_frame = 10;

  public static final int ucrop_UCropView_ucrop_show_grid = 11;

  public static final int ucrop_UCropView_ucrop_show_oval_crop_frame = 12;

  private R$styleable() {
  }
}
