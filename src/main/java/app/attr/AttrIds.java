/*
 * Groups named int constants in one final class so other code refers to each value by name; it has
 * no other state or behaviour.
 */
package app.attr;

public final class AttrIds {
    /**
     * Each field is a compile-time constant, so Java inlines its value into the classes that use
     * it; changing a value needs those classes recompiled.
     */
    public static final int alpha = 2130903084;
    public static final int font = 2130903211;
    public static final int fontProviderAuthority = 2130903213;
    public static final int fontProviderCerts = 2130903214;
    public static final int fontProviderFetchStrategy = 2130903215;
    public static final int fontProviderFetchTimeout = 2130903216;
    public static final int fontProviderPackage = 2130903217;
    public static final int fontProviderQuery = 2130903218;
    public static final int fontProviderSystemFontFamily = 2130903219;
    public static final int fontStyle = 2130903220;
    public static final int fontVariationSettings = 2130903221;
    public static final int fontWeight = 2130903222;
    public static final int nestedScrollViewStyle = 2130903432;
    public static final int queryPatterns = 2130903479;
    public static final int shortcutMatchRequired = 2130903508;
    public static final int ttcIndex = 2130903594;
}
