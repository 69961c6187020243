/*
 * Declares int identifier constants for actions, tags and layout parts. The names are in
 * alphabetical order, and the values rise along with them, so the declaration order matches the
 * numeric order.
 */
package app.resource.ids;

public final class ViewIds {
    /**
     * The custom action constants follow the string order of their names, not the numeric order of
     * their suffixes. Their values therefore run through suffixes 0, 1, 10 to 19, 2, 20 to 29, 3,
     * 30, 31, then 4 to 9, each one above the last.
     */
    public static final int accessibility_action_clickable_span = 2131230726;
    public static final int accessibility_custom_action_0 = 2131230727;
    public static final int accessibility_custom_action_1 = 2131230728;
    public static final int accessibility_custom_action_10 = 2131230729;
    public static final int accessibility_custom_action_11 = 2131230730;
    public static final int accessibility_custom_action_12 = 2131230731;
    public static final int accessibility_custom_action_13 = 2131230732;
    public static final int accessibility_custom_action_14 = 2131230733;
    public static final int accessibility_custom_action_15 = 2131230734;
    public static final int accessibility_custom_action_16 = 2131230735;
    public static final int accessibility_custom_action_17 = 2131230736;
    public static final int accessibility_custom_action_18 = 2131230737;
    public static final int accessibility_custom_action_19 = 2131230738;
    /**
     * To find a suffix's value, count its place in that order from accessibility_custom_action_0.
     * For example, _2 is twelve places on, giving 2131230727 + 12 = 2131230739, and _3 is
     * twenty-three places on, giving 2131230750.
     */
    public static final int accessibility_custom_action_2 = 2131230739;
    public static final int accessibility_custom_action_20 = 2131230740;
    public static final int accessibility_custom_action_21 = 2131230741;
    public static final int accessibility_custom_action_22 = 2131230742;
    public static final int accessibility_custom_action_23 = 2131230743;
    public static final int accessibility_custom_action_24 = 2131230744;
    public static final int accessibility_custom_action_25 = 2131230745;
    public static final int accessibility_custom_action_26 = 2131230746;
    public static final int accessibility_custom_action_27 = 2131230747;
    public static final int accessibility_custom_action_28 = 2131230748;
    public static final int accessibility_custom_action_29 = 2131230749;
    public static final int accessibility_custom_action_3 = 2131230750;
    public static final int accessibility_custom_action_30 = 2131230751;
    public static final int accessibility_custom_action_31 = 2131230752;
    public static final int accessibility_custom_action_4 = 2131230753;
    public static final int accessibility_custom_action_5 = 2131230754;
    public static final int accessibility_custom_action_6 = 2131230755;
    public static final int accessibility_custom_action_7 = 2131230756;
    public static final int accessibility_custom_action_8 = 2131230757;
    public static final int accessibility_custom_action_9 = 2131230758;
    /**
     * Values jump between some neighbours: accessibility_custom_action_9 is 2131230758 while
     * action_container is 2131230766. Each constant therefore has to be used by name, not worked
     * out as an offset from another.
     */
    public static final int action_container = 2131230766;
    public static final int action_divider = 2131230768;
    public static final int action_image = 2131230769;
    public static final int action_text = 2131230775;
    public static final int actions = 2131230776;
    public static final int async = 2131230789;
    public static final int blocking = 2131230792;
    public static final int chronometer = 2131230816;
    public static final int dialog_button = 2131230834;
    public static final int forever = 2131230856;
    public static final int icon = 2131230876;
    public static final int icon_group = 2131230878;
    public static final int info = 2131230883;
    public static final int italic = 2131230887;
    /**
     * This field is assigned in the static block, so unlike the others it is not a compile-time
     * constant and is not inlined into the classes that use it. They read it once ViewIds is
     * initialized.
     */
    public static final int item_touch_helper_previous_elevation;
    public static final int line1 = 2131230897;
    public static final int line3 = 2131230898;
    public static final int normal = 2131230930;
    public static final int notification_background = 2131230931;
    public static final int notification_main_column = 2131230932;
    public static final int notification_main_column_container = 2131230933;
    public static final int right_icon = 2131230951;
    public static final int right_side = 2131230952;
    public static final int tag_accessibility_actions = 2131231010;
    public static final int tag_accessibility_clickable_spans = 2131231011;
    public static final int tag_accessibility_heading = 2131231012;
    public static final int tag_accessibility_pane_title = 2131231013;
    public static final int tag_screen_reader_focusable = 2131231017;
    public static final int tag_transition_group = 2131231019;
    public static final int tag_unhandled_key_event_manager = 2131231020;
    public static final int tag_unhandled_key_listeners = 2131231021;
    public static final int text = 2131231023;
    public static final int text2 = 2131231025;
    public static final int time = 2131231034;
    public static final int title = 2131231035;

    static {
        // The assigned value keeps the rising order, falling between italic at 2131230887 and
        // line1 at 2131230897.
        item_touch_helper_previous_elevation = 2131230888;
    }
}
