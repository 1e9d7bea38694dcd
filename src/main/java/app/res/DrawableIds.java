/*
 * Defines named int identifiers for drawable resources, one public static final int field per
 * name. Most fields take a literal value and so are constant expressions that javac copies into
 * any class reading them. Seven are blank finals filled by the static block, so reads of those go
 * through this class at runtime and first run its initialization. The shown values rise in
 * declaration order, with gaps, and no two are equal, so each name maps to one distinct number.
 */
package app.res;

/**
 * Declared abstract, so new DrawableIds() does not compile; all members are static and are read
 * through the class name.
 */
public abstract class DrawableIds {

/**
 * Because the class is abstract, this constructor runs only through a subclass's super() call, and
 * it sets nothing since every field is static.
 */
public DrawableIds(){}
    
              /**
               * The literal initializer makes this a compile-time constant: a class compiled
               * against it stores 2131230727 itself, so changing the number here only reaches that
               * class after it is recompiled.
               */
              public static final int abc_ab_share_pack_mtrl_alpha=2131230727;
              
              /**
               * From here through abc_spinner_textfield_background_material the values step by
               * exactly one: 2131230728 here, then 61 more fields end at 2131230789.
               */
              public static final int abc_action_bar_item_background_material=2131230728;
              public static final int abc_btn_borderless_material=2131230729;
              public static final int abc_btn_check_material=2131230730;
              public static final int abc_btn_check_material_anim=2131230731;
              public static final int abc_btn_check_to_on_mtrl_000=2131230732;
              public static final int abc_btn_check_to_on_mtrl_015=2131230733;
              public static final int abc_btn_colored_material=2131230734;
              public static final int abc_btn_default_mtrl_shape=2131230735;
              public static final int abc_btn_radio_material=2131230736;
              public static final int abc_btn_radio_material_anim=2131230737;
              public static final int abc_btn_radio_to_on_mtrl_000=2131230738;
              public static final int abc_btn_radio_to_on_mtrl_015=2131230739;
              public static final int abc_btn_switch_to_on_mtrl_00001=2131230740;
              public static final int abc_btn_switch_to_on_mtrl_00012=2131230741;
              public static final int abc_cab_background_internal_bg=2131230742;
              public static final int abc_cab_background_top_material=2131230743;
              public static final int abc_cab_background_top_mtrl_alpha=2131230744;
              public static final int abc_control_background_material=2131230745;
              public static final int abc_dialog_material_background=2131230746;
              public static final int abc_edit_text_material=2131230747;
              public static final int abc_ic_ab_back_material=2131230748;
              public static final int abc_ic_arrow_drop_right_black_24dp=2131230749;
              public static final int abc_ic_clear_material=2131230750;
              public static final int abc_ic_commit_search_api_mtrl_alpha=2131230751;
              public static final int abc_ic_go_search_api_material=2131230752;
              public static final int abc_ic_menu_copy_mtrl_am_alpha=2131230753;
              public static final int abc_ic_menu_cut_mtrl_alpha=2131230754;
              public static final int abc_ic_menu_overflow_material=2131230755;
              public static final int abc_ic_menu_paste_mtrl_am_alpha=2131230756;
              public static final int abc_ic_menu_selectall_mtrl_alpha=2131230757;
              public static final int abc_ic_menu_share_mtrl_alpha=2131230758;
              public static final int abc_ic_search_api_material=2131230759;
              public static final int abc_ic_voice_search_api_material=2131230760;
              public static final int abc_item_background_holo_dark=2131230761;
              public static final int abc_item_background_holo_light=2131230762;
              public static final int abc_list_divider_material=2131230763;
              public static final int abc_list_divider_mtrl_alpha=2131230764;
              public static final int abc_list_focused_holo=2131230765;
              public static final int abc_list_longpressed_holo=2131230766;
              public static final int abc_list_pressed_holo_dark=2131230767;
              public static final int abc_list_pressed_holo_light=2131230768;
              public static final int abc_list_selector_background_transition_holo_dark=2131230769;
              public static final int abc_list_selector_background_transition_holo_light=2131230770;
              public static final int abc_list_selector_disabled_holo_dark=2131230771;
              public static final int abc_list_selector_disabled_holo_light=2131230772;
              public static final int abc_list_selector_holo_dark=2131230773;
              public static final int abc_list_selector_holo_light=2131230774;
              public static final int abc_menu_hardkey_panel_mtrl_mult=2131230775;
              public static final int abc_popup_background_mtrl_mult=2131230776;
              public static final int abc_ratingbar_indicator_material=2131230777;
              public static final int abc_ratingbar_material=2131230778;
              public static final int abc_ratingbar_small_material=2131230779;
              public static final int abc_scrubber_control_off_mtrl_alpha=2131230780;
              public static final int abc_scrubber_control_to_pressed_mtrl_000=2131230781;
              public static final int abc_scrubber_control_to_pressed_mtrl_005=2131230782;
              public static final int abc_scrubber_primary_mtrl_alpha=2131230783;
              public static final int abc_scrubber_track_mtrl_alpha=2131230784;
              public static final int abc_seekbar_thumb_material=2131230785;
              public static final int abc_seekbar_tick_mark_material=2131230786;
              public static final int abc_seekbar_track_material=2131230787;
              public static final int abc_spinner_mtrl_am_alpha=2131230788;
              public static final int abc_spinner_textfield_background_material=2131230789;
              
              /**
               * The sequence resumes at 2131230792, skipping 2131230790 and 2131230791; no field
               * in this class holds either number.
               */
              public static final int abc_switch_thumb_material=2131230792;
              public static final int abc_switch_track_mtrl_alpha=2131230793;
              public static final int abc_tab_indicator_material=2131230794;
              public static final int abc_tab_indicator_mtrl_alpha=2131230795;
              public static final int abc_text_cursor_material=2131230796;
              
              
              
              /**
               * After 2131230796 the next value is 2131230800, so the three numbers in between
               * have no name here.
               */
              public static final int abc_textfield_activated_mtrl_alpha=2131230800;
              public static final int abc_textfield_default_mtrl_alpha=2131230801;
              public static final int abc_textfield_search_activated_mtrl_alpha=2131230802;
              public static final int abc_textfield_search_default_mtrl_alpha=2131230803;
              public static final int abc_textfield_search_material=2131230804;
              public static final int abc_vector_test=2131230805;
         
              public static final int avd_hide_password=2131230814;
              public static final int avd_show_password=2131230815;
          
              /**
               * The four checkbox fields take 2131230831 through 2131230834; 2131230835 is skipped
               * before the radio fields start at 2131230836.
               */
              public static final int btn_checkbox_checked_mtrl=2131230831;
              public static final int btn_checkbox_checked_to_unchecked_mtrl_animation=2131230832;
              public static final int btn_checkbox_unchecked_mtrl=2131230833;
              public static final int btn_checkbox_unchecked_to_checked_mtrl_animation=2131230834;
              
              public static final int btn_radio_off_mtrl=2131230836;
              public static final int btn_radio_off_to_on_mtrl_animation=2131230837;
              public static final int btn_radio_on_mtrl=2131230838;
              public static final int btn_radio_on_to_off_mtrl_animation=2131230839;
              
              /**
               * These five fields cover 2131230893 through 2131230897 without a gap, counting the
               * blank final design_password_eye in the middle.
               */
              public static final int design_fab_background=2131230893;
              public static final int design_ic_visibility=2131230894;
              public static final int design_ic_visibility_off=2131230895;
              /**
               * No initializer here: the static block sets 2131230896, between
               * design_ic_visibility_off and design_snackbar_background. Because it is not a
               * constant expression, it cannot be a switch case label or an annotation element
               * value, unlike its neighbours.
               */
              public static final int design_password_eye;
              public static final int design_snackbar_background=2131230897;
              
              /**
               * The two values differ by seven (2131231048 and 2131231055), so the order-by-value
               * rule still holds across the gap.
               */
              public static final int ic_clock_black_24dp=2131231048;
              public static final int ic_keyboard_black_24dp=2131231055;
              
              public static final int ic_mtrl_checked_circle=2131231061;
              public static final int ic_mtrl_chip_checked_black=2131231062;
              public static final int ic_mtrl_chip_checked_circle=2131231063;
              public static final int ic_mtrl_chip_close_circle=2131231064;
              /**
               * From material_cursor_drawable at 2131231082 through 2131231091 every number is
               * used once, with the calendar and edit icons taking 2131231083 and 2131231085 from
               * the static block.
               */
              public static final int material_cursor_drawable=2131231082;
              /**
               * Value 2131231083 is assigned in the static block, so code that reads it before
               * this class has finished initializing is the only case that could see a different
               * value.
               */
              public static final int material_ic_calendar_black_24dp;
              public static final int material_ic_clear_black_24dp=2131231084;
              public static final int material_ic_edit_black_24dp;
             
              public static final int material_ic_keyboard_arrow_left_black_24dp=2131231086;
              public static final int material_ic_keyboard_arrow_next_black_24dp=2131231087;
              public static final int material_ic_keyboard_arrow_previous_black_24dp=2131231088;
              public static final int material_ic_keyboard_arrow_right_black_24dp=2131231089;
              public static final int material_ic_menu_arrow_down_black_24dp=2131231090;
              public static final int material_ic_menu_arrow_up_black_24dp=2131231091;
              public static final int mtrl_dialog_background=2131231098;
              /**
               * This field and mtrl_ic_arrow_drop_down get 2131231099 and 2131231100 in the static
               * block, while mtrl_ic_arrow_drop_up keeps the literal 2131231101, so the four
               * drop-down fields alternate between the two kinds.
               */
              public static final int mtrl_dropdown_arrow;
              public static final int mtrl_ic_arrow_drop_down;
              public static final int mtrl_ic_arrow_drop_up=2131231101;
              public static final int mtrl_ic_cancel;
              public static final int mtrl_ic_error=2131231103;
              
              
              /**
               * The value 2131231104 continues directly from mtrl_ic_error at 2131231103.
               */
              public static final int mtrl_navigation_bar_item_background=2131231104;
              public static final int mtrl_popupmenu_background=2131231105;
              public static final int mtrl_popupmenu_background_dark=2131231106;
              public static final int mtrl_tabs_default_indicator=2131231107;
              /**
               * Assigned 2131231109 in the static block, one number past the skipped 2131231108
               * after mtrl_tabs_default_indicator.
               */
              public static final int navigation_empty_icon;
              
              /**
               * The twelve notification fields take 2131231112 through 2131231123 in order.
               */
              public static final int notification_action_background=2131231112;
              public static final int notification_bg=2131231113;
              public static final int notification_bg_low=2131231114;
              public static final int notification_bg_low_normal=2131231115;
              public static final int notification_bg_low_pressed=2131231116;
              public static final int notification_bg_normal=2131231117;
              public static final int notification_bg_normal_pressed=2131231118;
              public static final int notification_icon_background=2131231119;
              public static final int notification_template_icon_bg=2131231120;
              public static final int notification_template_icon_low_bg=2131231121;
              public static final int notification_tile_bg=2131231122;
              public static final int notify_panel_notification_icon_bg=2131231123;
              
              /**
               * The last three literals are 2131231189, then 2131231194 and 2131231195.
               */
              public static final int test_custom_background=2131231189;
              public static final int tooltip_frame_dark=2131231194;
              public static final int tooltip_frame_light=2131231195;

              // Assigned at class initialization, so these are not compile-time constants.
              static {
                  // Java requires each blank static final to be assigned exactly once in this
                  // block; dropping an assignment or repeating one fails to compile. The block
                  // runs on the class's first active use, such as reading one of these seven
                  // fields, but reading a literal-valued field from another class does not trigger
                  // it, because that number is already inlined there.
                  design_password_eye=2131230896;
                  material_ic_calendar_black_24dp=2131231083;
                  material_ic_edit_black_24dp=2131231085;
                  mtrl_dropdown_arrow=2131231099;
                  mtrl_ic_arrow_drop_down=2131231100;
                  mtrl_ic_cancel=2131231102;
                  // With this last assignment all seven blank finals are set, each filling a
                  // number that falls between its neighbours' literals, so the rising order of
                  // values holds across the whole class.
                  navigation_empty_icon=2131231109;
              }
              
}
