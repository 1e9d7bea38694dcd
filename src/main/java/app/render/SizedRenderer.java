/*
 * A concrete sized renderer that hands the value 2 to its base class.
 */
package app.render;

public class SizedRenderer extends BaseSizedRenderer {
	
	public SizedRenderer() {
		super(2);
	}
	
}
