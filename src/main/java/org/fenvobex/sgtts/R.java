package org.fenvobex.sgtts;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int cardBackground = 0x7f0304b2;
        public static final int cardEnable = 0x7f0304b4;
        public static final int cardTextColor = 0x7f0304b3;

        private attr() {
        }
    }

    public static final class color {
        public static final int black = 0x7f050021;
        public static final int black1 = 0x7f050263;
        public static final int black2 = 0x7f050265;
        public static final int black3 = 0x7f050266;
        public static final int enable_d = 0x7f050267;
        public static final int enable_n = 0x7f050268;
        public static final int grey_771 = 0x7f05005c;
        public static final int ic_launcher_background = 0x7f050269;
        public static final int purple_200 = 0x7f05024f;
        public static final int purple_500 = 0x7f050250;
        public static final int purple_700 = 0x7f050251;
        public static final int teal_200 = 0x7f05025e;
        public static final int teal_700 = 0x7f05025f;
        public static final int white = 0x7f050262;
        public static final int white1 = 0x7f050264;

        private color() {
        }
    }

    public static final class dimen {
        public static final int fab_margin = 0x7f060090;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int earphone = 0x7f070081;
        public static final int female = 0x7f070082;
        public static final int ic_launcher_background = 0x7f070085;
        public static final int ic_launcher_foreground = 0x7f070086;
        public static final int layer_progress = 0x7f07008e;
        public static final int male = 0x7f070097;
        public static final int read_aloud = 0x7f0700d9;
        public static final int shape_circle = 0x7f0700d5;
        public static final int voice = 0x7f0700da;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_nokill = 0x7f080043;
        public static final int action_settings = 0x7f080044;
        public static final int action_systts = 0x7f080045;
        public static final int card = 0x7f08006a;
        public static final int speaker_code = 0x7f08018d;
        public static final int speaker_enable = 0x7f08018e;
        public static final int speaker_gender = 0x7f08018f;
        public static final int speaker_list = 0x7f080190;
        public static final int speaker_listen = 0x7f080191;
        public static final int speaker_name = 0x7f080192;
        public static final int toolbar = 0x7f0801cc;
        public static final int tts_speed = 0x7f0801d8;
        public static final int tts_speed_text = 0x7f0801d9;
        public static final int tts_volume = 0x7f0801da;
        public static final int tts_volume_text = 0x7f0801db;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_main = 0x7f0b001c;
        public static final int content_main = 0x7f0b001d;
        public static final int speaker_item = 0x7f0b0067;

        private layout() {
        }
    }

    public static final class menu {
        public static final int menu_main = 0x7f0d0000;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f0e0000;
        public static final int ic_launcher_round = 0x7f0e0001;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int action_nokill = 0x7f10001b;
        public static final int action_settings = 0x7f10001c;
        public static final int action_systts = 0x7f10001d;
        public static final int app_name = 0x7f10001f;
        public static final int first_fragment_label = 0x7f100030;
        public static final int hello_first_fragment = 0x7f100031;
        public static final int hello_second_fragment = 0x7f100032;
        public static final int next = 0x7f10008f;
        public static final int previous = 0x7f100095;
        public static final int second_fragment_label = 0x7f100097;
        public static final int speed_start = 0x7f100098;
        public static final int tts_sample_default = 0x7f10009a;
        public static final int tts_sample_en = 0x7f10009b;
        public static final int tts_sample_zh = 0x7f10009c;
        public static final int volume_start = 0x7f10009d;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_SgTT = 0x7f11041e;
        public static final int Theme_SgTTS = 0x7f110248;
        public static final int Theme_SgTTS_AppBarOverlay = 0x7f110249;
        public static final int Theme_SgTTS_NoActionBar = 0x7f11024a;
        public static final int Theme_SgTTS_PopupOverlay = 0x7f11024b;

        private style() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 0x7f130000;
        public static final int data_extraction_rules = 0x7f130001;
        public static final int tts_engine = 0x7f130002;

        private xml() {
        }
    }
}
