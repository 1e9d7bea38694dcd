/*
 * Callback for a tapped video, given the path string of the chosen video.
 */
package app.crop;

public interface VideoClickListener {
	void onVideoClicked(String path);
}
