/*
 * Drives the diagram editor end to end. A tutor server is started once for the class, each test
 * opens its own page and applet, and the test works the applet's Process and ProcessDiagram
 * through toolbar buttons, synthetic mouse events and the properties dialogs. Helpers build on
 * each other: addState picks the State tool, presses and releases at one point, answers the dialog
 * and returns the newest state, and addTransition does the same with a drag between two state
 * centres. The last tests call the model's rule methods, such as labels, rounding and the pressure
 * and volume checks, directly.
 */
package processModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import aspire.AppletPage;
import aspire.TutorServer;
import processView.ProcessApplet;
import processView.ProcessDiagram;
import support.Gui;
import utilities.ActionEnum;

/**
 * The diagram editor's jobs, driven through the applet's ProcessDiagram and
 * Process as the ASPIRE page stand-in hosts them, then the model's rules.
 */
public class ProcessTest {
	/**
	 * Shared by every test in the class and stopped only after the last one.
	 */
	private static TutorServer tutor;
	private AppletPage page;
	private ProcessApplet applet;
	private Process process;
	private ProcessDiagram diagram;

	@BeforeClass
	public static void startTutor() throws Exception {
		tutor = new TutorServer();
	}

	@AfterClass
	public static void stopTutor() {
		tutor.stop();
	}

	@Before
	public void openPage() throws Exception {
		page = Gui.openPage(tutor);
		applet = page.applet();
		process = applet.getProcess();
		diagram = Gui.find(applet, ProcessDiagram.class, 0);
	}

	@After
	public void closePage() throws Exception {
		page.close();
	}

	private AbstractButton button(String tooltip) {
		for (AbstractButton b : Gui.all(applet, AbstractButton.class))
			if (tooltip.equals(b.getToolTipText()))
				return b;
		throw new AssertionError("no button " + tooltip);
	}

	private void tool(ActionEnum action) throws Exception {
		// Undo and Redo are matched on their text, which carries the name of the edit, as in "Undo
		// Clear". Every other tool is matched on a tooltip equal to its ActionEnum description.
		AbstractButton b = action == ActionEnum.UNDO || action == ActionEnum.REDO ? undoRedo(action) : button(action.description);
		Gui.onEdt(() -> b.doClick());
	}

	/** The Undo or Redo button, whose text starts with the action's name. */
	private AbstractButton undoRedo(ActionEnum action) {
		for (AbstractButton b : Gui.all(applet, AbstractButton.class))
			if (b.getText() != null && b.getText().startsWith(action.name))
				return b;
		throw new AssertionError("no button " + action.name);
	}

	private void mouse(int id, Point p, int button, int clicks) throws Exception {
		// Press and drag carry the pressed button's down mask. A release carries none, because no
		// button is held any more. Any button other than BUTTON1 gets the BUTTON3 mask.
		int mask = id == MouseEvent.MOUSE_RELEASED ? 0
				: button == MouseEvent.BUTTON1 ? InputEvent.BUTTON1_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK;
		MouseEvent e = new MouseEvent(diagram, id, System.currentTimeMillis(), mask, p.x, p.y, clicks, false, button);
		Gui.later(() -> diagram.dispatchEvent(e));
		Gui.onEdt(() -> { });
	}

	/** A left-button press at a, a drag to b and a release there. */
	private void drag(Point a, Point b) throws Exception {
		mouse(MouseEvent.MOUSE_PRESSED, a, MouseEvent.BUTTON1, 1);
		// When b equals a, Process never switches the gesture to DRAG. A press and release at one
		// point therefore only selects, and no move edit is recorded.
		mouse(MouseEvent.MOUSE_DRAGGED, b, MouseEvent.BUTTON1, 1);
		mouse(MouseEvent.MOUSE_RELEASED, b, MouseEvent.BUTTON1, 1);
	}

	private void fill(JDialog d, String... texts) throws Exception {
		// Texts map by position onto the dialog's text fields. A null skips that field and leaves
		// its value as it is, so fill(d, null, "101.3", "2") keeps the label and sets pressure and
		// volume.
		List<JTextField> fields = Gui.all(d, JTextField.class);
		Gui.onEdt(() -> {
			for (int i = 0; i < texts.length; i++)
				if (texts[i] != null)
					fields.get(i).setText(texts[i]);
		});
	}

	private void close(JDialog d, String button) throws Exception {
		// The dialog may take a moment to go away, so the test waits until it has closed before
		// going on.
		Gui.click(d, button);
		Gui.closed(d);
	}

	/** Adds a state with the State tool, answering its dialog with label, pressure and volume. */
	private StateElement addState(int x, int y, String... texts) throws Exception {
		tool(ActionEnum.NEW_STATE);
		// With the State tool chosen, the press creates the state at (x, y) and adds it to the
		// list before its dialog appears.
		drag(new Point(x, y), new Point(x, y));
		JDialog d = Gui.dialog(Process.STATE_TITLE);
		fill(d, texts);
		close(d, "OK");
		// Process.press appends new states, so after OK the last state is the one just added.
		return process.getStates().get(process.getStates().size() - 1);
	}

	private Transition addTransition(ActionEnum tool, StateElement from, StateElement to) throws Exception {
		tool(tool);
		// The press puts both ends at from's centre and the drag moves the end. On release, each
		// end snaps to the closest handle of the state it lies in.
		drag((Point) from.getCenter(), (Point) to.getCenter());
		close(Gui.dialog(Process.TRANSITION_TITLE), "OK");
		return process.getTransitions().get(process.getTransitions().size() - 1);
	}

	private StateElement joined(Transition t, int end) {
		// Null when that end is joined to no state handle.
		StateHandle partner = t.getHandles().get(end).getPartner();
		return partner == null ? null : partner.getParent();
	}

	/** Presses OK on the dialog and returns the message it refuses the label with. */
	private String refusal(JDialog d) throws Exception {
		// Pressing OK with a refused label opens a "Message" dialog instead of closing. The label
		// texts are joined, the message is closed, and the properties dialog stays open for
		// another try.
		Gui.click(d, "OK");
		JDialog message = Gui.dialog("Message");
		String text = "";
		for (JLabel label : Gui.all(message, JLabel.class))
			text += label.getText();
		close(message, "OK");
		return text;
	}

	@Test
	public void addsAStateThroughItsDialog() throws Exception {
		tool(ActionEnum.NEW_STATE);
		drag(new Point(100, 100), new Point(100, 100));
		JDialog d = Gui.dialog(Process.STATE_TITLE);
		// While its dialog is open, the new state is already in the list and newState points at
		// it.
		assertSame(process.getStates().get(0), process.newState);
		fill(d, null, "101.3", "2");
		Gui.onEdt(() -> {
			// The assertions below show that the first combo box holds the pressure units and the
			// third check box marks the temperature unknown.
			Gui.find(d, JComboBox.class, 0).setSelectedItem("kPa");
			Gui.find(d, JCheckBox.class, 2).doClick();
		});
		close(d, "OK");
		StateElement s = process.getStates().get(0);
		// The label field was left as the dialog filled it, and it comes out as "1", the lowest
		// digit no state uses.
		assertEquals("1", s.label());
		assertEquals("101.3", s.pressure());
		assertEquals("kPa", s.getPressureUnits());
		assertEquals("2", s.volume());
		assertTrue(s.temperatureUnknown());
		// editDone resets newState once the dialog has closed.
		assertNull(process.newState);

		tool(ActionEnum.NEW_STATE);
		drag(new Point(200, 100), new Point(200, 100));
		// Cancel takes the state out of the list, so editDone finds it gone and records no edit.
		close(Gui.dialog(Process.STATE_TITLE), "Cancel");
		assertEquals(1, process.getStates().size());

		tool(ActionEnum.NEW_STATE);
		drag(new Point(200, 100), new Point(200, 100));
		JDialog closing = Gui.dialog(Process.STATE_TITLE);
		Gui.onEdt(() -> closing.dispatchEvent(new WindowEvent(closing, WindowEvent.WINDOW_CLOSING)));
		Gui.closed(closing);
		assertEquals(1, process.getStates().size());

		tool(ActionEnum.NEW_STATE);
		drag(new Point(200, 100), new Point(200, 100));
		JDialog third = Gui.dialog(Process.STATE_TITLE);
		fill(third, "12");
		// "12" is refused as more than one digit. The dialog stays open for the next attempt.
		assertTrue(refusal(third).contains("not a single digit"));
		fill(third, "1");
		// "1" is refused because the first state already uses it.
		assertTrue(refusal(third).contains("not unique"));
		fill(third, "5");
		close(third, "OK");
		// Index 1, because the cancelled and closed states were removed from the list.
		assertEquals("5", process.getStates().get(1).label());
	}

	@Test
	public void addsATransitionJoiningTwoStates() throws Exception {
		StateElement s1 = addState(100, 150);
		StateElement s2 = addState(250, 150);
		tool(ActionEnum.NEW_ISOBARIC);
		drag((Point) s1.getCenter(), (Point) s2.getCenter());
		JDialog d = Gui.dialog(Process.TRANSITION_TITLE);
		fill(d, "-5");
		Gui.onEdt(() -> {
			Gui.find(d, JComboBox.class, 0).setSelectedItem("kJ");
			// The second check box marks the heat unknown, as heatUnknown() confirms below.
			Gui.find(d, JCheckBox.class, 1).doClick();
		});
		close(d, "OK");
		Transition t = process.getTransitions().get(0);
		assertTrue(t instanceof IsobaricTransition);
		assertSame(s1, joined(t, 0));
		assertSame(s2, joined(t, 1));
		// join moves the end onto its partner's origin, so the two points match exactly.
		assertEquals(t.getHandles().get(1).getPartner().origin(), t.endPoint());
		// Process.changed relabels each transition from the labels of its two joined states,
		// joined with "-".
		assertEquals("1-2", t.label());
		assertEquals("-5", t.work());
		assertEquals("kJ", t.getWorkUnits());
		assertTrue(t.heatUnknown());
		assertNull(pressPastTheEnd(t));

		tool(ActionEnum.NEW_ADIABATIC);
		drag((Point) s2.getCenter(), (Point) s1.getCenter());
		close(Gui.dialog(Process.TRANSITION_TITLE), "Cancel");
		// Cancel removes the adiabatic transition. Its removal unjoins both ends, and unjoin also
		// takes each end off its state handle's observers, which is what the bound below checks.
		assertEquals(1, process.getTransitions().size());
		for (StateHandle h : s1.getHandles())
			assertTrue(h.countObservers() <= 2);
	}

	@Test
	public void selectsMovesAndEditsElements() throws Exception {
		StateElement s1 = addState(100, 150);
		StateElement s2 = addState(250, 150);
		StateElement s3 = addState(250, 60);
		Transition t = addTransition(ActionEnum.NEW_ISOCHORIC, s1, s2);

		// No tool is chosen and no transition end is under the press, so s1 is selected. Its new
		// centre is pressCenter plus the offset: (100,150) + (20,40) = (120,190).
		drag(new Point(100, 150), new Point(120, 190));
		assertSame(s1, process.selectedObject);
		assertEquals(new Point(120, 190), s1.getCenter());
		// The joined begin follows s1, because its handle observes the state handle it is joined
		// to.
		assertEquals(t.getHandles().get(0).getPartner().origin(), t.beginPoint());

		// Press checks transition ends before states, so pressing on t's end grabs its handle. The
		// release snaps it into s3, and t is relabelled "1-3".
		drag(t.endPoint(), (Point) s3.getCenter());
		assertSame(t, process.selectedObject);
		assertSame(s3, joined(t, 1));
		assertEquals("1-3", t.label());
		// No state lies at the release point, so snap leaves the end unjoined where it was
		// dropped.
		drag(t.endPoint(), new Point(350, 220));
		assertNull(joined(t, 1));
		assertEquals(new Point(350, 220), t.endPoint());

		// A right-button press and release on s2 brings up that state's properties dialog.
		mouse(MouseEvent.MOUSE_PRESSED, (Point) s2.getCenter(), MouseEvent.BUTTON3, 1);
		mouse(MouseEvent.MOUSE_RELEASED, (Point) s2.getCenter(), MouseEvent.BUTTON3, 1);
		JDialog d = Gui.dialog(Process.STATE_TITLE);
		fill(d, "7");
		close(d, "OK");
		assertEquals("7", s2.label());

		Point onLine = new Point(235, 200);
		mouse(MouseEvent.MOUSE_PRESSED, onLine, MouseEvent.BUTTON1, 1);
		mouse(MouseEvent.MOUSE_RELEASED, onLine, MouseEvent.BUTTON1, 1);
		// A double click near t's line opens its dialog. Cancel on an existing transition leaves
		// it in the diagram.
		mouse(MouseEvent.MOUSE_PRESSED, onLine, MouseEvent.BUTTON1, 2);
		mouse(MouseEvent.MOUSE_RELEASED, onLine, MouseEvent.BUTTON1, 2);
		close(Gui.dialog(Process.TRANSITION_TITLE), "Cancel");
		assertEquals(1, process.getTransitions().size());

		// a press on the line drawn on past its end selects nothing
		assertNull(pressPastTheEnd(t));
	}

	/** Presses and releases the mouse as far past a straight transition's end as the end is from its beginning. */
	private Element pressPastTheEnd(Transition t) throws Exception {
		// The end plus the vector from begin to end. For example, begin (100,150) and end
		// (250,150) give (400,150).
		Point past = new Point(2 * t.endPoint().x - t.beginPoint().x, 2 * t.endPoint().y - t.beginPoint().y);
		mouse(MouseEvent.MOUSE_PRESSED, past, MouseEvent.BUTTON1, 1);
		mouse(MouseEvent.MOUSE_RELEASED, past, MouseEvent.BUTTON1, 1);
		return process.selectedObject;
	}

	@Test
	public void deletesTheSelectionAndClears() throws Exception {
		StateElement s1 = addState(100, 150);
		StateElement s2 = addState(250, 150);
		Transition t = addTransition(ActionEnum.NEW_ISOCHORIC, s1, s2);

		// Pressing and releasing on s1 only selects it, so DELETE removes s1 and unjoins t's
		// begin. labelOf gives "" for a free end, which makes the label "-2".
		drag((Point) s1.getCenter(), (Point) s1.getCenter());
		tool(ActionEnum.DELETE);
		assertEquals(List.of(s2), process.getStates());
		assertNull(joined(t, 0));
		assertEquals("-2", t.label());

		drag((Point) s2.getCenter(), (Point) s2.getCenter());
		// The DELETE key bound in the diagram's input map reaches the same removal as the toolbar
		// button.
		Gui.onEdt(() -> diagram.getActionMap().get(diagram.getInputMap().get(KeyStroke.getKeyStroke("DELETE")))
				.actionPerformed(new ActionEvent(diagram, 0, "")));
		assertTrue(process.getStates().isEmpty());

		tool(ActionEnum.CLEAR);
		assertTrue(process.getTransitions().isEmpty());
	}

	/**
	 * The recorded edits are state, state, transition, drag, delete and clear. Undo walks back
	 * through them, and Redo replays them until none are left and Redo is disabled.
	 */
	@Test
	public void undoesAndRedoesEachKindOfEdit() throws Exception {
		StateElement s1 = addState(100, 150);
		StateElement s2 = addState(250, 150);
		Transition t = addTransition(ActionEnum.NEW_ISOBARIC, s1, s2);
		drag(new Point(100, 150), new Point(100, 100));
		// Pressing and releasing on s2 without moving records nothing: editDone returns early when
		// the gesture is not DRAG. Clear is therefore the top edit.
		drag((Point) s2.getCenter(), (Point) s2.getCenter());
		tool(ActionEnum.DELETE);
		tool(ActionEnum.CLEAR);
		AbstractButton undo = undoRedo(ActionEnum.UNDO);
		AbstractButton redo = undoRedo(ActionEnum.REDO);
		assertEquals("Undo Clear", undo.getText());

		tool(ActionEnum.UNDO);
		// Undoing Clear restores the diagram as it was after the delete: s1 and t, with t's end
		// loose.
		assertEquals(List.of(s1), process.getStates());
		assertEquals(List.of(t), process.getTransitions());
		assertEquals("Undo Delete", undo.getText());
		assertEquals("Redo Clear", redo.getText());

		tool(ActionEnum.UNDO);
		assertEquals(List.of(s1, s2), process.getStates());
		// Snapshot.restore rejoins each end to the state handle it held when the snapshot was
		// taken.
		assertSame(s2, joined(t, 1));
		assertEquals("Undo Drag", undo.getText());

		tool(ActionEnum.UNDO);
		assertEquals(new Point(100, 150), s1.getCenter());
		// Restoring also puts back the end points, so t's begin is again on s1's handle at the old
		// place.
		assertEquals(t.getHandles().get(0).getPartner().origin(), t.beginPoint());

		tool(ActionEnum.UNDO);
		assertTrue(process.getTransitions().isEmpty());
		// Undoing the transition's edit leaves no transitions. The next edit to undo is the second
		// state's.
		assertEquals("Undo State", undo.getText());

		tool(ActionEnum.REDO);
		assertSame(s1, joined(t, 0));
		tool(ActionEnum.REDO);
		assertEquals(new Point(100, 100), s1.getCenter());
		assertEquals(t.getHandles().get(0).getPartner().origin(), t.beginPoint());
		tool(ActionEnum.REDO);
		tool(ActionEnum.REDO);
		assertTrue(process.getStates().isEmpty());
		// After four redos, clear is the last one replayed, so nothing is left to redo.
		assertFalse(redo.isEnabled());
	}

	@Test
	public void feedsTheUnknownsAndTheDiagramXml() throws Exception {
		// Texts fill label, pressure and volume in that order.
		StateElement s1 = addState(100, 150, "1", "100", "2");
		Gui.onEdt(() -> s1.setTemperatureUnknown());
		StateElement s2 = addState(250, 150);
		Transition t = addTransition(ActionEnum.NEW_ISOTHERMAL, s1, s2);

		List<String> unknowns = new ArrayList<String>();
		for (Unknown u : process.getUnknowns())
			unknowns.add(u.toString());
		// getUnknowns lists the states' unknowns first, then the transitions', each in list order.
		assertEquals(List.of("State 1: Temperature", "Transition 1-2: Work", "Transition 1-2: Heat", "Transition 1-2: Delta U"), unknowns);
		assertTrue(process.getUnknownsXML().contains("concept-name=\"W-Unknown\""));

		String xml = process.diagramToASPIREXML();
		assertTrue(xml.contains("concept-name=\"State\""));
		assertTrue(xml.contains("concept-name=\"Isothermal expansion\""));
		assertTrue(xml.contains("<related-element index=\"11\">"));
		assertTrue(xml.contains("<instance id=\"" + s2.getID() + "\">"));

		StringWriter out = new StringWriter();
		// Only s1 and t are passed in, yet t's end still refers to s2 by id. The ref comes from
		// the partner's parent in TransitionHandle.toXML.
		process.getExternaliser().saveToXML(new PrintWriter(out), "u", "o", List.of(s1, t));
		assertTrue(out.toString().contains("<pressure value=\"100\" unknown=\"false\" />"));
		assertTrue(out.toString().contains("ref=\"" + s2.getID() + "\""));
	}

	@Test
	public void labelsAreSingleUniqueDigits() throws Exception {
		// With no states, 1 is the lowest free digit. After states labelled "1" and "3", it is
		// "2".
		assertEquals("1", process.assignNextLabel());
		addState(100, 150);
		addState(200, 150, "3");
		assertEquals("2", process.assignNextLabel());
		assertTrue(process.isLabelUsed("3"));
		assertFalse(process.isLabelUsed("2"));
		// A label must match exactly one character from 0 to 9, so "10", "a" and "" are all
		// invalid.
		assertTrue(process.isLabelValid("0"));
		assertFalse(process.isLabelValid("10"));
		assertFalse(process.isLabelValid("a"));
		assertFalse(process.isLabelValid(""));
	}

	@Test
	public void roundsNumbersAsTheFormulaPanel() {
		// Above 10 the value gets one decimal: 123.456 gives "123.5", and -42 gives "-42.0".
		// Otherwise it keeps three significant digits, rounding half up, so 1.2345 gives "1.23".
		assertEquals("123.5", Process.roundNumber("123.456"));
		assertEquals("-42.0", Process.roundNumber("-42"));
		assertEquals("1.23", Process.roundNumber("1.2345"));
		assertEquals("0.00457", Process.roundNumber("0.0045678"));
		// Text that does not parse as a number comes back unchanged.
		assertEquals("", Process.roundNumber(""));
		assertEquals("abc", Process.roundNumber("abc"));
	}

	@Test
	public void checksPressureAndVolumeAgainstThePlaces() throws Exception {
		// high is drawn higher and further left, with pressure 200 and volume 1. low has pressure
		// 100 and volume 3. Neither check finds a contradiction.
		StateElement high = addState(100, 60, null, "200", "1");
		StateElement low = addState(250, 200, null, "100", "3");
		Transition t = addTransition(ActionEnum.NEW_ADIABATIC, high, low);
		assertTrue(process.checkTransitionPressureIntegrity(t));
		assertTrue(process.checkTransitionVolumeIntegrity(t));
		// t's begin sits exactly on the state handle it joined, so getTransitionsAt finds t by
		// equal points.
		assertEquals(List.of(t), process.getTransitionsAt(high.getHandles().get(0).origin()));

		high.pressure("50");
		// high is drawn higher (y 60 < 200) but now has the lower pressure (50 < 100), so the
		// check fails.
		assertFalse(process.checkTransitionPressureIntegrity(t));
		low.volume("0.5");
		// low lies to the right (x 250 > 100) but now has the smaller volume (0.5 < 1), so the
		// check fails.
		assertFalse(process.checkTransitionVolumeIntegrity(t));
		low.setVolumeUnknown();
		high.pressure("");
		assertTrue(process.checkTransitionVolumeIntegrity(t));
		// With high's pressure empty, parsing fails, joinedValues returns null and the check
		// passes.
		assertTrue(process.checkTransitionPressureIntegrity(t));
	}
}
