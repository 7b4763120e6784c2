package processModel;

import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import javax.swing.JDialog;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.UndoableEdit;

import processView.Externaliser;
import processView.ProcessApplet;
import processView.StateDialogMenu;
import processView.TransitionDialogMenu;

import utilities.ActionEnum;
import utilities.AppConstants;

/**
 * The process model: the states and transitions of the diagram, and the
 * editing of them with the mouse and the toolbar.  Each finished change is
 * handed to the observers as an UndoableEdit (see getLastEdit()).
 */
public class Process extends Observable {
	public static final String STATE_TITLE = "State Properties";
	public static final String TRANSITION_TITLE = "Transition Properties";

	private static int nextID = 0;

	private ProcessApplet applet;
	private Externaliser externaliser;
	private List<StateElement> states = new ArrayList<StateElement>();
	private List<Transition> transitions = new ArrayList<Transition>();

	/** The selected element, which Delete removes */
	public Element selectedObject = null;

	/** The state and the transition being created, while their dialog is open */
	public StateElement newState = null;
	public Transition newTransition = null;

	private ActionEnum tool = null;          // what the next press creates
	private ActionEnum gesture = null;       // what the current mouse gesture does
	private Snapshot before = null;          // the diagram as it was when the gesture began
	private Point pressPoint = null;
	private Point pressCenter = null;        // centre of the state being dragged
	private TransitionHandle draggedHandle = null;
	private Frame parentFrame = null;
	private UndoableEdit lastEdit = null;

	public Process(ProcessApplet applet) {
		this.applet = applet;
		externaliser = new Externaliser(applet);
	}

	/**
	 * @return a new identifier, unique in the run
	 */
	public static int getNextID() {
		// Pre-increment, so the first id is 1. The counter is static and shared by every Process
		// in the JVM.
		return ++nextID;
	}

	/**
	 * Rounds a number as the formula panel rounds a calculated value:
	 * one decimal above 10, else three significant digits.
	 * @param number the number; "" and non-numbers come back unchanged
	 */
	public static String roundNumber(String number) {
		double value;
		try {
			value = Double.parseDouble(number);
		} catch (NumberFormatException e) {
			return number;
		}
		// NaN is returned as given, since BigDecimal cannot hold it.
		if (Double.isNaN(value))
			return number;
		// Values above 10 in size get one decimal: "123.456" gives "123.5" and "-42" gives
		// "-42.0". 10 itself and smaller values keep three significant digits, rounded half up:
		// "1.2345" gives "1.23" and "0.0045678" gives "0.00457".
		if (Math.abs(value) > 10)
			return new DecimalFormat("#0.0").format(value);
		return new BigDecimal(value, new MathContext(3, RoundingMode.HALF_UP)).toPlainString();
	}

	public Externaliser getExternaliser() {
		return externaliser;
	}

	public List<StateElement> getStates() {
		return states;
	}

	public List<Transition> getTransitions() {
		return transitions;
	}

	public UndoableEdit getLastEdit() {
		return lastEdit;
	}

	public void lastOperation(UndoableEdit edit) {
		lastEdit = edit;
	}

	public void parentFrame(Frame frame) {
		parentFrame = frame;
	}

	/**
	 * Carries out a toolbar action, or ends the current edit (EDIT_DONE).
	 */
	public void setState(ActionEnum action) {
		switch (action) {
		case NEW_STATE:
		case NEW_ISOCHORIC:
		case NEW_ISOBARIC:
		case NEW_ISOTHERMAL:
		case NEW_ADIABATIC:
			tool = action;
			break;
		case DELETE:
			if (selectedObject == null)
				break;
			// Taken before the removal, while DiagramEdit takes the after snapshot when it is
			// built.
			before = new Snapshot();
			if (selectedObject instanceof StateElement)
				removeState((StateElement) selectedObject);
			else
				removeTransition((Transition) selectedObject);
			changed(new DiagramEdit(action, before));
			break;
		case CLEAR:
			before = new Snapshot();
			// Ends are unjoined before the lists are cleared so no state handle keeps a join to a
			// removed transition.
			for (Transition t : transitions)
				unjoin(t);
			states.clear();
			transitions.clear();
			selectedObject = null;
			changed(new DiagramEdit(action, before));
			break;
		case UNDO:
		case REDO:
			// This only relabels and notifies. The edit passed is null, so getLastEdit() is null
			// afterwards.
			changed(null);
			break;
		case EDIT_DONE:
			editDone();
			break;
		default:
			break;
		}
	}

	/**
	 * Handles a mouse press, drag or release on the diagram.
	 * @param p the mouse position
	 * @param mouseEvent MouseEvent.MOUSE_PRESSED, MOUSE_DRAGGED or MOUSE_RELEASED
	 */
	public void setState(Point p, int mouseEvent) {
		if (mouseEvent == MouseEvent.MOUSE_PRESSED) {
			press(p);
		} else if (newTransition != null) {
			newTransition.setEndPoint(new Point(p));
			// On release both ends are snapped, so a transition drawn from inside one state to
			// inside another is joined at both ends.
			if (mouseEvent == MouseEvent.MOUSE_RELEASED) {
				snap(newTransition.getHandles().get(0));
				snap(newTransition.getHandles().get(1));
			}
		} else if (mouseEvent == MouseEvent.MOUSE_DRAGGED && (draggedHandle != null || pressCenter != null)) {
			// Only motion away from the press point makes the gesture a DRAG. A press and release
			// in place just selects, and editDone() then records no edit.
			if (!p.equals(pressPoint))
				gesture = ActionEnum.DRAG;
			if (draggedHandle != null)
				draggedHandle.moveHandleResizingOwner(new Point(p));
			else
				((StateElement) selectedObject).move(new Point(pressCenter.x + p.x - pressPoint.x, pressCenter.y + p.y - pressPoint.y));
		} else if (mouseEvent == MouseEvent.MOUSE_RELEASED && draggedHandle != null && gesture == ActionEnum.DRAG) {
			// A release after a handle drag joins that end anew. A plain click on a handle leaves
			// its join as it was.
			snap(draggedHandle);
		}
	}

	private void press(Point p) {
		// The snapshot is taken at the press, so undoing a drag or an addition puts back the
		// diagram as it was before the press.
		before = new Snapshot();
		pressPoint = p;
		pressCenter = null;
		draggedHandle = null;
		gesture = tool;
		// A tool serves one press only. The next press without a new tool selects or drags.
		tool = null;
		if (gesture == ActionEnum.NEW_STATE) {
			newState = new StateElement();
			newState.setID(getNextID());
			newState.setCenter(new Point(p));
			states.add(newState);
			select(newState);
		} else if (gesture != null) {
			newTransition = createTransition(gesture);
			newTransition.setID(getNextID());
			// Three ids are used per transition: one for it and one for each of its handles.
			getNextID(); // the ids of its two handles
			getNextID();
			newTransition.setBeginPoint(new Point(p));
			newTransition.setEndPoint(new Point(p));
			transitions.add(newTransition);
			select(newTransition);
		} else {
			// Handles are tested before element bodies, so a press on a transition end drags that
			// end even inside a state. The first transition in list order wins.
			for (Transition t : transitions) {
				draggedHandle = (TransitionHandle) t.pointIsInHandle(p);
				if (draggedHandle != null) {
					select(t);
					return;
				}
			}
			// States are hit-tested before transitions, so a state wins where both lie under the
			// point.
			select(elementAt(p));
			if (selectedObject instanceof StateElement)
				pressCenter = (Point) ((StateElement) selectedObject).getCenter();
		}
	}

	private Transition createTransition(ActionEnum type) {
		if (type == ActionEnum.NEW_ISOCHORIC)
			return new IsochoricTransition(type.name);
		if (type == ActionEnum.NEW_ISOBARIC)
			return new IsobaricTransition(type.name);
		if (type == ActionEnum.NEW_ISOTHERMAL)
			return new IsothermalTransition(type.name);
		// Any other action gives an adiabatic transition; press() calls this only for the four
		// transition tools.
		return new AdiabaticTransition(type.name);
	}

	/**
	 * Joins a transition end to the closest handle of the state it lies in,
	 * or unjoins it when it lies in no state.
	 */
	private void snap(TransitionHandle handle) {
		// The end is unjoined first so it never stays joined to a state it has left. Among
		// overlapping states, the first in list order takes it.
		handle.unjoin();
		Element state = stateAt(handle.origin());
		if (state != null)
			handle.join((StateHandle) ((StateElement) state).getClosestHandle(handle.origin()));
	}

	private void editDone() {
		ActionEnum done = gesture;
		gesture = null;
		draggedHandle = null;
		pressCenter = null;
		boolean kept = true;
		if (newState != null) {
			showDialog(new StateDialogMenu(parentFrame, STATE_TITLE, newState, this));
			// Cancel or closing the dialog takes the new element out of the list, so its presence
			// decides whether an edit is recorded. The list is read after setVisible returns.
			kept = states.contains(newState);
			newState = null;
		} else if (newTransition != null) {
			showDialog(new TransitionDialogMenu(parentFrame, TRANSITION_TITLE, newTransition, this));
			kept = transitions.contains(newTransition);
			newTransition = null;
		} else if (done != ActionEnum.DRAG) {
			return;
		}
		// A discarded element still notifies, with null, so the labels are redone but no edit is
		// recorded.
		changed(kept ? new DiagramEdit(done, before) : null);
	}

	private void showDialog(JDialog dialog) {
		dialog.pack();
		dialog.setVisible(true);
	}

	/**
	 * Opens the dialog of the element at a point.
	 */
	public void startRightClickMenu(Frame frame, Point p) {
		Element element = elementAt(p);
		if (element instanceof StateElement)
			showDialog(new StateDialogMenu(frame, STATE_TITLE, (StateElement) element, this));
		else if (element instanceof Transition)
			showDialog(new TransitionDialogMenu(frame, TRANSITION_TITLE, (Transition) element, this));
		// Observers are notified even when no element lies at the point. Changes made in the
		// dialog record no undoable edit.
		changed(null);
	}

	/**
	 * Labels the transitions from their states and tells the observers
	 * of a change.
	 * @param edit the edit that made the change, or null
	 */
	private void changed(UndoableEdit edit) {
		// Each label joins the labels of the two joined states, e.g. "1-2". An unjoined end adds
		// "", giving "-2" or "1-".
		for (Transition t : transitions)
			t.label(labelOf(t.getHandles().get(0)) + "-" + labelOf(t.getHandles().get(1)));
		// lastEdit is set before notifying, so observers calling getLastEdit() see this edit.
		// setChanged() is needed, as Observable sends nothing without it.
		lastEdit = edit;
		setChanged();
		notifyObservers(edit);
	}

	private String labelOf(TransitionHandle handle) {
		return handle.getPartner() == null ? "" : handle.getPartner().getParent().label();
	}

	private void select(Element element) {
		if (selectedObject != null)
			selectedObject.select(false);
		selectedObject = element;
		if (element != null)
			element.select(true);
	}

	private Element stateAt(Point p) {
		for (StateElement state : states)
			if (state.pointIsInElement(p) != null)
				return state;
		return null;
	}

	private Element elementAt(Point p) {
		Element element = stateAt(p);
		for (int i = 0; element == null && i < transitions.size(); i++)
			element = transitions.get(i).pointIsInElement(p);
		return element;
	}

	private void unjoin(Transition t) {
		for (TransitionHandle handle : t.getHandles())
			handle.unjoin();
	}

	/**
	 * Removes a state, unjoining the transition ends joined to it.
	 */
	public void removeState(StateElement state) {
		states.remove(state);
		// The transitions stay in the diagram; only their ends joined to this state are unjoined.
		for (Transition t : transitions)
			for (TransitionHandle handle : t.getHandles())
				if (handle.getPartner() != null && handle.getPartner().getParent() == state)
					handle.unjoin();
		if (selectedObject == state)
			selectedObject = null;
	}

	/**
	 * Removes a transition, unjoining its ends.
	 */
	public void removeTransition(Transition transition) {
		transitions.remove(transition);
		unjoin(transition);
		if (selectedObject == transition)
			selectedObject = null;
	}

	public void paint(Graphics2D g2) {
		for (StateElement state : states)
			state.paint(g2);
		for (Transition t : transitions)
			t.paint(g2);
	}

	/**
	 * @return the lowest single digit that no state uses as its label
	 */
	public String assignNextLabel() {
		for (char digit = '1'; digit <= '9'; digit++)
			if (!isLabelUsed(String.valueOf(digit)))
				return String.valueOf(digit);
		// After 1 to 9 comes 0, and "" once all ten digits are in use.
		return isLabelUsed("0") ? "" : "0";
	}

	public boolean isLabelValid(String label) {
		// Whole-string match of exactly one digit, so "10" and "" are invalid.
		return label.matches("[0-9]");
	}

	public boolean isLabelUsed(String label) {
		for (StateElement state : states)
			if (state.label().equals(label))
				return true;
		return false;
	}

	/**
	 * @return the transitions with an end at the point
	 */
	public List<Transition> getTransitionsAt(Point p) {
		List<Transition> found = new ArrayList<Transition>();
		for (Transition t : transitions)
			if (t.beginPoint().equals(p) || t.endPoint().equals(p))
				found.add(t);
		return found;
	}

	/**
	 * @return false when the pressures of the two states the transition joins
	 *         contradict their heights in the diagram
	 */
	public boolean checkTransitionPressureIntegrity(Transition t) {
		// Values are p1, p2, y1, y2. States at y 60 and 200 with pressures 200 and 100 pass;
		// pressure 50 at y 60 fails. Equal heights or equal pressures always pass.
		double[] values = joinedValues(t, true);
		if (values == null)
			return true;
		// y grows downwards: the state drawn higher must not have the lower pressure
		return !(values[2] < values[3] && values[0] < values[1] || values[3] < values[2] && values[1] < values[0]);
	}

	/**
	 * @return false when the volumes of the two states the transition joins
	 *         contradict their places from left to right in the diagram
	 */
	public boolean checkTransitionVolumeIntegrity(Transition t) {
		double[] values = joinedValues(t, false);
		if (values == null)
			return true;
		// The state drawn further right must not have the lower volume. Volume 1 at x 100 and 3 at
		// x 250 pass; volume 0.5 at x 250 fails. Equal places or volumes always pass.
		return !(values[2] > values[3] && values[0] < values[1] || values[3] > values[2] && values[1] < values[0]);
	}

	/**
	 * @return the pressures (or volumes) of the begin and end states, then their
	 *         y (or x) coordinates; null when a state or a number is missing
	 */
	private double[] joinedValues(Transition t, boolean pressure) {
		StateHandle begin = t.getHandles().get(0).getPartner();
		StateHandle end = t.getHandles().get(1).getPartner();
		// Null when either end is unjoined or a value does not parse, such as "" for an unknown.
		// Both checks then pass.
		if (begin == null || end == null)
			return null;
		StateElement s1 = begin.getParent();
		StateElement s2 = end.getParent();
		try {
			return new double[] {
					Double.parseDouble(pressure ? s1.pressure() : s1.volume()),
					Double.parseDouble(pressure ? s2.pressure() : s2.volume()),
					pressure ? s1.getCenter().getY() : s1.getCenter().getX(),
					pressure ? s2.getCenter().getY() : s2.getCenter().getX() };
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public List<Unknown> getUnknowns() {
		List<Unknown> unknowns = new ArrayList<Unknown>();
		// States come first, then transitions, each in list order.
		for (StateElement state : states)
			unknowns.addAll(state.getUnknowns());
		for (Transition t : transitions)
			unknowns.addAll(t.getUnknowns());
		return unknowns;
	}

	public String getUnknownsXML() {
		String xmlStr = Externaliser.openComponentTag(AppConstants.Sx2, "Unknown");
		for (Unknown unknown : getUnknowns())
			xmlStr += unknown.toASPIRE_XML(AppConstants.Sx4);
		return xmlStr + Externaliser.closeComponentTag(AppConstants.Sx2, "Unknown");
	}

	public String diagramToASPIREXML() {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		externaliser.saveDiagramToASPIREXML(new PrintWriter(bos), applet.getUserName(),
				applet.getOntologyID(), states, transitions);
		return bos.toString();
	}

	/**
	 * The elements of the diagram, the places of the states and the ends
	 * and joins of the transitions at one moment.
	 */
	private class Snapshot {
		/**
		 * The lists are copied but the elements are shared, so restore() puts back the same state
		 * and transition objects and moves them to their recorded places.
		 */
		private List<StateElement> stateList = new ArrayList<StateElement>(states);
		private List<Transition> transitionList = new ArrayList<Transition>(transitions);
		private List<Point> centers = new ArrayList<Point>();
		private List<Point> ends = new ArrayList<Point>();
		private List<StateHandle> partners = new ArrayList<StateHandle>();

		Snapshot() {
			for (StateElement state : stateList)
				centers.add((Point) state.getCenter());
			// Ends and partners get two entries per transition, begin then end, which restore()
			// reads at 2i and 2i+1. A null partner records an unjoined end.
			for (Transition t : transitionList) {
				for (TransitionHandle handle : t.getHandles()) {
					ends.add(handle.origin());
					partners.add(handle.getPartner());
				}
			}
		}

		void restore() {
			// Every current transition is unjoined first, so joins held by transitions missing
			// from the snapshot do not survive in the state handles.
			for (Transition t : transitions)
				unjoin(t);
			states.clear();
			states.addAll(stateList);
			transitions.clear();
			transitions.addAll(transitionList);
			for (int i = 0; i < states.size(); i++)
				states.get(i).move(centers.get(i));
			for (int i = 0; i < transitions.size(); i++) {
				Transition t = transitions.get(i);
				t.setBeginPoint(ends.get(2 * i));
				t.setEndPoint(ends.get(2 * i + 1));
				for (int end = 0; end < 2; end++)
					if (partners.get(2 * i + end) != null)
						t.getHandles().get(end).join(partners.get(2 * i + end));
			}
			// The selection is cleared because the selected element may not be in the restored
			// diagram.
			select(null);
		}
	}

	/**
	 * An add, move, delete or clear, undone and redone by putting back the
	 * diagram as it was before and after it.
	 */
	private class DiagramEdit extends AbstractUndoableEdit {
		private static final long serialVersionUID = 1L;
		private ActionEnum action;
		private Snapshot before;
		/**
		 * The after snapshot is taken when the edit is built, so a DiagramEdit must be constructed
		 * only once the change is complete. The before snapshot comes from press() or from the
		 * case that made the change.
		 */
		private Snapshot after = new Snapshot();

		DiagramEdit(ActionEnum action, Snapshot before) {
			this.action = action;
			this.before = before;
		}

		@Override
		public void undo() {
			super.undo();
			before.restore();
		}

		@Override
		public void redo() {
			super.redo();
			after.restore();
		}

		@Override
		public String getPresentationName() {
			return action.name;
		}
	}
}
