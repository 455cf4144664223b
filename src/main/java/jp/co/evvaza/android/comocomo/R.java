package jp.co.evvaza.android.comocomo;

public final class R {
    public static final class anim {
        public static final int button_area_and_food=0x7f040000;
        public static final int button_bookmark=0x7f040001;
        public static final int button_gps=0x7f040002;
        public static final int layout_bottom_to_top_slide=0x7f040003;
        public static final int slide_right=0x7f040004;
    }
    public static final class array {
        public static final int searchradius_entries=0x7f060000;
        public static final int searchradius_entryvalues=0x7f060001;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int text_black=0x7f070000;
        public static final int text_brown=0x7f070002;
        public static final int text_gray=0x7f070001;
        public static final int text_green=0x7f070003;
    }
    public static final class drawable {
        public static final int background_comocomo=0x7f020000;
        public static final int button_area_with_food=0x7f020001;
        public static final int button_area_with_food_on=0x7f020002;
        public static final int button_bookmark=0x7f020003;
        public static final int button_bookmark_on=0x7f020004;
        public static final int button_gps=0x7f020005;
        public static final int button_gps_on=0x7f020006;
        public static final int icon=0x7f020007;
        public static final int icon_noimg_64=0x7f020008;
        public static final int logo_comocomo_brown=0x7f020009;
        public static final int marker=0x7f02000a;
        public static final int powered_by_gnavi=0x7f02000b;
        public static final int splash_comocomo=0x7f02000c;
    }
    public static final class id {
        public static final int Button=0x7f0a0004;
        public static final int Button01=0x7f0a0038;
        public static final int ButtonBack=0x7f0a0003;
        public static final int Button_backpage=0x7f0a002a;
        public static final int Button_detail_coupon=0x7f0a0029;
        public static final int Button_detail_map=0x7f0a0028;
        public static final int Button_detail_tel=0x7f0a0027;
        public static final int Button_donarrow=0x7f0a000a;
        public static final int Button_narrow=0x7f0a002b;
        public static final int Button_nextpage=0x7f0a002c;
        public static final int EditText_Search=0x7f0a0008;
        public static final int FrameLayout01=0x7f0a002d;
        public static final int Gallery01=0x7f0a000c;
        public static final int ImageButton_Speak=0x7f0a0009;
        public static final int ImageSwitcher01=0x7f0a000b;
        public static final int ImageView01=0x7f0a0025;
        public static final int ImageView02=0x7f0a003a;
        public static final int ImageViewShopListShopImage=0x7f0a002f;
        public static final int LinearLayout01=0x7f0a0000;
        public static final int LinearLayout02=0x7f0a0007;
        public static final int LinearLayout03=0x7f0a0021;
        public static final int LinearLayout04=0x7f0a001d;
        public static final int LinearLayout05=0x7f0a0019;
        public static final int LinearLayout06=0x7f0a0014;
        public static final int LinearLayout07=0x7f0a0010;
        public static final int LinearLayout08=0x7f0a0011;
        public static final int LinearLayout09=0x7f0a0015;
        public static final int LinearLayout10=0x7f0a001a;
        public static final int LinearLayout11=0x7f0a001e;
        public static final int LinearLayout12=0x7f0a0022;
        public static final int LinearLayout13=0x7f0a0026;
        public static final int LinearLayout2Button=0x7f0a0002;
        public static final int ListView01=0x7f0a0001;
        public static final int ListViewShopDetail=0x7f0a000e;
        public static final int ProgressBar01=0x7f0a002e;
        public static final int ScrollView01=0x7f0a000d;
        public static final int TextView01=0x7f0a0039;
        public static final int TextView02=0x7f0a0033;
        public static final int TextView03=0x7f0a003b;
        public static final int TextView13=0x7f0a0012;
        public static final int TextView15=0x7f0a0016;
        public static final int TextView19=0x7f0a001b;
        public static final int TextView21=0x7f0a001f;
        public static final int TextView23=0x7f0a0023;
        public static final int TextViewShopListAccess=0x7f0a0035;
        public static final int TextViewShopListBudget=0x7f0a0032;
        public static final int TextViewShopListCategory=0x7f0a0031;
        public static final int TextViewShopListControl=0x7f0a0036;
        public static final int TextViewShopListControlMessage=0x7f0a0037;
        public static final int TextViewShopListCoupon=0x7f0a0034;
        public static final int TextViewShopListShopName=0x7f0a0030;
        public static final int TextView_detail_access=0x7f0a0018;
        public static final int TextView_detail_address=0x7f0a0017;
        public static final int TextView_detail_bodget=0x7f0a0024;
        public static final int TextView_detail_holiday=0x7f0a0020;
        public static final int TextView_detail_opentime=0x7f0a001c;
        public static final int TextView_detail_pr=0x7f0a000f;
        public static final int TextView_detail_tel=0x7f0a0013;
        public static final int View01=0x7f0a003d;
        public static final int View02=0x7f0a003f;
        public static final int bookmark_add=0x7f0a0044;
        public static final int bookmark_del=0x7f0a0045;
        public static final int button_topmenu_area_and_food=0x7f0a003c;
        public static final int button_topmenu_bookmark=0x7f0a0040;
        public static final int button_topmenu_gps=0x7f0a003e;
        public static final int coupon=0x7f0a0048;
        public static final int do_search=0x7f0a0042;
        public static final int information=0x7f0a004c;
        public static final int map=0x7f0a0006;
        public static final int narrow=0x7f0a004a;
        public static final int photo=0x7f0a0043;
        public static final int revert=0x7f0a0041;
        public static final int route=0x7f0a0049;
        public static final int send=0x7f0a0046;
        public static final int settings=0x7f0a004b;
        public static final int tel=0x7f0a0047;
        public static final int wv1=0x7f0a0005;
    }
    public static final class layout {
        public static final int category=0x7f030000;
        public static final int coupon=0x7f030001;
        public static final int map=0x7f030002;
        public static final int narrow=0x7f030003;
        public static final int picture=0x7f030004;
        public static final int shopdetail=0x7f030005;
        public static final int shoplist=0x7f030006;
        public static final int shoplist_parts=0x7f030007;
        public static final int shoplist_parts2=0x7f030008;
        public static final int titlebar_2button=0x7f030009;
        public static final int topmenu=0x7f03000a;
        public static final int toppage=0x7f03000b;
    }
    public static final class menu {
        public static final int category_menu=0x7f090000;
        public static final int shopdetail_menu=0x7f090001;
        public static final int shoplist_menu=0x7f090002;
        public static final int topmenu_menu=0x7f090003;
    }
    public static final class string {
        public static final int About=0x7f08000f;
        public static final int access=0x7f080015;
        public static final int accuracy=0x7f080042;
        public static final int address=0x7f080018;
        public static final int app_name=0x7f080012;
        public static final int area_and_food_search=0x7f080025;
        public static final int around=0x7f08003a;
        public static final int back=0x7f080024;
        public static final int backpage=0x7f08003c;
        public static final int badlocationservice=0x7f080047;
        public static final int bookmark=0x7f080035;
        public static final int bookmark_add=0x7f08001e;
        public static final int bookmark_del=0x7f08001f;
        public static final int bookmark_display=0x7f080027;
        public static final int budget=0x7f080013;
        public static final int bus=0x7f08004a;
        public static final int car=0x7f080049;
        public static final int condition_01=0x7f080029;
        public static final int condition_02=0x7f08002a;
        public static final int condition_03=0x7f08002b;
        public static final int condition_04=0x7f08002c;
        public static final int condition_05=0x7f08002d;
        public static final int condition_06=0x7f08002e;
        public static final int condition_07=0x7f08002f;
        public static final int condition_08=0x7f080030;
        public static final int condition_09=0x7f080031;
        public static final int condition_10=0x7f080032;
        public static final int count=0x7f08003e;
        public static final int coupon=0x7f080014;
        public static final int coupon_no=0x7f08001c;
        public static final int coupon_yes=0x7f08001b;
        public static final int delete_confirm=0x7f08004b;
        public static final int do_search=0x7f080021;
        public static final int freeword=0x7f08000e;
        public static final int gps_search=0x7f080026;
        public static final int holiday=0x7f08001a;
        public static final int imagecache=0x7f080005;
        public static final int imagecache_delete=0x7f080006;
        public static final int imagecache_nowsize=0x7f080044;
        public static final int imagecache_summary=0x7f080004;
        public static final int imagecache_use=0x7f080000;
        public static final int lastupdate=0x7f080046;
        public static final int locationinfo=0x7f080039;
        public static final int map=0x7f08001d;
        public static final int masterdata=0x7f080001;
        public static final int masterdata_reload=0x7f080008;
        public static final int masterdata_reload_summary=0x7f080007;
        public static final int narrow=0x7f080022;
        public static final int networkerror=0x7f080040;
        public static final int newconfig=0x7f080045;
        public static final int nextpage=0x7f08003b;
        public static final int nolocationservice=0x7f08004f;
        public static final int noshop=0x7f08003f;
        public static final int nowloading=0x7f080033;
        public static final int nowloadinglocation=0x7f080034;
        public static final int ok=0x7f080041;
        public static final int opentime=0x7f080019;
        public static final int paeg=0x7f08003d;
        public static final int photo=0x7f080020;
        public static final int positioning=0x7f080002;
        public static final int pr=0x7f080016;
        public static final int provider_gps=0x7f080037;
        public static final int provider_network=0x7f080038;
        public static final int route=0x7f08004e;
        public static final int search=0x7f08004d;
        public static final int searchradius=0x7f08000a;
        public static final int searchradius_summary=0x7f080009;
        public static final int select_application=0x7f080036;
        public static final int select_category_s=0x7f080023;
        public static final int send=0x7f08000d;
        public static final int settings=0x7f080010;
        public static final int tel=0x7f080017;
        public static final int thumbnail=0x7f08000c;
        public static final int thumbnail_summary=0x7f08000b;
        public static final int thumbnail_use=0x7f080003;
        public static final int toppage_text=0x7f080028;
        public static final int version_str=0x7f080011;
        public static final int voicesearch_no_support=0x7f08004c;
        public static final int walk=0x7f080048;
        public static final int yen=0x7f080043;
    }
    public static final class xml {
        public static final int pref=0x7f050000;
    }
}
