package processView;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import aspire.AppletPage;
import processModel.Process;
import support.Gui;
import utilities.ActionEnum;

/**
 * Steps of the student's work through the applet as the ASPIRE page hosts it:
 * drawing the diagram with the mouse, answering the dialogs, picking pictures.
 */
final class Steps {

	/** Where the standard diagram's states lie on the diagram. */
	static final Point STATE_1 = new Point(90, 80);
	/**
	 * These points are in the diagram's own coordinates; mouse converts them.
	 */
	static final Point STATE_2 = new Point(240, 170);

	private Steps() {
	}

	/**
	 * Draws the standard diagram: state 1 (200000 Pa, 0.0125 m^3, temperature
	 * unknown), state 2 (100000 Pa, 0.025 m^3, 300 K) and an isothermal
	 * expansion joined from 1 to 2 (work -1729 J, heat 1729 J, change in energy
	 * unknown).
	 */
	static void drawDiagram(AppletPage page) throws Exception {
		addState(page, STATE_1, "200000", "0.0125", null);
		addState(page, STATE_2, "100000", "0.025", "300");
		addTransition(page, ActionEnum.NEW_ISOTHERMAL, STATE_1, STATE_2, "-1729", "1729", null);
	}

	/** Draws the standard diagram and submits it, accepted. */
	static void acceptedDiagram(AppletPage page) throws Exception {
		drawDiagram(page);
		Gui.click(page.applet(), "Diagram Completed");
		idle();
	}

	/** Waits until the event thread has done what was queued before. */
	static void idle() throws Exception {
		// invokeAndWait returns only after everything queued before it has run. Work that those
		// tasks queue themselves, such as a modal dialog's events, is not covered.
		Gui.onEdt(() -> {
		});
	}

	/**
	 * Picks each special value in the data summary: clicks its "..." button and
	 * the first picture in the menu it opens.
	 */
	static void pickSpecialValues(AppletPage page) throws Exception {
		final DataSummary summary = Gui.find(page.applet(), DataSummary.class, 0);
		for (int i = 0; i < 5; i++) {
			final int row = i;
			// This runs later because the click opens a modal dialog, which would block
			// invokeAndWait. The dialog is then awaited from this thread.
			Gui.later(() -> buttons(summary, "...").get(row).doClick());
			pickFirst(Gui.dialog("Select special value"));
		}
	}

	/** The value fields of the special values table, Cv, Cp, R, Gamma and n. */
	static List<JTextField> specialValues(AppletPage page) {
		List<JTextField> fields = Gui.all(Gui.find(page.applet(), DataSummary.class, 0).specialValuesPanel,
				JTextField.class);
		List<JTextField> values = new ArrayList<JTextField>();
		// The fields alternate name, value, name, value, so the odd indexes are the values. Ten
		// fields give 1, 3, 5, 7 and 9.
		for (int i = 1; i < fields.size(); i += 2)
			values.add(fields.get(i));
		return values;
	}

	/** The buttons showing the given text below c. */
	static List<AbstractButton> buttons(Container c, String text) {
		List<AbstractButton> found = new ArrayList<AbstractButton>();
		for (AbstractButton b : Gui.all(c, AbstractButton.class))
			if (text.equals(b.getText()))
				found.add(b);
		return found;
	}

	/**
	 * Adds a state with the state tool and fills its dialog.
	 * @param values the pressure, volume and temperature; null for unknown
	 */
	static void addState(AppletPage page, Point at, String... values) throws Exception {
		clickTool(page, ActionEnum.NEW_STATE);
		mouse(page, at, at);
		// The state dialog's values start at its second text field, the transition's (below) at
		// its first. The Unknown boxes are indexed by value either way.
		fill(Gui.dialog(Process.STATE_TITLE), 1, values);
	}

	/**
	 * Adds a transition with a transition tool, pressed at from and released at
	 * to, and fills its dialog.
	 * @param values the work, heat and change in energy; null for unknown
	 */
	static void addTransition(AppletPage page, ActionEnum tool, Point from, Point to, String... values)
			throws Exception {
		clickTool(page, tool);
		mouse(page, from, to);
		fill(Gui.dialog(Process.TRANSITION_TITLE), 0, values);
	}

	/**
	 * Fills the text fields of an element's dialog from the given one on, ticks
	 * Unknown for each null value, and clicks OK.
	 */
	private static void fill(final JDialog dialog, final int first, final String[] values) throws Exception {
		Gui.onEdt(() -> {
			List<JTextField> fields = Gui.all(dialog, JTextField.class);
			List<JCheckBox> unknowns = Gui.all(dialog, JCheckBox.class);
			for (int i = 0; i < values.length; i++) {
				if (values[i] == null) {
					// doClick toggles the box, so it is clicked only when its state differs. That
					// makes fill work whatever the dialog's default.
					if (!unknowns.get(i).isSelected())
						unknowns.get(i).doClick();
				} else {
					if (unknowns.get(i).isSelected())
						unknowns.get(i).doClick();
					fields.get(first + i).setText(values[i]);
				}
			}
		});
		// OK may run work that opens other windows, so it is clicked without waiting and its
		// closing is awaited instead.
		Gui.click(dialog, "OK");
		Gui.closed(dialog);
	}

	/** Clicks the toolbar button of a tool. */
	static void clickTool(AppletPage page, final ActionEnum tool) throws Exception {
		final JToolBar toolBar = Gui.find(page.applet(), JToolBar.class, 0);
		Gui.onEdt(() -> {
			for (AbstractButton b : Gui.all(toolBar, AbstractButton.class))
				if (tool.description.equals(b.getToolTipText()))
					b.doClick();
		});
	}

	/**
	 * Presses the mouse at from on the diagram, drags it to to and releases it
	 * there, as the applet gets the mouse (it is the diagram's heavyweight
	 * container), without waiting: the release may open a modal dialog.
	 */
	static void mouse(AppletPage page, final Point from, final Point to) throws Exception {
		final ProcessApplet applet = page.applet();
		final ProcessDiagram diagram = Gui.find(applet, ProcessDiagram.class, 0);
		Gui.later(() -> {
			// The events go to the applet, not the diagram, so the points are converted into the
			// applet's coordinates.
			Point a = SwingUtilities.convertPoint(diagram, from, applet);
			Point b = SwingUtilities.convertPoint(diagram, to, applet);
			long now = System.currentTimeMillis();
			applet.dispatchEvent(new MouseEvent(applet, MouseEvent.MOUSE_PRESSED, now,
					InputEvent.BUTTON1_DOWN_MASK, a.x, a.y, 1, false, MouseEvent.BUTTON1));
			applet.dispatchEvent(new MouseEvent(applet, MouseEvent.MOUSE_DRAGGED, now,
					InputEvent.BUTTON1_DOWN_MASK, b.x, b.y, 0, false, MouseEvent.NOBUTTON));
			applet.dispatchEvent(new MouseEvent(applet, MouseEvent.MOUSE_RELEASED, now, 0, b.x, b.y, 1, false,
					MouseEvent.BUTTON1));
		});
	}

	/**
	 * Picks the picture of the given image file in a picture menu, as a click
	 * on it does.
	 */
	static void pick(JDialog menu, String imageFile, AppletPage page) throws Exception {
		final Object image = page.applet().getImageCache().getImage(imageFile);
		// This reads the private field named "image" by reflection. Renaming it throws
		// NoSuchFieldException. The picture is matched by identity with the cached image object,
		// not by equality.
		Field field = ImagePanel.class.getDeclaredField("image");
		field.setAccessible(true);
		for (ImagePanel panel : Gui.all(menu, ImagePanel.class))
			if (field.get(panel) == image) {
				release(panel.getParent());
				Gui.closed(menu);
				return;
			}
		throw new AssertionError("no picture " + imageFile);
	}

	/** Picks the first picture in a picture menu. */
	static void pickFirst(JDialog menu) throws Exception {
		release(Gui.find(menu, ImagePanel.class, 0).getParent());
		Gui.closed(menu);
	}

	/** Releases the mouse on a component, without waiting. */
	private static void release(final Component c) {
		Gui.later(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0,
				5, 5, 1, false, MouseEvent.BUTTON1)));
	}

	/**
	 * Chooses the item showing the given text in the combo box below c that
	 * holds it, without waiting: the choice may open a picture menu.
	 */
	static void choose(Container c, String item) {
		for (final JComboBox<?> box : Gui.all(c, JComboBox.class))
			for (int i = 0; i < box.getItemCount(); i++)
				if (item.equals(String.valueOf(box.getItemAt(i)))) {
					final int index = i;
					Gui.later(() -> box.setSelectedIndex(index));
					return;
				}
		throw new AssertionError("no choice " + item);
	}

	/** The text fields of the data summary's states table: label, temperature, volume and pressure of each. */
	static List<JTextField> stateFields(AppletPage page) {
		return Gui.all(Gui.find(page.applet(), DataSummary.class, 0).statesPanel, JTextField.class);
	}

	/** Right-clicks a text field of the data summary, as the student fills a formula field from it. */
	static void rightClick(final JTextField field) throws Exception {
		Gui.onEdt(() -> field.dispatchEvent(new MouseEvent(field, MouseEvent.MOUSE_RELEASED,
				System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON3)));
	}
}
