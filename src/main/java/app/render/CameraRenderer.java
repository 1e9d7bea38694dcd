/*
 * A concrete camera renderer that hands its ext flag and the value 2 to the base class.
 */
package app.render;

public class CameraRenderer extends BaseCameraRenderer {

	public CameraRenderer(boolean ext) {
		super(ext,2);
	}

}
