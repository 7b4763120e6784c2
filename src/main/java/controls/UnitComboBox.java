package controls;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * A combo box of the units of pressure, volume, temperature and energy. Its
 * first item is "", no unit. In an equation its text is the selected unit.
 */
public class UnitComboBox extends JComboBox<String> implements EquationField
{
	private static final String[] UNITS = { "", "Pa", "kPa", "atm", "m^3", "L", "K", "J", "kJ" };

	/**
	 * @param process the applet's process model
	 */
	public UnitComboBox(processModel.Process process)
	{
		super(UNITS);
	}

	/**
	 * Selects the given unit, or no unit when it is not in the list.
	 * @param unit the unit to select
	 */
	public void setSelectedItemByString(String unit)
	{
		int index = ((DefaultComboBoxModel<String>) getModel()).getIndexOf(unit);
		setSelectedIndex(Math.max(index, 0));
	}

	/**
	 * @return the selected unit, "" for none
	 */
	public String getSelectedItemString()
	{
		return (String) getSelectedItem();
	}

	public String getText()
	{
		return getSelectedItemString();
	}

	public void setFieldValue(String value)
	{
		setSelectedItemByString(value);
	}

	/**
	 * @return "", the unit box shows no label
	 */
	public String getLabel()
	{
		return "";
	}
}
