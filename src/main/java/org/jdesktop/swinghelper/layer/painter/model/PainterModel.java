package org.jdesktop.swinghelper.layer.painter.model;

import java.awt.Composite;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.util.Map;

import org.jdesktop.swinghelper.layer.item.LayerItem;

public interface PainterModel extends LayerItem
{
	/**
	 * Get the clipping region.
	 */
	Shape getClip();

	void setClip(Shape clip);

	/**
	 * Get the Composite in use in this model.
	 * 
	 * @see #setComposite(Composite)
	 * @see AlphaComposite
	 */
	Composite getComposite();

	/**
	 * Set the Composite. The value of AlphaComposite object should be different instances. Reusing
	 * the same object will not cause changes.
	 * 
	 * @see #setAlpha(float)
	 * @see AlphaComposite
	 */
	void setComposite(Composite composite);

	/**
	 * Shortcut method to get alpha value from Composite object.
	 */
	float getAlpha();

	/**
	 * Shortcut method to set alpha value from Composite object.
	 */
	void setAlpha(float a);

	Map<RenderingHints.Key, Object> getRenderingHints();

	void setRenderingHints(Map<RenderingHints.Key, Object> hints);

	AffineTransform getTransform();

	void setTransform(AffineTransform tx);
}
