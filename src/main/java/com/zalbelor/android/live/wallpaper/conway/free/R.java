package com.zalbelor.android.live.wallpaper.conway.free;

public final class R {
    public static final class array {
        public static final int conway_background_type_names=0x7f060004;
        public static final int conway_background_type_values=0x7f060005;
        public static final int conway_cell_shapes_shapenames=0x7f060002;
        public static final int conway_cell_shapes_shapeprefix=0x7f060003;
        public static final int conway_radius_scaler_names=0x7f060006;
        public static final int conway_radius_scaler_values=0x7f060007;
        public static final int conway_rules_names=0x7f06000a;
        public static final int conway_rules_values=0x7f06000b;
        public static final int conway_sim_speed_names=0x7f060000;
        public static final int conway_sim_speed_values=0x7f060001;
        public static final int conway_touchpoint_size_names=0x7f060008;
        public static final int conway_touchpoint_size_values=0x7f060009;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
        public static final int qr=0x7f020001;
        public static final int touch=0x7f020002;
    }
    public static final class id {
        public static final int button1=0x7f070017;
        public static final int imageView1=0x7f070018;
        public static final int tableLayout1=0x7f070002;
        public static final int tableRow1=0x7f070003;
        public static final int tableRow2=0x7f070006;
        public static final int tableRow3=0x7f070009;
        public static final int tableRow4=0x7f07000c;
        public static final int tableRow5=0x7f07000f;
        public static final int tableRow6=0x7f070011;
        public static final int tableRow7=0x7f070014;
        public static final int textView1=0x7f070004;
        public static final int textView10=0x7f070001;
        public static final int textView11=0x7f070010;
        public static final int textView12=0x7f070012;
        public static final int textView13=0x7f070013;
        public static final int textView14=0x7f070015;
        public static final int textView15=0x7f070016;
        public static final int textView2=0x7f070000;
        public static final int textView3=0x7f070005;
        public static final int textView4=0x7f070007;
        public static final int textView5=0x7f070008;
        public static final int textView6=0x7f07000a;
        public static final int textView7=0x7f07000b;
        public static final int textView8=0x7f07000d;
        public static final int textView9=0x7f07000e;
    }
    public static final class layout {
        public static final int buypro=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int conway_background_type_summary=0x7f05000f;
        public static final int conway_background_type_title=0x7f05000e;
        public static final int conway_cell_shapes_new_summary=0x7f05000b;
        public static final int conway_cell_shapes_new_title=0x7f05000a;
        public static final int conway_cell_shapes_old_summary=0x7f05000d;
        public static final int conway_cell_shapes_old_title=0x7f05000c;
        public static final int conway_clear_when_stable_summary=0x7f05001b;
        public static final int conway_clear_when_stable_title=0x7f05001a;
        public static final int conway_draw_grid_summary=0x7f050019;
        public static final int conway_draw_grid_title=0x7f050018;
        public static final int conway_enable_touchpoint_summary=0x7f05001f;
        public static final int conway_enable_touchpoint_title=0x7f05001e;
        public static final int conway_filled_spheres_summary=0x7f050015;
        public static final int conway_filled_spheres_title=0x7f050014;
        public static final int conway_gradient_cells_summary=0x7f050017;
        public static final int conway_gradient_cells_title=0x7f050016;
        public static final int conway_radius_scaler_new_summary=0x7f050011;
        public static final int conway_radius_scaler_new_title=0x7f050010;
        public static final int conway_radius_scaler_old_summary=0x7f050013;
        public static final int conway_radius_scaler_old_title=0x7f050012;
        public static final int conway_random_reset_summary=0x7f05001d;
        public static final int conway_random_reset_title=0x7f05001c;
        public static final int conway_rules_birth_summary=0x7f050027;
        public static final int conway_rules_birth_title=0x7f050026;
        public static final int conway_rules_birth_title_dialog=0x7f050025;
        public static final int conway_rules_live_summary=0x7f050024;
        public static final int conway_rules_live_title=0x7f050023;
        public static final int conway_rules_live_title_dialog=0x7f050022;
        public static final int conway_settings=0x7f050007;
        public static final int conway_sim_speed_summary=0x7f050009;
        public static final int conway_sim_speed_title=0x7f050008;
        public static final int conway_touchpoint_size_summary=0x7f050021;
        public static final int conway_touchpoint_size_title=0x7f050020;
        public static final int conwaywallpapersettings=0x7f050002;
        public static final int description=0x7f050028;
        public static final int hello=0x7f050000;
        public static final int wallpaper_cube1=0x7f050004;
        public static final int wallpaper_cube2=0x7f050005;
        public static final int wallpaper_cube3=0x7f050006;
        public static final int wallpapers=0x7f050003;
    }
    public static final class xml {
        public static final int conway=0x7f040000;
        public static final int conwaywallpapersettings=0x7f040001;
    }
}
