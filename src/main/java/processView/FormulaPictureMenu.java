/*
 * Builds a popup that shows each formula in a list as a clickable image. Releasing the mouse on an
 * entry hands that formula to the formula panel and closes the popup. Entries sit in a white flow
 * panel with fixed gaps between them.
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

import processModel.Formula;

public class FormulaPictureMenu extends PictureMenu {
	private FormulaPanel formulaPanel;
	private List<Formula> equationList;
	private String answer;
	
	/**
	 * Leaves the formula panel, list and answer unset and builds no entries.
	 */
	public FormulaPictureMenu(ProcessApplet owner, Frame parentFrame, String title, processModel.Process process) {
		super(owner, parentFrame, title, process);
	}

	public FormulaPictureMenu(ProcessApplet owner,	FormulaPanel formulaPanel, Frame parentFrame, String 
			title,processModel.Process process,List<Formula> equationList,String value) 
	{
		super(owner, parentFrame, title, process);
		this.owner = owner;
		this.formulaPanel=formulaPanel;
		this.equationList = equationList;
		this.answer = value;
		// Runs last because building the entries reads the list and panel assigned just above.
		createGUI();
	}
	
	@SuppressWarnings("serial")
	protected void createGUI() {
		JPanel pnlMain = new JPanel();
		pnlMain.setLayout(new FlowLayout());
		pnlMain.setBackground(new Color(255, 255, 255));
		pnlMain.setOpaque(true);
		for (int i = 0; i < equationList.size(); i++) 
		{
			// Declared final so each listener keeps its own iteration's formula.
			final Formula formula = equationList.get(i);
			JPanel imageComponent = createIndividualEntryPanel(formula.imageComponent(owner));
			imageComponent.addMouseListener(new MouseAdapter() {
				public void mouseReleased(MouseEvent event) {
						formulaPanel.setSelectedFormula(formula);
						dispose();
					}
				});
			pnlMain.add(imageComponent);
			// Adds a gap only between entries, so three formulas get two 40-pixel gaps.
			if (i < (equationList.size()-1)) {
				pnlMain.add(Box.createRigidArea(new Dimension(40, 0)));
			}
		}
		add(pnlMain);
	}

}
