/*
 * Loads images by name from the images folder under the applet's document base and stores each
 * result in two maps, one of Image and one of ImageIcon. A miss in either getter fills both maps
 * with the same loaded image, and later calls return the stored objects instead of loading again.
 */
package processView;

import java.awt.Image;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * Caches images and image icons loaded from the image directory relative to
 * the applet's document base, so each image is only loaded once.
 */
public class ImageCache {

	private ProcessApplet applet;
	/**
	 * Folder joined to the requested name, so the name a.gif resolves to images/a.gif against the
	 * document base.
	 */
	private String imageDirectory = "images";

	private Map<String, Image> imageCache;
	private Map<String, ImageIcon> imageIconCache;

	public ImageCache(ProcessApplet appl) {
		this.applet = appl;
		this.imageCache = new HashMap<String, Image>();
		this.imageIconCache = new HashMap<String, ImageIcon>();
	}

	public ImageIcon getImageIcon(String name) {
		ImageIcon imageIcon = this.imageIconCache.get(name);
		// Only the icon map is checked here, so an image first fetched through getImage is loaded
		// again on its first icon request, replacing the stored Image.
		if (imageIcon == null) {
			System.out.println("LOADING IMAGEICON: " + name);
			Image image = loadImage(name);
			this.imageCache.put(name, image);
			imageIcon = new ImageIcon(image);
			this.imageIconCache.put(name, imageIcon);
		} else {
			System.out.println("READING CACHED IMAGEICON: " + name);
		}
		System.out.println("RETURNING: " + imageIcon);
		return imageIcon;
	}

	public Image getImage(String name) {
		Image image = this.imageCache.get(name);
		if (image == null) {
			System.out.println("LOADING IMAGE: " + name);
			image = loadImage(name);
			this.imageCache.put(name, image);
			this.imageIconCache.put(name, new ImageIcon(image));
		} else {
			System.out.println("READING CACHED IMAGE: " + name);
		}
		System.out.println("RETURNING: " + image);
		return image;
	}

	private Image loadImage(String name) {
		// Applet.getImage returns at once without waiting for the data to arrive.
		Image image = applet.getImage(applet.getDocumentBase(), this.imageDirectory + "/" + name);
		return image;
	}
}
