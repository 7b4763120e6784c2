/*
 * Draws and moves one of the four edge handles of a StateElement. Moving a handle updates its
 * origin and notifies its observers, the owning element among them, with
 * AppConstants.MOVE_ELEMENT.
 */
package processModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;

import utilities.AppConstants;
import utilities.HandleType;

public class StateHandle extends Handle {
	private StateElement parent = null;
	
	
	public StateHandle(Point p1, StateElement parent) {
		super(p1, HandleType.STATE_HANDLE);
		this.parent = parent;
	}
	
	@Override
	protected Color getHandleColor() {
		if (selected()) {
			return Color.blue;
		} else {
			return Color.red; 
		}
	}
	
	/**
	 * Fills a handleSize square centered on the origin, on a copy of the context that is disposed
	 * so the color change does not leak.
	 */
	@Override
	public void paint(Graphics2D g2d) {
		Graphics2D g = (Graphics2D)g2d.create();
		Rectangle2D rect = new Rectangle();
		Dimension2D rectDimension = new Dimension(handleSize(), handleSize());
		//The point taken might not be the center, though.
		double topLeftX = origin().getX() - (handleSize()/2);
		double topLeftY = origin().getY() - (handleSize()/2);
		Point topLeftPoint = new Point((int) topLeftX , (int) topLeftY);
		rect.setFrame(topLeftPoint, rectDimension);
		g.setColor(getHandleColor());
		g.fill(rect);
		g.dispose();
	}

	@Override
	public StateElement getParent() {
		return parent;
	}
	
	public void addObs(Element e) {
		this.addObserver(e);
	}
	
	/**
	 * setChanged must come first, or java.util.Observable skips the notification.
	 */
	@Override
	public void move(Point newPoint) {
		super.origin(newPoint);
		setChanged();
		notifyObservers(AppConstants.MOVE_ELEMENT);
	}

}
