package com.example.lxninegrideview;

public final class R {
    public static final class attr {
        public static final int ngv_gridSpacing = 2130772006;
        public static final int ngv_maxSize = 2130772007;
        public static final int ngv_mode = 2130772008;
        public static final int ngv_singleImageRatio = 2130772005;
        public static final int ngv_singleImageSize = 2130772004;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131230721;
        public static final int activity_vertical_margin = 2131230722;
    }

    public static final class drawable {
        public static final int ic_default_image = 2130838246;
        public static final int ic_launcher = 2130838248;
    }

    public static final class id {
        public static final int fill = 2131296281;
        public static final int grid = 2131296282;
        public static final int pb = 2131297265;
        public static final int pv = 2131297264;
        public static final int rootView = 2131296685;
        public static final int tv_pager = 2131296323;
        public static final int viewPager = 2131296686;
    }

    public static final class layout {
        public static final int activity_preview = 2130903107;
        public static final int item_photoview = 2130903237;
    }

    public static final class string {
        public static final int action_settings = 2131492867;
        public static final int app_name = 2131492864;
        public static final int hello_world = 2131493117;
        public static final int select = 2131493394;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131558400;
        public static final int AppTheme = 2131558416;
    }

    public static final class styleable {
        public static final int[] NineGridView = new int[] {
            R.attr.ngv_singleImageSize, R.attr.ngv_singleImageRatio, R.attr.ngv_gridSpacing, R.attr.ngv_maxSize, R.attr.ngv_mode
        };
        public static final int NineGridView_ngv_gridSpacing = 2;
        public static final int NineGridView_ngv_maxSize = 3;
        public static final int NineGridView_ngv_mode = 4;
        public static final int NineGridView_ngv_singleImageRatio = 1;
        public static final int NineGridView_ngv_singleImageSize = 0;
    }
}
