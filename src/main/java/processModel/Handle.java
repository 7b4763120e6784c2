package processModel;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Dimension2D;
import java.util.Observable;

import utilities.AppConstants;
import utilities.HandleType;

/**
 * The abstract class for graphics handles.  A handle is
 * represented in the process model as a square shape that
 * appears at the vertices (points) of a process model element.
 * A handle can be selected by pointing and clicking the mouse
 * or can be moved by dragging the mouse.  Moving handles is 
 * the main way to re-shape model elements and to re-position 
 * model elements.
 */
public abstract class Handle extends Observable implements Moveable 
{
	/* Handle class variables */
	private int handleSize;
	private boolean connected;
	private boolean wasConnected;
	private Element parent;
	private Point origin;
    private boolean selected = false;
    private HandleType handleType;
    
    /**
     *  The handle mask increment
     */
    protected final int MASK_INCREMENT = 5;
    
    /** 
     * The type of cursor when mouse hovers over the handle 
     * Cursor type defined in java.awt.Cursor.
     */
    private int cursorType = Cursor.CROSSHAIR_CURSOR;

    /**
     * The class does not support the default constructor
     */
	private Handle(){}
	
	/**
	 * The constructor for class Handle
	 */
	public Handle(Point origin, HandleType handleType)
	{
		/* Initialises the handle type and origin point */
		handleType(handleType);
		// The given Point is stored by reference, not copied, so later changes to it move the
		// handle.
		origin(origin);
		// Sets up the handle default size. @see handleSize(int)
		handleSize(AppConstants.MINIMUM_HANDLE_SIZE);
	}
	
	/**
	 * Checks whether a point is on a handle
	 * @param Point p is the point to check
	 */
	public Handle pointIsInHandle(Point p)
	{
		
		// Set up the top left of the mask
		Point topLeftMaskPoint = new Point(
			(int)origin().getX() - (handleSize()/2) - MASK_INCREMENT, 
			(int)origin().getY() - (handleSize()/2) - MASK_INCREMENT
		);
		// Dimension of mask based on handle size and mask increment
		Dimension2D rectMaskDimension = 
			new Dimension(handleSize() + (MASK_INCREMENT*2), handleSize() + (MASK_INCREMENT*2));
		// Create the mask using position and dimension 
		Rectangle rectMask = new Rectangle();
		// The hit area extends MASK_INCREMENT beyond the handle on every side. With origin
		// (100,100) and size 4 the mask starts at (93,93) and is 14 by 14.
		rectMask.setFrame(topLeftMaskPoint, rectMaskDimension);
		
		// Check if the point is in the mask and mark the handle as selected 
        if (rectMask.contains(p)) 
        {
            // This hit test is not read-only. A hit selects the handle and a miss deselects it.
            selected = true;
            return this;
        } 
        else 
        {
            selected = false;
            return null;
        }
    }
	
	/**
	 * Moves handle to the given point and updates the 
	 * graph elements that are connected to this handle
	 * @param Point newPoint is the handle's new location
	 */
	public void move(Point newPoint) 
	{
		// Change the handle location to the new point
		origin = newPoint;
		
		/* 
		 * Notify all appropriate elements connected to this handle to move 
		 * using the handle's Observer - Observable notification mechanism.
		 * Each observer should implement the Observer interface.
		 */
		setChanged();
		// Observable only notifies observers after setChanged, so the order of these two calls
		// matters. Observers receive MOVE_ELEMENT as the argument.
		notifyObservers(AppConstants.MOVE_ELEMENT);
	}
	
	/**
	 * Moves handle and resizes it's owner or parent.
	 * @param Point newPoint is the handle's new location
	 */
	public boolean moveHandleResizingOwner(Point newPoint)
	{
		// Move handle to the new point and set it as the origin
		origin = newPoint;
		
		/* 
		 * Notify all the observers to move and resize their parent elements
		 * using the handle's Observer - Observable notification mechanism.
		 * Each observer should implement the Observer interface.
		 */
		setChanged();
		// Observers receive RESIZE_OWNER instead of MOVE_ELEMENT. The method always returns true.
		notifyObservers(AppConstants.RESIZE_OWNER);
		return true;
	}
	
    /**
     *  Return true if the shape is currently selected (part of a selection)
     */
    @Override
    public boolean selected() 
    {
    	return selected;
    }

    /**
     * Select or deselect the shape
     * @param boolean selected - if true then shape is "selected"
     */
    @Override
    public void select(boolean selected) 
    {
    	this.selected = selected;
    }
    // Sets the handle's origin
    protected void origin(Point origin)
    {
    	this.origin = origin;
    }
    // Gets the handle's origin
    public Point origin()
    {
    	return origin;
    }
    // Gets the handle's type
    protected HandleType handleType()
    {
    	return handleType;
    }
    // Sets the handle's type
    protected void handleType(HandleType handleType)
    {
    	this.handleType = handleType;
    }
	/**
	 * Sets the handle size.  Size value
	 * should be a minimum of 4
	 * @param int size is the handle size to set
	 */
	 protected void handleSize(int size)
	 {
		 // Set the handle size if it is >= 4, otherwise use 4
		 if(size >= AppConstants.MINIMUM_HANDLE_SIZE)
			 this.handleSize = size;
		 else
			 handleSize = AppConstants.MINIMUM_HANDLE_SIZE;
	 }
	// "Silly getter" to return the handle's size.
	protected int handleSize()
	{
		return handleSize;
	}
	
	/**
	 * Get the cursor type when over the handle
	 */
	public Cursor getCursorType()
	{
		return Cursor.getPredefinedCursor(cursorType);
	}
    
    // Set the cursor type when over the handle
	protected boolean setCursorType(int cursorType) {
		boolean setWasSuccessful = false;
		try {
			// getPredefinedCursor throws IllegalArgumentException for an unknown type. In that
			// case the previous cursorType is kept and false is returned.
			Cursor cursor = Cursor.getPredefinedCursor(cursorType);
			if (cursor != null) {
				this.cursorType = cursorType;
				setWasSuccessful = true;
			}
		} catch (IllegalArgumentException iae) {
			// Exception is thrown when the cursor type is not found
		}
		return setWasSuccessful;
	}
	
	/** 
	 * Method for subclasses to implement, returning the handle colour
	 */
    abstract protected Color getHandleColor();
	
	/**
	 * Method for subclasses to paint the handle on the graphics context
	 */
    abstract public void paint(Graphics2D g2);
    

	public void prepareForDeletion() 
	{
		// After this the handle no longer moves or resizes any element when it is dragged.
		deleteObservers();
	}
	
	/**
	 * Gets the connectivity of the handle
	 */
	public boolean isConnected()
	{
		return this.connected;
	}
	
	/**
	 * Gets the was connected of the handle
	 */
	public boolean wasConnected()
	{
		return this.wasConnected;
	}
	
	/**
	 * Set the connectivity of the handle
	 * @param boolean connected - if true the handle is connected.
	 */
	public void setConnected(boolean connected)
	{
		this.connected = connected;
	}
	
	/**
	 * Sets the wasConnected variable as true
	 */
	public void setWasConnected()
	{
		// This is the only place wasConnected is assigned, so once set it stays true.
		this.wasConnected = true;
	}
	
    /**
     * @return the Parent of the handle.
     */
	public Element getParent() 
	{
		return parent;
	}

}
