/*
 * Shows a process's data as three grids side by side inside a pane that scrolls only vertically:
 * transitions with work, heat and delta U; the special values Cv, Cp, R, gamma and n; and states
 * with temperature, volume and pressure. The transition and state lists are shared with the
 * caller, and update() rebuilds the transition and state grids from them on every call, colouring
 * calculated values dark green. The special values grid is filled only once
 * enableSpecialValuesPanel() has been called, and setSpecialValuesComplete() removes its column of
 * "..." buttons. Double-clicking or right-clicking a value cell sends that cell's text to the
 * controller's current formula panel, and the buttons pass their symbol to
 * controller.checkSpecialValueStep. specialValuesToASPIREXML() writes the special values that are
 * set through the process's externaliser.
 */
package processView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import processModel.SpecialValue;
import processModel.StateElement;
import processModel.Transition;

import utilities.AppConstants;
import utilities.AppUtils;
import utilities.SpringUtilities;

public class DataSummary extends JPanel {

	private ProcessApplet controller;
	private JScrollPane scrollPane;
	private JPanel workspacePanel;

	/**
	 * These are the caller's lists, stored by reference, so any change made to them shows up on
	 * the next call to update().
	 */
	private List<Transition> transitions;
	private List<StateElement> states;

	protected JLabel stateHeader;
	protected JLabel transitionHeader;

	/**
	 * Each field is reassigned for every row that update() builds, so it only ever points at the
	 * last cell of its kind; the cells themselves are held by the panels.
	 */
	private JTextField txtHeat;
	private JTextField txtWork;
	private JTextField txtDelta;
	private JTextField txtTransition;
	private JTextField txtPressure;
	private JTextField txtVolume;
	private JTextField txtTemperature;
	private JTextField txtState;
	private JTextField txtMiscSymbol;
	private JTextField txtMiscValue;

	/**
	 * Both flags only ever go from false to true in this class, and neither has any effect until
	 * the next call to update().
	 */
	private boolean specialValuesPanelVisible = false;
	private boolean specialValuesComplete = false;

	// Data
	private SpecialValue specialValueCv;
	/**
	 * Each special value stays null until setSpecialValue stores it; a null value shows as an
	 * empty cell and is left out of the XML.
	 */
	private SpecialValue specialValueCp;
	private SpecialValue specialValueR;
	private SpecialValue specialValueGamma;
	private SpecialValue specialValueN;

	JPanel transitionsPanel;
	JPanel statesPanel;
	JPanel specialValuesPanel;

	/**
	 * Used by newTextField as the fixed height of every cell.
	 */
	public static final int DEFAULT_HEIGHT = 18;

	/**
	 * Backing data structures are passed into the constructor (not created here)
	 * 
	 */
	public DataSummary(ProcessApplet controller, List<Transition> transitions, List<StateElement> states) {
		this.controller = controller;
		this.states = states;
		this.transitions = transitions;

		// Special values - Cv, Cp, R, gamma, n
		specialValueCv = null;
		specialValueCp = null;
		specialValueR = null;
		specialValueGamma = null;
		specialValueN = null;

		// initGUI must run before any call to update(), because update() fills panels that initGUI
		// creates.
		initGUI();
	}

	private void initGUI() {

		// Create main workspace panel
		workspacePanel = new JPanel();
		// X_AXIS lays the three grid panels out left to right, in the order they are added below.
		workspacePanel.setLayout(new BoxLayout(workspacePanel, BoxLayout.X_AXIS));

		// Create scroll pane containing the workspace panel
		this.scrollPane = new JScrollPane(workspacePanel);

		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		// Horizontal scrolling is turned off, so the grids must fit the width; each panel's
		// maximum width is capped at 350 below.
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setPreferredSize(new Dimension(500, 152));

		// Add what will become the scrollable workspace to this panel
		this.setLayout(new BorderLayout());
		this.add(scrollPane, BorderLayout.CENTER);

		// Create panels
		transitionsPanel = new JPanel(new SpringLayout());
		// A maximum width of 350 with a very large maximum height keeps BoxLayout from widening
		// the panel while still letting it grow downward as rows are added.
		transitionsPanel.setMaximumSize(new Dimension(350, 10000));
		transitionsPanel.setMinimumSize(new Dimension(350, 350));

		specialValuesPanel = new JPanel(new SpringLayout());
		specialValuesPanel.setMaximumSize(new Dimension(350, 10000));
		specialValuesPanel.setMinimumSize(new Dimension(350, 350));

		statesPanel = new JPanel(new SpringLayout());
		statesPanel.setMaximumSize(new Dimension(350, 10000));
		statesPanel.setMinimumSize(new Dimension(350, 350));

		workspacePanel.add(transitionsPanel);
		workspacePanel.add(specialValuesPanel);
		workspacePanel.add(statesPanel);

		System.out.println("Panel height: " + workspacePanel.getHeight());
	}

	public void update() {

		int stateCount = 0;
		int transitionCount = 0;

		// Clear the panels
		transitionsPanel.removeAll();
		statesPanel.removeAll();

		// Add header row
		JLabel lblTransition = new JLabel(" Transition");
		lblTransition.setFont(AppConstants.arialBold);
		transitionsPanel.add(lblTransition);

		JLabel lblWork = new JLabel(" Work           ");
		lblWork.setFont(AppConstants.arialBold);
		transitionsPanel.add(lblWork);

		JLabel lblHeat = new JLabel(" Heat             ");
		lblHeat.setFont(AppConstants.arialBold);
		transitionsPanel.add(lblHeat);

		JLabel lblDelta = new JLabel(" Delta U        ");
		lblDelta.setFont(AppConstants.arialBold);
		transitionsPanel.add(lblDelta);

		// Add panel content
		Color darkGreen = new Color(0, 100, 0);

		for (Transition element : transitions) {

			transitionCount++;

			// The label cell gets no mouse listener, so clicking it never sends text to the
			// formula panel.
			txtTransition = newTextField(false);
			txtTransition.setEditable(false);
			txtTransition.setText(element.label());
			transitionsPanel.add(txtTransition);

			txtWork = newTextField(true);
			txtWork.setEditable(false);
			// The cell shows the value, a space, then the units; for example a work value of 12.5
			// with units "U" reads "12.5 U", and that whole string is what a double-click sends.
			txtWork.setText("" + element.work() + " " + element.getWorkUnits());
			if (element.workCalculated()) {
				txtWork.setForeground(darkGreen);
			}
			transitionsPanel.add(txtWork);

			txtHeat = newTextField(true);
			txtHeat.setEditable(false);
			txtHeat.setText("" + element.heat() + " " + element.getHeatUnits());
			if (element.heatCalculated()) {
				txtHeat.setForeground(darkGreen);
			}
			transitionsPanel.add(txtHeat);

			txtDelta = newTextField(true);
			txtDelta.setEditable(false);
			txtDelta.setText("" + element.delta() + " " + element.getDeltaUnits());
			if (element.deltaCalculated()) {
				txtDelta.setForeground(darkGreen);
			}
			transitionsPanel.add(txtDelta);

		}
		// The row count must match the components added: with 3 transitions there are 3 + 1 = 4
		// rows of 4 columns, which holds 4 header labels plus 12 cells.
		SpringUtilities.makeCompactGrid(transitionsPanel, transitionCount + 1, 4, 4, 0, 1, 1);
		transitionsPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);

		// Add header row
		JLabel lblState = new JLabel(" State");
		lblState.setFont(AppConstants.arialBold);
		statesPanel.add(lblState);

		JLabel lblTemperature = new JLabel(" Temperature ");
		lblTemperature.setFont(AppConstants.arialBold);
		statesPanel.add(lblTemperature);

		JLabel lblVolume = new JLabel(" Volume        ");
		lblVolume.setFont(AppConstants.arialBold);
		statesPanel.add(lblVolume);

		JLabel lblPressure = new JLabel(" Pressure    ");
		lblPressure.setFont(AppConstants.arialBold);
		statesPanel.add(lblPressure);

		// Add panel content
		for (StateElement element : states) {

			stateCount++;

			txtState = newTextField(false);
			txtState.setEditable(false);
			txtState.setText(element.label());
			statesPanel.add(txtState);

			txtTemperature = newTextField(true);
			txtTemperature.setEditable(false);
			txtTemperature.setText("" + element.temperature() + " " + element.getTemperatureUnits());
			if (element.temperatureCalculated()) {
				txtTemperature.setForeground(darkGreen);
			}
			statesPanel.add(txtTemperature);

			txtVolume = newTextField(true);
			txtVolume.setEditable(false);
			txtVolume.setText("" + element.volume() + " " + element.getVolumeUnits());
			if (element.volumeCalculated()) {
				txtVolume.setForeground(darkGreen);
			}
			statesPanel.add(txtVolume);

			txtPressure = newTextField(true);
			txtPressure.setEditable(false);
			txtPressure.setText("" + element.pressure() + " " + element.getPressureUnits());
			if (element.pressureCalculated()) {
				txtPressure.setForeground(darkGreen);
			}
			statesPanel.add(txtPressure);

		}

		// This uses the same row arithmetic as the transitions grid, one header row plus one row
		// per state, but with an initial x offset of 2 instead of 4.
		SpringUtilities.makeCompactGrid(statesPanel, stateCount + 1, 4, 2, 0, 1, 1);
		statesPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);

		if (specialValuesPanelVisible) {
			specialValuesPanel.removeAll();

			JLabel lblSymbol = new JLabel(" Symbol");
			lblSymbol.setFont(AppConstants.arialBold);
			specialValuesPanel.add(lblSymbol);

			JLabel lblValue = new JLabel(" Value");
			lblValue.setFont(AppConstants.arialBold);
			specialValuesPanel.add(lblValue);

			JButton btn = null;

			// The blank header sits above the button column, so the header row has one cell per
			// column only while buttons are shown.
			if (!specialValuesComplete) {
				JLabel lblButtons = new JLabel("");
				lblButtons.setFont(AppConstants.arialBold);
				specialValuesPanel.add(lblButtons);

			}
			// Each symbol gets a row of symbol, value and, while the values are incomplete, a
			// "..." button.
			txtMiscSymbol = newTextField(false);
			txtMiscSymbol.setEditable(false);
			txtMiscSymbol.setText("Cv");
			specialValuesPanel.add(txtMiscSymbol);

			txtMiscValue = newTextField(true);
			txtMiscValue.setEditable(false);
			if (specialValueCv != null) {
				txtMiscValue.setText(String.valueOf(specialValueCv.getValue()));
			}

			specialValuesPanel.add(txtMiscValue);

			if (!specialValuesComplete) {
				btn = newButton("...", "Cv");
				specialValuesPanel.add(btn);
			}

			txtMiscSymbol = newTextField(false);
			txtMiscSymbol.setEditable(false);
			txtMiscSymbol.setText("Cp");
			specialValuesPanel.add(txtMiscSymbol);

			txtMiscValue = newTextField(true);
			txtMiscValue.setEditable(false);
			if (specialValueCp != null) {
				txtMiscValue.setText(String.valueOf(specialValueCp.getValue()));
			}
			specialValuesPanel.add(txtMiscValue);

			if (!specialValuesComplete) {
				btn = newButton("...", "Cp");
				specialValuesPanel.add(btn);
			}

			txtMiscSymbol = newTextField(false);
			txtMiscSymbol.setEditable(false);
			txtMiscSymbol.setText("R");
			specialValuesPanel.add(txtMiscSymbol);

			txtMiscValue = newTextField(true);
			txtMiscValue.setEditable(false);
			if (specialValueR != null) {
				txtMiscValue.setText(String.valueOf(specialValueR.getValue()));
			}
			specialValuesPanel.add(txtMiscValue);

			if (!specialValuesComplete) {
				btn = newButton("...", "R");
				specialValuesPanel.add(btn);
			}

			txtMiscSymbol = newTextField(false);
			txtMiscSymbol.setEditable(false);
			txtMiscSymbol.setText("\u03B3");
			specialValuesPanel.add(txtMiscSymbol);

			txtMiscValue = newTextField(true);
			txtMiscValue.setEditable(false);
			if (specialValueGamma != null) {
				txtMiscValue.setText(String.valueOf(specialValueGamma.getValue()));
			}
			specialValuesPanel.add(txtMiscValue);

			if (!specialValuesComplete) {
				// This button passes the Greek letter itself, not a spelled-out name, to
				// checkSpecialValueStep.
				btn = newButton("...", "\u03B3");
				specialValuesPanel.add(btn);
			}

			txtMiscSymbol = newTextField(false);
			txtMiscSymbol.setEditable(false);
			txtMiscSymbol.setText("n");
			specialValuesPanel.add(txtMiscSymbol);

			txtMiscValue = newTextField(true);
			txtMiscValue.setEditable(false);
			if (specialValueN != null) {
				txtMiscValue.setText(String.valueOf(specialValueN.getValue()));
			}
			specialValuesPanel.add(txtMiscValue);

			if (!specialValuesComplete) {
				btn = newButton("...", "n");
				specialValuesPanel.add(btn);
			}

			// There are 6 rows: one header plus five symbols. With buttons that makes 3 columns,
			// or 18 components (3 headers + 5 × 3); without buttons it makes 2 columns, or 12
			// components (2 + 5 × 2).
			if (!specialValuesComplete) {
				SpringUtilities.makeCompactGrid(specialValuesPanel, 6, 3, 2, 0, 1, 1);
			} else {
				SpringUtilities.makeCompactGrid(specialValuesPanel, 6, 2, 2, 0, 1, 1);
			}

			// If the viewport height is smaller than the height of the workspace panel
			// (meaning a visible scroll bar), move the view position.

			if (scrollPane.getViewport().getHeight() < workspacePanel.getHeight()) {
				// The view's y is set to the full workspace height and its x is left unchanged,
				// which scrolls the view downward.
				Point p = scrollPane.getViewport().getViewPosition();
				p.y = workspacePanel.getHeight();
				scrollPane.getViewport().setViewPosition(p);
				System.out.println(scrollPane.getViewport());
			}
		}

		// The panels' children were replaced, so the layout has to be validated again for the new
		// cells to be sized and shown.
		validate();
	}

	public void enableSpecialValuesPanel() {
		specialValuesPanelVisible = true;
	}

	public void setSpecialValuesComplete() {
		specialValuesComplete = true;
	}

	/**
	 * Matching is by exact name, so "Gamma" is stored here while any unknown name is ignored;
	 * update() still runs in every case, so the grid shows the new value at once. A null argument
	 * fails on getName().
	 */
	public void setSpecialValue(SpecialValue specialValue) {
		// To do: refactor
		if (specialValue.getName().equals("Cv")) {
			specialValueCv = specialValue;
		} else if (specialValue.getName().equals("Cp")) {
			specialValueCp = specialValue;
		} else if (specialValue.getName().equals("R")) {
			specialValueR = specialValue;
		} else if (specialValue.getName().equals("Gamma")) {
			specialValueGamma = specialValue;
		} else if (specialValue.getName().equals("n")) {
			specialValueN = specialValue;
		}
		update();
	}

	/**
	 * The values that are set are collected in the fixed order Cv, Cp, R, gamma, n; for example,
	 * if only Cv and R are set, the list has 2 entries, Cv first. The externaliser writes into an
	 * in-memory buffer, which is returned as a string.
	 */
	public String specialValuesToASPIREXML() {

		List<SpecialValue> specialValues = new ArrayList<SpecialValue>();
		for (SpecialValue value : new SpecialValue[] { specialValueCv, specialValueCp, specialValueR, specialValueGamma,
				specialValueN }) {
			if (value != null) {
				specialValues.add(value);
			}
		}

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		getExternaliser().saveSpecialValuesToASPIREXML(new PrintWriter(bos), controller.getUserName(),
				controller.getOntologyID(), specialValues);
		return bos.toString();
	}

	private Externaliser getExternaliser() {
		// The externaliser is looked up through the controller's current process on each call
		// rather than being cached.
		return controller.getProcess().getExternaliser();
	}

	// Add a MouseListener to a text field to detect double/ right click (select
	// text field).
	protected JTextField newTextField(boolean addMouseListener) {
		// The width of 0 columns does not matter, because restrictSize fixes every cell at 60 by
		// DEFAULT_HEIGHT.
		final JTextField txtField = new JTextField(0);
		AppUtils.restrictSize(txtField, new Dimension(60, DEFAULT_HEIGHT));
		final DataSummary ds = this;
		if (addMouseListener) {
			txtField.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseReleased(MouseEvent evt) {
					// This fires when a double-click or any right-button click is released, and it
					// copies the field's full text, units included.
					if ((evt.getClickCount() == 2) || (evt.getButton() == MouseEvent.BUTTON3)) {
						ds.controller.getWorkspace().getCurrentFormulaPanel().setSelectedTextField(txtField.getText());
					}
				}
			});
		}
		return txtField;
	}

	protected JButton newButton(String label, final String value) {
		// The button is fixed at 20 by 10 pixels, and clicking it hands this panel and the symbol
		// given as value to the controller's checkSpecialValueStep.
		JButton btn = new JButton(label);
		Dimension btnDim = new Dimension(20, 10);
		btn.setMaximumSize(btnDim);
		btn.setMinimumSize(btnDim);
		btn.setPreferredSize(btnDim);
		final DataSummary ds = this;
		btn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				ds.controller.checkSpecialValueStep(ds, value);
			}
		});
		return btn;
	}

}
