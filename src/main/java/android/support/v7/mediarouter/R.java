package android.support.v7.mediarouter;

public final class R {

    /**
     * This class holds only static int fields, which are read as R.drawable followed
     * by the field name.
     */
    public static final class drawable {

        /**
         * Every field with an inline literal is a compile-time constant. Classes that read one
         * store the number itself, so after a value changes here they keep the old number until
         * they are recompiled.
         */
        public static final int abc_ab_share_pack_mtrl_alpha = 2130837520;
        public static final int abc_action_bar_item_background_material = 2130837521;
        public static final int abc_btn_borderless_material = 2130837522;
        public static final int abc_btn_check_material = 2130837523;
        public static final int abc_btn_check_to_on_mtrl_000 = 2130837524;
        public static final int abc_btn_check_to_on_mtrl_015 = 2130837525;
        public static final int abc_btn_colored_material = 2130837526;
        public static final int abc_btn_default_mtrl_shape = 2130837527;
        public static final int abc_btn_radio_material = 2130837528;
        public static final int abc_btn_radio_to_on_mtrl_000 = 2130837529;
        public static final int abc_btn_radio_to_on_mtrl_015 = 2130837530;
        public static final int abc_btn_switch_to_on_mtrl_00001 = 2130837531;
        public static final int abc_btn_switch_to_on_mtrl_00012 = 2130837532;
        public static final int abc_cab_background_internal_bg = 2130837533;
        public static final int abc_cab_background_top_material = 2130837534;
        public static final int abc_cab_background_top_mtrl_alpha = 2130837535;
        public static final int abc_control_background_material = 2130837536;
        public static final int abc_dialog_material_background = 2130837537;
        public static final int abc_edit_text_material = 2130837538;
        public static final int abc_ic_ab_back_material = 2130837539;
        public static final int abc_ic_arrow_drop_right_black_24dp = 2130837540;
        public static final int abc_ic_clear_material = 2130837541;
        public static final int abc_ic_commit_search_api_mtrl_alpha = 2130837542;
        public static final int abc_ic_go_search_api_material = 2130837543;
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 2130837544;
        public static final int abc_ic_menu_cut_mtrl_alpha = 2130837545;
        public static final int abc_ic_menu_overflow_material = 2130837546;
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 2130837547;
        public static final int abc_ic_menu_selectall_mtrl_alpha = 2130837548;
        public static final int abc_ic_menu_share_mtrl_alpha = 2130837549;
        public static final int abc_ic_search_api_material = 2130837550;
        public static final int abc_ic_star_black_16dp = 2130837551;
        public static final int abc_ic_star_black_36dp = 2130837552;
        public static final int abc_ic_star_black_48dp = 2130837553;
        public static final int abc_ic_star_half_black_16dp = 2130837554;
        public static final int abc_ic_star_half_black_36dp = 2130837555;
        public static final int abc_ic_star_half_black_48dp = 2130837556;
        public static final int abc_ic_voice_search_api_material = 2130837557;
        public static final int abc_item_background_holo_dark = 2130837558;
        public static final int abc_item_background_holo_light = 2130837559;
        public static final int abc_list_divider_mtrl_alpha = 2130837560;
        public static final int abc_list_focused_holo = 2130837561;
        public static final int abc_list_longpressed_holo = 2130837562;
        public static final int abc_list_pressed_holo_dark = 2130837563;
        public static final int abc_list_pressed_holo_light = 2130837564;
        public static final int abc_list_selector_background_transition_holo_dark = 2130837565;
        public static final int abc_list_selector_background_transition_holo_light = 2130837566;
        public static final int abc_list_selector_disabled_holo_dark = 2130837567;
        public static final int abc_list_selector_disabled_holo_light = 2130837568;
        public static final int abc_list_selector_holo_dark = 2130837569;
        public static final int abc_list_selector_holo_light = 2130837570;
        public static final int abc_menu_hardkey_panel_mtrl_mult = 2130837571;
        public static final int abc_popup_background_mtrl_mult = 2130837572;
        public static final int abc_ratingbar_indicator_material = 2130837573;
        public static final int abc_ratingbar_material = 2130837574;
        public static final int abc_ratingbar_small_material = 2130837575;
        public static final int abc_scrubber_control_off_mtrl_alpha = 2130837576;
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2130837577;
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2130837578;
        public static final int abc_scrubber_primary_mtrl_alpha = 2130837579;
        public static final int abc_scrubber_track_mtrl_alpha = 2130837580;
        public static final int abc_seekbar_thumb_material = 2130837581;
        public static final int abc_seekbar_tick_mark_material = 2130837582;
        public static final int abc_seekbar_track_material = 2130837583;
        public static final int abc_spinner_mtrl_am_alpha = 2130837584;
        public static final int abc_spinner_textfield_background_material = 2130837585;
        public static final int abc_switch_thumb_material = 2130837586;
        public static final int abc_switch_track_mtrl_alpha = 2130837587;
        public static final int abc_tab_indicator_material = 2130837588;
        public static final int abc_tab_indicator_mtrl_alpha = 2130837589;
        public static final int abc_text_cursor_material = 2130837590;
        public static final int abc_textfield_activated_mtrl_alpha = 2130837591;
        public static final int abc_textfield_default_mtrl_alpha = 2130837592;
        public static final int abc_textfield_search_activated_mtrl_alpha = 2130837593;
        public static final int abc_textfield_search_default_mtrl_alpha = 2130837594;
        public static final int abc_textfield_search_material = 2130837595;
        /**
         * Values jump here from 2130837595 to 2130837779. The fields are ordered by name, and the
         * numbers are not contiguous across groups.
         */
        public static final int ic_audiotrack = 2130837779;
        public static final int ic_audiotrack_light = 2130837780;
        /**
         * ic_audiotrack_light is 2130837780 and ic_cast_dark is 2130837782, so 2130837781 is
         * skipped; nothing here requires ids to run without gaps.
         */
        public static final int ic_cast_dark = 2130837782;
        public static final int ic_cast_disabled_light = 2130837783;
        public static final int ic_cast_grey = 2130837784;
        public static final int ic_cast_light = 2130837785;
        public static final int ic_cast_off_light = 2130837786;
        public static final int ic_cast_white = 2130837787;
        public static final int ic_close_dark = 2130837790;
        public static final int ic_close_light = 2130837791;
        /**
         * This is declared without a value and set in the static block below. Moving the value
         * inline would make it a compile-time constant, which other classes copy into themselves
         * when they are compiled.
         */
        public static final int ic_collapse;
        /**
         * Sixteen frames, 00000 to 00015, take 2130837793 to 2130837808 in order, so frame n is
         * 2130837793 + n.
         */
        public static final int ic_collapse_00000 = 2130837793;
        public static final int ic_collapse_00001 = 2130837794;
        public static final int ic_collapse_00002 = 2130837795;
        public static final int ic_collapse_00003 = 2130837796;
        public static final int ic_collapse_00004 = 2130837797;
        public static final int ic_collapse_00005 = 2130837798;
        public static final int ic_collapse_00006 = 2130837799;
        public static final int ic_collapse_00007 = 2130837800;
        public static final int ic_collapse_00008 = 2130837801;
        public static final int ic_collapse_00009 = 2130837802;
        public static final int ic_collapse_00010 = 2130837803;
        public static final int ic_collapse_00011 = 2130837804;
        public static final int ic_collapse_00012 = 2130837805;
        public static final int ic_collapse_00013 = 2130837806;
        public static final int ic_collapse_00014 = 2130837807;
        public static final int ic_collapse_00015 = 2130837808;
        /**
         * Like ic_collapse, this is assigned in the static block, so readers fetch the field at
         * run time rather than holding a copied number.
         */
        public static final int ic_expand;
        /**
         * Frame n is 2130837810 + n, so the sixteen frames end at 2130837825.
         */
        public static final int ic_expand_00000 = 2130837810;
        public static final int ic_expand_00001 = 2130837811;
        public static final int ic_expand_00002 = 2130837812;
        public static final int ic_expand_00003 = 2130837813;
        public static final int ic_expand_00004 = 2130837814;
        public static final int ic_expand_00005 = 2130837815;
        public static final int ic_expand_00006 = 2130837816;
        public static final int ic_expand_00007 = 2130837817;
        public static final int ic_expand_00008 = 2130837818;
        public static final int ic_expand_00009 = 2130837819;
        public static final int ic_expand_00010 = 2130837820;
        public static final int ic_expand_00011 = 2130837821;
        public static final int ic_expand_00012 = 2130837822;
        public static final int ic_expand_00013 = 2130837823;
        public static final int ic_expand_00014 = 2130837824;
        public static final int ic_expand_00015 = 2130837825;
        public static final int ic_media_pause = 2130837827;
        public static final int ic_media_play = 2130837828;
        /**
         * Dark and light frames alternate. For frame n the dark id is 2130837829 + 2n and its
         * light twin is one more; for example, frame 22 dark is 2130837829 + 44 = 2130837873.
         */
        public static final int ic_media_route_connecting_00_dark = 2130837829;
        public static final int ic_media_route_connecting_00_light = 2130837830;
        public static final int ic_media_route_connecting_01_dark = 2130837831;
        public static final int ic_media_route_connecting_01_light = 2130837832;
        public static final int ic_media_route_connecting_02_dark = 2130837833;
        public static final int ic_media_route_connecting_02_light = 2130837834;
        public static final int ic_media_route_connecting_03_dark = 2130837835;
        public static final int ic_media_route_connecting_03_light = 2130837836;
        public static final int ic_media_route_connecting_04_dark = 2130837837;
        public static final int ic_media_route_connecting_04_light = 2130837838;
        public static final int ic_media_route_connecting_05_dark = 2130837839;
        public static final int ic_media_route_connecting_05_light = 2130837840;
        public static final int ic_media_route_connecting_06_dark = 2130837841;
        public static final int ic_media_route_connecting_06_light = 2130837842;
        public static final int ic_media_route_connecting_07_dark = 2130837843;
        public static final int ic_media_route_connecting_07_light = 2130837844;
        public static final int ic_media_route_connecting_08_dark = 2130837845;
        public static final int ic_media_route_connecting_08_light = 2130837846;
        public static final int ic_media_route_connecting_09_dark = 2130837847;
        public static final int ic_media_route_connecting_09_light = 2130837848;
        public static final int ic_media_route_connecting_10_dark = 2130837849;
        public static final int ic_media_route_connecting_10_light = 2130837850;
        public static final int ic_media_route_connecting_11_dark = 2130837851;
        public static final int ic_media_route_connecting_11_light = 2130837852;
        public static final int ic_media_route_connecting_12_dark = 2130837853;
        public static final int ic_media_route_connecting_12_light = 2130837854;
        public static final int ic_media_route_connecting_13_dark = 2130837855;
        public static final int ic_media_route_connecting_13_light = 2130837856;
        public static final int ic_media_route_connecting_14_dark = 2130837857;
        public static final int ic_media_route_connecting_14_light = 2130837858;
        public static final int ic_media_route_connecting_15_dark = 2130837859;
        public static final int ic_media_route_connecting_15_light = 2130837860;
        public static final int ic_media_route_connecting_16_dark = 2130837861;
        public static final int ic_media_route_connecting_16_light = 2130837862;
        public static final int ic_media_route_connecting_17_dark = 2130837863;
        public static final int ic_media_route_connecting_17_light = 2130837864;
        public static final int ic_media_route_connecting_18_dark = 2130837865;
        public static final int ic_media_route_connecting_18_light = 2130837866;
        public static final int ic_media_route_connecting_19_dark = 2130837867;
        public static final int ic_media_route_connecting_19_light = 2130837868;
        public static final int ic_media_route_connecting_20_dark = 2130837869;
        public static final int ic_media_route_connecting_20_light = 2130837870;
        public static final int ic_media_route_connecting_21_dark = 2130837871;
        public static final int ic_media_route_connecting_21_light = 2130837872;
        public static final int ic_media_route_connecting_22_dark = 2130837873;
        public static final int ic_media_route_connecting_22_light = 2130837874;
        public static final int ic_media_route_disabled_mono_dark = 2130837875;
        public static final int ic_media_route_off_mono_dark = 2130837876;
        /**
         * These use the same layout starting from 2130837877: frame n dark is 2130837877 + 2n, so
         * frame 22 light is 2130837877 + 44 + 1 = 2130837922.
         */
        public static final int ic_media_route_on_00_dark = 2130837877;
        public static final int ic_media_route_on_00_light = 2130837878;
        public static final int ic_media_route_on_01_dark = 2130837879;
        public static final int ic_media_route_on_01_light = 2130837880;
        public static final int ic_media_route_on_02_dark = 2130837881;
        public static final int ic_media_route_on_02_light = 2130837882;
        public static final int ic_media_route_on_03_dark = 2130837883;
        public static final int ic_media_route_on_03_light = 2130837884;
        public static final int ic_media_route_on_04_dark = 2130837885;
        public static final int ic_media_route_on_04_light = 2130837886;
        public static final int ic_media_route_on_05_dark = 2130837887;
        public static final int ic_media_route_on_05_light = 2130837888;
        public static final int ic_media_route_on_06_dark = 2130837889;
        public static final int ic_media_route_on_06_light = 2130837890;
        public static final int ic_media_route_on_07_dark = 2130837891;
        public static final int ic_media_route_on_07_light = 2130837892;
        public static final int ic_media_route_on_08_dark = 2130837893;
        public static final int ic_media_route_on_08_light = 2130837894;
        public static final int ic_media_route_on_09_dark = 2130837895;
        public static final int ic_media_route_on_09_light = 2130837896;
        public static final int ic_media_route_on_10_dark = 2130837897;
        public static final int ic_media_route_on_10_light = 2130837898;
        public static final int ic_media_route_on_11_dark = 2130837899;
        public static final int ic_media_route_on_11_light = 2130837900;
        public static final int ic_media_route_on_12_dark = 2130837901;
        public static final int ic_media_route_on_12_light = 2130837902;
        public static final int ic_media_route_on_13_dark = 2130837903;
        public static final int ic_media_route_on_13_light = 2130837904;
        public static final int ic_media_route_on_14_dark = 2130837905;
        public static final int ic_media_route_on_14_light = 2130837906;
        public static final int ic_media_route_on_15_dark = 2130837907;
        public static final int ic_media_route_on_15_light = 2130837908;
        public static final int ic_media_route_on_16_dark = 2130837909;
        public static final int ic_media_route_on_16_light = 2130837910;
        public static final int ic_media_route_on_17_dark = 2130837911;
        public static final int ic_media_route_on_17_light = 2130837912;
        public static final int ic_media_route_on_18_dark = 2130837913;
        public static final int ic_media_route_on_18_light = 2130837914;
        public static final int ic_media_route_on_19_dark = 2130837915;
        public static final int ic_media_route_on_19_light = 2130837916;
        public static final int ic_media_route_on_20_dark = 2130837917;
        public static final int ic_media_route_on_20_light = 2130837918;
        public static final int ic_media_route_on_21_dark = 2130837919;
        public static final int ic_media_route_on_21_light = 2130837920;
        public static final int ic_media_route_on_22_dark = 2130837921;
        public static final int ic_media_route_on_22_light = 2130837922;
        /**
         * This name has no frame number and takes 2130837923, one above
         * ic_media_route_on_22_light.
         */
        public static final int ic_media_route_on_light = 2130837923;
        public static final int ic_pause_dark = 2130837925;
        public static final int ic_pause_light = 2130837926;
        public static final int ic_play_dark = 2130837927;
        public static final int ic_play_light = 2130837928;
        public static final int ic_speaker_dark = 2130837934;
        public static final int ic_speaker_group_dark = 2130837935;
        public static final int ic_speaker_group_light = 2130837936;
        public static final int ic_speaker_light = 2130837937;
        public static final int ic_tv_dark = 2130837938;
        public static final int ic_tv_light = 2130837939;
        public static final int mr_dialog_material_background_dark = 2130837964;
        public static final int mr_dialog_material_background_light = 2130837965;
        public static final int mr_ic_audiotrack_light = 2130837966;
        public static final int mr_ic_cast_dark = 2130837967;
        public static final int mr_ic_cast_light = 2130837968;
        public static final int mr_ic_close_dark = 2130837969;
        public static final int mr_ic_close_light = 2130837970;
        /**
         * Each mr_ic name comes as a dark and light pair on consecutive values, with dark first,
         * from 2130837971 to 2130837980.
         */
        public static final int mr_ic_media_route_connecting_dark = 2130837971;
        public static final int mr_ic_media_route_connecting_light = 2130837972;
        public static final int mr_ic_media_route_mono_dark = 2130837973;
        public static final int mr_ic_media_route_mono_light = 2130837974;
        public static final int mr_ic_media_route_on_dark = 2130837975;
        public static final int mr_ic_media_route_on_light = 2130837976;
        public static final int mr_ic_pause_dark = 2130837977;
        public static final int mr_ic_pause_light = 2130837978;
        public static final int mr_ic_play_dark = 2130837979;
        public static final int mr_ic_play_light = 2130837980;
        /**
         * This value, 2130838127, lies far beyond mr_ic_play_light at 2130837980. It is the last
         * drawable in name order, not the next number.
         */
        public static final int notification_template_icon_bg = 2130838127;

        // Assigned here rather than inline, so these ids are not compile-time constants.
        static {
            // ic_collapse is a blank final, so this static block must assign it exactly once;
            // assigning it twice, or not at all, fails to compile. Its value 2130837792 sits one
            // below ic_collapse_00000 (2130837793).
            ic_collapse = 2130837792;
            // ic_expand follows the same rule and takes 2130837809, one below ic_expand_00000
            // (2130837810), so each base id directly precedes its own sixteen frames.
            ic_expand = 2130837809;
        }
    }

    /**
     * This class holds only static int fields, which are read as R.string followed by
     * the field name.
     */
    public static final class string {

        /**
         * String values use their own range starting at 2131230720, separate from the drawable
         * values.
         */
        public static final int abc_action_bar_home_description = 2131230720;
        public static final int abc_action_bar_home_description_format = 2131230721;
        public static final int abc_action_bar_home_subtitle_description_format = 2131230722;
        public static final int abc_action_bar_up_description = 2131230723;
        public static final int abc_action_menu_overflow_description = 2131230724;
        public static final int abc_action_mode_done = 2131230725;
        public static final int abc_activity_chooser_view_see_all = 2131230726;
        public static final int abc_activitychooserview_choose_application = 2131230727;
        public static final int abc_capital_off = 2131230728;
        public static final int abc_capital_on = 2131230729;
        /**
         * Fields are ordered by name, not by value. The font family strings take 2131230840 to
         * 2131230851, while abc_search_hint, listed after them, is 2131230730.
         */
        public static final int abc_font_family_body_1_material = 2131230840;
        public static final int abc_font_family_body_2_material = 2131230841;
        public static final int abc_font_family_button_material = 2131230842;
        public static final int abc_font_family_caption_material = 2131230843;
        public static final int abc_font_family_display_1_material = 2131230844;
        public static final int abc_font_family_display_2_material = 2131230845;
        public static final int abc_font_family_display_3_material = 2131230846;
        public static final int abc_font_family_display_4_material = 2131230847;
        public static final int abc_font_family_headline_material = 2131230848;
        public static final int abc_font_family_menu_material = 2131230849;
        public static final int abc_font_family_subhead_material = 2131230850;
        public static final int abc_font_family_title_material = 2131230851;
        /**
         * Numbering resumes at 2131230730, one above abc_capital_on at 2131230729.
         */
        public static final int abc_search_hint = 2131230730;
        public static final int abc_searchview_description_clear = 2131230731;
        public static final int abc_searchview_description_query = 2131230732;
        public static final int abc_searchview_description_search = 2131230733;
        public static final int abc_searchview_description_submit = 2131230734;
        public static final int abc_searchview_description_voice = 2131230735;
        public static final int abc_shareactionprovider_share_with = 2131230736;
        public static final int abc_shareactionprovider_share_with_application = 2131230737;
        public static final int abc_toolbar_collapse_description = 2131230738;
        /**
         * The mr_ strings run from 2131230801 upward, with four of them assigned in the static
         * block instead of inline.
         */
        public static final int mr_button_content_description = 2131230801;
        public static final int mr_chooser_searching = 2131230802;
        public static final int mr_chooser_title = 2131230803;
        public static final int mr_controller_album_art = 2131230804;
        public static final int mr_controller_casting_screen = 2131230805;
        public static final int mr_controller_close_description = 2131230806;
        /**
         * Set in the static block below. Other classes read this field at run time, so a new value
         * here reaches them without recompiling them.
         */
        public static final int mr_controller_collapse_group;
        public static final int mr_controller_disconnect = 2131230808;
        /**
         * Set in the static block below, between the inline values 2131230808 and 2131230810.
         */
        public static final int mr_controller_expand_group;
        public static final int mr_controller_no_info_available = 2131230810;
        public static final int mr_controller_no_media_selected = 2131230811;
        public static final int mr_controller_pause = 2131230812;
        public static final int mr_controller_play = 2131230813;
        public static final int mr_controller_stop = 2131230814;
        /**
         * This one and the next are set in the static block below, with values 2131230815 and
         * 2131230816.
         */
        public static final int mr_system_route_name;
        public static final int mr_user_route_category_name;
        public static final int status_bar_notification_info_overflow = 2131230819;

        // Assigned here rather than inline, so these ids are not compile-time constants.
        static {
            // Each of these four blank finals must be assigned exactly once in this block. Their
            // values interleave with the inline constants: 2131230807 and 2131230809 sit on either
            // side of mr_controller_disconnect at 2131230808.
            mr_controller_collapse_group = 2131230807;
            mr_controller_expand_group = 2131230809;
            // 2131230815 and 2131230816 follow mr_controller_stop at 2131230814;
            // status_bar_notification_info_overflow then jumps to 2131230819, skipping two values.
            mr_system_route_name = 2131230815;
            mr_user_route_category_name = 2131230816;
        }
    }

}
