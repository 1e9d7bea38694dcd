package app.crop;

import java.util.ArrayList;

/**
 * One video album (a MediaStore bucket): its id and name, the cover's content Uri and its videos.
 */
public class AlbumItem {
	private String id;
	private String name;
	private String coverUri;
	private final ArrayList<CropPresetLabels> videos = new ArrayList<>();

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setBucketId(String id) {
		this.id = id;
	}

	public void setBucketName(String name) {
		this.name = name;
	}

	public void setCoverUri(String coverUri) {
		this.coverUri = coverUri;
	}

	public void addVideo(CropPresetLabels video) {
		videos.add(video);
	}
}
