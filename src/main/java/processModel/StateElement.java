/*
 * Models one process state as a fixed-size circle that can be placed, moved, selected, hit-tested,
 * painted and written as XML, holding temperature, pressure and volume strings with their units.
 * setOrigin, setEndPoint and setCenter rebuild the bounds, the circle, the wider hit mask and four
 * new handles, while move shifts the bounds and repositions the existing handles. A quantity is
 * unknown when it holds null, which the getters return as an empty string. getUnknowns builds and
 * caches one StateUnknown per null quantity, and getCalculatedValues filters that cache.
 */
package processModel;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Observable;

import processView.Externaliser;

import utilities.AppConstants;

public class StateElement implements Element, Moveable {
	/**
	 * Four handles in N, E, S, W order once created; null before the first placement call and
	 * after prepareForDeletion.
	 */
	private List<StateHandle> handles;
	private String label = "";
	private Ellipse2D circle;
	private Ellipse2D mask; //circle + a few pixels to use for detecting if a point is within the element
	private boolean selected;
	/**
	 * The corner comes from the placement points but width and height are always reset to
	 * AppConstants.MINIMUM_STATE_SIZE; null until the first placement.
	 */
	private Rectangle circleBounds;
	private final int MASK_INCREMENT = 5; //number of pixels to grow the mask by on each side
	/**
	 * Null marks a quantity unknown; the empty-string default counts as known.
	 */
	private String temperature = "", volume = "", pressure = "";
	private String temperatureUnits = "", volumeUnits = "" , pressureUnits = "";
	private boolean temperatureCalculated = false, volumeCalculated = false, pressureCalculated = false;
	/**
	 * Built on the first getUnknowns call and kept, so later changes to which quantities are null
	 * add or remove no entries.
	 */
	private List<Unknown> calculatedValues = null;
	protected int id = -1; //stores a unique identifier of this state element
	
	
	/**
	 * Rectangle.add makes the union, so the corner takes the smaller x and y of the two points
	 * before the size is overwritten; for p1 (30,40) and p2 (10,50) the corner is (10,40).
	 */
	private void createCircleBounds(Point p1, Point p2) {
		circleBounds = new Rectangle(p1);
        circleBounds.add(p2); 
        circleBounds.width = AppConstants.MINIMUM_STATE_SIZE; //fixed size
        circleBounds.height = AppConstants.MINIMUM_STATE_SIZE;	
	}
	
	/**
	 * The mask shares the circle's center but is MASK_INCREMENT larger on each side, 10 pixels
	 * wider and taller in all, giving pointIsInElement some tolerance.
	 */
	private void createStateShape() {
		circle = new Ellipse2D.Double();
		circle.setFrame(circleBounds);
		Rectangle maskFrame = new Rectangle(circleBounds);
		maskFrame.grow(MASK_INCREMENT , MASK_INCREMENT);
		mask = new Ellipse2D.Double();
		mask.setFrame(maskFrame);
	}
	
	@Override
	public boolean selected() {
		return selected;
	}

	@Override
	public void paint(Graphics2D g2) {
		if (circle == null) return;
		
		//fill state
		g2.setColor(AppConstants.STATE_FILL_COLOR);
		g2.fill(circle);
		
		//draw state boundary
		g2.setColor(AppConstants.STATE_BOUNDARY_COLOR);
		g2.draw(circle);
		
		//write label on circle
		g2.setColor(Color.BLACK);
		Font labelFont = new Font("Arial", Font.BOLD, 10);
		g2.setFont(labelFont);
		g2.drawString(label(), (float)circle.getCenterX() - 2, (float)circle.getCenterY() + 4);
		
		//paint handles, if any
		if (handles == null) return;
		Iterator<StateHandle> handleIt = handles.iterator();
		while(handleIt.hasNext()) {
			handleIt.next().paint(g2);
		}
		
	}

	/**
	 * Returns a new Rectangle, so callers cannot resize the element through it; needs a prior
	 * placement.
	 */
	public Rectangle getCircleBounds() {
		//Returns the circle's bounds shifted by half their size. 
		Rectangle bounds = new Rectangle(circleBounds);
		bounds.x += bounds.width / 2;
		bounds.y += bounds.height / 2;
		return bounds;
	}
	
	/**
	 * Keeps any current corner, and because the size is fixed the circle only moves if p lies
	 * above or left of it: with the corner at (10,10), p (50,60) leaves it there while p (5,5)
	 * moves it to (5,5). Handles are replaced by new objects.
	 */
	@Override
	public void setEndPoint(Point p) {
		Point startPoint = p;
		if (circleBounds != null) 
			startPoint = circleBounds.getLocation();
		createCircleBounds(startPoint, p);
		createStateShape();
		createHandles(); //create handles for the element
	}

	/**
	 * Pairs p with the current bottom-right corner, so p becomes the corner only where it is
	 * smaller; with no bounds yet the corner is p.
	 */
	@Override
	public void setOrigin(Point p) {
		Point endPoint = p;
		if (circleBounds != null) 
			endPoint = new Point(circleBounds.x + circleBounds.width, circleBounds.y + circleBounds.height);
		createCircleBounds(p, endPoint);
		createStateShape();
		createHandles(); //create handles for the element
	}

	/**
	 * Puts the corner 10 pixels up and left of p; the size still comes from MINIMUM_STATE_SIZE,
	 * not the span of the two points.
	 */
	public void setCenter(Point p) {
		Point startPoint = new Point(p.x - 10, p.y - 10);
		Point endPoint = new Point(p.x + 10, p.y + 10);
		createCircleBounds(startPoint, endPoint);
		createStateShape();
		createHandles(); //create handles for the element
	}
	

	@Override
	public void label(String l) {
		label = l;
	}
	
	public void setHandles(List<StateHandle> handles) {
		this.handles = handles;
	}
	
	@Override
	public String label() {
		return label;
	}
	
	/**
	 * Turns the null marker into an empty string, so the three value getters never return null.
	 */
	public String temperature() {
		if (temperatureUnknown()) {
			return "";
		} else
			return temperature;
	}

	public String pressure() {
		if (pressureUnknown()) {
			return "";
		} else
			return pressure;

	}

	public String volume() {
		if (volumeUnknown()){
			return "";
		} else
			return volume;
	}
	
	/**
	 * On the first call, makes one StateUnknown for each quantity null at that moment, in
	 * pressure, volume, temperature order, each with a new id from Process.getNextID. Every call
	 * returns a copy holding only entries whose value is still empty, leaving the cache intact.
	 */
	public List<Unknown> getUnknowns() { 
		if (calculatedValues == null) {
			calculatedValues = new ArrayList<Unknown>();
			if(pressureUnknown()) {
				calculatedValues.add(new StateUnknown(this, Process.getNextID(), StateUnknown.StateUnknown_Type.Pressure));
			}
			if(volumeUnknown()) {
				calculatedValues.add(new StateUnknown(this, Process.getNextID(), StateUnknown.StateUnknown_Type.Volume));
			}
			if(temperatureUnknown()) {
				calculatedValues.add(new StateUnknown(this, Process.getNextID(), StateUnknown.StateUnknown_Type.Temperature));
			}
		}
		
		List<Unknown> unknowns = new ArrayList<Unknown>(calculatedValues);
		ListIterator<Unknown> iter = unknowns.listIterator();
		while(iter.hasNext()) {
			if (!iter.next().getUnknownValue().equals("")) iter.remove();
		}
		return unknowns; 
	}
	
	/**
	 * Returns the cached entries whose value is no longer empty, the complement of getUnknowns.
	 * getUnknowns must run first, since a null cache makes the copy constructor throw. Each
	 * entry's id and outcome is printed.
	 */
	public List<Unknown> getCalculatedValues() { 
		List<Unknown> result = new ArrayList<Unknown>(calculatedValues);
		ListIterator<Unknown> iter = result.listIterator();
		while(iter.hasNext()) {
			Unknown next = iter.next();
			if (next.getUnknownValue().equals("")) {
				iter.remove();
				System.out.println("Unknown Removed: " + next.getID());
			} else {
				System.out.println("Unknown Kept: " + next.getID());
			}
		}
		return result; 
	}
	
	public String getTemperatureUnits(){
		return temperatureUnits;
	}
	
	public String getPressureUnits(){
		return pressureUnits;
	}
	
	public String getVolumeUnits(){
		return volumeUnits;
	}
	
	/**
	 * The value setters trim their argument, so null cannot be passed; the setUnknown methods mark
	 * a quantity unknown.
	 */
	public void temperature(String temp) {
		temperature = temp.trim();
	}
	
	public void pressure(String pressure) {
		this.pressure = pressure.trim();
	}
	
	public void volume(String volume) {
		this.volume = volume.trim();
	}
	
	public void temperatureUnit(String tempUnit) {
		temperatureUnits = tempUnit.trim();
	}
	
	public void pressureUnit(String pressureUnit) {
		pressureUnits = pressureUnit.trim();
	}
	
	public void volumeUnit(String volumeUnit) {
		volumeUnits = volumeUnit.trim();
	}
	
	/**
	 * Stores the value like the plain setter and sets the calculated flag, which nothing in this
	 * class clears.
	 */
	public void setCalculatedTemperature(String temp) {
		temperature(temp);
		temperatureCalculated = true;
	}
	
	public void setCalculatedPressure(String pressure) {
		pressure(pressure);
		pressureCalculated = true;
	}
	
	public void setCalculatedVolume(String volume) {
		volume(volume);
		volumeCalculated = true;
	}
	
	public boolean temperatureCalculated() {
		return temperatureCalculated;
	}
	
	public boolean pressureCalculated() {
		return pressureCalculated;
	}
	
	public boolean volumeCalculated() {
		return volumeCalculated;
	}
	
	public boolean temperatureUnknown() {
		if (temperature == null) {
			return true;
		} else
			return false;
	}
	
	public void setTemperatureUnknown() {
		temperature = null;
	}
	
	public boolean pressureUnknown() {
		if (pressure == null) {
			return true;
		} else
			return false;
	}
	
	public void setPressureUnknown() {
		pressure = null;
	}
	
	public boolean volumeUnknown() {
		if (volume == null) {
			return true;
		} else 
			return false;
	}
	
	public void setVolumeUnknown() {
		volume = null;
	}
	
	public Point2D getCenter() {
		Point2D c = null;
		if (circle != null)
			c = new Point((int) circle.getCenterX(), (int) circle.getCenterY());
		return c;
	}
	
	@Override
	public void setBeginPoint(Point p) {
		setOrigin(p);
	}

	public List<StateHandle> getHandles() {
		return handles;
	}
	
	/**
	 * Puts handles at the midpoints of the top, right, bottom and left edges, in the list order
	 * moveHandles indexes. For bounds (10,10,20,20) they sit at (20,10), (30,20), (20,30) and
	 * (10,20).
	 */
	private void createHandles() {
		int middleX = circleBounds.x + circleBounds.width / 2;
		int endX = circleBounds.x + circleBounds.width;
		int middleY = circleBounds.y + circleBounds.height / 2;
		int endY = circleBounds.y + circleBounds.height;
		
		Point p1 = new Point(middleX, circleBounds.y);
		StateHandle handle1 = new StateHandle(p1, this);
		handle1.setCursorType(Cursor.N_RESIZE_CURSOR);
		handle1.addObs(this);
		
		Point p2 = new Point(endX, middleY);
		StateHandle handle2 = new StateHandle(p2, this);
		handle2.setCursorType(Cursor.E_RESIZE_CURSOR);
		handle2.addObs(this);
		
		Point p3 = new Point(middleX, endY);
		StateHandle handle3 = new StateHandle(p3, this);
		handle3.setCursorType(Cursor.S_RESIZE_CURSOR);
		handle3.addObs(this);
		
		Point p4 = new Point(circleBounds.x, middleY);
		StateHandle handle4 = new StateHandle(p4, this);
		handle4.setCursorType(Cursor.W_RESIZE_CURSOR);
		handle4.addObs(this);
		
		handles = new ArrayList<StateHandle>();
		handles.add(handle1); handles.add(handle2); handles.add(handle3); handles.add(handle4);
	}
	
	/**
	 * Same geometry as createHandles, applied to the existing four handles; each StateHandle.move
	 * notifies its observers, this element included.
	 */
	private void moveHandles() {
		int middleX = circleBounds.x + circleBounds.width / 2;
		int endX = circleBounds.x + circleBounds.width;
		int middleY = circleBounds.y + circleBounds.height / 2;
		int endY = circleBounds.y + circleBounds.height;
		
		Point topPoint = new Point(middleX, circleBounds.y);
		handles.get(0).move(topPoint);
		handles.get(0).setCursorType(Cursor.N_RESIZE_CURSOR);
		
		Point p1 = new Point(endX, middleY);
		handles.get(1).move(p1);
		handles.get(1).setCursorType(Cursor.E_RESIZE_CURSOR);
		
		Point p2 = new Point(middleX, endY);
		handles.get(2).move(p2);
		handles.get(2).setCursorType(Cursor.S_RESIZE_CURSOR);
		
		Point p3 = new Point(circleBounds.x, middleY);
		handles.get(3).move(p3);
		handles.get(3).setCursorType(Cursor.W_RESIZE_CURSOR);
	}
	
	
	
	/**
	 * Selection is pushed to each handle so their colors follow the element.
	 */
	@Override
	public void select(boolean select) {
		selected = select;
		if (handles == null) return;
		for (StateHandle h: handles) {
			h.select(select);
		}
	}
	
	
	
	/**
	 * Linear scan for the handle whose origin is nearest p; any real distance beats the
	 * Integer.MAX_VALUE start, ties keep the earlier handle, and an empty list gives null.
	 */
	public Handle getClosestHandle(Point p) {
		Handle closestHandle = null;
		Iterator<StateHandle> handleIt = handles.iterator();
		double shortestDistanceBetweenPoints = Integer.MAX_VALUE; 
		while(handleIt.hasNext()) {
			Handle handle = handleIt.next();
			Point handlePoint = handle.origin();
			double distance = p.distance(handlePoint);
			if (distance < shortestDistanceBetweenPoints) {
				shortestDistanceBetweenPoints = distance;
				closestHandle = handle;
			}
		}
		
		return closestHandle;
	}
	
	
	
	@Override
	public void update(Observable observable, Object arg) {			
		
	}
	
	/**
	 * Tests the enlarged mask, so a point up to MASK_INCREMENT pixels outside the drawn circle
	 * still hits; null before placement.
	 */
	@Override
	public Element pointIsInElement(Point p) {
		if (mask == null)
			return null; 
		if (mask.contains(p)) {
			return this; 
		}
		return null; 
	}

	
	
	/**
	 * Returns the hit result of the first handle that reports one, checked in N, E, S, W order;
	 * null if none hits.
	 */
	@Override
	public Handle pointIsInHandle(Point p) {
		Handle selectedHandle = null;
		Iterator<StateHandle> iterator = handles.iterator();
		Handle tempHandle;
		while (iterator.hasNext()) {
			tempHandle = iterator.next();
			if (tempHandle.pointIsInHandle(p) != null) {
				selectedHandle = tempHandle.pointIsInHandle(p);
				break;
			}
		}
		return selectedHandle;
	}

	/**
	 * Releases each handle, then drops the list, after which paint and select skip handles.
	 */
	@Override
	public void prepareForDeletion() {
		for (StateHandle handle : handles) {
			handle.prepareForDeletion();
			handle = null;
		}
		handles = null;		
	}

	
	
	public int getID() {
		return id; 
	}
	
	public void setID (int id) {
		this.id = id;
	}
	

	
	/**
	 * Places the corner like setCenter but moves the existing handles instead of creating new
	 * ones, so a prior placement is required.
	 */
	@Override
	public void move(Point p) {
		Point startPoint = new Point(p.x - 10, p.y - 10);
		circleBounds.setLocation(startPoint);
		createStateShape();
		moveHandles();
	}

	
	@Override
	public String toXML(String indent) {
		String xmlStr = "";
		xmlStr += Externaliser.openTag(indent,AppConstants.ELT_STATE+AppConstants.S+AppConstants.ATT_ID+Externaliser.quoted(String.valueOf(getID())));
			xmlStr += stateXMLContent(indent);
		xmlStr += Externaliser.closeTag(indent,AppConstants.ELT_STATE);
		return xmlStr;
	}

	/**
	 * Label only if non-empty, then temperature, pressure and volume, each with value and unknown
	 * flag; a units tag follows its quantity only when non-empty. An unknown quantity is written
	 * with an empty value.
	 */
	protected String stateXMLContent(String indent) {
		String xmlStr = "";
		if (!("".equals(label)))
				xmlStr += Externaliser.emptyTag(indent+AppConstants.Sx2,AppConstants.ELT_LABEL+AppConstants.S+AppConstants.ATT_VALUE+Externaliser.quoted(label()));
		xmlStr += Externaliser.emptyTag(indent+AppConstants.Sx2,AppConstants.ELT_TEMPERATURE+AppConstants.S+AppConstants.ATT_VALUE+Externaliser.quoted(temperature())+AppConstants.S+AppConstants.ATT_UNKNOWN+Externaliser.quoted(temperatureUnknown()));
		if (!("".equals(temperatureUnits)))
			xmlStr += Externaliser.emptyTag(indent+AppConstants.Sx2,AppConstants.ELT_UNITS+AppConstants.S+AppConstants.ATT_VALUE+Externaliser.quoted(getTemperatureUnits()));
		xmlStr += Externaliser.emptyTag(indent+AppConstants.Sx2,AppConstants.ELT_PRESSURE+AppConstants.S+AppConstants.ATT_VALUE+Externaliser.quoted(pressure())+AppConstants.S+AppConstants.ATT_UNKNOWN+Externaliser.quoted(pressureUnknown()));
		if (!("".equals(pressureUnits)))
			xmlStr += Externaliser.emptyTag(indent+AppConstants.Sx2,AppConstants.ELT_UNITS+AppConstants.S+AppConstants.ATT_VALUE+Externaliser.quoted(getPressureUnits()));
		xmlStr += Externaliser.emptyTag(indent+AppConstants.Sx2,AppConstants.ELT_VOLUME+AppConstants.S+AppConstants.ATT_VALUE+Externaliser.quoted(volume())+AppConstants.S+AppConstants.ATT_UNKNOWN+Externaliser.quoted(volumeUnknown()));
		if (!("".equals(volumeUnits)))
			xmlStr += Externaliser.emptyTag(indent+AppConstants.Sx2,AppConstants.ELT_UNITS+AppConstants.S+AppConstants.ATT_VALUE+Externaliser.quoted(getVolumeUnits()));
		return xmlStr;
	}


	@Override
	public String toASPIRE_XML(String indent) {
		String xmlStr = "";
		xmlStr += Externaliser.openInstanceTag(indent,this.getID(),"State");
			xmlStr += stateASPIRE_XML(indent);
		xmlStr += Externaliser.closeInstanceTag(indent);
		return xmlStr;
	}

	/**
	 * Writes every field, even empty ones, as numbered slots: 0 label, then value, unknown flag
	 * and units at 1 to 3 for temperature, 4 to 6 for pressure, 7 to 9 for volume; the slot
	 * number, not emission order, identifies each field.
	 */
	protected String stateASPIRE_XML(String indent) {
		String xmlStr = "";
		xmlStr += Externaliser.valueSlotTag(indent+AppConstants.Sx2,0,label());
		xmlStr += Externaliser.valueSlotTag(indent+AppConstants.Sx2,4,pressure());
		xmlStr += Externaliser.valueSlotTag(indent+AppConstants.Sx2,6,getPressureUnits());
		xmlStr += Externaliser.valueSlotTag(indent+AppConstants.Sx2,5,String.valueOf(pressureUnknown()));
		xmlStr += Externaliser.valueSlotTag(indent+AppConstants.Sx2,7,volume());
		xmlStr += Externaliser.valueSlotTag(indent+AppConstants.Sx2,9,getVolumeUnits());
		xmlStr += Externaliser.valueSlotTag(indent+AppConstants.Sx2,8,String.valueOf(volumeUnknown()));
		xmlStr += Externaliser.valueSlotTag(indent+AppConstants.Sx2,1,temperature());
		xmlStr += Externaliser.valueSlotTag(indent+AppConstants.Sx2,3,getTemperatureUnits());
		xmlStr += Externaliser.valueSlotTag(indent+AppConstants.Sx2,2,String.valueOf(temperatureUnknown()));
		return xmlStr;
	}

	@Override
	public void delta(String delta) {
		//no delta in the model					
	}


	@Override
	public String delta() {
		return null;
	}

}
