package controls;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;

import processView.EquationPanel;

/**
 * A text field for one symbol of an equation. It shows the symbol (its label)
 * in the label colour until it is filled; a click makes it the selected field
 * of its equation panel.
 */
public class EquationTextField extends JTextField implements EquationField
{
	private String label;

	/**
	 * @param panel the equation panel the field belongs to
	 * @param label the symbol the field stands for
	 */
	public EquationTextField(final EquationPanel panel, String label)
	{
		super(label);
		this.label = label;
		setForeground(EquationPanel.COLOR_LABEL);
		addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				panel.setSelectedTextField(EquationTextField.this);
			}
		});
	}

	public String getLabel()
	{
		return label;
	}

	public void setFieldValue(String value)
	{
		setText(value);
	}

	/**
	 * @return the value filled in, "" while the field shows its label
	 */
	public String getTextWithoutLabel()
	{
		if (getText().equals(label))
			return "";
		return getText();
	}
}
