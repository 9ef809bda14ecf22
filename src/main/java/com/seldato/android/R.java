package com.seldato.android;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int contents_text=0x7f050000;
        public static final int encode_view=0x7f050001;
        public static final int help_button_view=0x7f050002;
        public static final int help_view=0x7f050003;
        public static final int possible_result_points=0x7f050004;
        public static final int result_image_border=0x7f050005;
        public static final int result_minor_text=0x7f050006;
        public static final int result_points=0x7f050007;
        public static final int result_text=0x7f050008;
        public static final int result_view=0x7f050009;
        public static final int sbc_header_text=0x7f05000a;
        public static final int sbc_header_view=0x7f05000b;
        public static final int sbc_layout_view=0x7f05000d;
        public static final int sbc_list_item=0x7f05000c;
        public static final int sbc_page_number_text=0x7f05000e;
        public static final int sbc_snippet_text=0x7f05000f;
        public static final int share_text=0x7f050010;
        public static final int share_view=0x7f050011;
        public static final int status_text=0x7f050013;
        public static final int status_view=0x7f050012;
        public static final int transparent=0x7f050014;
        public static final int viewfinder_frame=0x7f050015;
        public static final int viewfinder_laser=0x7f050016;
        public static final int viewfinder_mask=0x7f050017;
    }
    public static final class drawable {
        public static final int btn_top_selector=0x7f020000;
        public static final int button_buy=0x7f020001;
        public static final int button_detail=0x7f020002;
        public static final int buynow=0x7f020003;
        public static final int dangdang=0x7f020004;
        public static final int icon=0x7f020005;
        public static final int img=0x7f020006;
        public static final int jd360buy=0x7f020007;
        public static final int joyo=0x7f020008;
        public static final int logo=0x7f020009;
        public static final int logo2=0x7f02000a;
        public static final int saomiao=0x7f02000b;
        public static final int taobao=0x7f02000c;
        public static final int title_bg=0x7f02000d;
        public static final int top_bg=0x7f02000e;
        public static final int top_button_bar_bg=0x7f02000f;
        public static final int top_button_bg=0x7f020010;
        public static final int top_button_bg_hover=0x7f020011;
        public static final int twitter=0x7f020012;
        public static final int weibo=0x7f020013;
    }
    public static final class id {
        public static final int author=0x7f060016;
        public static final int authorIntro=0x7f060022;
        public static final int auto_focus=0x7f060000;
        public static final int bookImage=0x7f060014;
        public static final int button_360buy=0x7f06001d;
        public static final int button_dangdang=0x7f06001f;
        public static final int button_detail=0x7f06001c;
        public static final int button_joyo=0x7f06001e;
        public static final int button_scan=0x7f06000f;
        public static final int button_taobao=0x7f060020;
        public static final int decode=0x7f060001;
        public static final int decode_failed=0x7f060002;
        public static final int decode_succeeded=0x7f060003;
        public static final int encode_failed=0x7f060004;
        public static final int encode_succeeded=0x7f060005;
        public static final int image_twitter=0x7f060010;
        public static final int isbn=0x7f06001a;
        public static final int launch_product_query=0x7f060006;
        public static final int pages=0x7f060019;
        public static final int preview_view=0x7f06000c;
        public static final int price=0x7f06001b;
        public static final int pubdate=0x7f060018;
        public static final int publisher=0x7f060017;
        public static final int quit=0x7f060007;
        public static final int restart_preview=0x7f060008;
        public static final int return_scan_result=0x7f060009;
        public static final int search_book_contents_failed=0x7f06000a;
        public static final int search_book_contents_succeeded=0x7f06000b;
        public static final int subTitle=0x7f060015;
        public static final int summary=0x7f060021;
        public static final int title=0x7f060013;
        public static final int titleText=0x7f060011;
        public static final int txtResult=0x7f06000e;
        public static final int viewfinder_view=0x7f06000d;
        public static final int weibo=0x7f060012;
    }
    public static final class layout {
        public static final int buttonsaomiao=0x7f030000;
        public static final int camera=0x7f030001;
        public static final int main=0x7f030002;
        public static final int searchbook=0x7f030003;
        public static final int title=0x7f030004;
    }
    public static final class raw {
        public static final int beep=0x7f040000;
    }
    public static final class string {
        public static final int app_name=0x7f070001;
        public static final int hello=0x7f070000;
        public static final int result_failed=0x7f070002;
        public static final int result_failed_why=0x7f070003;
        public static final int result_succeeded=0x7f070004;
    }
    public static final class style {
        public static final int CustomWindowTitleBackground=0x7f080000;
        public static final int beautyTitleBar=0x7f080001;
        public static final int font_title=0x7f080002;
    }
}
