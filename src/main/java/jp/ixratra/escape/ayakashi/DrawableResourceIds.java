/*
 * Maps drawable names to fixed int ids as static final constants; callers inline them, so changing
 * a value means recompiling those callers. The 31 values rise by one in declaration order, from
 * 0x7f020000 to 0x7f02001e, and the names are sorted alphabetically, so a name's position gives
 * its id.
 */
package jp.ixratra.escape.ayakashi;

public final class DrawableResourceIds {
  /**
   * The twelve icon entries run from 0x7f020000 to 0x7f02000b, with suffixes sorted dark,
   * disabled, focus, light, normal, pressed.
   */
  public static final int common_signin_btn_icon_dark = 0x7f020000;
  public static final int common_signin_btn_icon_disabled_dark = 0x7f020001;
  public static final int common_signin_btn_icon_disabled_focus_dark = 0x7f020002;
  public static final int common_signin_btn_icon_disabled_focus_light = 0x7f020003;
  public static final int common_signin_btn_icon_disabled_light = 0x7f020004;
  public static final int common_signin_btn_icon_focus_dark = 0x7f020005;
  public static final int common_signin_btn_icon_focus_light = 0x7f020006;
  public static final int common_signin_btn_icon_light = 0x7f020007;
  public static final int common_signin_btn_icon_normal_dark = 0x7f020008;
  public static final int common_signin_btn_icon_normal_light = 0x7f020009;
  public static final int common_signin_btn_icon_pressed_dark = 0x7f02000a;
  public static final int common_signin_btn_icon_pressed_light = 0x7f02000b;
  /**
   * The twelve text entries repeat the icon suffix order at 0x7f02000c to 0x7f020017.
   */
  public static final int common_signin_btn_text_dark = 0x7f02000c;
  public static final int common_signin_btn_text_disabled_dark = 0x7f02000d;
  public static final int common_signin_btn_text_disabled_focus_dark = 0x7f02000e;
  public static final int common_signin_btn_text_disabled_focus_light = 0x7f02000f;
  public static final int common_signin_btn_text_disabled_light = 0x7f020010;
  public static final int common_signin_btn_text_focus_dark = 0x7f020011;
  public static final int common_signin_btn_text_focus_light = 0x7f020012;
  public static final int common_signin_btn_text_light = 0x7f020013;
  public static final int common_signin_btn_text_normal_dark = 0x7f020014;
  public static final int common_signin_btn_text_normal_light = 0x7f020015;
  public static final int common_signin_btn_text_pressed_dark = 0x7f020016;
  public static final int common_signin_btn_text_pressed_light = 0x7f020017;
  /**
   * The four ic_plusone entries take 0x7f020018 to 0x7f02001b, so icon follows at 0x7f02001c.
   */
  public static final int ic_plusone_medium_off_client = 0x7f020018;
  public static final int ic_plusone_small_off_client = 0x7f020019;
  public static final int ic_plusone_standard_off_client = 0x7f02001a;
  public static final int ic_plusone_tall_off_client = 0x7f02001b;
  public static final int icon = 0x7f02001c;
  /**
   * The last two entries end the run at 0x7f02001e.
   */
  public static final int powered_by_google_dark = 0x7f02001d;
  public static final int powered_by_google_light = 0x7f02001e;
}
