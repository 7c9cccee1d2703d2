package app.res;

/**
 * Fixed layout id constants, in the style of ResIds; res/values/public.xml pins each value.
 */
public final class ResLayouts {
  public static final int layout_switch_line = 0x7f0b0030;
}
