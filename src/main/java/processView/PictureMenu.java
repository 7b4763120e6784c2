/*
 * Base for modal picture dialogs. The constructor sets up a modal dialog over the parent frame
 * with a vertical box content pane, disposal on close and placement near the applet. Subclasses
 * then add image entries built by the panel helper.
 */
package processView;

import java.awt.Color;
import java.awt.Frame;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

public abstract class PictureMenu extends JDialog {
	
	/**
	 * The parent frame
	 */
	protected Frame parent;

	/**
	 * The title of the dialog
	 */
	protected String title;

	/**
	 * A reference to the application process
	 */
	protected processModel.Process process = null;

	protected ProcessApplet owner;
	protected JButton btnOK;
	
	protected PictureMenu(ProcessApplet owner, Frame parent, String title,
			processModel.Process process) {
		// Passing true makes the dialog modal, so showing it blocks the caller until the dialog
		// closes.
		super(parent, title, true);
		this.parent = parent;
		this.title = title;
		this.process = process;
		this.owner = owner;
		this.getContentPane().setLayout(
				new BoxLayout(this.getContentPane(), BoxLayout.Y_AXIS));
		this
				.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// Placement is relative to the applet component, not the parent frame.
		this.setLocationRelativeTo(owner);
	}
	
	/**
	 * Wraps one image component in a vertical panel. The panel is made opaque so its white
	 * background is actually painted behind the image.
	 */
	protected JPanel createIndividualEntryPanel(JComponent imageComponent) {
		JPanel pnlCurrentEquation = new JPanel();
		pnlCurrentEquation.setLayout(new BoxLayout(pnlCurrentEquation,
				BoxLayout.Y_AXIS));
		pnlCurrentEquation.setBackground(Color.WHITE);
		pnlCurrentEquation.setOpaque(true);

		pnlCurrentEquation.add(imageComponent);
		
		return pnlCurrentEquation;
	}

}
