package processView;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * A panel showing an image at its own size.
 */
public class ImagePanel extends JPanel
{
	private Image image;

	/**
	 * @param image the image to show
	 */
	public ImagePanel(Image image)
	{
		this.image = image;
		setOpaque(false);
	}

	/**
	 * @return the size of the image, once it is loaded
	 */
	public Dimension getPreferredSize()
	{
		return new Dimension(Math.max(image.getWidth(this), 0), Math.max(image.getHeight(this), 0));
	}

	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		g.drawImage(image, 0, 0, this);
	}
}
