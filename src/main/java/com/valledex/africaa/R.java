package com.valledex.africaa;

/** Application-specific resources referenced by xml or code.
 Must not be modified by hand.
 Should be included in every module along with android.R. */
public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int black = 0x7f050021;
    public static int bottom_nav_item_color = 0x7f050022;
    public static int orange = 0x7f050300;
    public static int primaryColor = 0x7f050301;
    public static int white = 0x7f050318;
  }

  public static final class drawable {
    private drawable() {}

    public static int baseline_article_24 = 0x7f07007a;
    public static int baseline_category_24 = 0x7f07007b;
    public static int baseline_home_24 = 0x7f07007c;
    public static int baseline_map_24 = 0x7f07007d;
    public static int baseline_person_24 = 0x7f07007e;
    public static int design_sans_titre__6_ = 0x7f07009e;
    public static int ic_close = 0x7f0700ab;
    public static int ic_launcher_background = 0x7f0700ad;
    public static int ic_launcher_foreground = 0x7f0700ae;
    public static int rounded_corners = 0x7f070100;
    public static int splash_img = 0x7f070101;
  }

  public static final class id {
    private id() {}

    public static int bottomView = 0x7f080060;
    public static int btnCat = 0x7f08006a;
    public static int btnHome = 0x7f08006b;
    public static int btnMap = 0x7f08006c;
    public static int btnProf = 0x7f08006d;
    public static int btnTickets = 0x7f08006e;
    public static int btn_createAccount = 0x7f08006f;
    public static int img_close = 0x7f0800ed;
    public static int loader = 0x7f080103;
    public static int main = 0x7f080105;
    public static int splashLayout = 0x7f0801ab;
    public static int webView = 0x7f080200;
  }

  public static final class layout {
    private layout() {}

    public static int activity_main = 0x7f0b001c;
    public static int activity_splash = 0x7f0b001d;
    public static int layout_popup = 0x7f0b0032;
  }

  public static final class menu {
    private menu() {}

    public static int bottom_menu = 0x7f0d0000;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0e0000;
    public static int ic_launcher_foreground = 0x7f0e0001;
    public static int ic_launcher_round = 0x7f0e0002;
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7f11001c;
    public static int gcm_defaultSenderId = 0x7f11004b;
    public static int google_api_key = 0x7f11004c;
    public static int google_app_id = 0x7f11004d;
    public static int google_crash_reporting_api_key = 0x7f11004e;
    public static int google_storage_bucket = 0x7f11004f;
    public static int project_id = 0x7f1100bc;
  }

  public static final class style {
    private style() {}

    public static int Base_Theme_MOOVINAFRICA = 0x7f120059;
    public static int Theme_MOOVINAFRICA = 0x7f120228;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 0x7f140000;
    public static int data_extraction_rules = 0x7f140001;
  }
}
