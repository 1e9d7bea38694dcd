package app.crop;

import android.content.Context;

import app.core.FilterProvider;
import com.daasuu.epf.filter.GlFilter;
import com.daasuu.epf.filter.GlLookUpTableFilter;

import java.util.Arrays;
import java.util.List;

/**
 * The preview (ExoPlayerFilter) filters, one per FilterProvider item and in its order: NONE draws the
 * video as it is, FILTn is the lookup table shown as FilterProvider's thumbnail n.
 */
public enum PreviewFilter {
    NONE, FILT1, FILT2, FILT3, FILT4, FILT5, FILT6, FILT7, FILT8,
    FILT9, FILT10, FILT11, FILT12, FILT13, FILT14, FILT15, FILT16, FILT17,
    FILT18, FILT19, FILT20, FILT21, FILT22, FILT23, FILT24, FILT25, FILT26,
    FILT27, FILT28, FILT29, FILT30, FILT31, FILT32, FILT33, FILT34, FILT35,
    FILT36, FILT37, FILT38, FILT39, FILT40, FILT41, FILT42, FILT43, FILT44,
    FILT45, FILT46, FILT47, FILT48, FILT49, FILT50, FILT51, FILT52;

    public static List<PreviewFilter> getFilters() {
        return Arrays.asList(values());
    }

    public static GlFilter create(PreviewFilter type, Context context) {
        if (type == NONE) {
            return new GlFilter();
        }
        return new GlLookUpTableFilter(context.getResources(),
                FilterProvider.getInstance().getFilters().get(type.ordinal()).getImage());
    }
}
