package org.jdesktop.swinghelper.layer.painter.model;

public interface BufferedPainterModel extends PainterModel
{
	/**
	 * Set wether the there will be updating the destination image after drawing.
	 * Use this to incremental drawing to set destination image continuously.
	 */
	void setIncrementalUpdate(boolean isUpdate);

	boolean isIncrementalUpdate();

}
