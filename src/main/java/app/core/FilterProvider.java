/*
 * Supplies the fixed catalogue of selectable image filters as a list of items, each pairing a name
 * with a drawable resource. A single eagerly created instance serves every caller, and a nested
 * Companion class offers a second route to that same instance. Each call to getFilters builds a
 * new list, so callers can change what they receive without affecting other callers. The order of
 * the list defines each filter's index.
 */
package app.core;

import com.quanerix.cropvideotrim.R;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FilterProvider {

    /**
     * Created when the class loads, so the instance is never null and no lazy check is needed.
     */
    private static final FilterProvider instance = new FilterProvider();


    public static final FilterProvider getInstance() {
        return instance;
    }

    /**
     * Returns 53 items: the "none" drawable at index 0, followed by filt1 to filt52 at indexes 1
     * to 52. Every name is an empty string, so callers can tell the items apart only by their
     * drawable resource or their position.
     */
    public final ArrayList <FilterItem> getFilters() {
        ArrayList <FilterItem> filters = new ArrayList<FilterItem>();
        // Index 0 holds the "none" drawable, so position n for n ≥ 1 corresponds to drawable
        // filtn.
        filters.add(new FilterItem("", R.drawable.none));
        filters.add(new FilterItem("", R.drawable.filt1));
        filters.add(new FilterItem("", R.drawable.filt2));
        filters.add(new FilterItem("", R.drawable.filt3));
        filters.add(new FilterItem("", R.drawable.filt4));
        filters.add(new FilterItem("", R.drawable.filt5));
        filters.add(new FilterItem("", R.drawable.filt6));
        filters.add(new FilterItem("", R.drawable.filt7));
        filters.add(new FilterItem("", R.drawable.filt8));
        filters.add(new FilterItem("", R.drawable.filt9));
        filters.add(new FilterItem("", R.drawable.filt10));
        filters.add(new FilterItem("", R.drawable.filt11));
        filters.add(new FilterItem("", R.drawable.filt12));
        filters.add(new FilterItem("", R.drawable.filt13));
        filters.add(new FilterItem("", R.drawable.filt14));
        filters.add(new FilterItem("", R.drawable.filt15));
        filters.add(new FilterItem("", R.drawable.filt16));
        filters.add(new FilterItem("", R.drawable.filt17));
        filters.add(new FilterItem("", R.drawable.filt18));
        filters.add(new FilterItem("", R.drawable.filt19));
        filters.add(new FilterItem("", R.drawable.filt20));
        filters.add(new FilterItem("", R.drawable.filt21));
        filters.add(new FilterItem("", R.drawable.filt22));
        filters.add(new FilterItem("", R.drawable.filt23));
        filters.add(new FilterItem("", R.drawable.filt24));
        filters.add(new FilterItem("", R.drawable.filt25));
        filters.add(new FilterItem("", R.drawable.filt26));
        filters.add(new FilterItem("", R.drawable.filt27));
        filters.add(new FilterItem("", R.drawable.filt28));
        filters.add(new FilterItem("", R.drawable.filt29));
        filters.add(new FilterItem("", R.drawable.filt30));
        filters.add(new FilterItem("", R.drawable.filt31));
        filters.add(new FilterItem("", R.drawable.filt32));
        filters.add(new FilterItem("", R.drawable.filt33));
        filters.add(new FilterItem("", R.drawable.filt34));
        filters.add(new FilterItem("", R.drawable.filt35));
        filters.add(new FilterItem("", R.drawable.filt36));
        filters.add(new FilterItem("", R.drawable.filt37));
        filters.add(new FilterItem("", R.drawable.filt38));
        filters.add(new FilterItem("", R.drawable.filt39));
        filters.add(new FilterItem("", R.drawable.filt40));
        filters.add(new FilterItem("", R.drawable.filt41));
        filters.add(new FilterItem("", R.drawable.filt42));
        filters.add(new FilterItem("", R.drawable.filt43));
        filters.add(new FilterItem("", R.drawable.filt44));
        filters.add(new FilterItem("", R.drawable.filt45));
        filters.add(new FilterItem("", R.drawable.filt46));
        filters.add(new FilterItem("", R.drawable.filt47));
        filters.add(new FilterItem("", R.drawable.filt48));
        filters.add(new FilterItem("", R.drawable.filt49));
        filters.add(new FilterItem("", R.drawable.filt50));
        filters.add(new FilterItem("", R.drawable.filt51));
        filters.add(new FilterItem("", R.drawable.filt52));
        return filters;


    }

    /**
     * Holds no state of its own; its getInstance delegates to the outer static method and returns
     * the same singleton.
     */
    public static final class Companion {
        private Companion() {
        }

        public final FilterProvider getInstance() {
            return FilterProvider.getInstance();
        }

        // synthetic constructor taking Kotlin's default-constructor marker
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * The marker constructor ignores its argument and just runs the private constructor, so
     * passing null here is enough.
     */
    public static final Companion companion = new Companion((DefaultConstructorMarker) null);
}
