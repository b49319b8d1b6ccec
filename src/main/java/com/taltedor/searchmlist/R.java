package com.taltedor.searchmlist;

public final class R {

    private R() {
    }

    public static final class drawable {
        public static final  int bg_music_shadow = 2131230838;
        public static final  int bg_shadow_set_bottom = 2131230843;
        public static final  int search_baground_shap = 2131231137;
        public static final  int search_title_baground_shap = 2131231138;
        public static final  int search_title_baground_shap2 = 2131231139;
        public static final  int sousuo_back_or_search_button_shap = 2131231168;
        public static final  int sousuo_bg_gray_1 = 2131231169;
        public static final  int sousuo_bg_gray_2 = 2131231170;
        public static final  int sousuo_bg_gray_3 = 2131231171;
        public static final  int sousuo_bg_gray_4 = 2131231172;
        public static final  int sousuo_bg_gray_5 = 2131231173;
        public static final  int sousuo_bg_gray_state_pressed_shap = 2131231174;
        public static final  int sousuo_bg_level = 2131231175;
        public static final  int sousuo_clearolddata_shap = 2131231176;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static final  int explore_search_close = 2131623941;
        public static final  int explore_search_close_nt = 2131623942;
        public static final  int explore_search_icon = 2131623943;
        public static final  int explore_search_icon_nt = 2131623944;

        private mipmap() {
        }
    }

    public static final class layout {
        public static final  int demo = 2131492939;
        public static final  int msearch_top = 2131493034;
        public static final  int msearchlayout = 2131493035;
        public static final  int search_olddata_item = 2131493060;
        public static final  int shadow_set_layout = 2131493064;
        public static final  int suosou_item = 2131493067;

        private layout() {
        }
    }

    public static final class id {
        public static final  int buttonback = 2131296424;
        public static final  int et_searchtext_search = 2131296577;
        public static final  int gridviewolddata = 2131296605;
        public static final  int ib_searchtext_delete = 2131296660;
        public static final  int id_flowlayouthot = 2131296675;
        public static final  int msearchlayout = 2131296816;
        public static final  int relativeLayout = 2131296929;
        public static final  int scrollView = 2131296965;
        public static final  int shadowview = 2131296986;
        public static final  int text = 2131297070;
        public static final  int tvclearolddata = 2131297245;

        private id() {
        }
    }

    public static final class color {
        public static final  int bg_chengse_a = 2131099684;
        public static final  int bg_chengse_b = 2131099685;
        public static final  int bg_fense_a = 2131099686;
        public static final  int bg_fense_b = 2131099687;
        public static final  int bg_huise_a = 2131099688;
        public static final  int bg_huise_b = 2131099689;
        public static final  int bg_huise_ff = 2131099690;
        public static final  int bg_lanse_a = 2131099691;
        public static final  int bg_lanse_b = 2131099692;
        public static final  int bg_lvse_a = 2131099693;
        public static final  int bg_lvse_b = 2131099694;
        public static final  int content_text_readed = 2131099736;
        public static final  int heise = 2131099773;
        public static final  int huise = 2131099776;
        public static final  int mlcamber = 2131099789;
        public static final  int mlcblue = 2131099790;
        public static final  int mlcbluegrey = 2131099791;
        public static final  int mlcbrown = 2131099792;
        public static final  int mlcchengse = 2131099793;
        public static final  int mlccyan = 2131099794;
        public static final  int mlcdeeppurple = 2131099795;
        public static final  int mlcfenhongse = 2131099796;
        public static final  int mlcgreen = 2131099797;
        public static final  int mlcgrey = 2131099798;
        public static final  int mlcheihui = 2131099799;
        public static final  int mlchuangse = 2131099800;
        public static final  int mlcindigo = 2131099801;
        public static final  int mlclanse = 2131099802;
        public static final  int mlclightblue = 2131099803;
        public static final  int mlclightgreen = 2131099804;
        public static final  int mlclime = 2131099805;
        public static final  int mlclvse = 2131099806;
        public static final  int mlcodeeprange = 2131099807;
        public static final  int mlcorange = 2131099808;
        public static final  int mlcpink = 2131099809;
        public static final  int mlcpurple = 2131099810;
        public static final  int mlcqingse = 2131099811;
        public static final  int mlcred = 2131099812;
        public static final  int mlcred2 = 2131099813;
        public static final  int mlcteal = 2131099814;
        public static final  int mlcyellow = 2131099815;
        public static final  int top_search_bg_nt = 2131099891;
        public static final  int transparent = 2131099892;

        private color() {
        }
    }

    public static final class string {
        public static final  int app_name = 2131820610;
        public static final  int search_all = 2131820899;
        public static final  int search_cancel = 2131820900;
        public static final  int search_clear = 2131820901;
        public static final  int search_hint = 2131820902;
        public static final  int search_lately = 2131820903;
        public static final  int search_verify = 2131820905;

        private string() {
        }
    }

    public static final class styleable {
        public static final  int[] searchmlist = {2130969162, 2130969163};
        public static final  int searchmlist_search_baground = 0;
        public static final  int searchmlist_search_hint = 1;

        private styleable() {
        }
    }

    public static final class attr {
        public static final  int search_baground = 2130969162;
        public static final  int search_hint = 2130969163;

        private attr() {
        }
    }
}
