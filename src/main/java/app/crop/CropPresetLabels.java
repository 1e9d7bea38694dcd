/*
 * Mutable holder for a media item's string attributes: bucket id and name, item id, MIME type,
 * caption, hint and URI, each set independently by its own setter with no checks.
 */
package app.crop;

public class CropPresetLabels {

	/**
	 * Every field starts as null until its setter runs, and each setter stores the given reference
	 * as is.
	 */
	private String bucketId;
	private String bucketName;
	private String id;
	private String mimeType;
	private String caption;
	private String hint;
	private String uri;
	
	
	public String getBucketId() {
		return bucketId;
	}
	
	public String getBucketName() {
		return bucketName;
	}
	
	public String getId() {
		return id;
	}

	public String getMimeType() {
		return mimeType;
	}

	public String getHint() {
		return hint;
	}

	public void setBucketId(String bucketId) {
		this.bucketId = bucketId;
	}

	public void setBucketName(String bucketName) {
		this.bucketName = bucketName;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}
	
	

	public void setUri(String uri) {
		this.uri = uri;
	}
}
