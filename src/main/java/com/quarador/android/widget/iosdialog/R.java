package com.quarador.android.widget.iosdialog;

public final class R {
  private R() {}

  public static final class anim {
    public static final int iossheet_in = 0x7f010010;

    public static final int iossheet_out = 0x7f010011;

    private anim() {}
  }

  public static final class color {
    public static final int ios_bg = 0x7f050047;

    public static final int ios_blue = 0x7f050048;

    public static final int ios_btn_normal = 0x7f050049;

    public static final int ios_btn_press = 0x7f05004a;

    public static final int ios_grey = 0x7f05004b;

    public static final int ios_red = 0x7f05004c;

    private color() {}
  }

  public static final class dimen {
    public static final int ios_dialog_radius = 0x7f060085;

    public static final int ios_sheet_dialog_radius = 0x7f060086;

    private dimen() {}
  }

  public static final class drawable {
    public static final int iosdialog_bg = 0x7f0700a2;

    public static final int iosdialog_left_btn_normal = 0x7f0700a3;

    public static final int iosdialog_left_btn_press = 0x7f0700a4;

    public static final int iosdialog_left_btn_selector = 0x7f0700a5;

    public static final int iosdialog_right_btn_normal = 0x7f0700a6;

    public static final int iosdialog_right_btn_press = 0x7f0700a7;

    public static final int iosdialog_right_btn_selector = 0x7f0700a8;

    public static final int iosdialog_sigle_btn_normal = 0x7f0700a9;

    public static final int iosdialog_sigle_btn_press = 0x7f0700aa;

    public static final int iosdialog_sigle_btn_selector = 0x7f0700ab;

    public static final int iossheet_bottom_btn_normal = 0x7f0700ac;

    public static final int iossheet_bottom_btn_press = 0x7f0700ad;

    public static final int iossheet_bottom_btn_selector = 0x7f0700ae;

    public static final int iossheet_middle_btn_normal = 0x7f0700af;

    public static final int iossheet_middle_btn_press = 0x7f0700b0;

    public static final int iossheet_middle_btn_selector = 0x7f0700b1;

    public static final int iossheet_sigle_btn_normal = 0x7f0700b2;

    public static final int iossheet_sigle_btn_press = 0x7f0700b3;

    public static final int iossheet_sigle_btn_selector = 0x7f0700b4;

    public static final int iossheet_top_btn_normal = 0x7f0700b5;

    public static final int iossheet_top_btn_press = 0x7f0700b6;

    public static final int iossheet_top_btn_selector = 0x7f0700b7;

    private drawable() {}
  }

  public static final class id {
    public static final int btn_cancel = 0x7f080025;

    public static final int btn_item = 0x7f080026;

    public static final int btns_panel = 0x7f080028;

    public static final int cancel_btn = 0x7f080031;

    public static final int confirm_btn = 0x7f08003e;

    public static final int dialog_layout = 0x7f08004f;

    public static final int horizontal_line = 0x7f080069;

    public static final int line = 0x7f08009d;

    public static final int message = 0x7f0800ac;

    public static final int message_layout = 0x7f0800ad;

    public static final int title = 0x7f080109;

    public static final int vertical_line = 0x7f08011a;

    private id() {}
  }

  public static final class layout {
    public static final int ios_dialog = 0x7f0a003d;

    public static final int ios_sheet_dialog = 0x7f0a003e;

    public static final int ios_sheet_item = 0x7f0a003f;

    private layout() {}
  }

  public static final class string {
    public static final int ios_dialog_default_ok = 0x7f0c0021;

    public static final int iossheet_cancel = 0x7f0c0022;

    private string() {}
  }

  public static final class style {
    public static final int ios_dialog_style = 0x7f0d0180;

    public static final int ios_sheet_anim = 0x7f0d0181;

    public static final int ios_sheet_style = 0x7f0d0182;

    private style() {}
  }
}
