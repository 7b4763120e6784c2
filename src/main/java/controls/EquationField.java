package controls;

import java.awt.Color;

/**
 * A field of the solution line of an equation panel: it is filled with a value
 * and shows its label while empty.
 */
public interface EquationField
{
	/**
	 * @return the text the field shows
	 */
	public String getText();

	/**
	 * Fills the field with a value.
	 * @param value the value to show
	 */
	public void setFieldValue(String value);

	/**
	 * @return the label the field shows while it is empty
	 */
	public String getLabel();

	public void setBackground(Color color);

	public void setForeground(Color color);

	public void grabFocus();

	public int getWidth();

	public int getHeight();

	public void setSize(int width, int height);
}
