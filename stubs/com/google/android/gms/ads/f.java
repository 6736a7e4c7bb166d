// Stand-in for the ad service's ad request builder: it is not rebuilt here.
package com.google.android.gms.ads;

public class f {
    /** Builds the request, which the stand-in AdView takes and ignores. */
    public f a() {
        return this;
    }
}
