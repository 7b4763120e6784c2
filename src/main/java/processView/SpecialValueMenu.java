/*
 * Shows a menu with one clickable picture for each special value, laid out in a single white row.
 * Releasing the mouse on a picture hands that value to the data summary and disposes the menu. The
 * constructor stores the list and the summary before building the GUI, because the GUI reads both.
 */
package processView;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.Box;
import javax.swing.JPanel;

import processModel.SpecialValue;



public class SpecialValueMenu extends PictureMenu
{

	private List<SpecialValue> specialValues;
	private DataSummary dataSummary;
	

	
	
	public SpecialValueMenu(ProcessApplet owner, DataSummary dataSummary, Frame parentFrame, String title, 
			processModel.Process process, List<SpecialValue> specialValues)
	{
		super(owner, parentFrame, title, process);
		this.dataSummary = dataSummary;
		this.specialValues = specialValues;
		// Must run after both fields are assigned, since createGUI reads specialValues and
		// dataSummary.
		createGUI();
	}
		
	
	
	/**
	 * A GUI is created that displays one clickable image per special value.
	 * Clicking an image passes that value to the data summary and closes the menu.
	 */
	protected void createGUI()
	{
		JPanel pnlMain = new JPanel();
		
		pnlMain.setLayout(new FlowLayout());
		pnlMain.setBackground(Color.WHITE);
		pnlMain.setOpaque(true);
			
		for (int i = 0; i < specialValues.size(); i++)
		{
			// Declared final so that each listener captures the value from its own iteration.
			final SpecialValue value = specialValues.get(i);
			JPanel imageComponent = createIndividualEntryPanel(value.imageComponent(owner));
			imageComponent.addMouseListener(new MouseAdapter() {
				public void mouseReleased(MouseEvent event) {
					dataSummary.setSpecialValue(value);
					dispose();
				}
			});
			pnlMain.add(imageComponent);
			
			// Adds a spacer only between entries: three values get two 40-pixel gaps and none
			// after the last.
			if (i < specialValues.size() - 1)
				pnlMain.add(Box.createRigidArea(new Dimension(40,0)));
		}

		
		add(pnlMain);
		
	}
	
	

}
