/*
 * Callback for a tapped album bucket, given its id, name and list position.
 */
package app.crop;

public interface BucketClickListener {
	void onBucketClicked(String bucketId, String bucketName, int position);
}
