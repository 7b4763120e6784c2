package processModel;

import java.awt.Graphics2D;
import java.awt.Point;
import java.util.Observer;

/**
 * Interface that must be implemented by any element
 * class in the process model.
 */
public interface Element extends Observer
{
	/**
	 * Sets the model element's label.
	 * @param String label is the model element's label
	 */
	void label(String label);
	
	/**
	 * Paints the model element.
	 * @param Graphics2D g2 model element graphics settings
	 */
	void paint(Graphics2D g2);
	
	/**
	 * Sets the model element's origin.
	 * @param Point newPoint is the model element's new origin
	 */
	void setOrigin(Point newPoint);
	
	/**
	 * Sets the begin point of the model element (model transitions only).
	 * @param Point newPoint is the model element's begin point.
	 */
	void setBeginPoint(Point newPoint);
	
	/**
	 * Sets the end point of the model element (model transitions only).
	 * @param Point newPoint is the model element's end point
	 */
	void setEndPoint(Point newPoint);
	
	/**
	 * Returns the string representation of the model element
	 */
	String toString();
	
	/**
	 * Called when a model element is to be deleted.
	 * Allows the model element to delete any of its child objects
	 */
	public void prepareForDeletion(); 
	
	/**
	 * Sets the element's delta (model state contents elements only).
	 * @param String delta is the model element's delta
	 */
	void delta(String delta);
	
	/**
	 * Sets the selected status of the model element
	 * @param boolean select - true if the element is selected
	 */
	void select(boolean select);
	
	/**
	 *  Gets the model element's delta
	 */
	String delta();
	
	/**
	 *  Gets the model element's label 
	 */
	String label();

	/**
	 *  Returns true if the model element is currently selected
	 */
	boolean selected();
	
	/**
	 * Returns the handle positioned at a point on the model
	 * element or null if no handle is found
	 * @param Point p is the point to check
	 */
	Handle pointIsInHandle(Point p);
	
	/**
	 * Returns the element positioned at a point on the model element or null
	 * @param Point p is the point to check
	 */
	public Element pointIsInElement(Point p);
	
	/**
     * Generates xml code to be saved to a file
     * @param indent String representing the white space (or tabs)
     * 		  applied before an xml element.
     */
    public String toXML(String indent);
    
	/**
     * Generates xml code to be saved to an ASPIRE file
     * @param indent String representing the white space (or tabs)
     * 		  applied before an xml element.
     */
    public String toASPIRE_XML(String indent);
}
