/*
 * Holds fixed int ids named after card view background and shadow colors, stored as compile-time
 * constants.
 */
package ui.res;

public abstract class CardViewColors {

    public static final int cardview_dark_background         = 2131099719;
    public static final int cardview_light_background        = 2131099720;
    public static final int cardview_shadow_end_color        = 2131099721;
    public static final int cardview_shadow_start_color      = 2131099722;
}
