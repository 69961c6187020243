/*
 * Declares int constants for attribute identifiers. They are listed by name, and their values rise
 * in that same order.
 */
package app.resource.ids;

public final class AttrIds {
    public static final int alpha = 2130903084;
    public static final int fastScrollEnabled = 2130903200;
    public static final int fastScrollHorizontalThumbDrawable = 2130903201;
    public static final int fastScrollHorizontalTrackDrawable = 2130903202;
    public static final int fastScrollVerticalThumbDrawable = 2130903203;
    public static final int fastScrollVerticalTrackDrawable = 2130903204;
    public static final int font = 2130903211;
    public static final int fontProviderAuthority = 2130903213;
    public static final int fontProviderCerts = 2130903214;
    public static final int fontProviderFetchStrategy = 2130903215;
    public static final int fontProviderFetchTimeout = 2130903216;
    public static final int fontProviderPackage = 2130903217;
    public static final int fontProviderQuery = 2130903218;
    public static final int fontStyle = 2130903220;
    public static final int fontVariationSettings = 2130903221;
    public static final int fontWeight = 2130903222;
    public static final int layoutManager = 2130903395;
    /**
     * This field is assigned in the static block rather than inline, so it is not a compile-time
     * constant. Other classes read the field at run time instead of copying its value into their
     * own code.
     */
    public static final int recyclerViewStyle;
    public static final int reverseLayout = 2130903485;
    public static final int spanCount = 2130903519;
    public static final int stackFromEnd = 2130903525;
    public static final int ttcIndex = 2130903594;

    static {
        // Runs once when the class initializes, before any outside read of recyclerViewStyle can
        // return a value.
        recyclerViewStyle = 2130903484;
    }
}
