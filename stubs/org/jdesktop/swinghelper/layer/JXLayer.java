/*
 * Stand-in for SwingHelper's JXLayer (before 3.0), which no registry serves:
 * only what ProcessApplet uses, written from its calls.
 */
package org.jdesktop.swinghelper.layer;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;

import org.jdesktop.swinghelper.layer.painter.Painter;

/**
 * A component that holds a view and fills itself with it. A painter, when set, paints
 * the layer. While locked, a blocker lying over the view takes its mouse and key events.
 */
public class JXLayer<V extends JComponent> extends JComponent {

	private static final long serialVersionUID = 1L;

	private final V view;
	private final JComponent blocker = new JComponent() {
		private static final long serialVersionUID = 1L;
	};
	private Painter<V> painter;
	private boolean locked;

	/** True while the painter paints this layer, so its call back paints normally. */
	private boolean painting;

	public JXLayer(V view) {
		this.view = view;
		MouseAdapter eater = new MouseAdapter() {
		};
		blocker.addMouseListener(eater);
		blocker.addMouseMotionListener(eater);
		blocker.addMouseWheelListener(eater);
		blocker.setVisible(false);
		add(blocker);
		add(view);
	}

	public void setPainter(Painter<V> painter) {
		this.painter = painter;
		repaint();
	}

	/**
	 * Locks or unlocks the view: while locked, a blocker lying over the view takes the
	 * mouse events and the keyboard focus.
	 */
	public void setLocked(boolean locked) {
		this.locked = locked;
		blocker.setVisible(locked);
		blocker.setFocusable(locked);
		if (locked) {
			blocker.requestFocusInWindow();
		}
		repaint();
	}

	public boolean isLocked() {
		return locked;
	}

	/** Lays out the view and the blocker to fill the layer. */
	@Override
	public void doLayout() {
		view.setBounds(0, 0, getWidth(), getHeight());
		blocker.setBounds(0, 0, getWidth(), getHeight());
	}

	@Override
	public Dimension getPreferredSize() {
		return view.getPreferredSize();
	}

	@Override
	public Dimension getMinimumSize() {
		return view.getMinimumSize();
	}

	/** Has the view's own repaints go through this layer, so the painter paints them too. */
	@Override
	protected boolean isPaintingOrigin() {
		return painter != null;
	}

	/**
	 * Has the painter paint the layer; the painter's call back to this method paints
	 * the layer normally.
	 */
	@Override
	public void paint(Graphics g) {
		if (painter == null || painting) {
			super.paint(g);
			return;
		}
		painting = true;
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			painter.paint(g2, this);
		} finally {
			g2.dispose();
			painting = false;
		}
	}
}
