/*
 * Holds a fixed table of integer view identifiers, one public static final int per name, grouped
 * in the nested id class so callers write ViewIds.id.name. Values run from 0x7f090000 to
 * 0x7f090116 with no gaps, each one higher than the field declared before it, so all 279 names map
 * to distinct numbers. Most fields are initialized inline and are compile-time constants that the
 * compiler copies into any class that reads them. The 18 others are declared blank and filled by
 * the static block at the end, which keeps their reads as real field accesses tied to class
 * initialization.
 */
package com.evvatia.media7;

/**
 * Final, so it cannot be subclassed; it has no instance state of its own and serves only as the
 * outer namespace for the id table.
 */
public final class ViewIds {
    /**
     * As a static nested class it needs no ViewIds instance. Some names differ only by letter case
     * or separator (toolBar and toolbar, viewPager and view_pager), and Java treats each spelling
     * as a separate field with its own value.
     */
    public static final class id {
        /**
         * First entry and lowest value. The uppercase names come ahead of the lowercase ones, and
         * from here on each field, blank ones included, is exactly one greater than the field
         * declared before it.
         */
        public static final int ALT = 0x7f090000;
        public static final int CTRL = 0x7f090001;
        public static final int FUNCTION = 0x7f090002;
        public static final int META = 0x7f090003;
        public static final int SHIFT = 0x7f090004;
        public static final int SYM = 0x7f090005;
        public static final int about = 0x7f090006;
        public static final int action0 = 0x7f090007;
        public static final int action_announcement = 0x7f090008;
        public static final int action_bar = 0x7f090009;
        public static final int action_bar_activity_content = 0x7f09000a;
        public static final int action_bar_container = 0x7f09000b;
        public static final int action_bar_root = 0x7f09000c;
        public static final int action_bar_spinner = 0x7f09000d;
        public static final int action_bar_subtitle = 0x7f09000e;
        public static final int action_bar_title = 0x7f09000f;
        public static final int action_container = 0x7f090010;
        public static final int action_context_bar = 0x7f090011;
        public static final int action_divider = 0x7f090012;
        public static final int action_favorite = 0x7f090013;
        public static final int action_home = 0x7f090014;
        public static final int action_image = 0x7f090015;
        public static final int action_menu_divider = 0x7f090016;
        public static final int action_menu_presenter = 0x7f090017;
        public static final int action_mode_bar = 0x7f090018;
        public static final int action_mode_bar_stub = 0x7f090019;
        public static final int action_mode_close_button = 0x7f09001a;
        public static final int action_text = 0x7f09001b;
        public static final int actions = 0x7f09001c;
        public static final int activity_chooser_view_content = 0x7f09001d;
        public static final int add = 0x7f09001e;
        public static final int alertTitle = 0x7f09001f;
        public static final int all = 0x7f090020;
        public static final int always = 0x7f090021;
        public static final int appBar = 0x7f090022;
        /**
         * Blank final: there is no value here, so it is not a constant expression. It receives
         * 0x7f090023 in the static block, filling the slot between appBar (0x22) and appIcon
         * (0x24). Using it as a switch case label or an annotation element will not compile, while
         * appBar works in either place.
         */
        public static final int appBarLayout;
        public static final int appIcon = 0x7f090024;
        public static final int async = 0x7f090025;
        public static final int auto = 0x7f090026;
        public static final int basic = 0x7f090027;
        public static final int beginning = 0x7f090028;
        public static final int blocking = 0x7f090029;
        public static final int bottom = 0x7f09002a;
        public static final int bottom_nav_lay = 0x7f09002b;
        /**
         * Blank like appBarLayout; it gets 0x7f09002c, between bottom_nav_lay (0x2b) and
         * buttonPanel (0x2d), so the run of values stays unbroken.
         */
        public static final int bottom_navigation;
        public static final int buttonPanel = 0x7f09002d;
        public static final int call_us = 0x7f09002e;
        public static final int cancel_action = 0x7f09002f;
        public static final int categories_recyclerView = 0x7f090030;
        public static final int category_icon = 0x7f090031;
        public static final int category_name = 0x7f090032;
        public static final int center = 0x7f090033;
        public static final int center_horizontal = 0x7f090034;
        public static final int center_vertical = 0x7f090035;
        public static final int chains = 0x7f090036;
        public static final int changeBGColor = 0x7f090037;
        public static final int checkbox = 0x7f090038;
        public static final int chronometer = 0x7f090039;
        public static final int clip_horizontal = 0x7f09003a;
        public static final int clip_vertical = 0x7f09003b;
        /**
         * Set to 0x7f09003c in the static block. Other classes read it through the field at run
         * time, so a new value here reaches them without recompiling them. Inline neighbours such
         * as clip_vertical are copied into callers as literals and need that recompile.
         */
        public static final int close;
        public static final int coScroll = 0x7f09003d;
        public static final int collapseActionView = 0x7f09003e;
        public static final int color = 0x7f09003f;
        public static final int common_announce_recyclerView = 0x7f090040;
        public static final int container = 0x7f090041;
        /**
         * Blank; assigned 0x7f090042 in the static block, the slot between container and
         * contentPanel.
         */
        public static final int contentLayout;
        public static final int contentPanel = 0x7f090043;
        public static final int content_title = 0x7f090044;
        public static final int coordinator = 0x7f090045;
        public static final int custom = 0x7f090046;
        public static final int customPanel = 0x7f090047;
        public static final int dark = 0x7f090048;
        public static final int dark_image = 0x7f090049;
        public static final int dark_text = 0x7f09004a;
        public static final int death_announce_recyclerView = 0x7f09004b;
        public static final int decor_content_parent = 0x7f09004c;
        public static final int default_activity_button = 0x7f09004d;
        public static final int design_bottom_sheet = 0x7f09004e;
        public static final int design_menu_item_action_area = 0x7f09004f;
        public static final int design_menu_item_action_area_stub = 0x7f090050;
        public static final int design_menu_item_text = 0x7f090051;
        public static final int design_navigation_view = 0x7f090052;
        public static final int detailedPageIndicatorView = 0x7f090053;
        public static final int detailedSliderViewPager = 0x7f090054;
        public static final int disableHome = 0x7f090055;
        /**
         * Blank; assigned 0x7f090056, between disableHome (0x55) and drop (0x57).
         */
        public static final int done;
        public static final int drop = 0x7f090057;
        public static final int dummyView = 0x7f090058;
        public static final int edit_query = 0x7f090059;
        public static final int end = 0x7f09005a;
        public static final int end_padder = 0x7f09005b;
        public static final int enterAlways = 0x7f09005c;
        public static final int enterAlwaysCollapsed = 0x7f09005d;
        public static final int exitUntilCollapsed = 0x7f09005e;
        public static final int expand_activities_button = 0x7f09005f;
        public static final int expanded_menu = 0x7f090060;
        public static final int fill = 0x7f090061;
        public static final int fill_horizontal = 0x7f090062;
        public static final int fill_vertical = 0x7f090063;
        public static final int fixed = 0x7f090064;
        public static final int fontHeading = 0x7f090065;
        public static final int forever = 0x7f090066;
        public static final int format_text = 0x7f090067;
        public static final int frame_content = 0x7f090068;
        public static final int frame_layout = 0x7f090069;
        public static final int ghost_view = 0x7f09006a;
        public static final int header_image = 0x7f09006b;
        public static final int home = 0x7f09006c;
        public static final int homeAsUp = 0x7f09006d;
        public static final int homeRootLayout = 0x7f09006e;
        public static final int horizontal = 0x7f09006f;
        public static final int icon = 0x7f090070;
        public static final int icon_content = 0x7f090071;
        public static final int icon_group = 0x7f090072;
        public static final int ifRoom = 0x7f090073;
        public static final int image = 0x7f090074;
        public static final int image_icon = 0x7f090075;
        public static final int info = 0x7f090076;
        public static final int italic = 0x7f090077;
        /**
         * Blank; assigned 0x7f090078, between italic (0x77) and item_icon (0x79).
         */
        public static final int itemProgressBar;
        public static final int item_icon = 0x7f090079;
        public static final int item_title = 0x7f09007a;
        public static final int item_touch_helper_previous_elevation = 0x7f09007b;
        public static final int largeLabel = 0x7f09007c;
        public static final int left = 0x7f09007d;
        public static final int line1 = 0x7f09007e;
        public static final int line3 = 0x7f09007f;
        public static final int listMode = 0x7f090080;
        public static final int list_item = 0x7f090081;
        public static final int loadProgress = 0x7f090082;
        /**
         * Blank; assigned 0x7f090083, between loadProgress (0x82) and masked (0x84).
         */
        public static final int main_content;
        public static final int masked = 0x7f090084;
        public static final int media_actions = 0x7f090085;
        public static final int message = 0x7f090086;
        public static final int middle = 0x7f090087;
        public static final int mini = 0x7f090088;
        public static final int multiply = 0x7f090089;
        /**
         * navDrawer and navView are both blank and take the adjacent values 0x7f09008a and
         * 0x7f09008b, after multiply (0x89) and before navigation_header_container (0x8c).
         */
        public static final int navDrawer;
        public static final int navView;
        public static final int navigation_header_container = 0x7f09008c;
        public static final int never = 0x7f09008d;
        public static final int noNetworkLayout = 0x7f09008e;
        public static final int none = 0x7f09008f;
        public static final int normal = 0x7f090090;
        public static final int notification_background = 0x7f090091;
        public static final int notification_main_column = 0x7f090092;
        public static final int notification_main_column_container = 0x7f090093;
        public static final int off = 0x7f090094;
        public static final int on = 0x7f090095;
        public static final int onBoardLayout = 0x7f090096;
        /**
         * Blank; assigned 0x7f090097, between onBoardLayout (0x96) and onboardImage (0x98). Those
         * two names differ only in the case of the B, yet they are distinct fields.
         */
        public static final int onBoardViewPager;
        public static final int onboardImage = 0x7f090098;
        public static final int packed = 0x7f090099;
        public static final int pageIndicatorView = 0x7f09009a;
        public static final int parallax = 0x7f09009b;
        public static final int parent = 0x7f09009c;
        public static final int parentPanel = 0x7f09009d;
        public static final int parent_matrix = 0x7f09009e;
        public static final int pin = 0x7f09009f;
        public static final int postCardView = 0x7f0900a0;
        /**
         * postContent, postDate and posttTitle are three consecutive blank fields holding
         * 0x7f0900a1 to 0x7f0900a3, directly after the inline postCardView at 0xa0.
         */
        public static final int postContent;
        public static final int postDate;
        public static final int posttTitle;
        public static final int progress_circular = 0x7f0900a4;
        public static final int progress_horizontal = 0x7f0900a5;
        public static final int pushNotification = 0x7f0900a6;
        public static final int radio = 0x7f0900a7;
        public static final int rangeBar = 0x7f0900a8;
        public static final int recyclerView = 0x7f0900a9;
        public static final int retryButton = 0x7f0900aa;
        public static final int reviews = 0x7f0900ab;
        public static final int right = 0x7f0900ac;
        public static final int right_icon = 0x7f0900ad;
        public static final int right_side = 0x7f0900ae;
        public static final int save_image_matrix = 0x7f0900af;
        public static final int save_non_transition_alpha = 0x7f0900b0;
        public static final int save_scale_type = 0x7f0900b1;
        public static final int scale = 0x7f0900b2;
        public static final int screen = 0x7f0900b3;
        public static final int scroll = 0x7f0900b4;
        public static final int scrollIndicatorDown = 0x7f0900b5;
        public static final int scrollIndicatorUp = 0x7f0900b6;
        public static final int scrollView = 0x7f0900b7;
        public static final int scrollable = 0x7f0900b8;
        public static final int search_badge = 0x7f0900b9;
        public static final int search_bar = 0x7f0900ba;
        public static final int search_button = 0x7f0900bb;
        public static final int search_close_btn = 0x7f0900bc;
        public static final int search_edit_frame = 0x7f0900bd;
        public static final int search_go_btn = 0x7f0900be;
        public static final int search_mag_icon = 0x7f0900bf;
        public static final int search_plate = 0x7f0900c0;
        public static final int search_src_text = 0x7f0900c1;
        public static final int search_voice_btn = 0x7f0900c2;
        public static final int select_dialog_listview = 0x7f0900c3;
        public static final int sepia = 0x7f0900c4;
        public static final int sepia_image = 0x7f0900c5;
        public static final int sepia_text = 0x7f0900c6;
        public static final int settings = 0x7f0900c7;
        public static final int share_app = 0x7f0900c8;
        public static final int share_post = 0x7f0900c9;
        public static final int shortcut = 0x7f0900ca;
        public static final int showCustom = 0x7f0900cb;
        public static final int showHome = 0x7f0900cc;
        public static final int showTitle = 0x7f0900cd;
        /**
         * Blank; assigned 0x7f0900ce, between showTitle (0xcd) and slide (0xcf).
         */
        public static final int skip;
        public static final int slide = 0x7f0900cf;
        public static final int sliderViewPager = 0x7f0900d0;
        public static final int smallLabel = 0x7f0900d1;
        public static final int snackbar_action = 0x7f0900d2;
        public static final int snackbar_text = 0x7f0900d3;
        public static final int snap = 0x7f0900d4;
        public static final int spacer = 0x7f0900d5;
        public static final int split_action_bar = 0x7f0900d6;
        public static final int spread = 0x7f0900d7;
        public static final int spread_inside = 0x7f0900d8;
        public static final int src_atop = 0x7f0900d9;
        public static final int src_in = 0x7f0900da;
        public static final int src_over = 0x7f0900db;
        public static final int start = 0x7f0900dc;
        public static final int status_bar_latest_event_content = 0x7f0900dd;
        public static final int subTitle = 0x7f0900de;
        public static final int submenuarrow = 0x7f0900df;
        public static final int submit_area = 0x7f0900e0;
        public static final int swap = 0x7f0900e1;
        public static final int swipeRefreshLayout = 0x7f0900e2;
        public static final int tabMode = 0x7f0900e3;
        /**
         * Blank; assigned 0x7f0900e4, between tabMode (0xe3) and tag_transition_group (0xe5).
         */
        public static final int tabs;
        public static final int tag_transition_group = 0x7f0900e5;
        public static final int text = 0x7f0900e6;
        public static final int text2 = 0x7f0900e7;
        public static final int textSpacerNoButtons = 0x7f0900e8;
        public static final int textSpacerNoTitle = 0x7f0900e9;
        public static final int text_input_password_toggle = 0x7f0900ea;
        public static final int textinput_counter = 0x7f0900eb;
        public static final int textinput_error = 0x7f0900ec;
        public static final int thinWorm = 0x7f0900ed;
        public static final int time = 0x7f0900ee;
        public static final int time_line_category_recyclerView = 0x7f0900ef;
        public static final int title = 0x7f0900f0;
        public static final int titleDividerNoCustom = 0x7f0900f1;
        public static final int title_onboard = 0x7f0900f2;
        public static final int title_template = 0x7f0900f3;
        public static final int tnRootLayout = 0x7f0900f4;
        /**
         * Inline constant 0x7f0900f5. It differs from the blank toolbar field below only by letter
         * case, and the two hold different values, so the wrong spelling silently yields a
         * different id rather than a compile error.
         */
        public static final int toolBar = 0x7f0900f5;
        /**
         * Blank; assigned 0x7f0900f6 in the static block, one above toolBar.
         */
        public static final int toolbar;
        public static final int toolbar_sub_title = 0x7f0900f7;
        public static final int toolbar_title = 0x7f0900f8;
        public static final int top = 0x7f0900f9;
        public static final int topPanel = 0x7f0900fa;
        public static final int touch_outside = 0x7f0900fb;
        public static final int transition_current_scene = 0x7f0900fc;
        public static final int transition_layout_save = 0x7f0900fd;
        public static final int transition_position = 0x7f0900fe;
        public static final int transition_scene_layoutid_cache = 0x7f0900ff;
        public static final int transition_transform = 0x7f090100;
        public static final int trending_recyclerView = 0x7f090101;
        public static final int uniform = 0x7f090102;
        public static final int up = 0x7f090103;
        public static final int useLogo = 0x7f090104;
        public static final int vertical = 0x7f090105;
        public static final int videoRootLayout = 0x7f090106;
        public static final int video_icon = 0x7f090107;
        /**
         * Blank; assigned 0x7f090108. It is separate from view_pager (0x10b) and from the other
         * pager ids such as sliderViewPager and onBoardViewPager.
         */
        public static final int viewPager;
        public static final int view_id = 0x7f090109;
        public static final int view_offset_helper = 0x7f09010a;
        public static final int view_pager = 0x7f09010b;
        public static final int visible = 0x7f09010c;
        public static final int when_date = 0x7f09010d;
        public static final int white = 0x7f09010e;
        public static final int white_image = 0x7f09010f;
        public static final int white_text = 0x7f090110;
        public static final int withText = 0x7f090111;
        public static final int worm = 0x7f090112;
        public static final int wrap = 0x7f090113;
        public static final int wrap_content = 0x7f090114;
        /**
         * Inline constant 0x7f090115, the highest value set inline.
         */
        public static final int youtubePlayerFragment = 0x7f090115;
        /**
         * Last and highest identifier. It is blank and gets 0x7f090116, one above
         * youtubePlayerFragment, as the final statement of the static block.
         */
        public static final int youtubeTitle;

        // Assigned here instead of inline, so these are not compile-time constants.
        static
        {
            // This block runs once, when the id class is first initialized, and it must assign
            // each blank final exactly once or the class will not compile. Reading an inline
            // constant such as ALT from another class does not trigger initialization, because
            // that read is replaced by the literal. Reading appBarLayout does trigger it, and the
            // read sees the value set here.
            appBarLayout = 0x7f090023;
            bottom_navigation = 0x7f09002c;
            close = 0x7f09003c;
            contentLayout = 0x7f090042;
            done = 0x7f090056;
            itemProgressBar = 0x7f090078;
            main_content = 0x7f090083;
            navDrawer = 0x7f09008a;
            navView = 0x7f09008b;
            onBoardViewPager = 0x7f090097;
            postContent = 0x7f0900a1;
            postDate = 0x7f0900a2;
            posttTitle = 0x7f0900a3;
            skip = 0x7f0900ce;
            tabs = 0x7f0900e4;
            toolbar = 0x7f0900f6;
            viewPager = 0x7f090108;
            // Every value assigned in this block fills exactly the slot left open in the
            // declaration run. A new identifier therefore has to take a value used neither by an
            // inline field nor by an assignment here, or two names will share one id.
            youtubeTitle = 0x7f090116;
        }
    }


}
