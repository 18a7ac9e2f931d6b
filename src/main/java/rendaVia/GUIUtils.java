/*
 * Shared Swing helpers: a bold blue small label style, a clickable link label and a cache of icons
 * loaded from the "images/" folder on the class path. getIcon looks each file name up once through
 * the context class loader of the thread that first loads this class. Every later call for the
 * same name returns the cached result, even when that result was null.
 */
package rendaVia;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

//==================================================================================================
public class GUIUtils {

	//--------------------------------------------------------------------------------------------------
	private static class ImageIconWrapper {
		/**
		 * Null when the image resource could not be found.
		 */
		public ImageIcon imageIcon;
		
		public ImageIconWrapper(ImageIcon imageIcon) {
			this.imageIcon = imageIcon;
		}
	}
	
	/**
	 * Light red.
	 */
	public static final Color ERROR_COLOUR = new Color(255, 150, 150);
	
	public static final Font LABEL_FONT = new Font("Dialog", Font.BOLD, 10);
	
	/**
	 * Captured once, when the class is initialised, and reused for every icon lookup.
	 */
	private static ClassLoader loader = Thread.currentThread().getContextClassLoader();
	private static Hashtable<String, ImageIconWrapper> imageIconTable
		= new Hashtable<String, ImageIconWrapper>();

	//==================================================================================================
	public static ImageIcon getIcon(String filename) {
		// First check to see if already created
		if (imageIconTable.containsKey(filename)) return imageIconTable.get(filename).imageIcon;
		
		ImageIcon imageIcon = null;
		String fullName = "images/" + filename;
		URL resource = loader.getResource(fullName);
		if (resource != null) {
			imageIcon = new ImageIcon(resource);
		}
		else {
			// The error is printed only on the first request for a given name, because the null
			// result is cached below.
			System.err.println("GUIUtils.getIcon: Bad image name, filename: '" + fullName + "'");
		}
		
		// The icon is stored in a wrapper so that a missing (null) icon is cached too,
		// as a Hashtable cannot hold null values.
		imageIconTable.put(filename, new ImageIconWrapper(imageIcon));
		
		return imageIcon;
	}
	
	//==================================================================================================
	public static JLabel createLabel(String text) {
		JLabel label = new JLabel(text);
		label.setForeground(Color.BLUE);
		label.setFont(LABEL_FONT);
		return label;
	}
	
	//==================================================================================================
	public static JLabel createURLLabel(final String url) {
		// Rendered as an HTML anchor so it looks like a link; the empty href is not used, and
		// clicking is handled by the mouse listener instead.
		JLabel label = new JLabel("<html><a href=\"\">" + url + "</a></html>");
		label.setCursor(new Cursor(Cursor.HAND_CURSOR));
		label.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				try {
					// Opens the address in the desktop's default browser; a malformed address or a
					// browse failure is ignored and the click does nothing.
					Desktop.getDesktop().browse(new URI(url));
				} 
				catch (URISyntaxException | IOException e1) {}
			}
        });
		return label;
	}
}
