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
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import processModel.StateElement;
import processModel.StateHandle;
import processModel.Transition;

import utilities.AppConstants;
import utilities.AppUtils;
import utilities.SpringUtilities;

/**
 * StateDialogMenu is a specialized DialogMenu used for setting the properties
 * of a State. The properties controlled via this window include: label, volume,
 * temperature, and pressure associated with the state.
 * 
 */
public class StateDialogMenu extends DialogMenu
{
	private StateElement state = null;

	private String pressure = "";

	private String volume = "";

	private String temperature = "";
	
	private String delta = "";

	private String pressureUnit = "";

	private String volumeUnit = "";

	private String temperatureUnit = "";
	
	private String deltaUnit = "";

	private JTextField txtLabel;

	private JTextField txtPressure;

	private JTextField txtVolume;

	private JTextField txtTemperature;

	private UnitComboBox cmbPressureUnit;

	private UnitComboBox cmbVolumeUnit;

	private UnitComboBox cmbTemperatureUnit;
	
	private JTextField txtDelta;
	
	private JCheckBox chkPressureUnknown;

	private JCheckBox chkVolumeUnknown;

	private JCheckBox chkTemperatureUnknown;

	private java.awt.Frame owner;

	private static final long serialVersionUID = -7891430862450273942L;

	/**
	 * StateDialogMenu constructor -- constructor for the dialog screen that is
	 * used to change the properties of a state.
	 * 
	 * @param owner
	 *            The owning frame.
	 * @param title
	 *            The window title.
	 * @param state
	 *            The state that owns this dialog screen.
	 * @param process
	 *            A Process object.
	 */
	public StateDialogMenu(Frame owner, String title, StateElement state,
			processModel.Process process)
	{
		// The setters below must run before createGUI, because the text fields and unit combo
		// boxes are filled from these fields rather than from the state.
		super(owner, title, process);
		this.state = state;
		label(state.label());
		temperature(state.temperature());
		volume(state.volume());
		pressure(state.pressure());
		delta(state.delta());
		temperatureUnit(state.getTemperatureUnits());
		volumeUnit(state.getVolumeUnits());
		pressureUnit(state.getPressureUnits());
		this.setSize(200, 600);
		createGUI();
		// The policy must be created after createGUI, since its constructor captures the field
		// components and would otherwise hold nulls.
		this.setFocusTraversalPolicy(new StateDialogFocusTraversalPolicy()); // Custom class;
	}
	

	/**
	 * Null becomes "" and other values are trimmed, so the OK handler's equals checks against
	 * trimmed field text see no change when the user edits nothing.
	 */
	public void volume(String volume)
	{
		if (volume == null)
		{
			this.volume = "";
		} else
		{
			this.volume = volume.trim();
		}
	}
	
	public void temperature(String temp)
	{
		if (temp == null)
		{
			temperature = "";
		} else
		{
			temperature = temp.trim();
		}
	}
	
	public void pressure(String pressure)
	{
		if (pressure == null)
		{
			this.pressure = "";
		} else
		{
			this.pressure = pressure.trim();
		}
	}

	public void delta(String delta)
	{
		if (delta == null)
			this.delta = "";
		else
			this.delta = delta.trim();
	}
	
	public void volumeUnit(String volumeUnit)
	{
		if (volumeUnit == null)
			this.volumeUnit = "";
		else
			this.volumeUnit = volumeUnit.trim();
	}
	
	public void temperatureUnit(String tempUnit)
	{
		if (tempUnit == null)
			temperatureUnit = "";
		else
			temperatureUnit = tempUnit.trim();
	}
	
	public void pressureUnit(String pressureUnit)
	{
		if (pressureUnit == null)
			this.pressureUnit = "";
		else
			this.pressureUnit = pressureUnit.trim();
	}
	
	public void deltaUnit(String deltaUnit)
	{
		if (deltaUnit == null)
			this.deltaUnit = "";
		else
			this.deltaUnit = deltaUnit.trim();
	}
	
	

	protected void createGUI()
	{
		JPanel contentPane = new JPanel();
		AppUtils.restrictSize(contentPane,new Dimension(400, 220));

		JPanel pnlMain = new JPanel(new SpringLayout());

		// Column headings.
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

		// Label:
		Font font = new Font("Arial", Font.PLAIN, 12);
		JLabel lblLabel = new JLabel(" Label ");
		lblLabel.setFont(font);
		pnlMain.add(lblLabel);
		
		// The grid needs exactly four components per row; the label row has two cells, so the two
		// struts below fill it.
		txtLabel = new JTextField(label(), 10);
		pnlMain.add(txtLabel);

		// The label row has no units or unknown column; fill those grid cells.
		pnlMain.add(Box.createHorizontalStrut(5));
		pnlMain.add(Box.createHorizontalStrut(5));

		// Pressure:
		JLabel lblPressure = new JLabel(" Pressure ");
		lblPressure.setFont(font);
		pnlMain.add(lblPressure);
		
		txtPressure = new JTextField(pressure, 10);
		pnlMain.add(txtPressure);

		cmbPressureUnit = new UnitComboBox(process);
		cmbPressureUnit.setSelectedItemByString(pressureUnit);
		pnlMain.add(cmbPressureUnit);

		chkPressureUnknown = new JCheckBox();
		// Field and combo are disabled together with the checkbox selected, so the listener's
		// toggling of the enabled state stays in step with the checkbox.
		if (state.pressureUnknown())
		{
			chkPressureUnknown.setSelected(true);
			txtPressure.setEnabled(false);
			cmbPressureUnit.setEnabled(false);
			txtPressure.setText("");
			cmbPressureUnit.setSelectedIndex(0);
		}

		chkPressureUnknown.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				// This toggles rather than reading isSelected, so it relies on the enabled state
				// matching the checkbox when the dialog opens.
				txtPressure.setEnabled(!txtPressure.isEnabled());
				cmbPressureUnit.setEnabled(!cmbPressureUnit.isEnabled());
				if (txtPressure.isEnabled() == false)
				{
					txtPressure.setText("");
					cmbPressureUnit.setSelectedIndex(0);
				}
			}
		});

		pnlMain.add(chkPressureUnknown);

		// Volume: 
		JLabel lblVolume = new JLabel(" Volume ");
		lblVolume.setFont(font);
		pnlMain.add(lblVolume);
		txtVolume = new JTextField(volume, 10);
		pnlMain.add(txtVolume);

		cmbVolumeUnit = new UnitComboBox(process);
		cmbVolumeUnit.setSelectedItemByString(volumeUnit);
		pnlMain.add(cmbVolumeUnit);

		chkVolumeUnknown = new JCheckBox();
		if (state.volumeUnknown())
		{
			chkVolumeUnknown.setSelected(true);
			txtVolume.setEnabled(false);
			cmbVolumeUnit.setEnabled(false);
			txtVolume.setText("");
			cmbVolumeUnit.setSelectedIndex(0);
		}
		chkVolumeUnknown.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				txtVolume.setEnabled(!txtVolume.isEnabled());
				cmbVolumeUnit.setEnabled(!cmbVolumeUnit.isEnabled());
				if (txtVolume.isEnabled() == false)
				{
					txtVolume.setText("");
					cmbVolumeUnit.setSelectedIndex(0);
				}
			}
		});

		pnlMain.add(chkVolumeUnknown);

		//Temperature:
		JLabel lblTemperature = new JLabel(" Temperature ");
		lblTemperature.setFont(font);
		pnlMain.add(lblTemperature);
		
		txtTemperature = new JTextField(temperature, 10);
		pnlMain.add(txtTemperature);
		

		cmbTemperatureUnit = new UnitComboBox(process);
		cmbTemperatureUnit.setSelectedItemByString(temperatureUnit);
		pnlMain.add(cmbTemperatureUnit);

		chkTemperatureUnknown = new JCheckBox();
		if (state.temperatureUnknown())
		{
			chkTemperatureUnknown.setSelected(true);
			txtTemperature.setEnabled(false);
			cmbTemperatureUnit.setEnabled(false);
			txtTemperature.setText("");
			cmbTemperatureUnit.setSelectedIndex(0);
		}

		chkTemperatureUnknown.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				txtTemperature.setEnabled(!txtTemperature.isEnabled());
				cmbTemperatureUnit.setEnabled(!cmbTemperatureUnit.isEnabled());
				if (txtTemperature.isEnabled() == false)
				{
					txtTemperature.setText("");
					cmbTemperatureUnit.setSelectedIndex(0);
				}
			}
		});

		pnlMain.add(chkTemperatureUnknown);

		// 5 rows are the heading row, the label row and three property rows; with 4 columns this
		// is 20 cells, matching the components added above.
		SpringUtilities.makeCompactGrid(pnlMain, 5, 4, // rows, cols 
				3, 3, // initX, initY
				7, 7); // xPad, yPad

		pnlMain.setAlignmentX(Component.CENTER_ALIGNMENT);
		contentPane.add(pnlMain);

		contentPane.add(createButtons(), BorderLayout.SOUTH);

		add(contentPane);

		// Make sure that the window closes properly.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt)
			{
				// Closing the window behaves like Cancel: whenever process.newState is non-null,
				// the state is removed from the process.
				if (process.newState != null)
				{
					process.removeState(state);
					dispose();
				} else
				{
					dispose();
				}
			}
		});
	}

	/**
	 * createButtons -- creates button panel for user controls.
	 * 
	 * @return JComponent - the button panel
	 */
	protected JComponent createButtons()
	{
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.TRAILING));

		JButton btnCancel = new JButton("Cancel");
		final DialogMenu dialog = this;
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				if (process.newState != null)
				{
					process.removeState(state);
					dialog.setVisible(false);
					dialog.dispose();
				} else
				{
					dialog.setVisible(false);
					dialog.dispose();
				}
			}
		});
		panel.add(btnCancel);

		JButton btnOK = new JButton("OK");
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				boolean changed = false;
				boolean closeDialog = true;
				
				/*Retrieve strings from the text fields that might have changed.*/
				String labelTxt = txtLabel.getText().trim();
				String pressureTxt = txtPressure.getText().trim();
				String volumeTxt = txtVolume.getText().trim();
				String temperatureTxt = txtTemperature.getText().trim();
				
				/*Check the label for validity and uniqueness.*/
				if (!(process.isLabelValid(labelTxt)))
				{
					// Closing is suppressed, but the property and unit updates below still run and
					// are applied to the state.
					changed = false;
					closeDialog = false;
					JOptionPane.showMessageDialog(dialog,"The label you have "
							+"chosen is not a single digit. Diagram labels should be unique single digits.");
				}
				else if (!(labelTxt.equals(state.label())))
				{
					System.out.println("They are not equal!");
					if (process.isLabelUsed(labelTxt))
					{
						changed = false;
						closeDialog = false;
						JOptionPane.showMessageDialog(dialog, "The label you have chosen is not unique. Diagram labels should be unique.");
					}
					else
					{
						changed = true;
						state.label(labelTxt);
					}
				}

				/*Determine changes to the pressure property */
				if (chkPressureUnknown.isSelected())
				{
					// Checking the box leaves the text empty and resets the combo to index 0, so
					// the unit update below may also change the unit.
					state.setPressureUnknown();
				} 
				else if (pressureTxt.equals("") && state.pressureUnknown())
					state.pressure("");
				else if (!pressureTxt.equals(pressure))
				{
					//Change the state's pressure
					state.pressure(pressureTxt);
					
					 // Check to make sure the Connecting States have proper Volumes and Pressures
					 Iterator<StateHandle> sHandleIterator = state.getHandles().iterator();
					 
					 // For every State Handle of the current state
					 while(sHandleIterator.hasNext())
					 {
						 // pass is reset for each handle, so every handle with a violation
						 // restores the old value and shows its own message.
						 boolean pass = true;
						 StateHandle sHandle = sHandleIterator.next();
						 
						 // For every origin of every state handle, stop at the first violation
						 Iterator<Transition> transIterator = process.getTransitionsAt(sHandle.origin()).iterator();
						 while(pass && transIterator.hasNext())
						 {
							 Transition trans = transIterator.next();
							 //If the pressure properties of a transition are violated, undo the user input and alert the user.
							 if (!(process.checkTransitionPressureIntegrity(trans)))
							 {
								 pass = false;
								 // This restores the value captured when the dialog opened, and
								 // setting changed keeps the block below from reapplying the
								 // rejected text.
								 state.pressure(pressure);
								 changed = true;
								 JOptionPane.showMessageDialog(owner(),
												"Please check the states you're attempting to connect.  The "
												+"position of these states in the diagram is not consistent with the volume and/or pressure "
												+"associated with them. ");
							 }
						 }
					 } 
					
					//Apply the new pressure if nothing else has changed.
					if(!changed)
					{
						changed = true;
						state.pressure(pressureTxt);
					}
				}

				/*Determine changes to the volume property */
				if (chkVolumeUnknown.isSelected())
				{
					state.setVolumeUnknown();
				} 
				else if (volumeTxt.equals("") && state.volumeUnknown())
					state.volume("");
				else if (!volumeTxt.equals(volume))
				{
					//Change the state's volume
					state.volume(volumeTxt);
					
					// Check to make sure the Connecting States have proper Volumes and Pressures
					 Iterator<StateHandle> sHandleIterator = state.getHandles().iterator();
					 
					 // For every State Handle of the current state
					 while(sHandleIterator.hasNext())
					 {
						 boolean pass = true;
						 StateHandle sHandle = sHandleIterator.next();
						 
						 // For every origin of every state handle, stop at the first violation
						 Iterator<Transition> transIterator = process.getTransitionsAt(sHandle.origin()).iterator();
						 while(pass && transIterator.hasNext())
						 {
							 Transition trans = transIterator.next();

							 //If the volume properties of a transition are violated, undo the user input and alert the user.
							 if (!(process.checkTransitionVolumeIntegrity(trans)))
							 {
								 pass = false;
								 System.out.println("Violated Inside Volume Properties");
								 state.volume(volume);
								 changed = true;
								 JOptionPane.showMessageDialog(owner(), 
										 "Please check the states you're attempting to connect.  The "
								            +"position of these states in the diagram is not consistent with the volume and/or pressure"
								 		    +" associated with them. ");
							 }
						 }
					 }
					
					//Apply the new volume if nothing else has changed.
					if(!changed)
					{
						changed = true;
						state.volume(volumeTxt);
					}
				}

				/*Determine changes to the temperature property */
				if (chkTemperatureUnknown.isSelected())
				{
					state.setTemperatureUnknown();
				} 
				else if (temperatureTxt.equals("") && state.temperatureUnknown())
					state.temperature("");
				else if (!temperatureTxt.equals(temperature))
				{
					changed = true;
					state.temperature(temperatureTxt);
				}

				/*Check for changes to the units on all properties.*/
				// Temperature Units
				if (!cmbTemperatureUnit.getSelectedItemString().equals(temperatureUnit))
					state.temperatureUnit(cmbTemperatureUnit.getSelectedItemString());

				// Pressure Units
				if (!cmbPressureUnit.getSelectedItemString().equals(pressureUnit))
					state.pressureUnit(cmbPressureUnit.getSelectedItemString());

				// Volume Units
				if (!cmbVolumeUnit.getSelectedItemString().equals(volumeUnit))
					state.volumeUnit(cmbVolumeUnit.getSelectedItemString());

				
				if (closeDialog)
				{
					dialog.setVisible(false);
					dialog.dispose();
				}
			}
		});
		panel.add(btnOK);

		panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 5));
		return panel;
	}

	/**
	 * Class for custom focus traversal of the state dialog menu
	 */
	class StateDialogFocusTraversalPolicy extends FocusTraversalPolicy 
	{
		/**
		 * Tab order is pressure, volume, temperature, then label. txtLabel is last so that
		 * getDefaultComponent starts on the first enabled property field.
		 */
		private List<Component> componentsList = new ArrayList<Component>();
	
		public StateDialogFocusTraversalPolicy() 
		{
			// Add all editable fields in order to the ArrayList
			componentsList.add(txtPressure);
			componentsList.add(cmbPressureUnit);
			componentsList.add(txtVolume);
			componentsList.add(cmbVolumeUnit);
			componentsList.add(txtTemperature);
			componentsList.add(cmbTemperatureUnit);
			// the label last, before the pressure again, so that the dialog opens on the pressure
			componentsList.add(txtLabel);
		}
	
		@Override
		public Component getComponentAfter(Container container, Component component) 
		{
			// indexOf returns -1 for a component not in the list; traversal then starts from index
			// 0, since (-1 + 1 + 7) % 7 = 0.
			int currentIndex = componentsList.indexOf(component);
			// The loop runs size - 1 times, so the current component is never returned; if every
			// other component is disabled, the result is null. For example, with all three unknown
			// boxes checked, Tab from txtLabel yields null.
			for (int i = 1; i < componentsList.size(); i++) 
			{
				// Wraps around the list: after txtLabel at index 6, (6 + 1 + 7) % 7 = 0 gives
				// txtPressure.
				int index = (currentIndex + i + componentsList.size()) % componentsList.size();
				Component nextComponent = componentsList.get(index);
				if (nextComponent.isEnabled()) 
				{
					return nextComponent;
				}
			}
			return null;
		}
	
		@Override
		public Component getComponentBefore(Container container, Component component) 
		{
			int currentIndex = componentsList.indexOf(component);
			for (int i = 1; i < componentsList.size(); i++) 
			{
				// Adding size keeps the operand non-negative. Back from txtPressure at index 0
				// gives (0 - 1 + 7) % 7 = 6, which is txtLabel.
				int index = (currentIndex - i + componentsList.size()) % componentsList.size();
				Component prevComponent = componentsList.get(index);
				if (prevComponent.isEnabled()) 
				{
					return prevComponent;
				}
			}
			return null;
		}
	
		@Override
		public Component getDefaultComponent(Container container) 
		{
			// txtLabel is never disabled here, so this loop always returns a component. It returns
			// txtLabel only when all three properties are unknown.
			for (Component comp : componentsList) 
			{
				if (comp.isEnabled()) 
				{
					return comp;
				}
			}
			// If all components are disabled, return the first one
			return componentsList.get(0); 
		}
	
		@Override
		public Component getFirstComponent(Container container) 
		{
			return componentsList.get(0);
		}
	
		@Override
		public Component getLastComponent(Container container) 
		{
			return componentsList.get(componentsList.size() - 1);
		}
	}

	public static void main(String[] args)
	{
	System.out.println(1);
	}

	

}
