/*
 * Holds fixed int ids named after the card view base, dark and light styles.
 */
package ui.res;

public abstract class CardViewStyles {

    public static final int Base_CardView   = 2131951640;
    public static final int CardView        = 2131951855;
    public static final int CardView_Dark   = 2131951856;
    public static final int CardView_Light  = 2131951857;
}
