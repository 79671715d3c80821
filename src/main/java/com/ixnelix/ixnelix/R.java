package com.ixnelix.ixnelix;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static final int colorPrimary = 0x7f01031a;
  }

  public static final class color {
    private color() {}

    public static final int background_dark = 0x7f05001d;

    public static final int background_dark2 = 0x7f05001e;

    public static final int background_light = 0x7f050021;

    public static final int background_light2 = 0x7f050022;

    public static final int black = 0x7f050025;

    public static final int gray_white = 0x7f050061;

    public static final int green = 0x7f050062;

    public static final int orange_app = 0x7f050240;

    public static final int red = 0x7f05024a;

    public static final int teal_200 = 0x7f050257;

    public static final int teal_700 = 0x7f050258;

    public static final int white = 0x7f05025e;
  }

  public static final class dimen {
    private dimen() {}

    public static final int app_bar_height = 0x7f060052;

    public static final int fab_margin = 0x7f060093;

    public static final int logo_size = 0x7f0600a1;

    public static final int logo_size_large = 0x7f0600a2;

    public static final int text_margin = 0x7f060248;
  }

  public static final class drawable {
    private drawable() {}

    public static final int background_border = 0x7f070058;

    public static final int background_border_tutorial_section = 0x7f070059;

    public static final int button_background = 0x7f070062;

    public static final int close_button = 0x7f070063;

    public static final int edit_cursor = 0x7f070069;

    public static final int ic_baseline_clear_24 = 0x7f07006a;

    public static final int ic_baseline_double_arrow_24 = 0x7f07006b;

    public static final int ic_baseline_keyboard_backspace_24 = 0x7f07006c;

    public static final int ic_baseline_search_24 = 0x7f07006d;

    public static final int ic_launcher_background = 0x7f070070;

    public static final int ic_launcher_foreground = 0x7f070071;

    public static final int show_all_button = 0x7f0700a2;
  }

  public static final class id {
    private id() {}

    public static final int app_bar = 0x7f080050;

    public static final int appbar = 0x7f080051;

    public static final int back_search = 0x7f080059;

    public static final int cancel_search = 0x7f080069;

    public static final int categories_recycler_view = 0x7f08006b;

    public static final int category_image = 0x7f08006c;

    public static final int category_name = 0x7f08006d;

    public static final int category_summary = 0x7f08006e;

    public static final int main_recycler_view = 0x7f080101;

    public static final int main_sub_recycler_view = 0x7f080102;

    public static final int privacy_policy_allow = 0x7f080162;

    public static final int privacy_policy_forbid = 0x7f080163;

    public static final int privacy_policy_statements = 0x7f080164;

    public static final int search_box = 0x7f08017d;

    public static final int search_clear = 0x7f08017f;

    public static final int search_edit = 0x7f080181;

    public static final int search_keywords_container = 0x7f080184;

    public static final int search_result = 0x7f080187;

    public static final int search_result_recycler_view = 0x7f080188;

    public static final int search_result_summary = 0x7f080189;

    public static final int search_tutorial_name = 0x7f08018b;

    public static final int search_video_name = 0x7f08018c;

    public static final int section_title = 0x7f08018e;

    public static final int show_all_title = 0x7f080198;

    public static final int swipe_refresh_layout = 0x7f0801b9;

    public static final int toolbar = 0x7f0801e1;

    public static final int toolbar_layout = 0x7f0801e2;

    public static final int tutorial_author = 0x7f0801ee;

    public static final int tutorial_content_close = 0x7f0801ef;

    public static final int tutorial_description = 0x7f0801f0;

    public static final int tutorial_image = 0x7f0801f1;

    public static final int tutorial_recycler_view = 0x7f0801f2;

    public static final int tutorial_section = 0x7f0801f3;

    public static final int tutorial_section_linearlayout = 0x7f0801f4;

    public static final int tutorial_section_summary = 0x7f0801f5;

    public static final int tutorial_summary = 0x7f0801f6;

    public static final int tutorial_title = 0x7f0801f7;

    public static final int tutoril_content_recycler_view = 0x7f0801f8;

    public static final int video_linear_layout = 0x7f0801ff;

    public static final int video_next = 0x7f080200;

    public static final int video_previous = 0x7f080201;

    public static final int video_tutorial_contents = 0x7f080202;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_categories = 0x7f0b001c;

    public static final int activity_category = 0x7f0b001d;

    public static final int activity_for_list = 0x7f0b001e;

    public static final int activity_main = 0x7f0b001f;

    public static final int activity_search = 0x7f0b0020;

    public static final int activity_tutorial = 0x7f0b0021;

    public static final int code_view = 0x7f0b0022;

    public static final int content_search = 0x7f0b0023;

    public static final int dialog_privacy_policy = 0x7f0b0034;

    public static final int loading = 0x7f0b0035;

    public static final int recycler_item_categories = 0x7f0b006c;

    public static final int recycler_item_categories_main = 0x7f0b006d;

    public static final int recycler_item_category_main = 0x7f0b006e;

    public static final int recycler_item_category_more_main = 0x7f0b006f;

    public static final int recycler_item_empty_search = 0x7f0b0070;

    public static final int recycler_item_main = 0x7f0b0071;

    public static final int recycler_item_more_search = 0x7f0b0072;

    public static final int recycler_item_resusts_search = 0x7f0b0073;

    public static final int recycler_item_section_main = 0x7f0b0074;

    public static final int recycler_item_tutorial_description = 0x7f0b0075;

    public static final int recycler_item_tutorial_description_sheet = 0x7f0b0076;

    public static final int recycler_item_tutorial_main = 0x7f0b0077;

    public static final int recycler_item_tutorial_more_main = 0x7f0b0078;

    public static final int recycler_item_tutorial_section = 0x7f0b0079;

    public static final int recycler_item_tutorial_section_video = 0x7f0b007a;

    public static final int recycler_item_video = 0x7f0b007b;

    public static final int recycler_item_video_search = 0x7f0b007c;

    public static final int sheet_tutorial_content = 0x7f0b0080;

    public static final int video_actions = 0x7f0b0092;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int ic_launcher = 0x7f0d0000;

    public static final int ic_launcher_background = 0x7f0d0001;

    public static final int ic_launcher_foreground = 0x7f0d0002;

    public static final int ic_launcher_round = 0x7f0d0003;
  }

  public static final class string {
    private string() {}

    public static final int app_name = 0x7f0f001c;

    public static final int privacy_policy_statements = 0x7f0f0083;
  }

  public static final class style {
    private style() {}

    public static final int CollapsedAppBar = 0x7f100110;

    public static final int ExpandedAppBar = 0x7f100112;

    public static final int Theme_Ixnelix = 0x7f100216;
  }

  public static final class xml {
    private xml() {}

    public static final int backup_rules = 0x7f120000;

    public static final int data_extraction_rules = 0x7f120001;
  }
}
