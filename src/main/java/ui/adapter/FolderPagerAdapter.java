/*
 * Supplies a ViewPager2 with three pages of saved media, creating a new fragment for each position
 * the pager asks for, in the order videos, audio, then images.
 */
package ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.audio.SavedAudioFragment;
import app.audio.SavedImagesFragment;
import app.audio.SavedVideosFragment;

public class FolderPagerAdapter extends FragmentStateAdapter {
    public FolderPagerAdapter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public Fragment createFragment(int position) {
        switch (position) {
            case 0:
                return new SavedVideosFragment();
            case 1:
                return new SavedAudioFragment();
            case 2:
                return new SavedImagesFragment();
            // The fallback is reached only for a position outside 0 to 2, which would happen only
            // if the page count were raised; such a page shows videos.
            default:
                return new SavedVideosFragment();
        }

    }

    @Override
    public int getItemCount() {
        return 3;
    }
}
