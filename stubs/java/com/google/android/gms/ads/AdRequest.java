// Stands in for the ad library's ad request. The ad service is not rebuilt: the request carries
// nothing and AdView's stand-in ignores it.
package com.google.android.gms.ads;

public final class AdRequest {
  AdRequest() {
  }

  public static final class Builder {
    /** Builds the (empty) request. */
    public AdRequest a() {
      return new AdRequest();
    }
  }
}
