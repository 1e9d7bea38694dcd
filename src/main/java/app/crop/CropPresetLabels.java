package app.crop;

/**
 * This holds display strings only. Every field stays null until its setter is called.
 */
public class CropPresetLabels {

	private String title;
	private String name;
	private String tag;
	private String subtitle;
	private String caption;
	private String hint;
	private String uri;
	
	
	public String getTitle() {
		return title;
	}
	
	public String getName() {
		return name;
	}
	
	public String getTag() {
		return tag;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getHint() {
		return hint;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setCaption(String desc) {
		this.caption = desc;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}
	
	

	public void setUri(String uri) {
		this.uri = uri;
	}
}
