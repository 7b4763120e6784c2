/*
 * Stand-in for SwingHelper's JXLayer AbstractPainter (before 3.0), which no registry
 * serves: only what ProcessApplet uses, written from its calls.
 */
package org.jdesktop.swinghelper.layer.painter;

import javax.swing.JComponent;

/**
 * Base class for painters of a layer.
 */
public abstract class AbstractPainter<V extends JComponent> implements Painter<V> {
}
