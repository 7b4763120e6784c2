package processView;

import controls.UnitComboBox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FocusTraversalPolicy;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import processModel.Transition;

import utilities.AppConstants;
import utilities.AppUtils;
import utilities.SpringUtilities;

/**
 * The TransitionDialogMenu class provides a dialog allowing the user to edit the properties
 * of a <code>Transition</code>. See <code>DialogMenu.java</code> for additional details.
 * 
 */
public class TransitionDialogMenu extends DialogMenu {

	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = -3927687138681917125L;
	
	private Transition transition = null;	// Stores reference to the transition for the dialog box.
	
	private String heat = "";				// Stores heat for the transition.
	
	private String work = "";				// Stores work for the transition.
	
	private String heatUnit = "";			// Stores heat units.
	
	private String workUnit = "";			// Stores work units.
	
	private String deltaUnit = "";			// Stores delta energy units.
	
	private JTextField txtWork;				// jTextField for work property
	
	private JTextField txtHeat;				// jTextField for heat property.
	
	private JTextField txtDeltaU;			// jTextField for delta energy property.
	
	private UnitComboBox cmbWorkUnit;		// ComboBox allowing the user to choose the unit for work.
	
	private UnitComboBox cmbHeatUnit;		// ComboBox allowing the user to choose the unit for heat.
	
	private UnitComboBox cmbDeltaUUnit;		// ComboBox allowing the user to choose the unit for delta energy.
	
	private JCheckBox chkWorkUnknown;		// JCheckBox to check if work has an unknown numeric value.
	
	private JCheckBox chkHeatUnknown;		// JCheckBox to check if heat has an unknown numeric value.
	
	private JCheckBox chkDeltaUnknown;		// JCheckBox to check if delta energy has an unknown numeric value.
	
	/**
	 * The constructor.
	 * @param owner The main processViewContainer for the current process.
	 * @param title A String titling the dialog.
	 * @param t The transition to be edited.
	 * @param p A reference to the current process.
	 */
	public TransitionDialogMenu(Frame owner, String title, Transition t, processModel.Process p) {
		super(owner, title, p);
		transition = t;
		label(transition.label());
		// These fields are read by createGUI() and by the OK handler as the original values, so
		// they must be set before the GUI is built.
		heat(transition.heat());
		work(transition.work());
		delta(transition.delta());
		heatUnit(transition.getHeatUnits());
		workUnit(transition.getWorkUnits());
		deltaUnit(transition.getDeltaUnits());
		setSize(200, 600);
		createGUI();
		// Must stay after createGUI(), because the policy's constructor copies the current field
		// and combo references. Built earlier, the list would hold nulls.
		setFocusTraversalPolicy(new TransitionDialogFocusTraversalPolicy());
	}
	/**
	 * A method to set the heat for the transition.
	 * @param heat A String representing the heat for the transition.
	 */
	public void heat(String heat) {
		// Null becomes "" and the value is trimmed, so the OK handler's equals() comparisons
		// against trimmed field text neither throw nor report whitespace-only changes.
		if (heat == null)
			this.heat = "";
		else
			this.heat = heat.trim();
	}
	
	/**
	 * A method to set the work for the transition.
	 * @param work A String representing the work for the transition.
	 */
	public void work(String work) {
		if (work == null)
			this.work = "";
		else
			this.work = work.trim();
	}
	
	/**
	 * A method to set the heat units for the transition.
	 * @param heatUnit A String representing the heat units for the transition.
	 */
	public void heatUnit(String heatUnit) {
		if (heatUnit == null)
			this.heatUnit = "";
		else
			this.heatUnit = heatUnit.trim();
	}
	
	/**
	 * A method to set the work units for the transition.
	 * @param workUnit A String representing the work units for the transition.
	 */
	public void workUnit(String workUnit) {
		if (workUnit == null)
			this.workUnit = "";
		else
			this.workUnit = workUnit.trim();
	}
	
	/**
	 * A method to set the delta energy units for the transition.
	 * @param deltaUnit A String representing the delta units for the transition.
	 */
	public void deltaUnit(String deltaUnit) {
		if (deltaUnit == null)
			this.deltaUnit = "";
		else
			this.deltaUnit = deltaUnit.trim();
	}
	
	/**
	 * A method to disable the control for changing a transition's label.  The label should not be
	 * edited here.
	 */
	@Override
	public void label(String label) {
	}
	
	/**
     * Creates the GUI for the transition menu.
     */
    @Override
    protected void createGUI() {

        JPanel contentPane = new JPanel();
        AppUtils.restrictSize(contentPane, new Dimension(400, 220));
        JPanel pnlMain = new JPanel(new SpringLayout());
        
        // Add the headings.
		JLabel lblProperty = new JLabel(" Property");
		lblProperty.setFont(AppConstants.arialBold);
		pnlMain.add(lblProperty);
		JLabel lblValue = new JLabel("Value");
		lblValue.setFont(AppConstants.arialBold);
		pnlMain.add(lblValue);
		JLabel lblUnits = new JLabel("Units");
		lblUnits.setFont(AppConstants.arialBold);
		pnlMain.add(lblUnits);
		JLabel lblUnknown = new JLabel("Unknown");
		lblUnknown.setFont(AppConstants.arialBold);
		pnlMain.add(lblUnknown);
		
		Font font = new Font("Arial", Font.PLAIN, 12);
		
		JLabel lblWork = new JLabel(" Work ");
		pnlMain.add(lblWork);
		txtWork = new JTextField(work, 10);
		pnlMain.add(txtWork);
		cmbWorkUnit = new UnitComboBox(process);
		cmbWorkUnit.setSelectedItemByString(workUnit);
		pnlMain.add(cmbWorkUnit);
		lblWork.setFont(font);
		
		// Checkbox indicating if work has an unknown numeric value.
		chkWorkUnknown = new JCheckBox();
		// A value stored as unknown starts with a checked box, disabled controls, an empty field
		// and the first unit.
		if(transition.workUnknown()) {
			chkWorkUnknown.setSelected(true);
			txtWork.setEnabled(false);
			cmbWorkUnit.setEnabled(false);
			txtWork.setText("");
			cmbWorkUnit.setSelectedIndex(0);
		}
		chkWorkUnknown.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Toggles the enabled state instead of reading isSelected(). This relies on the
				// controls being disabled exactly when the box starts checked, as set up just
				// above. Any other code that enables or disables these controls would invert the
				// pairing.
				txtWork.setEnabled(!txtWork.isEnabled());
				cmbWorkUnit.setEnabled(!cmbWorkUnit.isEnabled());
				if(txtWork.isEnabled() == false) {
					txtWork.setText("");
					cmbWorkUnit.setSelectedIndex(0);
				}
				
			}
			
		});
		pnlMain.add(chkWorkUnknown);
		txtWork.requestFocusInWindow();

		
		JLabel lblHeat = new JLabel(" Heat ");
		pnlMain.add(lblHeat);
		txtHeat = new JTextField(heat, 10);
		pnlMain.add(txtHeat);
		cmbHeatUnit = new UnitComboBox(process);
		cmbHeatUnit.setSelectedItemByString(heatUnit);
		pnlMain.add(cmbHeatUnit);
		lblHeat.setFont(font);
		
		// Checkbox indicating if heat has an unknown numeric value.
		chkHeatUnknown = new JCheckBox();
		if(transition.heatUnknown()) {
			chkHeatUnknown.setSelected(true);
			txtHeat.setEnabled(false);
			cmbHeatUnit.setEnabled(false);
			txtHeat.setText("");
			cmbHeatUnit.setSelectedIndex(0);
		}
		chkHeatUnknown.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				txtHeat.setEnabled(!txtHeat.isEnabled());
				cmbHeatUnit.setEnabled(!cmbHeatUnit.isEnabled());
				if(txtHeat.isEnabled() == false) {
					txtHeat.setText("");
					cmbHeatUnit.setSelectedIndex(0);
				}
				
			}
			
		});
		pnlMain.add(chkHeatUnknown);
		
		JLabel lblDelta = new JLabel(" Change in Energy ");
		pnlMain.add(lblDelta);
		txtDeltaU = new JTextField(delta(), 10);
		pnlMain.add(txtDeltaU);
		cmbDeltaUUnit = new UnitComboBox(process);
		cmbDeltaUUnit.setSelectedItemByString(deltaUnit);
		pnlMain.add(cmbDeltaUUnit);
		lblDelta.setFont(font);
		
		// Checkbox indicating if change in energy has an unknown numeric value.
		chkDeltaUnknown = new JCheckBox();
		if(transition.deltaUnknown()) {
			chkDeltaUnknown.setSelected(true);
			txtDeltaU.setEnabled(false);
			cmbDeltaUUnit.setEnabled(false);
			txtDeltaU.setText("");
			cmbDeltaUUnit.setSelectedIndex(0);
		}
		chkDeltaUnknown.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				txtDeltaU.setEnabled(!txtDeltaU.isEnabled());
				cmbDeltaUUnit.setEnabled(!cmbDeltaUUnit.isEnabled());
				if(txtDeltaU.isEnabled() == false) {
					txtDeltaU.setText("");
					cmbDeltaUUnit.setSelectedIndex(0);
				}
				
			}
			
		});
		pnlMain.add(chkDeltaUnknown);
		
		// Lay out the panel.
		SpringUtilities.makeCompactGrid(pnlMain, 4, 4, 3, 3, 7, 7);
		pnlMain.setAlignmentX(Component.CENTER_ALIGNMENT);

        contentPane.add(pnlMain);
        contentPane.add(createButtons(), BorderLayout.SOUTH);
        add(contentPane);
        
        // Add a window listener to detect when the user exits by closing the window
        addWindowListener(new WindowAdapter() {
        	@Override
        	public void windowClosing(WindowEvent evt){
        		// Closing the window follows the same rule as Cancel, so both exits leave the
        		// process in the same state.
        		if(process.newTransition != null) {
        			process.removeTransition(transition);
        			dispose();
        		}
        		else
        			dispose();
        	}
        });
    }
	
	/**
	 * A TransitionDialogFocusTraversalPolicy class that specifies which
	 * component should be the default for key events.
	 */
	class TransitionDialogFocusTraversalPolicy extends FocusTraversalPolicy {
		
		/**
		 * Only the three text fields and three unit boxes take part in traversal, so Tab never
		 * lands on the Unknown checkboxes. Disabled entries are skipped by the methods below.
		 */
		private List<Component> componentsList = new ArrayList<Component>();
	
		// Add the desired components to the ArrayList
		public TransitionDialogFocusTraversalPolicy() {
			componentsList.add(txtWork);
			componentsList.add(cmbWorkUnit);
			componentsList.add(txtHeat);
			componentsList.add(cmbHeatUnit);
			componentsList.add(txtDeltaU);
			componentsList.add(cmbDeltaUUnit);
		}
		
		@Override
		public Component getComponentAfter(Container container, Component component) {
			int currentIndex = componentsList.indexOf(component);
			// Wraps forward through the list, so after the last entry (index 5) comes index 0: (5
			// + 1 + 6) % 6 = 0. The loop runs size - 1 times, so it never returns the component it
			// started from. It returns null when every other entry is disabled. A component not in
			// the list gives indexOf -1, which makes the search start at index 0.
			for(int i = 1; i < componentsList.size(); i++) {    // start at i = 1
				int index = (currentIndex + i + componentsList.size()) % componentsList.size();
				Component nextComponent = componentsList.get(index);
				if (nextComponent.isEnabled()) {                // if disabled, go to the next component
					return nextComponent;
				}
			}
			return null;
		}
	
		@Override
		public Component getComponentBefore(Container container, Component component) {
			int currentIndex = componentsList.indexOf(component);
			for(int i = 1; i < componentsList.size(); i++) {    // start at i = 1
				// Adding size keeps the dividend non-negative before the modulo, since Java's %
				// keeps the sign of the left operand. From index 0, (0 - 1 + 6) % 6 = 5 wraps back
				// to the last unit box.
				int index = (currentIndex - i + componentsList.size()) % componentsList.size();
				Component prevComponent = componentsList.get(index);
				if (prevComponent.isEnabled()) {                // if disabled, go to the previous component
					return prevComponent;
				}
			}
			return null;
		}
	
		@Override
		public Component getDefaultComponent(Container container) {
			for(Component comp : componentsList) {				// case where all components are disabled will fall through to return
				if(comp.isEnabled()) {                          // return the first enabled component
					return comp;
				}
			}
			// Falls back to the first entry even when it is disabled, so this method never returns
			// null.
			return componentsList.get(0);
		}
	
		@Override
		public Component getFirstComponent(Container container) {
			return componentsList.get(0);
		}
	
		@Override
		public Component getLastComponent(Container container) {
			return componentsList.get(componentsList.size() - 1);
		}
		
	}
	
	/**
	 * Creates the buttons for the transition menu.
	 */
	protected JComponent createButtons() {
    	
        // Make the cancel button
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        JButton btnCancel = new JButton("Cancel");
        final DialogMenu dialog = this;
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	// Whenever process.newTransition is set, Cancel removes this dialog's transition
            	// from the process before closing. The window-close handler does the same.
            	if(process.newTransition != null) {
            		process.removeTransition(transition);
            		dialog.setVisible(false);
            		dialog.dispose();
            	}
            	else {
            		dialog.setVisible(false);
            		dialog.dispose();
            	}
            }
        });
        panel.add(btnCancel);
        
        // Make the OK button
        JButton btnOK = new JButton("OK");
        btnOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { 
            	
            	boolean closeDialog = true;
            	
            	// Clean up the strings if text was added.
            	String workTxt = txtWork.getText().trim();
            	String heatTxt = txtHeat.getText().trim();
            	String deltaTxt = txtDeltaU.getText().trim();
            	
            	// Set all unknown values first so that they aren't set to a numerical value.
            	// Check if work is unknown.
            	if(chkWorkUnknown.isSelected())
            		transition.setWorkUnknown();
            	else if(!workTxt.equals(work) || (workTxt.equals("") && transition.workUnknown()))
            		transition.work(workTxt);
            	
            	// Check if heat is unknown.
            	if(chkHeatUnknown.isSelected())
            		transition.setHeatUnknown();
            	else if(!heatTxt.equals(heat) || (heatTxt.equals("") && transition.heatUnknown()))
            		transition.heat(heatTxt);	
            	
            	// Check if delta energy is unknown.
            	if(chkDeltaUnknown.isSelected())
            		transition.setDeltaUnknown();
            	else if(!deltaTxt.equals(delta()) || (deltaTxt.equals("") && transition.deltaUnknown()))
            		transition.delta(deltaTxt);
            	
            	// Apply the units chosen in the combo boxes.
            	if(!cmbHeatUnit.getSelectedItemString().equals(heatUnit))
            		transition.heatUnit(cmbHeatUnit.getSelectedItemString());
            	if(!cmbWorkUnit.getSelectedItemString().equals(workUnit))
            		transition.workUnit(cmbWorkUnit.getSelectedItemString());
            	if(!cmbDeltaUUnit.getSelectedItemString().equals(deltaUnit))
            		transition.deltaUnit(cmbDeltaUUnit.getSelectedItemString());
            	
            	if (closeDialog) {
                    dialog.setVisible(false);
                    dialog.dispose();
                }
            }
        });
        panel.add(btnOK);
        panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 5));
        return panel;
    }
}
