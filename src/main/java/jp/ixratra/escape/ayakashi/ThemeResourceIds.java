package jp.ixratra.escape.ayakashi;

/**
 * Entries are ordered by name, not by value, so neighbouring lines are not consecutive ids. For
 * example, dark_text_default is 0x7f040000 while dark_text_pressed, three lines below it, is
 * 0x7f040001. Look values up by name. As static final ints they are inlined into callers, so any
 * change needs a recompile.
 */
public final class ThemeResourceIds {
  public static final int common_action_bar_splitter = 0x7f040009;
  public static final int common_signin_btn_dark_text_default = 0x7f040000;
  public static final int common_signin_btn_dark_text_disabled = 0x7f040002;
  public static final int common_signin_btn_dark_text_focused = 0x7f040003;
  public static final int common_signin_btn_dark_text_pressed = 0x7f040001;
  public static final int common_signin_btn_default_background = 0x7f040008;
  public static final int common_signin_btn_light_text_default = 0x7f040004;
  public static final int common_signin_btn_light_text_disabled = 0x7f040006;
  public static final int common_signin_btn_light_text_focused = 0x7f040007;
  public static final int common_signin_btn_light_text_pressed = 0x7f040005;
  public static final int common_signin_btn_text_dark = 0x7f040017;
  public static final int common_signin_btn_text_light = 0x7f040018;
  public static final int wallet_bright_foreground_disabled_holo_light = 0x7f04000f;
  public static final int wallet_bright_foreground_holo_dark = 0x7f04000a;
  public static final int wallet_bright_foreground_holo_light = 0x7f040010;
  public static final int wallet_dim_foreground_disabled_holo_dark = 0x7f04000c;
  public static final int wallet_dim_foreground_holo_dark = 0x7f04000b;
  public static final int wallet_dim_foreground_inverse_disabled_holo_dark = 0x7f04000e;
  public static final int wallet_dim_foreground_inverse_holo_dark = 0x7f04000d;
  public static final int wallet_highlighted_text_holo_dark = 0x7f040014;
  public static final int wallet_highlighted_text_holo_light = 0x7f040013;
  public static final int wallet_hint_foreground_holo_dark = 0x7f040012;
  public static final int wallet_hint_foreground_holo_light = 0x7f040011;
  public static final int wallet_holo_blue_light = 0x7f040015;
  public static final int wallet_link_text_light = 0x7f040016;
  public static final int wallet_primary_text_holo_light = 0x7f040019;
  public static final int wallet_secondary_text_holo_dark = 0x7f04001a;
}
