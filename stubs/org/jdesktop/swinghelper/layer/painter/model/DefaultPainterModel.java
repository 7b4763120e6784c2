/*
 * Stand-in for SwingHelper's JXLayer DefaultPainterModel (before 3.0), which no registry
 * serves: only what the painter.model files need.
 */
package org.jdesktop.swinghelper.layer.painter.model;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Keeps the clip, composite, rendering hints and transform of a painter; every setter
 * tells the listeners.
 */
public class DefaultPainterModel implements PainterModel {

	private final List<ChangeListener> listeners = new ArrayList<ChangeListener>();
	private Shape clip;
	private Composite composite = AlphaComposite.SrcOver;
	private Map<RenderingHints.Key, Object> hints = new HashMap<RenderingHints.Key, Object>();
	private AffineTransform transform = new AffineTransform();

	public void addChangeListener(ChangeListener l) {
		listeners.add(l);
	}

	public void removeChangeListener(ChangeListener l) {
		listeners.remove(l);
	}

	/** Tells the listeners that this model changed. */
	protected void fireLayerItemChanged() {
		ChangeEvent e = new ChangeEvent(this);
		for (ChangeListener l : new ArrayList<ChangeListener>(listeners)) {
			l.stateChanged(e);
		}
	}

	public Shape getClip() {
		return clip;
	}

	public void setClip(Shape clip) {
		this.clip = clip;
		fireLayerItemChanged();
	}

	public Composite getComposite() {
		return composite;
	}

	public void setComposite(Composite composite) {
		this.composite = composite;
		fireLayerItemChanged();
	}

	/** Returns the alpha of the composite, or 1 when it is not an AlphaComposite. */
	public float getAlpha() {
		if (composite instanceof AlphaComposite) {
			return ((AlphaComposite) composite).getAlpha();
		}
		return 1f;
	}

	/** Sets the composite to a SRC_OVER AlphaComposite of the given alpha. */
	public void setAlpha(float a) {
		setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, a));
	}

	public Map<RenderingHints.Key, Object> getRenderingHints() {
		return hints;
	}

	public void setRenderingHints(Map<RenderingHints.Key, Object> hints) {
		this.hints = hints;
		fireLayerItemChanged();
	}

	public AffineTransform getTransform() {
		return transform;
	}

	public void setTransform(AffineTransform tx) {
		this.transform = tx;
		fireLayerItemChanged();
	}
}
