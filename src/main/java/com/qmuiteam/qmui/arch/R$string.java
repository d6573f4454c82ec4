/*
 * Holds a fixed table of int constants, one per named Android string resource, in one holder that
 * cannot be instantiated, so code can refer to each identifier by name. There are no methods or
 * state. The only rule to keep is that each name maps to one stable number matching the resource
 * table it is used against.
 */
package com.qmuiteam.qmui.arch;

/**
 * The class is final and its only constructor is private, so it can be neither subclassed nor
 * instantiated, and members are read statically, as in R$string.app_name. The dollar sign is an
 * ordinary legal character in a Java identifier.
 */
public final class R$string {
  /**
   * Each field is a static final int set from a literal, which makes it a constant variable. javac
   * copies the value into any class that reads it, so changing a number here has no effect on
   * already compiled callers until they are recompiled as well.
   */
  public static final int abc_action_bar_home_description = 0x7f100003;
  public static final int abc_action_bar_up_description = 0x7f100004;
  public static final int abc_action_menu_overflow_description = 0x7f100005;
  public static final int abc_action_mode_done = 0x7f100006;
  public static final int abc_activity_chooser_view_see_all = 0x7f100007;
  public static final int abc_activitychooserview_choose_application = 0x7f100008;
  public static final int abc_capital_off = 0x7f100009;
  public static final int abc_capital_on = 0x7f10000a;
  public static final int abc_menu_alt_shortcut_label = 0x7f10000b;
  public static final int abc_menu_ctrl_shortcut_label = 0x7f10000c;
  public static final int abc_menu_delete_shortcut_label = 0x7f10000d;
  public static final int abc_menu_enter_shortcut_label = 0x7f10000e;
  public static final int abc_menu_function_shortcut_label = 0x7f10000f;
  public static final int abc_menu_meta_shortcut_label = 0x7f100010;
  public static final int abc_menu_shift_shortcut_label = 0x7f100011;
  public static final int abc_menu_space_shortcut_label = 0x7f100012;
  public static final int abc_menu_sym_shortcut_label = 0x7f100013;
  public static final int abc_prepend_shortcut_label = 0x7f100014;
  public static final int abc_search_hint = 0x7f100015;
  public static final int abc_searchview_description_clear = 0x7f100016;
  public static final int abc_searchview_description_query = 0x7f100017;
  public static final int abc_searchview_description_search = 0x7f100018;
  public static final int abc_searchview_description_submit = 0x7f100019;
  public static final int abc_searchview_description_voice = 0x7f10001a;
  public static final int abc_shareactionprovider_share_with = 0x7f10001b;
  public static final int abc_shareactionprovider_share_with_application = 0x7f10001c;
  public static final int abc_toolbar_collapse_description = 0x7f10001d;
  public static final int app_name = 0x7f10001e;
  public static final int appbar_scrolling_view_behavior = 0x7f10001f;
  public static final int bottom_sheet_behavior = 0x7f100020;
  /**
   * Values rise from each field to the next but are not contiguous. bottom_sheet_behavior is
   * 0x7f100020 and this field is 0x7f100028, so code must never derive an identifier by adding an
   * offset to a neighbouring constant.
   */
  public static final int character_counter_content_description = 0x7f100028;
  public static final int character_counter_overflowed_content_description = 0x7f100029;
  public static final int character_counter_pattern = 0x7f10002a;
  public static final int chip_text = 0x7f10002c;
  public static final int clear_text_end_icon_content_description = 0x7f10002d;
  public static final int error_icon_content_description = 0x7f100037;
  public static final int exposed_dropdown_menu_content_description = 0x7f100038;
  public static final int fab_transformation_scrim_behavior = 0x7f100039;
  public static final int fab_transformation_sheet_behavior = 0x7f10003a;
  public static final int hide_bottom_view_on_scroll_behavior = 0x7f10003b;
  public static final int icon_content_description = 0x7f10003c;
  /**
   * The same gap rule applies here: icon_content_description is 0x7f10003c and this entry jumps to
   * 0x7f100061.
   */
  public static final int mtrl_badge_numberless_content_description = 0x7f100061;
  public static final int mtrl_chip_close_icon_content_description = 0x7f100062;
  /**
   * There is another hole here. 0x7f100063 is skipped between the chip close icon entry and this
   * one, so the two are two apart rather than one.
   */
  public static final int mtrl_exceed_max_badge_number_suffix = 0x7f100064;
  public static final int mtrl_picker_a11y_next_month = 0x7f100065;
  public static final int mtrl_picker_a11y_prev_month = 0x7f100066;
  public static final int mtrl_picker_announce_current_selection = 0x7f100067;
  public static final int mtrl_picker_cancel = 0x7f100068;
  public static final int mtrl_picker_confirm = 0x7f100069;
  public static final int mtrl_picker_date_header_selected = 0x7f10006a;
  public static final int mtrl_picker_date_header_title = 0x7f10006b;
  public static final int mtrl_picker_date_header_unselected = 0x7f10006c;
  public static final int mtrl_picker_day_of_week_column_header = 0x7f10006d;
  public static final int mtrl_picker_invalid_format = 0x7f10006e;
  public static final int mtrl_picker_invalid_format_example = 0x7f10006f;
  public static final int mtrl_picker_invalid_format_use = 0x7f100070;
  public static final int mtrl_picker_invalid_range = 0x7f100071;
  public static final int mtrl_picker_navigate_to_year_description = 0x7f100072;
  public static final int mtrl_picker_out_of_range = 0x7f100073;
  public static final int mtrl_picker_range_header_only_end_selected = 0x7f100074;
  public static final int mtrl_picker_range_header_only_start_selected = 0x7f100075;
  public static final int mtrl_picker_range_header_selected = 0x7f100076;
  public static final int mtrl_picker_range_header_title = 0x7f100077;
  public static final int mtrl_picker_range_header_unselected = 0x7f100078;
  public static final int mtrl_picker_save = 0x7f100079;
  public static final int mtrl_picker_text_input_date_hint = 0x7f10007a;
  public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f10007b;
  public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f10007c;
  public static final int mtrl_picker_text_input_day_abbr = 0x7f10007d;
  public static final int mtrl_picker_text_input_month_abbr = 0x7f10007e;
  public static final int mtrl_picker_text_input_year_abbr = 0x7f10007f;
  public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f100080;
  public static final int mtrl_picker_toggle_to_day_selection = 0x7f100081;
  public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f100082;
  public static final int mtrl_picker_toggle_to_year_selection = 0x7f100083;
  /**
   * The mtrl_picker block runs from 0x7f100065 to 0x7f100083 without a hole, yet this entry
   * resumes at 0x7f100087, three values past the block's end.
   */
  public static final int password_toggle_content_description = 0x7f100087;
  public static final int path_password_eye = 0x7f100088;
  public static final int path_password_eye_mask_strike_through = 0x7f100089;
  public static final int path_password_eye_mask_visible = 0x7f10008a;
  public static final int path_password_strike_through = 0x7f10008b;
  /**
   * The qmui entries continue the same ascending sequence as the rest, so they can be told apart
   * from the others only by name, not by any range of values.
   */
  public static final int qmui_cancel = 0x7f10008c;
  public static final int qmui_tool_fixellipsize = 0x7f10008d;
  /**
   * 0x7f10008e is skipped, so search_menu_title follows qmui_tool_fixellipsize with a step of two
   * instead of one.
   */
  public static final int search_menu_title = 0x7f10008f;
  public static final int status_bar_notification_info_overflow = 0x7f100090;

  /**
   * Keeping this private constructor is what blocks instantiation. If it were removed, the
   * compiler would add a public no-argument constructor and the class could be instantiated.
   */
  private R$string() {}
}
