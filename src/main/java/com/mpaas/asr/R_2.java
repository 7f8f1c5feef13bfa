/*
 * Groups integer resource identifiers by kind (colors, drawables, view ids, layouts, mipmaps,
 * strings, xml) in nested holder classes. Each nested class has a private constructor, so none of
 * them can be instantiated. The fields are static but not final, so they are not compile-time
 * constants: they cannot be used as switch case labels, and any code that reads them gets whatever
 * value the field holds at that moment.
 */
package com.mpaas.asr;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R_2 {
  private R_2() {}

  public static final class color {
    private color() {}

    /**
     * Each value is an opaque identifier to pass to resource lookups. Never do arithmetic on it.
     */
    public static int black = 2131099759;

    public static int purple_200 = 2131100676;

    public static int purple_500 = 2131100677;

    public static int purple_700 = 2131100678;

    public static int teal_200 = 2131100724;

    public static int teal_700 = 2131100725;

    public static int white = 2131100767;
  }

  public static final class drawable {
    private drawable() {}

    public static int ic_launcher_background = 2131231495;

    public static int ic_launcher_foreground = 2131231496;
  }

  /**
   * View identifiers, one for each named view, used when looking up a view in a layout.
   */
  public static final class id {
    private id() {}

    public static int android_id = 2131361907;

    public static int closeSessionBtn = 2131362118;

    public static int closeWsBtn = 2131362119;

    public static int createBtn = 2131362162;

    public static int createSession = 2131362163;

    public static int endChatBtn = 2131362305;

    public static int interruptBtn = 2131362801;

    public static int playaudio = 2131363293;

    public static int search_input = 2131363473;

    public static int showtext = 2131363505;

    public static int startChatBtn = 2131363540;

    public static int startaudio = 2131363544;

    public static int stopaudio = 2131363551;
  }

  public static final class layout {
    private layout() {}

    public static int activity_config_service = 2131558443;

    public static int activity_config_video = 2131558444;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 2131689473;

    public static int ic_launcher_round = 2131689475;
  }

  public static final class string {
    private string() {}

    public static int app_name = 2131886201;
  }

  /**
   * Identifiers of XML resource files, kept apart from the layouts.
   */
  public static final class xml {
    private xml() {}

    public static int backup_rules = 2132082688;

    public static int data_extraction_rules = 2132082689;
  }
}
