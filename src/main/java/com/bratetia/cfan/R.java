package com.bratetia.cfan;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int black=0x7f050005;
        public static final int blue=0x7f050001;
        public static final int green=0x7f050006;
        public static final int grey=0x7f050004;
        public static final int red=0x7f050002;
        public static final int reds=0x7f050003;
        public static final int tvColor=0x7f050000;
        public static final int white=0x7f050007;
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
        public static final int list_item_bg_1=0x7f020001;
        public static final int nav_bar_bg=0x7f020002;
        public static final int nav_down=0x7f020003;
        public static final int nav_fav=0x7f020004;
        public static final int nav_up=0x7f020005;
        public static final int progressbar=0x7f020006;
        public static final int selection_menu_background=0x7f020007;
        public static final int selection_menu_bg_pressed=0x7f020008;
        public static final int selection_menu_divider=0x7f020009;
        public static final int stat_notify_marketplace_update=0x7f02000a;
        public static final int tipbar_down_bg=0x7f02000b;
    }
    public static final class id {
        public static final int RelativeLayout01=0x7f080008;
        public static final int WebView=0x7f080006;
        public static final int add=0x7f08001e;
        public static final int admogo_layout=0x7f08000c;
        public static final int admogo_layout1=0x7f080007;
        public static final int back=0x7f08001f;
        public static final int delete=0x7f080020;
        public static final int deleteAll=0x7f080022;
        public static final int down_tv=0x7f08001c;
        public static final int itemTitle=0x7f080009;
        public static final int item_icon=0x7f080000;
        public static final int item_text=0x7f080001;
        public static final int listViewMain=0x7f08000d;
        public static final int nav1=0x7f080011;
        public static final int nav2=0x7f080014;
        public static final int nav3=0x7f080017;
        public static final int nav4=0x7f08001a;
        public static final int nav_barId=0x7f08000f;
        public static final int nav_category_text=0x7f080013;
        public static final int nav_fav_icon=0x7f080015;
        public static final int nav_fav_text=0x7f080016;
        public static final int nav_icon=0x7f080012;
        public static final int nav_panel=0x7f080010;
        public static final int nav_search_icon=0x7f080018;
        public static final int nav_search_text=0x7f080019;
        public static final int openStore=0x7f080021;
        public static final int pBar=0x7f080005;
        public static final int pBarLinear=0x7f08000e;
        public static final int pBarLinear1=0x7f080004;
        public static final int pb=0x7f08001d;
        public static final int popup_channellist_grid=0x7f080003;
        public static final int popup_channellist_panel=0x7f080002;
        public static final int see_china_icon=0x7f08001b;
        public static final int time=0x7f08000a;
        public static final int url=0x7f08000b;
    }
    public static final class layout {
        public static final int channel_grid_item=0x7f030000;
        public static final int channellist_popup=0x7f030001;
        public static final int detail=0x7f030002;
        public static final int listview=0x7f030003;
        public static final int listview1=0x7f030004;
        public static final int main=0x7f030005;
        public static final int nav_bar=0x7f030006;
        public static final int notification=0x7f030007;
    }
    public static final class menu {
        public static final int menu=0x7f070000;
        public static final int menudelete=0x7f070001;
        public static final int menumain=0x7f070002;
    }
    public static final class string {
        public static final int app_name=0x7f040001;
        public static final int back=0x7f04000b;
        public static final int category1=0x7f040006;
        public static final int category2=0x7f040007;
        public static final int category3=0x7f040008;
        public static final int category4=0x7f040009;
        public static final int delete=0x7f04000d;
        public static final int deleteAll=0x7f04000e;
        public static final int deleted=0x7f040010;
        public static final int hello=0x7f040000;
        public static final int opening=0x7f040003;
        public static final int researching=0x7f040002;
        public static final int ring=0x7f040004;
        public static final int store=0x7f04000a;
        public static final int stored=0x7f04000f;
        public static final int stores=0x7f04000c;
        public static final int submit=0x7f040005;
    }
    public static final class style {
        public static final int grid_item_style=0x7f060001;
        public static final int nav_text_style=0x7f060000;
    }
}
