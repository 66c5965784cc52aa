/*
 * Holds a fixed table of named int identifiers and nothing else: every member is a public static
 * final int set from a literal, with no methods, no shared state and no required call order. The
 * names sort in ASCII order, so upper-case names come before lower-case ones. The values rise
 * strictly from the first field (2131296257) to the last (2131299248), so no two names share a
 * value and each value maps back to exactly one name. Gaps in the sequence, such as the four
 * values between BOTTOM (2131296259) and CENTER (2131296264), are numbers that have no name here.
 */
package com.milanix.networklib;

/**
 * Declared final and given only a private constructor, so the type cannot be subclassed or
 * instantiated and works only as a namespace. Readers reach each constant statically as R$id.name,
 * and the dollar sign is an ordinary identifier character in Java, so it must be written exactly
 * as declared.
 */
public final class R$id {
    /**
     * Being the only constructor, this private one also stops Java from adding its implicit public
     * no-argument constructor, so no outside code can write new R$id(). The body is empty because
     * the class holds no instance state.
     */
    private R$id() {
    }

    /**
     * Each field here is a compile-time constant, a static final primitive set from a literal. The
     * Java compiler copies the number into every class that reads it, and the number may also be
     * used as a switch case label. Changing a value here without recompiling those readers leaves
     * them holding the old number. These upper-case names sort ahead of all lower-case names
     * because 'A' to 'Z' come before 'a' to 'z' in ASCII, which is why they take the lowest
     * values, starting at 2131296257.
     */
    public static final int BLOCK = 2131296257;

    public static final int BOTH = 2131296258;

    /**
     * BOTTOM (2131296259) and bottom (2131296431) are two separate fields, because Java names are
     * case-sensitive. If one is passed where the other is meant, the code still compiles but
     * carries an id that differs by 172. The same split applies to CENTER/center, LEFT/left,
     * NONE/none, NORMAL/normal, RIGHT/right and TOP/top.
     */
    public static final int BOTTOM = 2131296259;

    public static final int CENTER = 2131296264;

    public static final int LEFT = 2131296269;

    public static final int NONE = 2131296272;

    public static final int NORMAL = 2131296273;

    public static final int RIGHT = 2131296275;

    public static final int SELECT = 2131296278;

    /**
     * TOP is 2131296285 while the lower-case top further down is 2131298710, so the two look-alike
     * names are 2425 apart. Code that compares ids by value treats them as unrelated.
     */
    public static final int TOP = 2131296285;

    public static final int TRIANGLE = 2131296288;

    /**
     * The accessibility_ group begins here at 2131296296 and runs without a gap to
     * accessibility_custom_action_9 at 2131296328, giving 33 names on 33 consecutive values.
     */
    public static final int accessibility_action_clickable_span = 2131296296;

    /**
     * The 32 custom action names take consecutive values, but in string order, not numeric order:
     * _1 (2131296298) is followed by _10 (2131296299), and _2 lands at 2131296309. An index
     * therefore cannot be added to _0 to reach a suffix. For example, _0 + 2 gives 2131296299,
     * which belongs to _10, not _2. Map an index to a field through an explicit lookup.
     */
    public static final int accessibility_custom_action_0 = 2131296297;

    public static final int accessibility_custom_action_1 = 2131296298;

    public static final int accessibility_custom_action_10 = 2131296299;

    public static final int accessibility_custom_action_11 = 2131296300;

    public static final int accessibility_custom_action_12 = 2131296301;

    public static final int accessibility_custom_action_13 = 2131296302;

    public static final int accessibility_custom_action_14 = 2131296303;

    public static final int accessibility_custom_action_15 = 2131296304;

    public static final int accessibility_custom_action_16 = 2131296305;

    public static final int accessibility_custom_action_17 = 2131296306;

    public static final int accessibility_custom_action_18 = 2131296307;

    public static final int accessibility_custom_action_19 = 2131296308;

    /**
     * The value of _2 sits 12 above _0 because _10 through _19 sort before it; likewise _3
     * (2131296320) sits after _20 through _29.
     */
    public static final int accessibility_custom_action_2 = 2131296309;

    public static final int accessibility_custom_action_20 = 2131296310;

    public static final int accessibility_custom_action_21 = 2131296311;

    public static final int accessibility_custom_action_22 = 2131296312;

    public static final int accessibility_custom_action_23 = 2131296313;

    public static final int accessibility_custom_action_24 = 2131296314;

    public static final int accessibility_custom_action_25 = 2131296315;

    public static final int accessibility_custom_action_26 = 2131296316;

    public static final int accessibility_custom_action_27 = 2131296317;

    public static final int accessibility_custom_action_28 = 2131296318;

    public static final int accessibility_custom_action_29 = 2131296319;

    public static final int accessibility_custom_action_3 = 2131296320;

    public static final int accessibility_custom_action_30 = 2131296321;

    public static final int accessibility_custom_action_31 = 2131296322;

    public static final int accessibility_custom_action_4 = 2131296323;

    public static final int accessibility_custom_action_5 = 2131296324;

    public static final int accessibility_custom_action_6 = 2131296325;

    public static final int accessibility_custom_action_7 = 2131296326;

    public static final int accessibility_custom_action_8 = 2131296327;

    public static final int accessibility_custom_action_9 = 2131296328;

    /**
     * The action names run from action0 (2131296330) to action_text (2131296347) with no gap. The
     * digit in action0 sorts before the underscore in action_bar, since '0' comes before '_' in
     * ASCII. The value 2131296348 has no name, so actions starts at 2131296349.
     */
    public static final int action0 = 2131296330;

    public static final int action_bar = 2131296331;

    public static final int action_bar_activity_content = 2131296332;

    public static final int action_bar_container = 2131296333;

    public static final int action_bar_root = 2131296334;

    public static final int action_bar_spinner = 2131296335;

    public static final int action_bar_subtitle = 2131296336;

    public static final int action_bar_title = 2131296337;

    public static final int action_container = 2131296338;

    public static final int action_context_bar = 2131296339;

    public static final int action_divider = 2131296340;

    public static final int action_image = 2131296341;

    public static final int action_menu_divider = 2131296342;

    public static final int action_menu_presenter = 2131296343;

    public static final int action_mode_bar = 2131296344;

    public static final int action_mode_bar_stub = 2131296345;

    public static final int action_mode_close_button = 2131296346;

    public static final int action_text = 2131296347;

    public static final int actions = 2131296349;

    public static final int activity_chooser_view_content = 2131296350;

    public static final int add = 2131296351;

    /**
     * The four album_ names are consecutive (2131296363 to 2131296366), in alphabetical order:
     * confirm, grid, list, preview.
     */
    public static final int album_confirm = 2131296363;

    public static final int album_grid = 2131296364;

    public static final int album_list = 2131296365;

    public static final int album_preview = 2131296366;

    public static final int alertTitle = 2131296367;

    public static final int alipaychangepopup_ch1 = 2131296373;

    public static final int allview = 2131296391;

    public static final int async = 2131296403;

    public static final int base_popup_content_root = 2131296420;

    public static final int blocking = 2131296428;

    /**
     * The three bottom-prefixed neighbours sit on consecutive values: both_month_week_view
     * 2131296430, bottom 2131296431, bottom_btn1 2131296432. Longer names sort after their
     * prefixes, so bottom comes before bottom_btn1.
     */
    public static final int both_month_week_view = 2131296430;

    public static final int bottom = 2131296431;
    
    public static final int bottom_btn1 = 2131296432;

    public static final int bottom_btn2 = 2131296433;

    public static final int bottom_linear = 2131296435;

    /**
     * btnCancel (2131296443) and btnSubmit (2131296446) sort before every btn_ name because 'C'
     * and 'S' come before '_' in ASCII. This is why btn_album only starts at 2131296456.
     */
    public static final int btnCancel = 2131296443;

    public static final int btnSubmit = 2131296446;

    public static final int btn_album = 2131296456;

    public static final int btn_cancel = 2131296465;

    public static final int btn_cancel_new = 2131296467;

    public static final int btn_cemera = 2131296469;

    public static final int btn_code = 2131296475;

    public static final int btn_confirm_new = 2131296484;

    public static final int btn_exit = 2131296492;

    public static final int btn_know_new = 2131296502;

    public static final int btn_relogin = 2131296539;

    public static final int buttonPanel = 2131296565;

    public static final int cancel_action = 2131296569;

    /**
     * The five capture_ names take the consecutive values 2131296573 to 2131296577.
     */
    public static final int capture_container = 2131296573;

    public static final int capture_crop_view = 2131296574;

    public static final int capture_error_mask = 2131296575;

    public static final int capture_preview = 2131296576;

    public static final int capture_scan_mask = 2131296577;

    public static final int cb_manuscript = 2131296586;

    public static final int center = 2131296594;

    /**
     * check1 to check3 are consecutive (2131296610 to 2131296612), so within this trio checkN
     * equals 2131296609 + N. For example, check2 gives 2131296611.
     */
    public static final int check1 = 2131296610;

    public static final int check2 = 2131296611;

    public static final int check3 = 2131296612;

    public static final int checkbox = 2131296614;

    public static final int checked = 2131296615;

    public static final int childlayout = 2131296619;

    /**
     * The eight choice1_radio names are consecutive, and because every suffix is a single digit,
     * string order matches numeric order: choice1_radioN equals 2131296621 + N. For example,
     * choice1_radio5 gives 2131296626. The choice4_ names carry on straight after at 2131296630.
     */
    public static final int choice1_radio1 = 2131296622;

    public static final int choice1_radio2 = 2131296623;

    public static final int choice1_radio3 = 2131296624;

    public static final int choice1_radio4 = 2131296625;

    public static final int choice1_radio5 = 2131296626;

    public static final int choice1_radio6 = 2131296627;

    public static final int choice1_radio7 = 2131296628;

    public static final int choice1_radio8 = 2131296629;

    public static final int choice4_edit1 = 2131296630;

    public static final int choice4_edit2 = 2131296631;

    public static final int choice4_item_text = 2131296632;

    public static final int chronometer = 2131296634;

    public static final int ci_head = 2131296635;

    public static final int city_check = 2131296637;

    public static final int click = 2131296651;

    public static final int confirmbtn = 2131296700;

    public static final int content = 2131296705;

    public static final int contentPanel = 2131296706;

    public static final int content_layout = 2131296708;

    public static final int content_tv = 2131296710;

    public static final int copy_btn = 2131296716;

    public static final int custom = 2131296729;

    public static final int custom1_toast_text_msg = 2131296734;

    public static final int customPanel = 2131296735;

    public static final int dashedline = 2131296755;

    public static final int day = 2131296757;

    public static final int decor_content_parent = 2131296769;

    public static final int default_activity_button = 2131296771;

    public static final int default_mode = 2131296772;

    /**
     * The dialog_ names run from 2131296789 to 2131296799. 2131296793 has no name, so dialog_edit
     * (2131296792) is followed by dialog_msg (2131296794) rather than by the next value.
     */
    public static final int dialog_button = 2131296789;

    public static final int dialog_cancel = 2131296790;

    public static final int dialog_content = 2131296791;

    public static final int dialog_edit = 2131296792;

    public static final int dialog_msg = 2131296794;

    public static final int dialog_ok = 2131296795;

    public static final int dialog_root = 2131296796;

    public static final int dialog_title = 2131296797;

    public static final int dialog_title1 = 2131296798;

    public static final int dialog_to_forget = 2131296799;

    public static final int diaolog_img = 2131296800;

    public static final int disabled = 2131296809;

    public static final int edit_query = 2131296848;

    /**
     * The emp and empl names form an unbroken run from emp_choose_lin (2131296863) to
     * employing_radio_item (2131296874). emp_nav_ sorts before empler_ because '_' comes before
     * 'l'.
     */
    public static final int emp_choose_lin = 2131296863;

    public static final int emp_choose_show_name = 2131296864;

    public static final int emp_nav_search_btn = 2131296865;

    public static final int emp_nav_search_del = 2131296866;

    public static final int emp_nav_search_edit = 2131296867;

    public static final int emp_nav_search_ok = 2131296868;

    public static final int empler_head_text = 2131296869;

    public static final int empler_search_nodata_view = 2131296870;

    public static final int employ_item2_fileT = 2131296871;

    public static final int employ_text = 2131296872;

    public static final int employer_nav = 2131296873;

    public static final int employing_radio_item = 2131296874;

    public static final int end = 2131296876;

    public static final int end_padder = 2131296877;

    /**
     * et_input_psd is 2131296897 and et_psd_1 is 2131296899; 2131296898 has no name. The six
     * et_psd_ fields are consecutive, so et_psd_N equals 2131296898 + N. For example, et_psd_4
     * gives 2131296902.
     */
    public static final int et_input_psd = 2131296897;

    public static final int et_psd_1 = 2131296899;

    public static final int et_psd_2 = 2131296900;

    public static final int et_psd_3 = 2131296901;

    public static final int et_psd_4 = 2131296902;

    public static final int et_psd_5 = 2131296903;

    public static final int et_psd_6 = 2131296904;

    public static final int exclamation_mark = 2131296911;

    public static final int expand = 2131296913;

    public static final int expand_activities_button = 2131296914;

    public static final int expanded_menu = 2131296918;

    public static final int finance = 2131296938;

    public static final int financename = 2131296939;

    public static final int first_day_of_month = 2131296941;

    public static final int float_layout = 2131296959;

    public static final int float_search_his_layout = 2131296960;

    public static final int forever = 2131296963;

    public static final int frameContent = 2131296967;

    public static final int friend_btn = 2131296968;

    public static final int fuck = 2131296969;

    public static final int glide_custom_view_target_tag = 2131296980;

    public static final int go_btn = 2131296982;

    public static final int gray_bg = 2131296988;

    public static final int group_divider = 2131296991;

    /**
     * head_img1 to head_img3 are 2131297011 to 2131297013. 2131297014 has no name, so head_layout1
     * to head_layout3 follow at 2131297015 to 2131297017. Each trio keeps its own base:
     * head_layoutN equals 2131297014 + N.
     */
    public static final int head_img1 = 2131297011;

    public static final int head_img2 = 2131297012;

    public static final int head_img3 = 2131297013;

    public static final int head_layout1 = 2131297015;

    public static final int head_layout2 = 2131297016;

    public static final int head_layout3 = 2131297017;

    public static final int head_top_view = 2131297019;

    public static final int header_content = 2131297021;

    public static final int header_text = 2131297022;

    public static final int headimg = 2131297023;

    public static final int helper_btn = 2131297027;

    public static final int helper_code = 2131297028;

    public static final int helper_dec = 2131297029;

    public static final int helper_detail_btn = 2131297030;

    public static final int helper_num = 2131297032;

    public static final int helper_phone = 2131297033;

    public static final int home = 2131297036;

    /**
     * The jump from home (2131297036) to hour (2131297069) leaves 32 values between them with no
     * name.
     */
    public static final int hour = 2131297069;

    public static final int icon = 2131297079;

    public static final int icon_group = 2131297080;

    public static final int image = 2131297094;

    public static final int imageviewlist = 2131297115;

    public static final int img = 2131297116;

    public static final int img1 = 2131297117;

    public static final int img_head1 = 2131297125;

    public static final int img_head2 = 2131297126;

    /**
     * The three immersion_ names are consecutive (2131297138 to 2131297140). The order comes from
     * sorting, fits before navigation before status, not from any layout position.
     */
    public static final int immersion_fits_layout_overlap = 2131297138;

    public static final int immersion_navigation_bar_view = 2131297139;

    public static final int immersion_status_bar_view = 2131297140;

    public static final int indicator = 2131297143;

    public static final int info = 2131297144;

    public static final int italic = 2131297159;

    public static final int item_touch_helper_previous_elevation = 2131297169;

    public static final int iv_anim = 2131297184;

    public static final int iv_delete = 2131297199;

    public static final int iv_header_arrow = 2131297211;

    public static final int iv_net_error = 2131297228;

    public static final int iv_no_data = 2131297229;

    public static final int iv_tab_icon = 2131297253;

    public static final int iv_up_down = 2131297259;

    public static final int iv_vip = 2131297260;

    public static final int join_top = 2131297267;

    public static final int jointask_choice_bg = 2131297268;

    public static final int jointask_choice_bottom = 2131297269;

    public static final int know = 2131297276;

    public static final int know_tv = 2131297277;

    public static final int last_select_day = 2131297282;

    public static final int last_select_day_ignore_current = 2131297283;

    public static final int lay = 2131297293;

    public static final int layout_know = 2131297304;

    public static final int layout_main = 2131297306;

    public static final int layout_match_result = 2131297308;

    public static final int layout_top = 2131297317;

    public static final int layout_twobtn = 2131297320;

    public static final int left = 2131297324;

    public static final int lg_file = 2131297326;

    public static final int lg_pic = 2131297327;

    /**
     * The lib_ prefix owns one unbroken block of 80 values, from lib_choice1_group at 2131297328
     * to lib_task_choice_bottom at 2131297407. It sits between lg_pic (2131297327) and lin_service
     * (2131297419). Any value in that closed range names a lib_ field.
     */
    public static final int lib_choice1_group = 2131297328;

    public static final int lib_choice1_group_1 = 2131297329;

    public static final int lib_choice2_group1 = 2131297330;

    public static final int lib_choice2_group2 = 2131297331;

    public static final int lib_choice3_group = 2131297332;

    public static final int lib_choice4 = 2131297333;

    public static final int lib_choice_new_down_group = 2131297334;

    public static final int lib_choice_new_group = 2131297335;

    public static final int lib_comment_copy = 2131297336;

    public static final int lib_commentdel_del = 2131297337;

    public static final int lib_commentdel_quit = 2131297338;

    public static final int lib_contact_close = 2131297339;

    public static final int lib_contact_img = 2131297340;

    public static final int lib_contact_mail_t = 2131297341;

    public static final int lib_contact_mail_t_n = 2131297342;

    public static final int lib_contact_phone = 2131297343;

    public static final int lib_contact_phone_btn = 2131297344;

    public static final int lib_contact_phone_t_n = 2131297345;

    public static final int lib_contact_qq_t = 2131297346;

    public static final int lib_contact_qq_t_n = 2131297347;

    public static final int lib_contact_send = 2131297348;

    public static final int lib_contact_title = 2131297349;

    public static final int lib_contact_way = 2131297350;

    public static final int lib_detail_contact = 2131297351;

    public static final int lib_detail_contact_lin = 2131297352;

    public static final int lib_detail_content = 2131297353;

    public static final int lib_detail_file = 2131297354;

    public static final int lib_detail_money = 2131297355;

    public static final int lib_detail_pic = 2131297356;

    public static final int lib_detail_shopname = 2131297357;

    public static final int lib_detail_taskid = 2131297358;

    public static final int lib_detail_text_head1 = 2131297359;

    /**
     * lib_detail_text_head2 is 2131297360 and the next value, 2131297361, belongs to
     * lib_detail_text_head4. The digit in a name therefore cannot be worked out from its value, or
     * the reverse.
     */
    public static final int lib_detail_text_head2 = 2131297360;

    public static final int lib_detail_text_head4 = 2131297361;

    public static final int lib_detail_time = 2131297362;

    public static final int lib_detail_title = 2131297363;

    public static final int lib_detail_vis = 2131297364;

    public static final int lib_detail_yq = 2131297365;

    public static final int lib_detail_yq_type = 2131297366;

    /**
     * lib_employ_content_LG, lib_employ_file_LG and lib_employ_img_LG sort before the
     * lib_employ_item names because 'c', 'f' and 'i' of content, file and img come before the
     * 'i-t' of item in this comparison. c and f are smaller letters, and img beats item at the
     * second character, 'm' against 't'.
     */
    public static final int lib_employ_content_LG = 2131297367;

    public static final int lib_employ_file_LG = 2131297368;

    public static final int lib_employ_img_LG = 2131297369;

    /**
     * The item1 names come before all item2 names, which come before lib_employing_bottom. The '_'
     * after "employ" sorts before the 'i' of "employing".
     */
    public static final int lib_employ_item1_content = 2131297370;

    public static final int lib_employ_item1_dq = 2131297371;

    public static final int lib_employ_item1_img = 2131297372;

    public static final int lib_employ_item1_lin = 2131297373;

    public static final int lib_employ_item1_looked = 2131297374;

    public static final int lib_employ_item1_mony = 2131297375;

    public static final int lib_employ_item1_name = 2131297376;

    public static final int lib_employ_item1_nosee = 2131297377;

    public static final int lib_employ_item1_time = 2131297378;

    public static final int lib_employ_item1_view = 2131297379;

    public static final int lib_employ_item1_zq = 2131297380;

    public static final int lib_employ_item2_content = 2131297381;

    public static final int lib_employ_item2_img = 2131297382;

    public static final int lib_employ_item2_lin = 2131297383;

    public static final int lib_employ_item2_looked = 2131297384;

    public static final int lib_employ_item2_name = 2131297385;

    public static final int lib_employ_item2_nosee = 2131297386;

    public static final int lib_employ_item2_time = 2131297387;

    public static final int lib_employ_item2_view = 2131297388;

    public static final int lib_employing_bottom = 2131297389;

    public static final int lib_employing_lg = 2131297390;

    public static final int lib_gj_text = 2131297391;

    public static final int lib_refresh = 2131297392;

    public static final int lib_search_clear = 2131297393;

    /**
     * lib_search_grid_d (2131297394) precedes lib_search_grid_h (2131297395) by letter order
     * alone; the two are adjacent.
     */
    public static final int lib_search_grid_d = 2131297394;

    public static final int lib_search_grid_h = 2131297395;

    public static final int lib_search_history_item_del = 2131297396;

    public static final int lib_search_history_item_text = 2131297397;

    public static final int lib_search_list = 2131297398;

    public static final int lib_search_load = 2131297399;

    public static final int lib_share_quit = 2131297400;

    public static final int lib_talent_choose_bottom = 2131297401;

    public static final int lib_task_choice1_expandL = 2131297402;

    public static final int lib_task_choice1_expandL1 = 2131297403;

    public static final int lib_task_choice2_ok = 2131297404;

    public static final int lib_task_choice4_grid1 = 2131297405;

    public static final int lib_task_choice4_grid2 = 2131297406;

    public static final int lib_task_choice_bottom = 2131297407;

    public static final int lin_service = 2131297419;

    public static final int lin_talent = 2131297421;

    public static final int lin_top = 2131297422;

    public static final int lin_up = 2131297423;

    public static final int line = 2131297425;

    public static final int line1 = 2131297426;

    public static final int line2 = 2131297427;

    public static final int line3 = 2131297428;

    public static final int line_left = 2131297431;

    public static final int line_lin = 2131297432;

    public static final int line_right = 2131297433;

    /**
     * list (2131297440) and listMode (2131297441) are adjacent, while list_item comes later at
     * 2131297444. This is because 'M' sorts before '_'.
     */
    public static final int list = 2131297440;

    public static final int listMode = 2131297441;

    public static final int list_item = 2131297444;

    public static final int list_match = 2131297445;

    /**
     * The ll_ names are in letter order but not consecutive. For example, ll_button_popup is
     * 2131297496 and ll_chuxu is 2131297502, so arithmetic between neighbours in this group does
     * not hold.
     */
    public static final int ll_button_popup = 2131297496;

    public static final int ll_chuxu = 2131297502;

    public static final int ll_chuxu_xinyong = 2131297503;

    public static final int ll_content = 2131297509;

    public static final int ll_footer_content = 2131297514;

    public static final int ll_head1 = 2131297517;

    public static final int ll_manuscript = 2131297529;

    public static final int ll_supply = 2131297556;

    public static final int ll_tap = 2131297559;

    public static final int ll_week = 2131297568;

    public static final int ll_xinyong = 2131297572;

    public static final int loading_tv = 2131297584;

    public static final int loadingdata_lin = 2131297585;

    public static final int loadview = 2131297588;

    public static final int m = 2131297601;

    public static final int m_list_img = 2131297602;

    public static final int m_list_text = 2131297603;

    public static final int mainlayout = 2131297606;

    public static final int media_actions = 2131297647;

    public static final int message = 2131297649;

    public static final int min = 2131297661;

    /**
     * mode_all, mode_fix and mode_only_current take 2131297668 to 2131297670 in a row.
     */
    public static final int mode_all = 2131297668;

    public static final int mode_fix = 2131297669;

    public static final int mode_only_current = 2131297670;

    public static final int mon = 2131297680;

    public static final int month = 2131297685;

    public static final int move = 2131297695;

    public static final int multi_mode = 2131297717;

    public static final int multiply = 2131297718;

    public static final int myfavorite_group = 2131297720;

    public static final int myfavorite_list = 2131297721;

    /**
     * The myjoin and myjointask names are consecutive from 2131297722 to 2131297726.
     * myjoin_f_refresh comes first because '_' sorts before 't'.
     */
    public static final int myjoin_f_refresh = 2131297722;

    public static final int myjointask_cancl_btn = 2131297723;

    public static final int myjointask_img = 2131297724;

    public static final int myjointask_list = 2131297725;

    public static final int myjointask_ok_btn = 2131297726;

    public static final int name = 2131297730;

    /**
     * The nav_ names run from nav_b_line (2131297734) to nav_title (2131297748) with one hole:
     * 2131297737 has no name, so nav_back111 (2131297736) is followed by nav_close (2131297738).
     * nav_view then jumps to 2131297752.
     */
    public static final int nav_b_line = 2131297734;

    public static final int nav_back = 2131297735;

    public static final int nav_back111 = 2131297736;

    public static final int nav_close = 2131297738;

    public static final int nav_right1 = 2131297739;

    public static final int nav_right2 = 2131297740;

    public static final int nav_right3 = 2131297741;

    public static final int nav_search = 2131297742;

    public static final int nav_search_btn = 2131297743;

    public static final int nav_search_del = 2131297744;

    public static final int nav_search_edit = 2131297745;

    public static final int nav_search_ok = 2131297746;

    public static final int nav_search_view = 2131297747;

    public static final int nav_title = 2131297748;

    public static final int nav_view = 2131297752;

    /**
     * The four neterror_ names are consecutive, 2131297760 to 2131297763.
     */
    public static final int neterror_click_tv = 2131297760;

    public static final int neterror_iv = 2131297761;

    public static final int neterror_lin = 2131297762;

    public static final int neterror_net_tv = 2131297763;

    public static final int nodata = 2131297777;

    public static final int nodata_lin = 2131297779;

    public static final int none = 2131297781;

    public static final int normal = 2131297784;

    public static final int notification_background = 2131297788;

    public static final int notification_main_column = 2131297789;

    public static final int notification_main_column_container = 2131297790;

    public static final int off = 2131297796;

    public static final int ok_btn = 2131297797;

    public static final int on = 2131297799;

    public static final int only_month_view = 2131297801;

    public static final int only_week_view = 2131297802;

    /**
     * options1 to options3 are 2131297805 to 2131297807, so optionsN equals 2131297804 + N.
     * optionspicker follows at 2131297808, because digits sort before letters.
     */
    public static final int options1 = 2131297805;

    public static final int options2 = 2131297806;

    public static final int options3 = 2131297807;

    public static final int optionspicker = 2131297808;

    public static final int over_v = 2131297814;

    public static final int pager = 2131297816;

    public static final int parentPanel = 2131297819;

    /**
     * The nine paychangepopup_ names fill 2131297847 to 2131297855 without a gap, followed by
     * paylayout, paytext and the three pb_ names through 2131297860. A name that merely contains
     * this prefix later on, such as alipaychangepopup_ch1, sorts under its first letter and so
     * sits far away at 2131296373.
     */
    public static final int paychangepopup_alipayBtn = 2131297847;

    public static final int paychangepopup_ch1 = 2131297848;

    public static final int paychangepopup_ch2 = 2131297849;

    public static final int paychangepopup_ch3 = 2131297850;

    public static final int paychangepopup_noMoneyTV = 2131297851;

    public static final int paychangepopup_nopwdTV = 2131297852;

    public static final int paychangepopup_upayBtn = 2131297853;

    public static final int paychangepopup_wxBtn = 2131297854;

    public static final int paychangepopup_yeBtn = 2131297855;

    public static final int paylayout = 2131297856;

    public static final int paytext = 2131297857;

    public static final int pb_footer_progress = 2131297858;

    public static final int pb_header_progress = 2131297859;

    public static final int pb_loading = 2131297860;

    /**
     * photo_btn through photo_viewPage fill 2131297874 to 2131297887. 2131297888 has no name, and
     * the four photowall_ names take 2131297889 to 2131297892.
     */
    public static final int photo_btn = 2131297874;

    public static final int photo_btn_bottom = 2131297875;

    public static final int photo_darkbg = 2131297876;

    public static final int photo_del = 2131297877;

    public static final int photo_del_ok = 2131297878;

    public static final int photo_del_quit = 2131297879;

    public static final int photo_down = 2131297880;

    public static final int photo_indicator = 2131297881;

    public static final int photo_layout = 2131297882;

    public static final int photo_nav = 2131297883;

    public static final int photo_ok = 2131297884;

    public static final int photo_ok_bar = 2131297885;

    public static final int photo_pop = 2131297886;

    public static final int photo_viewPage = 2131297887;

    public static final int photowall_check = 2131297889;

    public static final int photowall_nav_back = 2131297890;

    public static final int photowall_nav_title = 2131297891;

    public static final int photowall_text = 2131297892;

    public static final int pop = 2131297907;

    public static final int post_name_tv = 2131297920;

    public static final int price_popup_rb = 2131297927;

    public static final int progressBar = 2131297929;

    public static final int progress_circular = 2131297931;

    public static final int progress_horizontal = 2131297932;

    public static final int protected_item1_img = 2131297934;

    public static final int protected_item2_img = 2131297935;

    public static final int q = 2131297943;

    public static final int qq_btn = 2131297944;

    public static final int qzone_btn = 2131297950;

    /**
     * The radio names form one unbroken run of 41 values, from radio (2131297951) to
     * radio_new_down_4 (2131297991). A group header such as radio2 (2131297961) sits directly
     * before its sub-items. Sub-item counts differ: 8, 6, 4 and 8 for groups 1 to 4. So radio2_3
     * is 2131297964 while radio3 is 2131297968, and no single formula covers all groups.
     */
    public static final int radio = 2131297951;

    public static final int radio1 = 2131297952;

    public static final int radio1_1 = 2131297953;

    public static final int radio1_2 = 2131297954;

    public static final int radio1_3 = 2131297955;

    public static final int radio1_4 = 2131297956;

    public static final int radio1_5 = 2131297957;

    public static final int radio1_6 = 2131297958;

    public static final int radio1_7 = 2131297959;

    public static final int radio1_8 = 2131297960;

    public static final int radio2 = 2131297961;

    public static final int radio2_1 = 2131297962;

    public static final int radio2_2 = 2131297963;

    public static final int radio2_3 = 2131297964;

    public static final int radio2_4 = 2131297965;

    public static final int radio2_5 = 2131297966;

    public static final int radio2_6 = 2131297967;

    public static final int radio3 = 2131297968;

    public static final int radio3_1 = 2131297969;

    public static final int radio3_2 = 2131297970;

    public static final int radio3_3 = 2131297971;

    public static final int radio3_4 = 2131297972;

    public static final int radio4 = 2131297973;

    public static final int radio4_1 = 2131297974;

    public static final int radio4_2 = 2131297975;

    public static final int radio4_3 = 2131297976;

    public static final int radio4_4 = 2131297977;

    public static final int radio4_5 = 2131297978;

    public static final int radio4_6 = 2131297979;

    public static final int radio4_7 = 2131297980;

    public static final int radio4_8 = 2131297981;

    public static final int radio5 = 2131297982;

    /**
     * radio_new_1 to radio_new_4 (2131297984 to 2131297987) come before radio_new_down_1 to
     * radio_new_down_4 (2131297988 to 2131297991). This is because the digits after "radio_new_"
     * sort before 'd'.
     */
    public static final int radio6 = 2131297983;

    public static final int radio_new_1 = 2131297984;

    public static final int radio_new_2 = 2131297985;

    public static final int radio_new_3 = 2131297986;

    public static final int radio_new_4 = 2131297987;

    public static final int radio_new_down_1 = 2131297988;

    public static final int radio_new_down_2 = 2131297989;

    public static final int radio_new_down_3 = 2131297990;

    public static final int radio_new_down_4 = 2131297991;

    /**
     * range_mode is 2131297997 and the next name, require_layout, is 2131298228, a gap of 231
     * values with no name. It is the widest gap between neighbouring fields in this class.
     */
    public static final int range_mode = 2131297997;

    public static final int require_layout = 2131298228;

    public static final int rg_tab = 2131298230;

    public static final int right = 2131298231;
    
    public static final int right_icon = 2131298235;

    public static final int right_side = 2131298237;

    public static final int rl_web = 2131298256;

    /**
     * The four rly_btn_ names are consecutive, 2131298257 to 2131298260, in letter order alipay,
     * back, balance, un_pay.
     */
    public static final int rly_btn_alipay = 2131298257;

    public static final int rly_btn_back = 2131298258;

    public static final int rly_btn_balance = 2131298259;
    
    public static final int rly_btn_un_pay = 2131298260;
    
    public static final int root = 2131298264;

    public static final int rtv_msg_tip = 2131298270;

    public static final int sat = 2131298296;

    public static final int screen = 2131298304;

    /**
     * scrollIndicatorDown, scrollIndicatorUp and scrollView are consecutive (2131298306 to
     * 2131298308). The mixed-case names still follow plain ASCII order.
     */
    public static final int scrollIndicatorDown = 2131298306;

    public static final int scrollIndicatorUp = 2131298307;

    public static final int scrollView = 2131298308;

    /**
     * The search_ names are in letter order with holes. For example, search_button is 2131298316
     * and search_close_btn is 2131298318, with nothing at 2131298317. Searching by value must use
     * exact matches.
     */
    public static final int search_badge = 2131298313;

    public static final int search_bar = 2131298314;

    public static final int search_button = 2131298316;

    public static final int search_close_btn = 2131298318;

    public static final int search_default_view = 2131298321;

    public static final int search_edit_frame = 2131298322;

    public static final int search_go_btn = 2131298324;

    public static final int search_history_view = 2131298325;

    public static final int search_img = 2131298326;

    public static final int search_mag_icon = 2131298328;

    public static final int search_nodata = 2131298329;

    public static final int search_nodata_lin = 2131298330;

    public static final int search_nodata_view = 2131298331;

    public static final int search_plate = 2131298332;

    public static final int search_src_text = 2131298333;

    public static final int search_voice_btn = 2131298334;

    /**
     * selectLayout (2131298335) sorts before select_dialog_listview (2131298338) because 'L' comes
     * before '_' in ASCII. tabMode and tab_rc further down follow the same rule.
     */
    public static final int selectLayout = 2131298335;

    public static final int select_dialog_listview = 2131298338;

    public static final int selected_img = 2131298341;

    public static final int shareview_bg = 2131298369;

    public static final int shortcut = 2131298399;

    public static final int show = 2131298409;

    public static final int shrink = 2131298416;

    public static final int sina_btn = 2131298418;

    public static final int sina_share_edit = 2131298419;

    public static final int sina_share_img = 2131298420;

    public static final int sina_share_ok = 2131298421;

    public static final int sina_share_quit = 2131298422;

    public static final int sina_share_text = 2131298423;

    public static final int single_mode = 2131298424;

    public static final int skill_close = 2131298426;

    public static final int skill_content = 2131298427;

    public static final int skill_img = 2131298428;

    public static final int skill_line = 2131298430;

    public static final int skill_linear = 2131298431;

    public static final int spacer = 2131298447;

    public static final int split_action_bar = 2131298461;

    public static final int square_img = 2131298465;

    public static final int src_atop = 2131298466;

    public static final int src_in = 2131298467;

    public static final int src_over = 2131298468;

    public static final int start = 2131298485;

    public static final int status_bar_latest_event_content = 2131298493;

    public static final int submenuarrow = 2131298504;

    public static final int submit = 2131298505;

    public static final int submit_area = 2131298506;

    public static final int sun = 2131298513;

    public static final int tabMode = 2131298521;

    public static final int tab_rc = 2131298523;

    public static final int tab_service = 2131298524;

    /**
     * The four tag_accessibility_ names take 2131298535 to 2131298538. The other tag_ names
     * continue through 2131298556 with two holes, at 2131298540 before tag_g_id and at 2131298546
     * before tag_screen_reader_focusable.
     */
    public static final int tag_accessibility_actions = 2131298535;

    public static final int tag_accessibility_clickable_spans = 2131298536;

    public static final int tag_accessibility_heading = 2131298537;

    public static final int tag_accessibility_pane_title = 2131298538;

    public static final int tag_first = 2131298539;

    public static final int tag_g_id = 2131298541;

    public static final int tag_g_name = 2131298542;

    /**
     * tag_indus_id, tag_indus_name and tag_indus_pid are consecutive (2131298543 to 2131298545),
     * ordered by their final word.
     */
    public static final int tag_indus_id = 2131298543;

    public static final int tag_indus_name = 2131298544;

    public static final int tag_indus_pid = 2131298545;

    public static final int tag_screen_reader_focusable = 2131298547;

    public static final int tag_second = 2131298548;

    public static final int tag_three = 2131298549;

    public static final int tag_transition_group = 2131298550;

    public static final int tag_unhandled_key_event_manager = 2131298551;

    public static final int tag_unhandled_key_listeners = 2131298552;

    /**
     * The tagadd_ names fill 2131298553 to 2131298557 directly after tag_unhandled_key_listeners.
     * tag_ sorts before tagadd because '_' comes before 'a'.
     */
    public static final int tagadd_bg = 2131298553;

    public static final int tagadd_linear = 2131298554;

    public static final int tagadd_list = 2131298555;

    public static final int tagadd_ok = 2131298556;

    public static final int tagadd_popup_rb = 2131298557;

    public static final int talent_choose2_bg = 2131298559;

    public static final int talent_choose3_bg = 2131298560;

    public static final int talent_choose4_bg = 2131298561;

    public static final int talent_choose_new_bg = 2131298562;

    /**
     * The six task_choice names are consecutive from 2131298587 to 2131298592. task_choice1_1_bg
     * comes before task_choice1_bg because '1' sorts before 'b'.
     */
    public static final int task_choice1_1_bg = 2131298587;

    public static final int task_choice1_bg = 2131298588;

    public static final int task_choice2_bg = 2131298589;

    public static final int task_choice3_bg = 2131298590;

    public static final int task_choice4_bg = 2131298591;

    public static final int task_choiceView = 2131298592;

    public static final int task_classify_tv = 2131298603;

    public static final int task_item_join = 2131298614;

    public static final int task_item_money = 2131298615;

    public static final int task_item_stutas = 2131298617;

    public static final int task_item_taskservice = 2131298618;

    public static final int task_item_time = 2131298619;

    public static final int task_item_title = 2131298622;

    public static final int task_item_type = 2131298623;

    public static final int task_type_view = 2131298639;

    /**
     * text (2131298653) and text2 (2131298654) are adjacent. textSpacerNoButtons and
     * textSpacerNoTitle come next, and only then the text_ names, because 'S' sorts before '_'.
     */
    public static final int text = 2131298653;

    public static final int text2 = 2131298654;

    public static final int textSpacerNoButtons = 2131298657;

    public static final int textSpacerNoTitle = 2131298658;

    public static final int text_ad = 2131298664;

    public static final int text_content = 2131298666;

    public static final int text_desc = 2131298667;

    public static final int text_ok = 2131298673;

    public static final int text_title = 2131298674;

    /**
     * time, timepicker and title are close but not adjacent (2131298681, 2131298683, 2131298685).
     * Each has an unnamed value between it and the next.
     */
    public static final int time = 2131298681;

    public static final int timepicker = 2131298683;

    public static final int title = 2131298685;

    public static final int titleDividerNoCustom = 2131298686;

    public static final int titleView = 2131298687;

    public static final int title_content_fragment = 2131298689;

    public static final int title_template = 2131298695;

    public static final int top = 2131298710;

    public static final int topPanel = 2131298711;

    public static final int touch_input = 2131298714;

    public static final int transplant_v = 2131298724;

    public static final int triangle_view = 2131298726;

    /**
     * The tv_ names span 2131298792 to 2131299057 with many holes. For example, tv_balance is
     * 2131298792 and tv_btn_pay is 2131298804, so neighbouring names here are not neighbouring
     * values.
     */
    public static final int tv_balance = 2131298792;

    public static final int tv_btn_pay = 2131298804;

    public static final int tv_case_explain = 2131298810;

    /**
     * The four tv_check_state_ names are consecutive, 2131298816 to 2131298819.
     */
    public static final int tv_check_state_alipay = 2131298816;

    public static final int tv_check_state_balance = 2131298817;

    public static final int tv_check_state_un_pay_chuxu = 2131298818;

    public static final int tv_check_state_un_pay_xinyong = 2131298819;

    public static final int tv_content = 2131298829;

    public static final int tv_content_new = 2131298832;

    public static final int tv_footer_tip = 2131298865;

    public static final int tv_forget_psd = 2131298868;

    public static final int tv_header_lasttime = 2131298876;

    public static final int tv_header_tip = 2131298877;

    public static final int tv_item = 2131298889;

    public static final int tv_know = 2131298892;

    public static final int tv_loading = 2131298897;

    public static final int tv_net_error = 2131298916;

    public static final int tv_net_error_retry = 2131298917;

    public static final int tv_no1 = 2131298920;

    public static final int tv_no_balance = 2131298921;

    public static final int tv_no_data = 2131298923;

    public static final int tv_number = 2131298925;

    public static final int tv_pay_money = 2131298941;

    public static final int tv_phone = 2131298943;

    public static final int tv_rank = 2131298958;

    public static final int tv_status = 2131298998;

    public static final int tv_tab_title = 2131299001;

    public static final int tv_task_type = 2131299009;

    public static final int tv_time = 2131299013;

    public static final int tv_tip = 2131299017;

    public static final int tv_title = 2131299018;

    public static final int tv_title_new = 2131299021;

    public static final int tv_yes1 = 2131299057;

    public static final int type_content = 2131299065;

    public static final int type_img = 2131299066;

    public static final int type_img_jt = 2131299067;

    public static final int type_time = 2131299069;

    public static final int unchecked = 2131299079;

    public static final int uniform = 2131299081;

    public static final int unpaytext = 2131299087;

    public static final int up = 2131299088;

    public static final int update_pro = 2131299089;

    public static final int update_text = 2131299090;

    public static final int view_bg = 2131299105;

    public static final int view_code = 2131299108;

    public static final int view_lib_contact_send = 2131299119;

    public static final int view_qd = 2131299129;

    public static final int vip_check = 2131299144;

    public static final int voice_delete = 2131299148;

    /**
     * vp_month and vp_week are adjacent (2131299151 and 2131299152).
     */
    public static final int vp_month = 2131299151;

    public static final int vp_week = 2131299152;
    
    public static final int web_case_explain = 2131299157;

    public static final int webview = 2131299158;

    public static final int weike_nav = 2131299162;

    /**
     * wkRelativeLayout (2131299167) sorts before the wk_footer_ names (2131299169 to 2131299173)
     * because 'R' comes before '_'. The wkload_ names follow at 2131299177 to 2131299179 because
     * 'l' comes after '_'.
     */
    public static final int wkRelativeLayout = 2131299167;

    public static final int wk_footer_nomore_layout = 2131299169;

    public static final int wk_footer_nomore_tip = 2131299170;

    public static final int wk_footer_progress = 2131299171;

    public static final int wk_footer_progress_layout = 2131299172;

    public static final int wk_footer_tip = 2131299173;

    public static final int wkload_loading = 2131299177;

    public static final int wkload_net_error = 2131299178;

    public static final int wkload_no_data = 2131299179;

    public static final int wrap_content = 2131299191;

    public static final int wx_btn = 2131299193;

    public static final int xbanner_pointId = 2131299197;

    public static final int year = 2131299200;

    /**
     * The six yq names are consecutive, 2131299226 to 2131299231. yq1_ and yq2_ come before yq_
     * because digits sort before '_'.
     */
    public static final int yq1_img = 2131299226;

    public static final int yq1_text = 2131299227;

    public static final int yq2_hooptext = 2131299228;

    public static final int yq2_text = 2131299229;

    public static final int yq_img = 2131299230;

    public static final int yq_text = 2131299231;

    /**
     * yue_Img is 2131299236 and yue_tv is 2131299238, one unnamed value apart. Upper-case 'I'
     * sorts before lower-case 't'.
     */
    public static final int yue_Img = 2131299236;

    public static final int yue_tv = 2131299238;

    /**
     * This is the last and largest value in the class, 2131299248. It is still 16184399 below
     * Integer.MAX_VALUE (2147483647), so every field here is a positive int.
     */
    public static final int zhezhao = 2131299248;
}
