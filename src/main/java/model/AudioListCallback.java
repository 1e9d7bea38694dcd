package model;

/**
 * Told when a track of the music list is chosen with its Done button.
 */
public interface AudioListCallback {
   void onAudioSelected(int position, String name);
}
