package processView;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JComboBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import aspire.AppletPage;
import aspire.TutorServer;
import controls.EquationTextField;
import controls.UnitComboBox;
import processModel.Formula;
import processModel.IsothermalTransition;
import processModel.Transition;
import support.Gui;

/**
 * Filling in and evaluating the isothermal work formula W = nRT ln(V1/V2) for
 * the work of a transition, in a formula panel of the applet's workspace.
 */
public class FormulaPanelTest {

	private TutorServer tutor;
	private AppletPage page;
	private Transition transition;
	private FormulaPanel panel;
	private List<EquationTextField> fields;

	@Before
	public void chooseFormula() throws Exception {
		tutor = new TutorServer();
		page = Gui.openPage(tutor);
		final ProcessApplet applet = page.applet();
		panel = Gui.onEdt(() -> {
			transition = new IsothermalTransition("Isothermal expansion");
			// This makes the work the transition's first unknown, which the combo loop below
			// selects.
			transition.setWorkUnknown();
			applet.getProcess().getTransitions().add(transition);
			applet.getWorkspace().addFormulaPanel();
			FormulaPanel formulaPanel = applet.getWorkspace().getCurrentFormulaPanel();
			// choose the transition's work; only the unknowns combo holds it
			for (JComboBox<?> combo : Gui.all(formulaPanel, JComboBox.class))
				combo.setSelectedItem(transition.getUnknowns().get(0));
			// The operator pieces are fixed text. n, R, T, V1 and V2 become the five fields, in
			// this order.
			formulaPanel.setSelectedFormula(new Formula("IsothermalWork", "isothermal_work_nrt_lnV",
					new String[] { "W = ", "n", "*", "R", "*", "T", "*log(", "V1", "/", "V2", ")" }, true, false,
					applet.getDocumentBase(), "isothermal_work_nrt_lnV.gif"));
			return formulaPanel;
		});
		fields = Gui.all(panel, EquationTextField.class);
	}

	@After
	public void close() {
		page.close();
		tutor.stop();
	}

	private static void click(Component c) {
		// Pressed, released and clicked, in that order, as a real click arrives. They are
		// dispatched at once, on the calling thread, which here is the event thread.
		for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
			c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
	}

	@Test
	public void fieldsShowTheirLabelsUntilFilledInTurn() throws Exception {
		Gui.onEdt(() -> {
			assertEquals(5, fields.size());
			// the first field is selected and empty, the others show their symbols
			assertEquals("", fields.get(0).getText());
			assertEquals(EquationPanel.COLOR_SELECTED_BG, fields.get(0).getBackground());
			assertEquals("R", fields.get(1).getText());
			assertEquals(EquationPanel.COLOR_LABEL, fields.get(1).getForeground());
			assertEquals("", fields.get(1).getTextWithoutLabel());

			// a value from the data summary fills n and moves on to R
			panel.setSelectedTextField("2.0 mol");
			assertEquals("2.0", fields.get(0).getTextWithoutLabel());
			assertEquals(EquationPanel.COLOR_SELECTED_BG, fields.get(1).getBackground());
			assertEquals("", fields.get(1).getText());

			// a click selects V1; R, left empty, shows its symbol again
			click(fields.get(3));
			assertEquals(EquationPanel.COLOR_SELECTED_BG, fields.get(3).getBackground());
			assertEquals("R", fields.get(1).getText());
			assertEquals(EquationPanel.COLOR_LABEL, fields.get(1).getForeground());

			// V1, V2, then the unit box takes the unit
			panel.setSelectedTextField("2.5 L");
			panel.setSelectedTextField("1.0 L");
			// Once the last field is filled, the next value goes to the unit box, which keeps only
			// the unit.
			panel.setSelectedTextField("1728.8 J");
			assertEquals("2.5", fields.get(3).getText());
			assertEquals("1.0", fields.get(4).getText());
			assertEquals("J", Gui.find(panel, UnitComboBox.class, 0).getText());
		});
	}

	@Test
	public void evaluateGivesTheUnknownTheRoundedValueAndUnit() throws Exception {
		Gui.onEdt(() -> {
			// Five field values in field order, then the unit, each moving the selection on.
			for (String value : new String[] { "1", "8.314", "300", "2", "1", "J" })
				panel.setSelectedTextField(value);
		});
		// click does not wait. The onEdt below is queued after it, so the evaluation has run by
		// the time the checks do.
		Gui.click(panel, "Evaluate");
		Gui.onEdt(() -> {
			// 8.314 * 300 * ln 2 = 1728.85
			assertEquals("1728.8", transition.work());
			assertEquals("J", transition.getWorkUnits());
		});
	}
}
