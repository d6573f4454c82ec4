/*
 * Maps drawable resource names to the int identifiers that Android resource APIs such as
 * Resources.getDrawable accept, so callers pass a named constant instead of looking a resource up
 * by string. Every member is a compile-time constant, so classes that reference these fields copy
 * the value into their own bytecode when they are compiled, and a changed value here only reaches
 * them after they are rebuilt. All values share the same upper 16 bits and rise in the same order
 * as the names sort alphabetically. The class holds no state, and nothing can construct or extend
 * it.
 */
package com.qmuiteam.qmui.arch;

/**
 * Only static final int fields and a private constructor are declared, so the class acts purely as
 * a namespace; being final, it cannot be subclassed to add or shadow entries.
 */
public final class R$drawable {
    /**
     * Because each initializer is a constant expression, these fields can serve as case labels in
     * a switch; they are opaque identifiers to hand to the resource system unchanged, and
     * arithmetic on them has no meaning in this code.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070006;
    public static final int abc_action_bar_item_background_material = 0x7f070007;
    public static final int abc_btn_borderless_material = 0x7f070008;
    public static final int abc_btn_check_material = 0x7f070009;
    /**
     * An animated entry sits one value after its static counterpart here (0x7f070009 then
     * 0x7f07000a) only because the names sort that way; code must read each identifier from its
     * own field rather than add one to another.
     */
    public static final int abc_btn_check_material_anim = 0x7f07000a;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07000b;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07000c;
    public static final int abc_btn_colored_material = 0x7f07000d;
    public static final int abc_btn_default_mtrl_shape = 0x7f07000e;
    public static final int abc_btn_radio_material = 0x7f07000f;
    public static final int abc_btn_radio_material_anim = 0x7f070010;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070011;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070012;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070013;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070014;
    public static final int abc_cab_background_internal_bg = 0x7f070015;
    public static final int abc_cab_background_top_material = 0x7f070016;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f070017;
    public static final int abc_control_background_material = 0x7f070018;
    public static final int abc_dialog_material_background = 0x7f070019;
    public static final int abc_edit_text_material = 0x7f07001a;
    public static final int abc_ic_ab_back_material = 0x7f07001b;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07001c;
    public static final int abc_ic_clear_material = 0x7f07001d;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f07001e;
    public static final int abc_ic_go_search_api_material = 0x7f07001f;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070020;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070021;
    public static final int abc_ic_menu_overflow_material = 0x7f070022;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070023;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070024;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070025;
    public static final int abc_ic_search_api_material = 0x7f070026;
    public static final int abc_ic_voice_search_api_material = 0x7f070027;
    public static final int abc_item_background_holo_dark = 0x7f070028;
    public static final int abc_item_background_holo_light = 0x7f070029;
    public static final int abc_list_divider_material = 0x7f07002a;
    public static final int abc_list_divider_mtrl_alpha = 0x7f07002b;
    public static final int abc_list_focused_holo = 0x7f07002c;
    public static final int abc_list_longpressed_holo = 0x7f07002d;
    public static final int abc_list_pressed_holo_dark = 0x7f07002e;
    public static final int abc_list_pressed_holo_light = 0x7f07002f;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f070030;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f070031;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f070032;
    public static final int abc_list_selector_disabled_holo_light = 0x7f070033;
    public static final int abc_list_selector_holo_dark = 0x7f070034;
    public static final int abc_list_selector_holo_light = 0x7f070035;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f070036;
    public static final int abc_popup_background_mtrl_mult = 0x7f070037;
    public static final int abc_ratingbar_indicator_material = 0x7f070038;
    public static final int abc_ratingbar_material = 0x7f070039;
    public static final int abc_ratingbar_small_material = 0x7f07003a;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f07003b;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f07003c;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f07003d;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f07003e;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f07003f;
    public static final int abc_seekbar_thumb_material = 0x7f070040;
    public static final int abc_seekbar_tick_mark_material = 0x7f070041;
    public static final int abc_seekbar_track_material = 0x7f070042;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f070043;
    public static final int abc_spinner_textfield_background_material = 0x7f070044;
    /**
     * The step from 0x7f070044 to 0x7f070047 shows the identifiers are not dense: a loop or range
     * check over every value between the first and last field here would meet numbers this class
     * does not name.
     */
    public static final int abc_switch_thumb_material = 0x7f070047;
    public static final int abc_switch_track_mtrl_alpha = 0x7f070048;
    public static final int abc_tab_indicator_material = 0x7f070049;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f07004a;
    public static final int abc_text_cursor_material = 0x7f07004b;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f07004f;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f070050;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070051;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070052;
    public static final int abc_textfield_search_material = 0x7f070053;
    public static final int abc_vector_test = 0x7f070054;
    public static final int avd_hide_password = 0x7f070055;
    public static final int avd_show_password = 0x7f070056;
    /**
     * Another jump, from 0x7f070056 to 0x7f070063, confirms the point above; the span from
     * 0x7f070006 to 0x7f070136 covers 0x131, or 305, possible values, while only 155 fields are
     * declared, so the field count cannot be derived from the lowest and highest ids.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f070063;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f070064;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f070065;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f070066;
    public static final int btn_radio_off_mtrl = 0x7f070069;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f07006a;
    public static final int btn_radio_on_mtrl = 0x7f07006b;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f07006c;
    public static final int design_fab_background = 0x7f070074;
    public static final int design_ic_visibility = 0x7f070075;
    public static final int design_ic_visibility_off = 0x7f070076;
    public static final int design_password_eye = 0x7f070077;
    public static final int design_snackbar_background = 0x7f070078;
    /**
     * The ic_mtrl_ block begins at 0x7f0700a4, well past design_snackbar_background at 0x7f070078,
     * and the following mtrl_ block begins at 0x7f0700f3, so neighbouring declarations can be far
     * apart in value.
     */
    public static final int ic_mtrl_checked_circle = 0x7f0700a4;
    public static final int ic_mtrl_chip_checked_black = 0x7f0700a5;
    public static final int ic_mtrl_chip_checked_circle = 0x7f0700a6;
    public static final int ic_mtrl_chip_close_circle = 0x7f0700a7;
    public static final int mtrl_dialog_background = 0x7f0700f3;
    public static final int mtrl_dropdown_arrow = 0x7f0700f4;
    public static final int mtrl_ic_arrow_drop_down = 0x7f0700f5;
    public static final int mtrl_ic_arrow_drop_up = 0x7f0700f6;
    public static final int mtrl_ic_cancel = 0x7f0700f7;
    public static final int mtrl_ic_error = 0x7f0700f8;
    /**
     * mtrl_popupmenu_background at 0x7f0700fa follows mtrl_ic_error at 0x7f0700f8 with one value
     * skipped, so even within one prefix the ids need not be consecutive.
     */
    public static final int mtrl_popupmenu_background = 0x7f0700fa;
    public static final int mtrl_popupmenu_background_dark = 0x7f0700fb;
    public static final int mtrl_tabs_default_indicator = 0x7f0700fc;
    public static final int navigation_empty_icon = 0x7f0700fd;
    public static final int notification_action_background = 0x7f0700fe;
    public static final int notification_bg = 0x7f0700ff;
    public static final int notification_bg_low = 0x7f070100;
    public static final int notification_bg_low_normal = 0x7f070101;
    public static final int notification_bg_low_pressed = 0x7f070102;
    public static final int notification_bg_normal = 0x7f070103;
    public static final int notification_bg_normal_pressed = 0x7f070104;
    public static final int notification_icon_background = 0x7f070105;
    public static final int notification_template_icon_bg = 0x7f070106;
    public static final int notification_template_icon_low_bg = 0x7f070107;
    public static final int notification_tile_bg = 0x7f070108;
    public static final int notify_panel_notification_icon_bg = 0x7f070109;
    /**
     * The qmui_ entries run without a gap from 0x7f07010a to 0x7f07012a: 33 values across 33
     * fields, so within this group the declaration order matches the id order one to one.
     */
    public static final int qmui_divider = 0x7f07010a;
    public static final int qmui_divider_bottom_bitmap = 0x7f07010b;
    public static final int qmui_divider_top_bitmap = 0x7f07010c;
    public static final int qmui_icon_checkbox_checked = 0x7f07010d;
    public static final int qmui_icon_checkbox_normal = 0x7f07010e;
    public static final int qmui_icon_checkmark = 0x7f07010f;
    public static final int qmui_icon_chevron = 0x7f070110;
    public static final int qmui_icon_notify_done = 0x7f070111;
    public static final int qmui_icon_notify_error = 0x7f070112;
    public static final int qmui_icon_notify_info = 0x7f070113;
    public static final int qmui_icon_popup_close = 0x7f070114;
    public static final int qmui_icon_popup_close_with_bg = 0x7f070115;
    public static final int qmui_icon_pull_down = 0x7f070116;
    public static final int qmui_icon_quick_action_more_arrow_left = 0x7f070117;
    public static final int qmui_icon_quick_action_more_arrow_right = 0x7f070118;
    public static final int qmui_icon_scroll_bar = 0x7f070119;
    public static final int qmui_icon_switch_checked = 0x7f07011a;
    public static final int qmui_icon_switch_normal = 0x7f07011b;
    public static final int qmui_icon_tip_new = 0x7f07011c;
    public static final int qmui_icon_topbar_back = 0x7f07011d;
    public static final int qmui_popup_arrow_down = 0x7f07011e;
    public static final int qmui_popup_bg = 0x7f07011f;
    public static final int qmui_s_checkbox = 0x7f070120;
    public static final int qmui_s_icon_switch = 0x7f070121;
    public static final int qmui_s_list_item_bg_1 = 0x7f070122;
    public static final int qmui_s_list_item_bg_2 = 0x7f070123;
    public static final int qmui_s_switch_thumb = 0x7f070124;
    public static final int qmui_s_switch_track = 0x7f070125;
    public static final int qmui_switch_thumb = 0x7f070126;
    public static final int qmui_switch_thumb_checked = 0x7f070127;
    public static final int qmui_switch_track = 0x7f070128;
    public static final int qmui_switch_track_checked = 0x7f070129;
    public static final int qmui_tips_point = 0x7f07012a;
    /**
     * The four shadow_ ids are consecutive (0x7f07012e to 0x7f070131), but nothing in this class
     * keeps them adjacent, so each must still be read through its own field.
     */
    public static final int shadow_bottom = 0x7f07012e;
    public static final int shadow_left = 0x7f07012f;
    public static final int shadow_right = 0x7f070130;
    public static final int shadow_top = 0x7f070131;
    public static final int test_custom_background = 0x7f070134;
    /**
     * The two tooltip_frame_ entries close the table; tooltip_frame_light, at 0x7f070136, is the
     * highest value declared, and abc_ab_share_pack_mtrl_alpha, at 0x7f070006, is the lowest.
     */
    public static final int tooltip_frame_dark = 0x7f070135;
    public static final int tooltip_frame_light = 0x7f070136;

    /**
     * The empty private constructor stops other classes from creating an instance; since every
     * member is static, an instance would carry nothing.
     */
    private R$drawable() {}
}
