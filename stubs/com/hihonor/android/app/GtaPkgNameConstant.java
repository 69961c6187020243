// Stand-in for the phone maker's host GtaPkgNameConstant: the vendor name in lower case.
package com.hihonor.android.app;

public class GtaPkgNameConstant {
    public static final String GTA_PRODUCT_VENDOR_LOWER = "hihonor";
}
