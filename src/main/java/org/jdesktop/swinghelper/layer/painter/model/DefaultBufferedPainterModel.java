/*
 * Stores an incremental-update flag on top of the base painter model and notifies listeners each
 * time the setter runs.
 */
package org.jdesktop.swinghelper.layer.painter.model;

public class DefaultBufferedPainterModel extends DefaultPainterModel implements BufferedPainterModel
{
	private boolean isIncrementalUpdate;

	@Override
	public boolean isIncrementalUpdate()
	{
		return isIncrementalUpdate;
	}

	@Override
	public void setIncrementalUpdate(boolean isIncrementalUpdate)
	{
		this.isIncrementalUpdate = isIncrementalUpdate;
		// This fires even when the new value equals the old one.
		fireLayerItemChanged();
	}
}
