package com.teldevel.sling.cn.resources;

public final class R {
    private R() {
    }

    public static final class xml {
        public static final int file_paths = 2131755009;
        public static final int miks_security_config = 2131755011;
        public static final int network_security_config = 2131755012;
        public static final int provider_paths = 2131755013;
        public static final int provider_paths_all = 2131755014;
        public static final int drateno_backup_rules = 2131755015;

        private xml() {
        }
    }

    public static final class style {
        public static final int GCAlert = 2131623938;
        public static final int GCOverlay = 2131623939;

        private style() {
        }
    }

    public static final class string {
        public static final int ga_trackingId = 2131558413;

        private string() {
        }
    }

    public static final class raw {
        public static final int notify_prizes = 2131492864;
        public static final int notify_sling = 2131492865;

        private raw() {
        }
    }

    public static final class layout {
        public static final int modal_overlay_container = 2131361803;

        private layout() {
        }
    }

    public static final class id {
        public static final int modal_overlay_container = 2131296319;

        private id() {
        }
    }

    public static final class drawable {
        public static final int gc_overlay_spinner = 2131230727;
        public static final int notify_icon = 2131230739;
        public static final int rounded_corners = 2131230741;
        public static final int spinner_1 = 2131230743;
        public static final int spinner_10 = 2131230744;
        public static final int spinner_11 = 2131230745;
        public static final int spinner_12 = 2131230746;
        public static final int spinner_2 = 2131230747;
        public static final int spinner_3 = 2131230748;
        public static final int spinner_4 = 2131230749;
        public static final int spinner_5 = 2131230750;
        public static final int spinner_6 = 2131230751;
        public static final int spinner_7 = 2131230752;
        public static final int spinner_8 = 2131230753;
        public static final int spinner_9 = 2131230754;

        private drawable() {
        }
    }

    public static final class bool {
        public static final int ga_autoActivityTracking = 2131034112;
        public static final int ga_reportUncaughtExceptions = 2131034113;

        private bool() {
        }
    }
}
