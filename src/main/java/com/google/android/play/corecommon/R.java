package com.google.android.play.corecommon;

/** Resource identifiers. */
public final class R {
  /** Style resources. */
  public static final class style {
    /** Theme_PlayCore_Transparent style resource id. */
    public static int Theme_PlayCore_Transparent = 0x7f110115;

    private style() {}
  }

  private R() {}
}
