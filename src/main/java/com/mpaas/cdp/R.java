package com.mpaas.cdp;

/**
 * The fields are static but not final, so reads are not inlined at compile time and see any value
 * assigned at runtime.
 */
public final class R {
  private R() {
    // no op
  }

  public static final class attr {
    private attr() {
      // no op
    }

    /**
     * The ids for circleBackground through showRound must match, in order, the entries of
     * styleable.mcdp_RoundAngleImageView.
     */
    public static int mcdp_circleBackground = 2130969717;

    public static int mcdp_circlePadding = 2130969718;

    public static int mcdp_roundHeight = 2130969719;

    public static int mcdp_roundWidth = 2130969720;

    public static int mcdp_showRound = 2130969721;

    /**
     * The same id is repeated as a literal in styleable.ad, so the two must change together.
     */
    public static int space_code = 2130969965;
  }

  public static final class color {
    private color() {
      // no op
    }

    public static int mcp_banner_background = 2131100577;
  }

  public static final class dimen {
    private dimen() {
      // no op
    }

    public static int mcdp_feedinfo_container_bottomshadow_width = 2131166051;

    public static int mcdp_feedinfo_container_leftshadow_width = 2131166052;

    public static int mcdp_feedinfo_container_margin = 2131166053;

    public static int mcdp_feedinfo_container_padding = 2131166054;

    public static int mcdp_feedinfo_container_topshadow_width = 2131166055;

    public static int mcdp_feedinfo_corner_bottom_margin = 2131166056;

    public static int mcdp_feedinfo_corner_max_width = 2131166057;

    public static int mcdp_feedinfo_img_bottom_margin = 2131166058;

    public static int mcdp_selfdraw_line_width = 2131166059;
  }

  public static final class drawable {
    private drawable() {
      // no op
    }

    public static int mcdp_feed_item_background = 2131231705;

    public static int mcdp_native_close_btn = 2131231706;

    public static int mcdp_native_line = 2131231707;

    public static int mcp_splash_round_img = 2131231709;

    public static int mdefault_notice_icon = 2131231710;
  }

  public static final class string {
    private string() {
      // no op
    }

    public static int app_name = 2131886201;

    public static int mcdp_close = 2131886885;

    public static int mcdp_close_button = 2131886886;

    public static int mcdp_detail_info = 2131886887;

    public static int mcdp_fullscreen_ad = 2131886888;

    public static int mcdp_skip = 2131886889;
  }

  public static final class styleable {
    private styleable() {
      // no op
    }

    /**
     * Index 0 of mcdp_RoundAngleImageView must hold the circleBackground attribute id. These five
     * indices and that array must stay aligned.
     */
    public static int mcdp_RoundAngleImageView_mcdp_circleBackground = 0;

    public static int mcdp_RoundAngleImageView_mcdp_circlePadding = 1;

    public static int mcdp_RoundAngleImageView_mcdp_roundHeight = 2;

    public static int mcdp_RoundAngleImageView_mcdp_roundWidth = 3;

    public static int mcdp_RoundAngleImageView_mcdp_showRound = 4;

    /**
     * Index into the ad array, whose only entry is the space_code attribute id.
     */
    public static int ad_space_code = 0;

    /**
     * Holds the same id as attr.space_code written as a literal; changing one without the other
     * breaks lookups through ad_space_code.
     */
    public static int[] ad = {
      2130969965
    };

    /**
       <p>Includes the following attributes:</p>
       <table>
       <colgroup align="left" />
       <colgroup align="left" />
       <tr><th>Attribute</th><th>Description</th></tr>
       <tr><td><code>{@link #mcdp_RoundAngleImageView_mcdp_circleBackground mcdp_circleBackground}</code></td><td></td></tr>
       <tr><td><code>{@link #mcdp_RoundAngleImageView_mcdp_circlePadding mcdp_circlePadding}</code></td><td></td></tr>
       <tr><td><code>{@link #mcdp_RoundAngleImageView_mcdp_roundHeight mcdp_roundHeight}</code></td><td></td></tr>
       <tr><td><code>{@link #mcdp_RoundAngleImageView_mcdp_roundWidth mcdp_roundWidth}</code></td><td></td></tr>
       <tr><td><code>{@link #mcdp_RoundAngleImageView_mcdp_showRound mcdp_showRound}</code></td><td></td></tr>
       </table>
       @see #mcdp_RoundAngleImageView_mcdp_circleBackground
       @see #mcdp_RoundAngleImageView_mcdp_circlePadding
       @see #mcdp_RoundAngleImageView_mcdp_roundHeight
       @see #mcdp_RoundAngleImageView_mcdp_roundWidth
       @see #mcdp_RoundAngleImageView_mcdp_showRound
     */
    public static int[] mcdp_RoundAngleImageView = {
      2130969717, 2130969718, 2130969719, 2130969720,
      2130969721
    };
  }
}
