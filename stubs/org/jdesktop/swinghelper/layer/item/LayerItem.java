/*
 * Stand-in for SwingHelper's JXLayer LayerItem (before 3.0), which no registry serves:
 * only what the painter.model files need.
 */
package org.jdesktop.swinghelper.layer.item;

import javax.swing.event.ChangeListener;

/**
 * A part of a layer that tells its listeners when it changes.
 */
public interface LayerItem {

	void addChangeListener(ChangeListener l);

	void removeChangeListener(ChangeListener l);
}
