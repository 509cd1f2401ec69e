package com.selmelia.book;

public final class R {

    private R() {
    }

    public static final class anim {
        public static final int fade_in = 2130771996;
        public static final int fade_out = 2130771997;
        public static final int slide_up = 2130772002;

        private anim() {
        }
    }

    public static final class array {
        public static final int com_google_android_gms_fonts_certs = 2130903040;
        public static final int com_google_android_gms_fonts_certs_dev = 2130903041;
        public static final int com_google_android_gms_fonts_certs_prod = 2130903042;
        public static final int preloaded_fonts = 2130903043;

        private array() {
        }
    }

    public static final class color {
        public static final int black = 2131099681;
        public static final int dark_gray = 2131099695;
        public static final int fav_icon_tint = 2131099740;
        public static final int half_black = 2131099743;
        public static final int ic_launcher_background = 2131099746;
        public static final int ligh_meduim_gray = 2131099747;
        public static final int purple_200 = 2131100231;
        public static final int purple_500 = 2131100232;
        public static final int purple_700 = 2131100233;
        public static final int teal_200 = 2131100247;
        public static final int teal_700 = 2131100248;
        public static final int white = 2131100254;
        public static final int white_pressed = 2131100255;

        private color() {
        }
    }

    public static final class drawable {
        public static final int circle_gray = 2131230816;
        public static final int circle_light_gray = 2131230817;
        public static final int circle_white = 2131230818;
        public static final int facebook_48px = 2131230826;
        public static final int fav = 2131230827;
        public static final int fav_black = 2131230828;
        public static final int fav_empty = 2131230829;
        public static final int fav_empty_black = 2131230830;
        public static final int ic_baseline_arrow_back_24 = 2131230831;
        public static final int ic_baseline_done_24 = 2131230832;
        public static final int ic_baseline_done_24_black = 2131230833;
        public static final int ic_baseline_done_24_white = 2131230834;
        public static final int ic_baseline_info_24 = 2131230835;
        public static final int ic_baseline_navigate_next_24 = 2131230836;
        public static final int ic_baseline_report_problem_24 = 2131230837;
        public static final int ic_baseline_translate_24 = 2131230838;
        public static final int ic_baseline_zoom_in_24 = 2131230839;
        public static final int ic_baseline_zoom_out_24 = 2131230840;
        public static final int ic_launcher_foreground = 2131230843;
        public static final int icon = 2131230851;
        public static final int icons8_search_24px = 2131230852;
        public static final int img = 2131230853;
        public static final int img_1 = 2131230854;
        public static final int img_2 = 2131230855;
        public static final int info_trishul = 2131230856;
        public static final int kc = 2131230857;
        public static final int label_bg = 2131230858;
        public static final int linear_corners = 2131230859;
        public static final int linear_corners_2 = 2131230860;
        public static final int load = 2131230861;
        public static final int loading = 2131230862;
        public static final int p1 = 2131230904;
        public static final int p10 = 2131230905;
        public static final int p11 = 2131230906;
        public static final int p12 = 2131230907;
        public static final int p13 = 2131230908;
        public static final int p14 = 2131230909;
        public static final int p15 = 2131230910;
        public static final int p16 = 2131230911;
        public static final int p17 = 2131230912;
        public static final int p18 = 2131230913;
        public static final int p19 = 2131230914;
        public static final int p2 = 2131230915;
        public static final int p20 = 2131230916;
        public static final int p21 = 2131230917;
        public static final int p22 = 2131230918;
        public static final int p23 = 2131230919;
        public static final int p24 = 2131230920;
        public static final int p25 = 2131230921;
        public static final int p26 = 2131230922;
        public static final int p27 = 2131230923;
        public static final int p28 = 2131230924;
        public static final int p29 = 2131230925;
        public static final int p3 = 2131230926;
        public static final int p30 = 2131230927;
        public static final int p31 = 2131230928;
        public static final int p32 = 2131230929;
        public static final int p4 = 2131230930;
        public static final int p5 = 2131230931;
        public static final int p6 = 2131230932;
        public static final int p7 = 2131230933;
        public static final int p8 = 2131230934;
        public static final int p9 = 2131230935;
        public static final int rounded_corner = 2131230936;
        public static final int rounded_corner_gray = 2131230937;
        public static final int rounded_corner_white = 2131230938;
        public static final int text_d = 2131230941;
        public static final int text_i = 2131230942;
        public static final int whatsapp_48px = 2131230945;

        private drawable() {
        }
    }

    public static final class font {
        public static final int atma_semibold = 2131296256;
        public static final int kalpana = 2131296257;
        public static final int kalpana_ansi = 2131296258;
        public static final int mina = 2131296259;
        public static final int noto_serif = 2131296260;
        public static final int noto_serif_bold = 2131296261;

        private font() {
        }
    }

    public static final class id {
        public static final int Book_name = 2131361795;
        public static final int ScrollView01 = 2131361805;
        public static final int TextView02 = 2131361808;
        public static final int back_btn = 2131361882;
        public static final int bottom = 2131361889;
        public static final int editTextsearch = 2131361973;
        public static final int facebook = 2131361987;
        public static final int fav_btn = 2131361989;
        public static final int fav_btn_all = 2131361990;
        public static final int fav_btn_read = 2131361991;
        public static final int i1 = 2131362023;
        public static final int imageView = 2131362030;
        public static final int imageView2 = 2131362031;
        public static final int image_lay = 2131362032;
        public static final int index = 2131362035;
        public static final int info_btn = 2131362037;
        public static final int instructions_view = 2131362038;
        public static final int kadachabuk_txt = 2131362049;
        public static final int kc_Date = 2131362050;
        public static final int kc_Head = 2131362051;
        public static final int kc_Text = 2131362052;
        public static final int kc_Writer = 2131362053;
        public static final int list_view = 2131362064;
        public static final int loading = 2131362065;
        public static final int name = 2131362123;
        public static final int next_btn = 2131362134;
        public static final int qoute_lay = 2131362165;
        public static final int quote = 2131362166;
        public static final int read_done = 2131362169;
        public static final int read_gap = 2131362170;
        public static final int report = 2131362172;
        public static final int scroll = 2131362185;
        public static final int space_1 = 2131362218;
        public static final int space_2 = 2131362219;
        public static final int space_remove = 2131362220;
        public static final int textInputEmail = 2131362265;
        public static final int text_decrease = 2131362270;
        public static final int text_increase = 2131362271;
        public static final int title = 2131362282;
        public static final int transition = 2131362289;
        public static final int whatsapp = 2131362312;
        public static final int writer = 2131362318;
        public static final int year = 2131362321;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_all_book = 2131558428;
        public static final int activity_fav = 2131558429;
        public static final int activity_home = 2131558430;
        public static final int activity_main = 2131558431;
        public static final int activity_read = 2131558432;
        public static final int activity_welcome = 2131558433;
        public static final int book = 2131558434;
        public static final int book_names = 2131558435;
        public static final int book_with_index = 2131558436;
        public static final int info_lay = 2131558453;
        public static final int only_chapter = 2131558508;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131689472;
        public static final int ic_launcher_foreground = 2131689473;
        public static final int ic_launcher_round = 2131689474;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820572;
        public static final int default_web_client_id = 2131820581;
        public static final int gcm_defaultSenderId = 2131820586;
        public static final int google_api_key = 2131820587;
        public static final int google_app_id = 2131820588;
        public static final int google_crash_reporting_api_key = 2131820589;
        public static final int google_storage_bucket = 2131820590;
        public static final int image_svg = 2131820593;
        public static final int project_id = 2131820672;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_Book = 2131886609;
        public static final int Theme_Book_NoActionBar = 2131886610;
        public static final int menu_labels_style = 2131887138;

        private style() {
        }
    }

    public static final class xml {
        public static final int filepaths = 2132017152;

        private xml() {
        }
    }
}
