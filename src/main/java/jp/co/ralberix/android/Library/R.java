package jp.co.ralberix.android.Library;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static int custom_edit_calculator_enabled = 2130903424;
        public static int custom_edit_disp_length = 2130903425;
        public static int custom_edit_empty_background = 2130903426;
        public static int custom_edit_softkey_enabled = 2130903427;
        public static int table_data_text_size = 2130904179;
        public static int table_header_text_size = 2130904180;
    }

    public static final class color {
        private color() {
        }

        public static int background = 2131034147;
        public static int black = 2131034152;
        public static int blue = 2131034153;
        public static int calculator_button_disable_end = 2131034177;
        public static int calculator_button_disable_line = 2131034178;
        public static int calculator_button_disable_start = 2131034179;
        public static int calculator_button_end = 2131034180;
        public static int calculator_button_equal_disable_end = 2131034181;
        public static int calculator_button_equal_disable_line = 2131034182;
        public static int calculator_button_equal_disable_start = 2131034183;
        public static int calculator_button_equal_end = 2131034184;
        public static int calculator_button_equal_line = 2131034185;
        public static int calculator_button_equal_pressed_end = 2131034186;
        public static int calculator_button_equal_pressed_line = 2131034187;
        public static int calculator_button_equal_pressed_start = 2131034188;
        public static int calculator_button_equal_start = 2131034189;
        public static int calculator_button_line = 2131034190;
        public static int calculator_button_pressed_end = 2131034191;
        public static int calculator_button_pressed_line = 2131034192;
        public static int calculator_button_pressed_start = 2131034193;
        public static int calculator_button_sign_disable_end = 2131034194;
        public static int calculator_button_sign_disable_line = 2131034195;
        public static int calculator_button_sign_disable_start = 2131034196;
        public static int calculator_button_sign_end = 2131034197;
        public static int calculator_button_sign_line = 2131034198;
        public static int calculator_button_sign_pressed_end = 2131034199;
        public static int calculator_button_sign_pressed_line = 2131034200;
        public static int calculator_button_sign_pressed_start = 2131034201;
        public static int calculator_button_sign_start = 2131034202;
        public static int calculator_button_start = 2131034203;
        public static int custom_edit_text_empty_inventory_end = 2131034221;
        public static int custom_edit_text_empty_inventory_start = 2131034222;
        public static int custom_edit_text_empty_shipping_end = 2131034223;
        public static int custom_edit_text_empty_shipping_start = 2131034224;
        public static int custom_edit_text_empty_stock_end = 2131034225;
        public static int custom_edit_text_empty_stock_start = 2131034226;
        public static int deepskyblue = 2131034228;
        public static int dialog_button_disable_end = 2131034267;
        public static int dialog_button_disable_line = 2131034268;
        public static int dialog_button_disable_start = 2131034269;
        public static int dialog_button_end = 2131034270;
        public static int dialog_button_line = 2131034271;
        public static int dialog_button_pressed_end = 2131034272;
        public static int dialog_button_pressed_line = 2131034273;
        public static int dialog_button_pressed_start = 2131034274;
        public static int dialog_button_start = 2131034275;
        public static int dodgerblue = 2131034280;
        public static int gold = 2131034285;
        public static int green = 2131034286;
        public static int inventory_end = 2131034289;
        public static int inventory_line = 2131034290;
        public static int inventory_pressed_end = 2131034291;
        public static int inventory_pressed_line = 2131034292;
        public static int inventory_pressed_start = 2131034293;
        public static int inventory_start = 2131034294;
        public static int lemonchiffon = 2131034295;
        public static int lightseagreen = 2131034297;
        public static int move_end = 2131034867;
        public static int move_line = 2131034868;
        public static int move_pressed_end = 2131034869;
        public static int move_pressed_line = 2131034870;
        public static int move_pressed_start = 2131034871;
        public static int move_start = 2131034872;
        public static int move_tana_end = 2131034873;
        public static int move_tana_line = 2131034874;
        public static int move_tana_pressed_end = 2131034875;
        public static int move_tana_pressed_line = 2131034876;
        public static int move_tana_pressed_start = 2131034877;
        public static int move_tana_start = 2131034878;
        public static int move_warehouse_end = 2131034879;
        public static int move_warehouse_line = 2131034880;
        public static int move_warehouse_pressed_end = 2131034881;
        public static int move_warehouse_pressed_line = 2131034882;
        public static int move_warehouse_pressed_start = 2131034883;
        public static int move_warehouse_start = 2131034884;
        public static int pink = 2131034947;
        public static int proc_disable_end = 2131034957;
        public static int proc_disable_line = 2131034958;
        public static int proc_disable_start = 2131034959;
        public static int proc_end = 2131034960;
        public static int proc_line = 2131034961;
        public static int proc_pressed_end = 2131034962;
        public static int proc_pressed_line = 2131034963;
        public static int proc_pressed_start = 2131034964;
        public static int proc_start = 2131034965;
        public static int purple_200 = 2131034966;
        public static int purple_500 = 2131034967;
        public static int purple_700 = 2131034968;
        public static int red = 2131034969;
        public static int setting_end = 2131034985;
        public static int setting_line = 2131034986;
        public static int setting_pressed_end = 2131034987;
        public static int setting_pressed_line = 2131034988;
        public static int setting_pressed_start = 2131034989;
        public static int setting_start = 2131034990;
        public static int shipping_end = 2131034991;
        public static int shipping_line = 2131034992;
        public static int shipping_plan_end = 2131034993;
        public static int shipping_plan_line = 2131034994;
        public static int shipping_plan_pressed_end = 2131034995;
        public static int shipping_plan_pressed_line = 2131034996;
        public static int shipping_plan_pressed_start = 2131034997;
        public static int shipping_plan_start = 2131034998;
        public static int shipping_pressed_end = 2131034999;
        public static int shipping_pressed_line = 2131035000;
        public static int shipping_pressed_start = 2131035001;
        public static int shipping_return_end = 2131035002;
        public static int shipping_return_line = 2131035003;
        public static int shipping_return_pressed_end = 2131035004;
        public static int shipping_return_pressed_line = 2131035005;
        public static int shipping_return_pressed_start = 2131035006;
        public static int shipping_return_start = 2131035007;
        public static int shipping_scrap_end = 2131035008;
        public static int shipping_scrap_line = 2131035009;
        public static int shipping_scrap_pressed_end = 2131035010;
        public static int shipping_scrap_pressed_line = 2131035011;
        public static int shipping_scrap_pressed_start = 2131035012;
        public static int shipping_scrap_start = 2131035013;
        public static int shipping_single_end = 2131035014;
        public static int shipping_single_line = 2131035015;
        public static int shipping_single_pressed_end = 2131035016;
        public static int shipping_single_pressed_line = 2131035017;
        public static int shipping_single_pressed_start = 2131035018;
        public static int shipping_single_start = 2131035019;
        public static int shipping_start = 2131035020;
        public static int silver = 2131035021;
        public static int spinner_pressed = 2131035022;
        public static int spinner_pressed_line = 2131035023;
        public static int stock_end = 2131035024;
        public static int stock_line = 2131035025;
        public static int stock_plan_end = 2131035026;
        public static int stock_plan_line = 2131035027;
        public static int stock_plan_pressed_end = 2131035028;
        public static int stock_plan_pressed_line = 2131035029;
        public static int stock_plan_pressed_start = 2131035030;
        public static int stock_plan_start = 2131035031;
        public static int stock_pressed_end = 2131035032;
        public static int stock_pressed_line = 2131035033;
        public static int stock_pressed_start = 2131035034;
        public static int stock_return_end = 2131035035;
        public static int stock_return_line = 2131035036;
        public static int stock_return_pressed_end = 2131035037;
        public static int stock_return_pressed_line = 2131035038;
        public static int stock_return_pressed_start = 2131035039;
        public static int stock_return_start = 2131035040;
        public static int stock_single_end = 2131035041;
        public static int stock_single_line = 2131035042;
        public static int stock_single_pressed_end = 2131035043;
        public static int stock_single_pressed_line = 2131035044;
        public static int stock_single_pressed_start = 2131035045;
        public static int stock_single_start = 2131035046;
        public static int stock_start = 2131035047;
        public static int teal_200 = 2131035054;
        public static int teal_700 = 2131035055;
        public static int white = 2131035058;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int back_focused = 2131165325;
        public static int back_normal = 2131165328;
        public static int back_pressed = 2131165329;
        public static int backbtn = 2131165330;
        public static int border_table_view = 2131165334;
        public static int cell_shape = 2131165343;
        public static int ic_launcher = 2131165420;
        public static int ic_launcher_background = 2131165421;
        public static int ic_launcher_foreground = 2131165422;
        public static int left = 2131165472;
        public static int no_image = 2131165665;
        public static int none = 2131165671;
        public static int ranking_button = 2131165700;
        public static int ranking_button_back = 2131165701;
        public static int ranking_button_register = 2131165702;
        public static int ranking_button_reload = 2131165703;
        public static int ranking_button_touch = 2131165704;
        public static int ranking_button_trash = 2131165705;
        public static int ranking_cell_1st = 2131165706;
        public static int ranking_cell_2nd = 2131165707;
        public static int ranking_cell_3rd = 2131165708;
        public static int ranking_cell_other_1 = 2131165709;
        public static int ranking_cell_other_2 = 2131165710;
        public static int ranking_toggle_local = 2131165711;
        public static int ranking_toggle_off = 2131165712;
        public static int ranking_toggle_off_touch = 2131165713;
        public static int ranking_toggle_on = 2131165714;
        public static int ranking_toggle_on_touch = 2131165715;
        public static int ranking_toggle_world = 2131165716;
        public static int reload = 2131165721;
        public static int reload_touch = 2131165722;
        public static int relolad = 2131165723;
        public static int relolad_touch = 2131165724;
        public static int right = 2131165731;
        public static int select_cell_shape = 2131165734;
        public static int title_button = 2131165784;
        public static int title_cell_shape = 2131165788;
        public static int trash = 2131165799;
        public static int trash_touch = 2131165801;
        public static int trophy_copper = 2131165802;
        public static int trophy_gold = 2131165803;
        public static int trophy_silver = 2131165804;
    }

    public static final class id {
        private id() {
        }

        public static int RankingView = 2131230729;
        public static int btn_back = 2131230834;
        public static int emptydata = 2131230922;
        public static int icon = 2131230980;
        public static int model = 2131231054;
        public static int name = 2131231089;
        public static int nameText = 2131231090;
        public static int rank = 2131231184;
        public static int reserve = 2131231191;
        public static int scrollView = 2131231212;
        public static int tableList = 2131231275;
        public static int tableListHeader = 2131231276;
        public static int text = 2131231291;
        public static int tier = 2131231310;
        public static int value = 2131231354;
        public static int webview = 2131231367;
    }

    public static final class layout {
        private layout() {
        }

        public static int custom_table_view = 2131427378;
        public static int local_ranking_row = 2131427426;
        public static int local_ranking_row_1st = 2131427427;
        public static int local_ranking_row_2nd = 2131427428;
        public static int local_ranking_row_3rd = 2131427429;
        public static int other_app_row = 2131427521;
        public static int other_apps = 2131427522;
        public static int ranking = 2131427543;
        public static int world_ranking_row = 2131427570;
        public static int world_ranking_row_1st = 2131427571;
        public static int world_ranking_row_2nd = 2131427572;
        public static int world_ranking_row_3rd = 2131427573;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int ic_launcher = 2131558400;
        public static int ic_launcher_round = 2131558401;
    }

    public static final class string {
        private string() {
        }

        public static int BACK = 2131755008;
        public static int NO_DATA = 2131755706;
        public static int TITLE = 2131755731;
        public static int app_name_lib = 2131755880;
        public static int cancel = 2131755888;
        public static int confirm_delete = 2131755911;
        public static int empty_data_local = 2131755915;
        public static int empty_data_otherApp = 2131755916;
        public static int empty_data_world = 2131755917;
        public static int footer_local = 2131755929;
        public static int footer_world = 2131755930;
        public static int header_back = 2131755936;
        public static int header_regist = 2131755937;
        public static int header_title_local = 2131755938;
        public static int header_title_world = 2131755939;
        public static int input_name = 2131755943;
        public static int ok = 2131756062;
        public static int other_app = 2131756063;
        public static int rank_in_local = 2131756071;
        public static int rank_in_world = 2131756072;
        public static int regist_world_ranking = 2131756073;
        public static int register_failed = 2131756074;
        public static int show_ranking = 2131756086;
    }

    public static final class style {
        private style() {
        }

        public static int Theme_Library = 2131821135;
    }

    public static final class styleable {
        private styleable() {
        }

        public static int[] cumstomTableAttr = new int[]{
                2130904179,
                2130904180
        };
        public static int cumstomTableAttr_table_data_text_size = 0;
        public static int cumstomTableAttr_table_header_text_size = 1;
        public static int[] customEditAttr = new int[]{
                16842901,
                16842904,
                16843104,
                16843296,
                2130903424,
                2130903425,
                2130903426,
                2130903427
        };
        public static int customEditAttr_android_inputType = 3;
        public static int customEditAttr_android_maxLength = 2;
        public static int customEditAttr_android_textColor = 1;
        public static int customEditAttr_android_textSize = 0;
        public static int customEditAttr_custom_edit_calculator_enabled = 4;
        public static int customEditAttr_custom_edit_disp_length = 5;
        public static int customEditAttr_custom_edit_empty_background = 6;
        public static int customEditAttr_custom_edit_softkey_enabled = 7;
    }

    public static final class xml {
        private xml() {
        }

        public static int back_button_selector = 2131951616;
        public static int backup_rules = 2131951617;
        public static int data_extraction_rules = 2131951618;
    }
}
