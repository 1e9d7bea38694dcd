/*
 * Holds fixed int ids named after card view attributes, such as corner radius, elevation and
 * content padding.
 */
package ui.res;

/**
 * These are static final int compile-time constants, so Java copies their values into every class
 * that reads them, and changing one means rebuilding those classes.
 */
public abstract class CardViewAttrs {

    public static final int cardBackgroundColor     = 2130968715;
    public static final int cardCornerRadius        = 2130968716;
    public static final int cardElevation           = 2130968717;
    public static final int cardMaxElevation        = 2130968719;
    public static final int cardPreventCornerOverlap = 2130968720;
    public static final int cardUseCompatPadding     = 2130968721;
    public static final int cardViewStyle            = 2130968722;
    public static final int contentPadding           = 2130968832;
    public static final int contentPaddingBottom      = 2130968833;
    public static final int contentPaddingLeft       = 2130968835;
    public static final int contentPaddingRight      = 2130968836;
    public static final int contentPaddingTop        = 2130968838;
}
