package processModel;

import java.awt.Point;

/**
 * The top level interface for all moveable shape classes
 *
 */
public interface Moveable
{

	public abstract void move(Point pt);

	/**
	 * An element is selected when it is being manipulated.
	 */
	public abstract void select(boolean mode);

	/**
	 * The selection mechanism must know if a stategraph element has been selected
	 */
	public abstract boolean selected();
	
	/**
	 * Delete any handles, state elements and transitions
	 */
	public abstract void prepareForDeletion();

}
