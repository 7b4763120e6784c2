/*
 * Stand-in for CloudGarden's AnchorLayout (Jigloo), which no registry serves:
 * only what FormulaPanel uses, written from its calls.
 */
package com.cloudgarden.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

/**
 * Places each component by its {@link AnchorConstraint}, within the parent's insets.
 * A side anchored ANCHOR_ABS lies that many pixels from the same side of the parent;
 * a side anchored ANCHOR_REL lies at that many thousandths of the parent's width or
 * height, from its left or top. A side not anchored is set from the component's
 * preferred size and the opposite side; when neither side of an axis is anchored,
 * the component keeps its own position on that axis, with its preferred size.
 */
public class AnchorLayout implements LayoutManager2 {

	private final Map<Component, AnchorConstraint> constraints = new HashMap<Component, AnchorConstraint>();

	public void addLayoutComponent(Component comp, Object constraint) {
		constraints.put(comp, (AnchorConstraint) constraint);
	}

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
		constraints.remove(comp);
	}

	public void layoutContainer(Container parent) {
		Insets in = parent.getInsets();
		int width = parent.getWidth() - in.left - in.right;
		int height = parent.getHeight() - in.top - in.bottom;
		for (Component comp : parent.getComponents()) {
			AnchorConstraint c = constraints.get(comp);
			if (c == null) {
				continue;
			}
			Dimension pref = comp.getPreferredSize();
			int[] x = place(c.left, c.leftType, c.right, c.rightType, width, pref.width, comp.getX() - in.left);
			int[] y = place(c.top, c.topType, c.bottom, c.bottomType, height, pref.height, comp.getY() - in.top);
			comp.setBounds(in.left + x[0], in.top + y[0], x[1] - x[0], y[1] - y[0]);
		}
	}

	/**
	 * Returns the start and end of a component on one axis.
	 *
	 * @param size the parent's inner size on that axis
	 * @param pref the component's preferred size on that axis
	 * @param own the component's own position on that axis
	 */
	private int[] place(int start, int startType, int end, int endType, int size, int pref, int own) {
		int from = edge(start, startType, size, false);
		int to = edge(end, endType, size, true);
		if (startType == AnchorConstraint.ANCHOR_NONE && endType == AnchorConstraint.ANCHOR_NONE) {
			from = own;
			to = own + pref;
		} else if (startType == AnchorConstraint.ANCHOR_NONE) {
			from = to - pref;
		} else if (endType == AnchorConstraint.ANCHOR_NONE) {
			to = from + pref;
		}
		return new int[] { from, to };
	}

	/** Returns the position of an anchored side, measured from the parent's left or top. */
	private int edge(int value, int type, int size, boolean farSide) {
		if (type == AnchorConstraint.ANCHOR_REL) {
			return value * size / 1000;
		}
		return farSide ? size - value : value;
	}

	/** Returns the parent's current size. */
	public Dimension preferredLayoutSize(Container parent) {
		return parent.getSize();
	}

	/** Returns the parent's current size. */
	public Dimension minimumLayoutSize(Container parent) {
		return parent.getSize();
	}

	public Dimension maximumLayoutSize(Container parent) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public float getLayoutAlignmentX(Container parent) {
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container parent) {
		return 0.5f;
	}

	public void invalidateLayout(Container parent) {
	}
}
