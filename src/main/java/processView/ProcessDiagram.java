package processView;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.Observable;
import java.util.Observer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;

import utilities.ActionEnum;
import utilities.AppConstants;

/**
 * This panel represents the diagram of the process being edited. This diagram
 * is a UI representation of the underlying process model.
 */
public class ProcessDiagram extends JPanel implements Observer,
		MouseInputListener {
	private static final long serialVersionUID = 5750316863195015532L;

	/** the model element which the diagram represents */
	private processModel.Process subject;

	/** this action responds to deletions from the diagram */
	public Action deleteAction = new DeleteAction();

	/**
	 * Constructor for a ProcessDiagram object.
	 * 
	 * @param subj
	 *            The model for which this is the diagram
	 */
	public ProcessDiagram(processModel.Process subj) {
		// A null layout manager lets children be positioned absolutely; true requests double
		// buffering.
		super(null, true);
		subject = subj;
		setOpaque(true);

		addMouseMotionListener(this);
		addMouseListener(this);
		// The default input map only fires while this panel has focus, which is why a left press
		// requests focus.
		getInputMap().put(KeyStroke.getKeyStroke("DELETE"), "DELETE");
		getActionMap().put("DELETE", deleteAction);
	}

	/**
	 * Delegates to the super method in order to paint the background then
	 * delegates to the subject to paint the diagram itself.
	 * 
	 * @param g
	 *            The graphics context with which to paint
	 */
	public void paintComponent(final Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		// The texture is anchored at 0,0, so grid lines fall at the same place on every repaint.
		g2.setPaint(getGridTexture(AppConstants.GRID_SIZE, AppConstants.GRID_BG_COLOR,
				AppConstants.GRID_COLOR));
		int w = getSize().width;
		int h = getSize().height;
		g2.fill(new Rectangle(0, 0, w, h));
		int originX = 30;
		// Snaps the origin to a grid multiple, then moves it 30 pixels up. With a height of 415
		// and a grid size of 20, this gives 415 - 15 - 30 = 370.
		int originY = getHeight() - (getHeight() % AppConstants.GRID_SIZE) - 30;
		Point2D originPoint = new Point2D.Double(originX, originY);
		// Same snapping for the right end of the x-axis. With a width of 500 and a grid size of
		// 20, this gives 500 - 0 - 30 = 470.
		int extremeX = getWidth() - (getWidth() % AppConstants.GRID_SIZE) - 30;
		Point2D extremeXPoint = new Point2D.Double(extremeX, originY);
		int extremeY = 30;
		Point2D extremeYPoint = new Point2D.Double(originX, extremeY);
		
		g2.setRenderingHints(AppConstants.ANTIALIAS_Hint);
		g2.setColor(Color.BLACK);

        // Draw the x-axis and arrow
        g2.draw(new Line2D.Double(originPoint, extremeXPoint));
        // X-axis arrow
        g2.draw(new Line2D.Double(extremeXPoint.getX(), extremeXPoint.getY(),
                extremeXPoint.getX() - AppConstants.ARROW_HEAD_SIZE, extremeXPoint.getY() + 4.5));
        g2.draw(new Line2D.Double(extremeXPoint.getX(), extremeXPoint.getY(),
                extremeXPoint.getX() - AppConstants.ARROW_HEAD_SIZE, extremeXPoint.getY() - 4.5));

        // Draw the y-axis and arrow
        g2.draw(new Line2D.Double(originPoint, extremeYPoint));
        // Y-axis arrow
        g2.draw(new Line2D.Double(extremeYPoint.getX(), extremeYPoint.getY(),
                extremeYPoint.getX() - 4.5, extremeYPoint.getY() + AppConstants.ARROW_HEAD_SIZE));
        g2.draw(new Line2D.Double(extremeYPoint.getX(), extremeYPoint.getY(),
                extremeYPoint.getX() + 4.5, extremeYPoint.getY() + AppConstants.ARROW_HEAD_SIZE));

        g2.setFont(AppConstants.ARIAL_FONT);
        
        // Draw in the labels
        
        // V
        g2.drawString("V", (int) extremeXPoint.getX() - 15, (int) (extremeXPoint.getY() + 22.5));

        //0
        g2.drawString("0", (int) originPoint.getX() - 15, (int) originPoint.getY() + 15);

        // P
        g2.drawString("P", (int) (extremeYPoint.getX() - 19.5), (int) extremeYPoint.getY() + 15);

		// The model is painted last so it lies over the grid and the axes.
		subject.paint(g2);
	}

	/**
	 * Creates and returns a texture object used to render the diagram
	 * background. The background is a grid of lines separated by a distance
	 * which is specified by the caller.
	 * 
	 * @param size
	 *            Separation distanece between two adjacent grid lines
	 * @param bg
	 *            Color which will be used within each grid cell
	 * @param fg
	 *            Color which will be used for the grid lines
	 * @return A TexturePaint which is a pattern to be used within a painted
	 *         area
	 */
	private TexturePaint getGridTexture(final int size, final Color bg,
			final Color fg) {
		BufferedImage bi =
				new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		Graphics2D tG2 = bi.createGraphics();
		tG2.setBackground(bg);
		tG2.clearRect(0, 0, size, size);
		tG2.setColor(fg);
		// Lines sit on the last column and row of each tile, so the tiled pattern shows one line
		// every size pixels.
		tG2.drawLine(size - 1, 0, size - 1, size);
		tG2.drawLine(0, size - 1, size, size - 1);
		Rectangle r = new Rectangle(0, 0, size, size);

		return new TexturePaint(bi, r);
	}

	public void disableDiagram() {
		setEnabled(false);
	}

	/**
	 * Any notification from the model repaints the whole diagram.
	 */
	public void update(Observable o, Object arg) {
		System.out.println("update in Process: " + arg + " from " + o);
		repaint();
	}

	/**
	 * Registers a mouse click.
	 * 
	 * @param e
	 *            The mouse event
	 */
	public void mouseClicked(MouseEvent e) {
		System.err.println("mouseClicked " + e);
		repaint();
	}

	/**
	 * Handles mouse presses. Left button press 'selects' an object and if none
	 * begins a drag operation.
	 * 
	 * @param e
	 *            The mouse event
	 */
	public void mousePressed(MouseEvent e) {
		System.err.println("mousePressed " + e);
		// if this component doesn't have focus, taking focus
		if (SwingUtilities.isLeftMouseButton(e)) {
			requestFocusInWindow();
		}
		// The model decides what the press selects or starts. The panel only forwards the point
		// and repaints.
		subject.setState(e.getPoint(), MouseEvent.MOUSE_PRESSED);
		repaint();
	}

	/**
	 * Handles mouse release. Left button releases 'deselect' all objects.
	 * Waiting task is performed - either an edit menu shows or an object is
	 * dragged.
	 * 
	 * @param e
	 *            The mouse event
	 */
	public void mouseReleased(MouseEvent e) {
		System.err.println("mouseReleased " + e);
		// Needs a Frame ancestor; without one, the walk reaches null and throws
		// NullPointerException.
		Frame f = findParentFrame();
		// must do the following before starting the popup menu
		subject.setState(e.getPoint(), MouseEvent.MOUSE_RELEASED);
		subject.parentFrame(f);
		// A left release ends any edit in progress, such as a drag.
		if (e.getButton() == MouseEvent.BUTTON1) {
			subject.setState(ActionEnum.EDIT_DONE);
		}
		// A right click or a double click ends the edit and then opens the menu at the release
		// point.
		if (e.getButton() == MouseEvent.BUTTON3 || e.getClickCount() >= 2) {
			subject.setState(ActionEnum.EDIT_DONE);
			subject.startRightClickMenu(f, e.getPoint());
		}
		repaint();
	}

	/**
	 * Handles mouse dragged. State and edit boxes are updated to reflect the
	 * states and transitions positions after the drag.
	 * 
	 * @param e
	 *            The mouse event
	 */
	public void mouseDragged(final MouseEvent e) {
		System.out.println("Mouse_Dragged>>>>" + e.getPoint());
		subject.setState(e.getPoint(), MouseEvent.MOUSE_DRAGGED);
		repaint();
	}

	/**
	 * Fires when the mouse pointer enters the panel. Does not respond.
	 * 
	 * @param e
	 *            The mouse event
	 */
	public void mouseEntered(final MouseEvent e) {

	}

	/**
	 * Fires when the mouse pointer leaves the panel. Does not respond.
	 * 
	 * @param e
	 *            The mouse event
	 */
	public void mouseExited(final MouseEvent e) {

	}

	/**
	 * Fires when the mouse pointer moves on the panel. Does not respond.
	 * 
	 * @param e
	 *            The mouse event
	 */
	public void mouseMoved(final MouseEvent e) {
	}

	/**
	 * Scans up in the Swing component tree to find the parent frame.
	 * 
	 * @return The frame which is the parent of this panel
	 */
	private Frame findParentFrame() {
		Component c = this.getParent();
		// Starts at the parent, so this panel itself is never returned.
		while (!(c instanceof Frame)) {
			c = c.getParent();
		}
		return (Frame) c;
	}

	/**
	 * This action is used to delete an object from the data model and hence
	 * from the diagram. It is an internal class of the ProcessDiagram.
	 */
	class DeleteAction extends AbstractAction {
		/**
		 * Responds to the Delete keypress. If an object is selected in the
		 * model, then the model is put into the DELETE state.
		 * 
		 * @param e
		 *            The action event - ignored as unhelpful for this action
		 */
		public void actionPerformed(ActionEvent e) {
			System.out.println("delete key");
			// With nothing selected the Delete key is ignored and the model state is left
			// unchanged.
			if (subject.selectedObject != null) {
				subject.setState(ActionEnum.DELETE);
			}
		}
	}
}
