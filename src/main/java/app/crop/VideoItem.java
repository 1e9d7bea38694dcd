package app.crop;

/**
 * One video of the gallery: its content Uri (the path the adapters load and select), and the
 * duration that labels its cell.
 */
public class VideoItem {
	private String path;
	private String name;
	private String dateModified;
	private String duration;
	private String count;

	public void setUri(String uri) {
		this.path = uri;
	}

	public String getPath() {
		return path;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDateModified(String dateModified) {
		this.dateModified = dateModified;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	/**
	 * The cell's label: the formatted duration, since "Recent" items have no name.
	 */
	public String getTitle() {
		return duration;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
