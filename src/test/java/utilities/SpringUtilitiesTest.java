/*
 * Checks that SpringUtilities.makeCompactGrid sizes each column to its widest cell and each row to
 * its tallest, by laying out six labels of set sizes and comparing the panel's preferred size and
 * each cell's bounds.
 */
package utilities;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

import org.junit.Test;

public class SpringUtilitiesTest {

	@Test
	public void columnsTakeTheWidestCellAndRowsTheTallest() {
		JPanel parent = new JPanel(new SpringLayout());
		// Cells fill rows left to right, so column widths are max(40,10)=40, max(20,50)=50,
		// max(30,5)=30, and row heights are 30 and 20.
		int[][] sizes = { { 40, 10 }, { 20, 30 }, { 30, 15 }, // row 0
				{ 10, 20 }, { 50, 10 }, { 5, 5 } }; // row 1
		JLabel[] cells = new JLabel[sizes.length];
		for (int i = 0; i < sizes.length; i++) {
			cells[i] = new JLabel();
			AppUtils.restrictSize(cells[i], new Dimension(sizes[i][0], sizes[i][1]));
			parent.add(cells[i]);
		}

		SpringUtilities.makeCompactGrid(parent, 2, 3, 4, 2, 7, 3);
		// Sizing the panel to its preferred size makes the laid-out bounds match the sums checked
		// below.
		parent.setSize(parent.getPreferredSize());
		parent.doLayout();

		// columns 40, 50, 30 wide; rows 30, 20 tall
		assertEquals(new Dimension(4 + 40 + 7 + 50 + 7 + 30 + 7, 2 + 30 + 3 + 20 + 3), parent.getPreferredSize());
		assertEquals(new Rectangle(4, 2, 40, 30), cells[0].getBounds());
		// x is 4 + 40 + 7 = 51, the start plus the first column and its gap; the third column
		// starts at 51 + 50 + 7 = 108.
		assertEquals(new Rectangle(51, 2, 50, 30), cells[1].getBounds());
		assertEquals(new Rectangle(108, 2, 30, 30), cells[2].getBounds());
		// The second row starts at y = 2 + 30 + 3 = 35.
		assertEquals(new Rectangle(4, 35, 40, 20), cells[3].getBounds());
		assertEquals(new Rectangle(51, 35, 50, 20), cells[4].getBounds());
		assertEquals(new Rectangle(108, 35, 30, 20), cells[5].getBounds());
	}
}
