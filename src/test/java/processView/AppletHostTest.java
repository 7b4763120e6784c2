/*
 * Drives the applet hosted in an AppletPage against a TutorServer, one job per test, through the
 * Steps and Gui helpers. Each test gets a fresh tutor and page from open(), and close() shuts both
 * down. Helpers that may open a modal dialog queue their work on the event thread without waiting,
 * so tests call Steps.idle() before reading feedback or model state. Reads of Swing components run
 * inside Gui.onEdt.
 */
package processView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.MediaTracker;
import java.awt.Point;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.JToolBar;

import org.jdesktop.swinghelper.layer.JXLayer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import aspire.AppletPage;
import aspire.TutorServer;
import controls.UnitComboBox;
import processModel.StateElement;
import support.Gui;
import utilities.ActionEnum;
import utilities.AppConstants;

/**
 * The jobs of the applet as the ASPIRE page stand-in hosts it, against the
 * tutor stand-in: one test each.
 */
public class AppletHostTest {

	private TutorServer tutor;
	private AppletPage page;

	@Before
	public void open() throws Exception {
		// The tutor must exist first because the page is opened against the tutor's URL.
		tutor = new TutorServer();
		page = Gui.openPage(tutor);
	}

	@After
	public void close() throws Exception {
		page.close();
		tutor.stop();
	}

	@Test
	public void startShowsTheAppletWithItsToolbarIconsDiagramSummaryAndWorkspace() throws Exception {
		Gui.onEdt(() -> {
			// Only the first toolbar below the applet is searched; its buttons without an icon are
			// skipped below.
			List<AbstractButton> tools = Gui.all(Gui.find(page.applet(), JToolBar.class, 0), AbstractButton.class);
			int icons = 0;
			for (AbstractButton tool : tools)
				if (tool.getIcon() != null) {
					// The tooltip is the failure message, so a broken image names its button;
					// COMPLETE means the icon's image finished loading.
					assertEquals(tool.getToolTipText(), MediaTracker.COMPLETE,
							((ImageIcon) tool.getIcon()).getImageLoadStatus());
					icons++;
				}
			assertEquals(9, icons);
			assertTrue(Gui.find(page.applet(), ProcessDiagram.class, 0).isShowing());
			assertTrue(Gui.find(page.applet(), DataSummary.class, 0).isShowing());
			assertTrue(Gui.find(page.applet(), FormulaWorkspace.class, 0).isShowing());
		});
	}

	@Test
	public void anAcceptedDiagramIsLockedAndTheSpecialValuesTableShows() throws Exception {
		Steps.acceptedDiagram(page);

		assertTrue(page.feedback(), page.feedback().contains("the thermodynamics diagram is complete"));
		assertEquals("pos-neg", page.feedbackLevel());
		assertTrue(Gui.find(page.applet(), JXLayer.class, 0).isLocked());
		Gui.onEdt(() -> {
			for (Component tool : Gui.find(page.applet(), JToolBar.class, 0).getComponents())
				assertFalse(tool.isEnabled());
			// Five "..." buttons, one per special value row (Cv, Cp, R, Gamma and n), show that
			// the special values table is present.
			assertEquals(5, Steps.buttons(Gui.find(page.applet(), DataSummary.class, 0), "...").size());
		});
		StateElement state = page.applet().getProcess().getStates().get(0);
		// The center is copied so that the comparison below does not depend on whether getCenter
		// hands back the state's own live point.
		Point before = new Point((Point) state.getCenter());
		// A drag of 60 pixels right and down from state 1 must neither move that state nor add a
		// third one while the diagram is locked.
		Steps.mouse(page, Steps.STATE_1, new Point(Steps.STATE_1.x + 60, Steps.STATE_1.y + 60));
		Steps.idle();
		assertEquals(before, state.getCenter());
		assertEquals(2, page.applet().getProcess().getStates().size());
	}

	@Test
	public void aRefusedDiagramShowsTheRewrittenFeedback() throws Exception {
		// A single state and a single transition, with heat 1729 J and change in energy 0, make a
		// diagram that the tutor refuses.
		Steps.addState(page, Steps.STATE_1, "200000", "0.0125", "300");
		Steps.addTransition(page, ActionEnum.NEW_ISOTHERMAL, new Point(150, 150), new Point(250, 150), "-1729",
				"1729", "0");
		Gui.click(page.applet(), "Diagram Completed");
		Steps.idle();

		assertEquals("Well done - you made only one mistake in an Isothermal expansion transition."
				+ " You can correct your solution and press 'Check Answer' again, or try getting some more feedback.",
				page.feedback());
		assertFalse(Gui.find(page.applet(), JXLayer.class, 0).isLocked());
		// Page number 1 shows that the applet did not move on to the next step.
		assertEquals(1, page.applet().getPageNumber());
	}

	@Test
	public void specialValuesArePickedFromTheirPicturesAndChecked() throws Exception {
		Steps.acceptedDiagram(page);
		Steps.pickSpecialValues(page);
		Gui.onEdt(() -> {
			for (JTextField value : Steps.specialValues(page))
				assertFalse(value.getText().isEmpty());
		});

		page.checkAnswer();
		Steps.idle();

		assertTrue(page.feedback(), page.feedback().contains("the five constants are correct"));
		// Accepting the constants adds exactly one formula panel to the workspace.
		assertEquals(1, Gui.all(page.applet(), FormulaPanel.class).size());

		// Check Answer before an unknown and a formula are chosen still asks the tutor
		page.checkAnswer();
		// The exact empty-solution message shows that the tutor was asked and answered.
		Steps.idle();
		assertEquals("Your solution is empty: there is nothing to check yet.", page.feedback());
	}

	@Test
	public void unknownsAreSolvedOneAfterAnotherUntilAllAreCalculated() throws Exception {
		Steps.acceptedDiagram(page);
		Steps.pickSpecialValues(page);
		page.checkAnswer();
		Steps.idle();

		// the temperature of state 1, by the ideal gas equation rearranged
		FormulaPanel first = Gui.find(page.applet(), FormulaPanel.class, 0);
		// The choice is queued, so the formula menu opened by the next choice is awaited by
		// Gui.dialog inside Steps.pick.
		Steps.choose(first, "State 1: Temperature");
		Steps.choose(first, FormulaPanel.EQN_IDEAL_GAS_STATE);
		Steps.pick(Gui.dialog("Select the correct Formula"), "ideal_gas_state_nrt.gif", page);
		assertTrue(page.feedback(), page.feedback().contains("You can rearrange the formula"));
		Gui.click(first, "Rearrange");
		Steps.pick(Gui.dialog("Select the correct Formula"), "ideal_gas_state_nrt_rearranged_t.gif", page);
		assertTrue(page.feedback(), page.feedback().contains("The rearranged formula you have selected is correct"));

		// P, V, n and R filled from the data summary, then the unit
		List<JTextField> states = Steps.stateFields(page);
		List<JTextField> specialValues = Steps.specialValues(page);
		// Each state's fields are label, temperature, volume and pressure, so index 3 is state 1's
		// pressure and index 2 its volume; among the special values, index 4 is n and index 2 is
		// R, which gives the order P, V, n, R.
		Steps.rightClick(states.get(3));
		Steps.rightClick(states.get(2));
		Steps.rightClick(specialValues.get(4));
		Steps.rightClick(specialValues.get(2));
		Gui.onEdt(() -> Gui.find(first, UnitComboBox.class, 0).setSelectedItem("K"));
		Gui.click(first, "Evaluate");
		Steps.idle();

		assertTrue(page.feedback(), page.feedback().contains("Click \"Calculate another unknown\""));
		// Index 1 is state 1's temperature, which was unknown in the diagram.
		JTextField temperature = Steps.stateFields(page).get(1);
		assertTrue(temperature.getText(), temperature.getText().matches("[0-9.]+ K"));
		// A calculated value is expected in dark green, RGB (0, 100, 0).
		assertEquals(new Color(0, 100, 0), temperature.getForeground());

		// the change in energy of the transition, the last unknown
		Gui.click(page.applet(), "Calculate another unknown");
		Steps.idle();
		FormulaPanel second = Gui.find(page.applet(), FormulaPanel.class, 1);
		Steps.choose(second, "Transition 1-2: Delta U");
		Steps.choose(second, FormulaPanel.EQN_SPECIAL_PROPERTIES);
		Steps.pick(Gui.dialog("Select the correct Formula"), "special_properties_u_0.gif", page);
		Gui.click(second, "Evaluate");
		Steps.idle();

		assertTrue(page.feedback(), page.feedback().contains("you have correctly calculated all unknowns"));
	}

	@Test
	public void anUnreachableTutorShowsTheErrorDialogAndTheStepStaysUnaccepted() throws Exception {
		Steps.drawDiagram(page);
		// Stopping the tutor after drawing makes the submission below fail on the network.
		tutor.stop();
		Gui.click(page.applet(), "Diagram Completed");

		JDialog error = Gui.dialog(AppConstants.SYSTEM_ERROR_TITLE);
		Gui.click(error, "OK");
		// Waiting for the error dialog to close makes sure its handling has finished before the
		// feedback is read.
		Gui.closed(error);

		assertEquals(AppConstants.NETWORK_ERROR_MSG, page.feedback());
		assertFalse(Gui.find(page.applet(), JXLayer.class, 0).isLocked());
		assertEquals(1, page.applet().getPageNumber());
	}
}
