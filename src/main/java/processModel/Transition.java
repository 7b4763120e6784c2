package processModel;

import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Observable;

import processView.Externaliser;

import utilities.AppConstants;

/**
 * <p> A transition between two states, made up of a begin handle and an end handle,
 * carrying work, heat and change in internal energy values.
 */
public abstract class Transition implements Element, Moveable {

    /**
     * Label
     */
    private String label = "";

    /**
     * Transition shape
     */
    private Line2D.Double line;

    /**
     * Is this Transition Selected
     */
    private Boolean selected = false;

    /**
     * List of handles that make up this Transition
     */
    private List<TransitionHandle> handles = new ArrayList<TransitionHandle>();

    /**
     * Beginning point of this Transition
     */
    private Point beginPoint = null;

    /**
     * End Point of this Transition
     */
    private Point endPoint = null;

    /**
     * Value of the change in internal energy for this transition - can be Unknown
     */
    private String delta = "";

    /**
     * Value of the heat flowing across this transition - can be Unknown
     */
    private String heat = "";

    /**
     * Value of the work done for this transition - can be Unknown
     */
    private String work = "";

    /**
     * Units for the work done for this transition
     */
    private String workUnit = "";

    /**
     * Units for the heat transferred for this transition
     */
    private String heatUnit = "";

    /**
     * Units for the change in internal energy for this transition
     */
    private String deltaUnit = "";

    /**
     * Is the change in energy a calculated value
     */
    private boolean deltaCalculated = false;

    /**
     * Is the heat a calculated value
     */
    private boolean heatCalculated = false;

    /**
     * Is the work a calculated value
     */
    private boolean workCalculated = false;

    /**
     * Null until getUnknowns first runs.
     */
    private List<Unknown> calculatedValues = null;

    /**
     * Id of this Transition
     */
    protected int id = -1;

    /**
     * Type of transition as a string
     */
    public String type;

    /**
     * Full constructor for this Transition
     *
     * @param type Type of transition
     */
    public Transition(String type) {
        // This constructor leaves both points null and makes no handles until setOrigin is called,
        // or setEndPoint after a begin point.
        this.type = type;
    }

    /**
     * Constructor for a transition that has an _origin and an _end
     *
     * @param _origin Origin of the Transition
     * @param _end End point of the Transition
     */
    public Transition(Point _origin, Point _end) {
        beginPoint = _origin;
        endPoint = _end;
        createTransitionShape();
        createHandles();
    }

    /**
     * Returns the selected status of this Transition
     */
    @Override
    public boolean selected() {
        return this.selected;
    }

    /**
     * Creates the shape of this Transition
     */
    abstract protected void createTransitionShape();

    /**
     * Paints this Transition to the Graphics2D provided
     *
     * @param g2 graphics2D to draw to
     */
    @Override
    abstract public void paint(Graphics2D g2);

    /**
     * Sets the _origin and begin point for the transition, and places the
     * end point 60 to the right of it
     *
     * @param _origin The _origin to set
     */
    @Override
    public void setOrigin(Point _origin) {
        // The point is copied, so later changes to the caller's Point do not move this transition.
        // The end point goes MINIMUM_TRANSITION_SIZE to the right on the same y.
        this.beginPoint = new Point(_origin);
        this.endPoint = new Point((int) _origin.getX() + AppConstants.MINIMUM_TRANSITION_SIZE, (int) _origin.getY());
        createTransitionShape();
        createHandles();
    }

    /**
     * Sets the end point of this transition
     *
     * @param _end The end point to set
     */
    @Override
    public void setEndPoint(Point _end) {
        // Unlike setOrigin, this keeps the caller's Point object itself.
        this.endPoint = _end;
        createTransitionShape();
        createHandles();
    }

    public boolean isNotJoined() {
        boolean isNotJoined = false;
        // Any unconnected handle makes the transition not joined. With no handles the result is
        // false.
        for (TransitionHandle tempHandle : this.handles) {
            if (!tempHandle.isConnected()) {
                isNotJoined = true;
                break;
            }
        }
        return isNotJoined;
    }

    /**
     * Sets the beginning point of this transition
     *
     * @param _origin The begin point to set
     */
    @Override
    public void setBeginPoint(Point _origin) {
        this.beginPoint = _origin;
        // Until an end point exists there is no shape to rebuild.
        if (endPoint != null) {
            createTransitionShape();
            createHandles();
        }
    }

    /**
     * Returns the overall length of this transitions main line
     *
     * @return length of the line between begin and end point
     */
    protected double getLineLength() {
        // Euclidean distance: begin (0,0) to end (30,40) gives 50. Both points must be set.
        return Math.sqrt(Math.pow(beginPoint().x - endPoint().x, 2) + Math.pow(beginPoint().y - endPoint().y, 2));
    }

    /**
     * Returns an informative string describing the transition
     *
     * @return an informative string describing the transition
     */
    @Override
    public String toString() {
        return this.getClass().getCanonicalName() + " labelled " + this.label;
    }

    /**
     * Returns a List of the handles of a transition
     *
     * @return the handles of this transition
     */
    public List<TransitionHandle> getHandles() {
        return handles;
    }

    /**
     * Setter for handles for a transition
     *
     * @param _handles handles to set
     */
    public void setHandles(List<TransitionHandle> _handles) {
        this.handles = _handles;
    }

    /**
     * Creates the handles to make up this transtion, or moves the existing ones
     */
    private void createHandles() {
        // A transition with only a begin point gets both handles on that same point.
        if (this.endPoint == null) {
            this.endPoint = beginPoint;
        }

        // This catches a missing begin point. Nothing is created then, and handles may stay empty.
        if (beginPoint == null || endPoint == null) {
            return;
        }
        // Both handles are built on every call but used only where a slot is empty. Existing
        // handles are moved instead of replaced.
        TransitionHandle firstHandle = new TransitionHandle(beginPoint, this);
        TransitionHandle endHandle = new TransitionHandle(endPoint, this);

        // Handle IDs follow the transition's id. With the default id of -1 they are 0 and 1, and
        // with id 10 they are 11 and 12. They are fixed when a handle is created, so a later setID
        // does not renumber them.
        firstHandle.setID(id + 1);
        endHandle.setID(id + 2);
        firstHandle.setCursorType(Cursor.W_RESIZE_CURSOR);
        endHandle.setCursorType(Cursor.E_RESIZE_CURSOR);
        TransitionHandle tempHandle1 = null;
        TransitionHandle tempHandle2 = null;
        // With fewer than two handles, get throws and the swallowed exception leaves the missing
        // slot null, so it is filled below. Index 0 is always the begin handle and index 1 the end
        // handle.
        try {
            tempHandle1 = handles.get(0);
            tempHandle2 = handles.get(1);
        } catch (Exception e) {
        }

        if (tempHandle1 != null) {
            tempHandle1.move(beginPoint);
        } else {
            handles.add(0, firstHandle);
        }
        if (tempHandle2 != null) {
            tempHandle2.move(endPoint);
        } else {
            handles.add(1, endHandle);
        }

        // Add an observer to each of the handles
        for (TransitionHandle handle : handles) {
            handle.addObs(this);
        }
        return;
    }

    @Override
    public void select(boolean yesNo) {
        for (TransitionHandle handle : handles) {
            handle.select(yesNo);
        }
        // Selection is passed to both handles as well.
        this.selected = yesNo;
    }

    /**
     * Updates this object in response to state changes in the observed
     * transition handles objects.
     *
     * @param objTransitionHandle the Observable object - TransitionHandle object
     * @param intTypeOfChange     Type of change - int _position changed
     */
    @Override
    public void update(Observable objTransitionHandle, Object intTypeOfChange) {
        int typeOfChange = 0;
        TransitionHandle transitionHandle = null;

        // A change object that is not an Integer, an observable that is not a TransitionHandle, or
        // fewer than two handles all end in an ignored exception, and the update is dropped.
        try {
            typeOfChange = (Integer) intTypeOfChange;
            transitionHandle = (TransitionHandle) objTransitionHandle;

            // position of the handle changed
            if (typeOfChange == AppConstants.RESIZE_OWNER) {
                // Handles are compared by identity. Only the exact begin or end handle drives its
                // point, and that rebuilds the shape and moves both handles.
                if (handles.get(0) == transitionHandle) {
                    setBeginPoint(transitionHandle.origin());
                }
                if (handles.get(1) == transitionHandle) {
                    setEndPoint(transitionHandle.origin());
                }
            }
        } catch (Exception ce) {
        }
    }

    /**
     * Returns the element if the point p is in it
     *
     * @param p point to test
     */
    @Override
    abstract public Element pointIsInElement(Point p);

    @Override
    public Handle pointIsInHandle(Point p) {
        Handle selectedHandle = null;
        // The first handle hit in list order is returned, so where both handles overlap the begin
        // handle wins.
        for (Handle tempHandle : handles) {
            if (tempHandle.pointIsInHandle(p) != null) {
                selectedHandle = tempHandle.pointIsInHandle(p);
                break;
            }
        }
        return selectedHandle;
    }

    @Override
    public void prepareForDeletion() {
        // Afterwards handles is null and any method that walks the handles throws, so the
        // transition must not be used again.
        for (TransitionHandle obj : handles) {
            obj.prepareForDeletion();
            obj = null;
        }
        handles = null;
    }

    /**
     * Setter for the Label of this transition
     *
     * @param _label Label or name to give this transtion
     */
    @Override
    public void label(String _label) {
        this.label = _label;
    }

    /**
     * Getter for the id of this transition
     *
     * @return int id number
     */
    public int getID() {
        return this.id;
    }

    /**
     * Setter for the id of this transition
     *
     * @param _id id to set for this transition
     */
    public void setID(int _id) {
        this.id = _id;
    }

    /**
     * Getter for the Begin Point of the Transition
     *
     * @return Point of Begin Point
     */
    public Point beginPoint() {
        return this.beginPoint;
    }

    /**
     * Getter for the End Point of the Transition
     *
     * @return Point of End Point
     */
    public Point endPoint() {
        return this.endPoint;
    }

    public Line2D line() {
        return line;
    }

    public void line(Line2D.Double _line) {
        line = _line;
    }

    public void work(String _work) {
        // Input is trimmed, so a null argument throws. Use setWorkUnknown to mark the value
        // unknown.
        work = _work.trim();
    }

    public void heat(String _heat) {
        heat = _heat.trim();
    }

    @Override
    public void delta(String _delta) {
        delta = _delta.trim();
    }

    public void workUnit(String _workUnit) {
        workUnit = _workUnit.trim();
    }

    public void heatUnit(String _heatUnit) {
        heatUnit = _heatUnit.trim();
    }

    public void deltaUnit(String _deltaUnit) {
        deltaUnit = _deltaUnit.trim();
    }

    /**
     * Like delta(String), but this also marks the value as calculated. Nothing in this class
     * clears the flag, not even setDeltaUnknown.
     */
    public void setCalculatedDelta(String _delta) {
        delta = _delta.trim();
        deltaCalculated = true;
    }

    public void setCalculatedWork(String _work) {
        work = _work.trim();
        workCalculated = true;
    }

    public void setCalculatedHeat(String _heat) {
        heat = _heat.trim();
        heatCalculated = true;
    }

    public boolean deltaCalculated() {
        return deltaCalculated;
    }

    public boolean workCalculated() {
        return workCalculated;
    }

    public boolean heatCalculated() {
        return heatCalculated;
    }

    /**
     * Null stores unknown and this getter returns "" for it, so callers must use workUnknown to
     * tell unknown from a blank known value.
     */
    public String work() {
        if (workUnknown()) {
            return "";
        }
        return work;
    }

    public String heat() {
        if (heatUnknown()) {
            return "";
        }
        return heat;
    }

    @Override
    public String delta() {
        if (deltaUnknown()) {
            return "";
        }
        return delta;
    }

    public boolean workUnknown() {
        if (work == null) {
            return true;
        }
        return false;
    }

    public boolean heatUnknown() {
        if (heat == null) {
            return true;
        }
        return false;
    }

    public boolean deltaUnknown() {
        if (delta == null) {
            return true;
        }
        return false;
    }

    public void setWorkUnknown() {
        work = null;
    }

    public void setHeatUnknown() {
        heat = null;
    }

    public void setDeltaUnknown() {
        delta = null;
    }

    /**
     * The three unknowns are created once, taking three IDs from Process.getNextID on the first
     * call, so their IDs stay the same afterwards. A copy is returned holding only those whose
     * value is currently empty.
     */
    public List<Unknown> getUnknowns() {
        if (calculatedValues == null) {
            calculatedValues = new ArrayList<Unknown>();
            calculatedValues.add(new TransitionUnknown(this, Process.getNextID(), TransitionUnknown.TransitionUnknown_Type.Work));
            calculatedValues.add(new TransitionUnknown(this, Process.getNextID(), TransitionUnknown.TransitionUnknown_Type.Heat));
            calculatedValues.add(new TransitionUnknown(this, Process.getNextID(), TransitionUnknown.TransitionUnknown_Type.DeltaU));
        }
        List<Unknown> unknowns = new ArrayList<Unknown>(calculatedValues);
        ListIterator<Unknown> iter = unknowns.listIterator();
        while (iter.hasNext()) {
            Unknown next = iter.next();
            if (!next.getUnknownValue().equals("")) iter.remove();
        }

        return unknowns;
    }

    /**
     * Precondition: getUnknowns must have run first, because until then calculatedValues is null
     * and copying it throws. Returns the complement of getUnknowns.
     */
    public List<Unknown> getCalculatedValues() {
        List<Unknown> result = new ArrayList<Unknown>(calculatedValues);
        ListIterator<Unknown> iter = result.listIterator();
        while (iter.hasNext()) {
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

    /**
     * Returns the label for the Transition
     *
     * @return String with the transition label
     */
    @Override
    public String label() {
        return this.label;
    }

    public String getWorkUnits() {
        return workUnit;
    }

    public String getHeatUnits() {
        return heatUnit;
    }

    public String getDeltaUnits() {
        return deltaUnit;
    }

    /**
     * Both coordinates must strictly grow: (10,10) to (70,40) is an expansion. If x or y is equal,
     * isExpansion, isCompression and isInvalidExpansionOrCompression are all false.
     */
    public boolean isExpansion() {
        if (endPoint.x > beginPoint.x && endPoint.y > beginPoint.y) {
            return true;
        }
        return false;
    }

    public boolean isCompression() {
        if (endPoint.x < beginPoint.x && endPoint.y < beginPoint.y) {
            return true;
        }
        return false;
    }

    public boolean isInvalidExpansionOrCompression() {
        // True when x and y move in opposite directions, e.g. (10,40) to (70,10).
        if ((endPoint.x < beginPoint.x && endPoint.y > beginPoint.y) || (endPoint.x > beginPoint.x && endPoint.y < beginPoint.y)) {
            return true;
        }
        return false;
    }

    @Override
    abstract public void move(Point _centre);

    /**
     * Returns the ASPIRE xml slots describing this transition.
     *
     * @param indent String indent with which to begin each line of xml.
     * @return String xml slots of this transition.
     */
    protected String TransitionASPIRE_XML(String indent) {
        String xmlStr = "";

        // Work
        xmlStr += Externaliser.valueSlotTag(indent + AppConstants.Sx2, 1, this.work());
        // Work units
        xmlStr += Externaliser.valueSlotTag(indent + AppConstants.Sx2, 3, this.getWorkUnits());
        // Work unknown
        xmlStr += Externaliser.valueSlotTag(indent + AppConstants.Sx2, 2, String.valueOf(this.workUnknown()));

        // Heat
        xmlStr += Externaliser.valueSlotTag(indent + AppConstants.Sx2, 4, this.heat());
        // Heat units
        xmlStr += Externaliser.valueSlotTag(indent + AppConstants.Sx2, 6, this.getHeatUnits());
        // Heat unknown
        xmlStr += Externaliser.valueSlotTag(indent + AppConstants.Sx2, 5, String.valueOf(this.heatUnknown()));

        // Delta
        xmlStr += Externaliser.valueSlotTag(indent + AppConstants.Sx2, 7, this.delta());
        // Delta units
        xmlStr += Externaliser.valueSlotTag(indent + AppConstants.Sx2, 9, this.getDeltaUnits());
        // Delta unknown
        xmlStr += Externaliser.valueSlotTag(indent + AppConstants.Sx2, 8, String.valueOf(this.deltaUnknown()));

        // Label
        xmlStr += Externaliser.valueSlotTag(indent + AppConstants.Sx2, 0, this.label());

        // State joined to the beginning handle
        if (getHandles().get(0).getPartner() != null) {
            xmlStr += Externaliser.openRelatedSlotTag(indent + AppConstants.Sx2, 10);
            // Store the ID of the beginning StateElement
            xmlStr += Externaliser.relatedInstanceTag(indent + AppConstants.Sx4, getHandles().get(0).getPartner().getParent().getID());
            xmlStr += Externaliser.closeRelatedSlotTag(indent + AppConstants.Sx2);
        }

        // State joined to the end handle
        if (getHandles().get(1).getPartner() != null) {
            xmlStr += Externaliser.openRelatedSlotTag(indent + AppConstants.Sx2, 11);
            // Store the ID of the end StateElement
            xmlStr += Externaliser.relatedInstanceTag(indent + AppConstants.Sx4, getHandles().get(1).getPartner().getParent().getID());
            xmlStr += Externaliser.closeRelatedSlotTag(indent + AppConstants.Sx2);
        }
        return xmlStr;
    }

    /**
     * @param pre prefix to be put at the start of each line for readabilty
     * @return XML representing the transition
     */
    protected String transitionXMLContent(String pre) {
        String xmlStr = "";
        xmlStr += this.getHandles().get(0).toXML(pre + AppConstants.Sx2);
        xmlStr += this.getHandles().get(1).toXML(pre + AppConstants.Sx2);
        // The label and each units element are written only when non-empty. Each units element
        // follows its value element.
        if (!("").equals(this.label)) {
            xmlStr += Externaliser.emptyTag(pre + AppConstants.Sx2, AppConstants.ELT_LABEL + AppConstants.S + AppConstants.ATT_VALUE + Externaliser.quoted(this.label()));
        }
        // work() returns "" when unknown, so the unknown attribute is what tells the two cases
        // apart.
        xmlStr += Externaliser.emptyTag(pre + AppConstants.Sx2, AppConstants.ELT_WORK + AppConstants.S + AppConstants.ATT_VALUE + Externaliser.quoted(this.work()) + AppConstants.S + AppConstants.ATT_UNKNOWN + Externaliser.quoted(this.workUnknown()));
        if (!("").equals(this.workUnit))
            xmlStr += Externaliser.emptyTag(pre + AppConstants.Sx2, AppConstants.ELT_UNITS + AppConstants.S + AppConstants.ATT_VALUE + Externaliser.quoted(this.getWorkUnits()));
        xmlStr += Externaliser.emptyTag(pre + AppConstants.Sx2, AppConstants.ELT_HEAT + AppConstants.S + AppConstants.ATT_VALUE + Externaliser.quoted(this.heat()) + AppConstants.S + AppConstants.ATT_UNKNOWN + Externaliser.quoted(this.heatUnknown()));
        if (!("").equals(this.heatUnit))
            xmlStr += Externaliser.emptyTag(pre + AppConstants.Sx2, AppConstants.ELT_UNITS + AppConstants.S + AppConstants.ATT_VALUE + Externaliser.quoted(this.getHeatUnits()));
        xmlStr += Externaliser.emptyTag(pre + AppConstants.Sx2, AppConstants.ELT_DELTA + AppConstants.S + AppConstants.ATT_VALUE + Externaliser.quoted(this.delta()) + AppConstants.S + AppConstants.ATT_UNKNOWN + Externaliser.quoted(this.deltaUnknown()));
        if (!("").equals(this.deltaUnit))
            xmlStr += Externaliser.emptyTag(pre + AppConstants.Sx2, AppConstants.ELT_UNITS + AppConstants.S + AppConstants.ATT_VALUE + Externaliser.quoted(this.getDeltaUnits()));
        return xmlStr;
    }
}
