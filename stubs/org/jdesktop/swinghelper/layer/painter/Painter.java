/*
 * Stand-in for SwingHelper's JXLayer painter interface (before 3.0), which no registry
 * serves: only what ProcessApplet uses, written from its calls.
 */
package org.jdesktop.swinghelper.layer.painter;

import java.awt.Graphics2D;

import javax.swing.JComponent;

import org.jdesktop.swinghelper.layer.JXLayer;

/**
 * Paints a {@link JXLayer}; to paint the layer's view, call the layer's paint(g2).
 */
public interface Painter<V extends JComponent> {

	void paint(Graphics2D g2, JXLayer<V> l);
}
