package utilities;

import java.awt.Container;

import javax.swing.Spring;
import javax.swing.SpringLayout;

/**
 * Lays out the children of a container that uses a SpringLayout.
 */
public class SpringUtilities {

	/**
	 * Arranges the children of parent row by row in a grid: each column as
	 * wide as its widest cell, each row as tall as its tallest, and makes
	 * parent just big enough to hold the grid and one pad after it.
	 * @param parent a container using a SpringLayout, with rows * cols children
	 * @param rows the number of rows
	 * @param cols the number of columns
	 * @param initialX the x of the first column
	 * @param initialY the y of the first row
	 * @param xPad the space between columns (and after the last)
	 * @param yPad the space between rows (and after the last)
	 */
	public static void makeCompactGrid(Container parent, int rows, int cols,
			int initialX, int initialY, int xPad, int yPad) {
		SpringLayout layout = (SpringLayout) parent.getLayout();

		Spring x = Spring.constant(initialX);
		for (int c = 0; c < cols; c++) {
			Spring width = Spring.constant(0);
			for (int r = 0; r < rows; r++)
				width = Spring.max(width, cell(parent, cols, r, c).getWidth());
			for (int r = 0; r < rows; r++) {
				cell(parent, cols, r, c).setX(x);
				cell(parent, cols, r, c).setWidth(width);
			}
			x = Spring.sum(x, Spring.sum(width, Spring.constant(xPad)));
		}

		Spring y = Spring.constant(initialY);
		for (int r = 0; r < rows; r++) {
			Spring height = Spring.constant(0);
			for (int c = 0; c < cols; c++)
				height = Spring.max(height, cell(parent, cols, r, c).getHeight());
			for (int c = 0; c < cols; c++) {
				cell(parent, cols, r, c).setY(y);
				cell(parent, cols, r, c).setHeight(height);
			}
			y = Spring.sum(y, Spring.sum(height, Spring.constant(yPad)));
		}

		SpringLayout.Constraints parentConstraints = layout.getConstraints(parent);
		parentConstraints.setConstraint(SpringLayout.EAST, x);
		parentConstraints.setConstraint(SpringLayout.SOUTH, y);
	}

	private static SpringLayout.Constraints cell(Container parent, int cols, int row, int col) {
		SpringLayout layout = (SpringLayout) parent.getLayout();
		return layout.getConstraints(parent.getComponent(row * cols + col));
	}
}
