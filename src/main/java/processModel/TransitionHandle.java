package processModel;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.Observable;
import java.util.Observer;

import processView.Externaliser;

import utilities.AppConstants;
import utilities.HandleType;

/**
 * A handle at one end of a transition.  The end can be joined to a state
 * handle: it then observes that handle and follows it when the state moves.
 */
public class TransitionHandle extends Handle implements Observer {
	private Transition parent = null;
	private StateHandle partner = null;
	private int id = -1;

	public TransitionHandle(Point p1, Transition parent) {
		super(p1, HandleType.TRANSITION_HANDLE);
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

	@Override
	public void paint(Graphics2D g2d) {
		Graphics2D g = (Graphics2D) g2d.create();
		g.setColor(getHandleColor());
		g.fillRect(origin().x - handleSize() / 2, origin().y - handleSize() / 2, handleSize(), handleSize());
		g.dispose();
	}

	@Override
	public Transition getParent() {
		return parent;
	}

	public void setID(int id) {
		this.id = id;
	}

	public void addObs(Element e) {
		this.addObserver(e);
	}

	/**
	 * @return the state handle this end is joined to, or null
	 */
	public StateHandle getPartner() {
		return partner;
	}

	/**
	 * Joins this end to a state handle and moves the end onto it.
	 * @param stateHandle the state handle to join
	 */
	public void join(StateHandle stateHandle) {
		unjoin();
		partner = stateHandle;
		partner.addObserver(this);
		setConnected(true);
		setWasConnected();
		moveHandleResizingOwner(partner.origin());
	}

	/**
	 * Unjoins this end from its state handle, if any.
	 */
	public void unjoin() {
		if (partner != null)
			partner.deleteObserver(this);
		partner = null;
		setConnected(false);
	}

	/**
	 * Follows the joined state handle when it moves.
	 */
	@Override
	public void update(Observable stateHandle, Object typeOfChange) {
		moveHandleResizingOwner(partner.origin());
	}

	public String toXML(String indent) {
		String attributes = AppConstants.ELT_POINT + AppConstants.S + AppConstants.ATT_ID + Externaliser.quoted(String.valueOf(id))
				+ AppConstants.S + AppConstants.ATT_X + Externaliser.quoted(String.valueOf(origin().x))
				+ AppConstants.S + AppConstants.ATT_Y + Externaliser.quoted(String.valueOf(origin().y));
		if (partner != null)
			attributes += AppConstants.S + AppConstants.ATT_REF + Externaliser.quoted(String.valueOf(partner.getParent().getID()));
		return Externaliser.emptyTag(indent, attributes);
	}
}
