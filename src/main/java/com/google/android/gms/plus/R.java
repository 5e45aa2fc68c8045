package com.google.android.gms.plus;

/**
 * Wrapper class for the resources needed by the Plus features.
 */
public final class R {
  public final static class drawable {
    public final static int ic_plusone_medium_off_client = 2131099845;
    public final static int ic_plusone_small_off_client = 2131099846;
    public final static int ic_plusone_standard_off_client = 2131099847;
    public final static int ic_plusone_tall_off_client = 2131099848;
  }
}
