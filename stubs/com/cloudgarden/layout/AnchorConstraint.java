/*
 * Stand-in for CloudGarden's AnchorConstraint (Jigloo), which no registry serves:
 * only what FormulaPanel uses, written from its calls.
 */
package com.cloudgarden.layout;

/**
 * Where a component sits in an {@link AnchorLayout}: a value and an anchor type for
 * each of its four sides.
 */
public class AnchorConstraint {

	/** The side is not anchored. */
	public static final int ANCHOR_NONE = 0;

	/** The value is thousandths of the parent's width or height. */
	public static final int ANCHOR_REL = 1;

	/** The value is pixels from that side of the parent. */
	public static final int ANCHOR_ABS = 2;

	public int top;
	public int right;
	public int bottom;
	public int left;
	public int topType;
	public int rightType;
	public int bottomType;
	public int leftType;

	public AnchorConstraint(int top, int right, int bottom, int left,
			int topType, int rightType, int bottomType, int leftType) {
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.left = left;
		this.topType = topType;
		this.rightType = rightType;
		this.bottomType = bottomType;
		this.leftType = leftType;
	}
}
