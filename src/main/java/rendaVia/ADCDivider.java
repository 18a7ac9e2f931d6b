/*
 * Builds and shows the application window: a tabbed pane holding one resistor-search tab, above a
 * footer strip with a clickable link label on the left and the version text on the right. The
 * constructor does all the building, so creating an instance is what opens the window. main first
 * tries to switch Swing to the Nimbus look and feel and adjust its table and panel defaults, then
 * constructs the window so every component is created under the chosen look and feel.
 */
package rendaVia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.UIManager.LookAndFeelInfo;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.plaf.ColorUIResource;

import rendaVia.adcDivider.ResistorSearchPanel;

public class ADCDivider {
	
	private static final String VERSION_STR = "Version 1.0";
	
	//==================================================================================================
	public ADCDivider() {
		ResistorSearchPanel searchPanel = new ResistorSearchPanel();
		
		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.addTab("Resistor Search", searchPanel);
		
		// Versions and URL information
		Box infoPanel = new Box(BoxLayout.X_AXIS);
		// Etched outline around the footer, with inner padding of 1 top, 2 left, 2 bottom and 5
		// right pixels.
		infoPanel.setBorder(new CompoundBorder(new EtchedBorder(), new EmptyBorder(1, 2, 2, 5)));
		infoPanel.add(GUIUtils.createURLLabel("http://www.resistor-networks.example"));
		// Glue takes up the spare width, pushing the version label to the right edge.
		infoPanel.add(Box.createHorizontalGlue());
		infoPanel.add(new JLabel(VERSION_STR));

		// Lay it all out
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.setBorder(new EmptyBorder(5, 5, 5, 5));
		panel.add(tabbedPane, BorderLayout.CENTER);
		panel.add(infoPanel, BorderLayout.SOUTH);
		
		JFrame frame = new JFrame("ADC Divider Search Tool");
		frame.setIconImage(GUIUtils.getIcon("smallBook.png").getImage());
		// Closing the window ends the JVM.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(panel);
		// pack sizes the frame first, so setLocationRelativeTo(null) can centre it on screen using
		// its real size.
		frame.pack();
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}
	
	//==================================================================================================
	public static void main(String[] args) {
		try {
			for (LookAndFeelInfo looks : UIManager.getInstalledLookAndFeels()) { 
		        if ("Nimbus".equals(looks.getName())) { 
		        	UIManager.setLookAndFeel(looks.getClassName());
		        	UIDefaults def = UIManager.getLookAndFeelDefaults();
		        	// These edits go into the defaults of the look and feel just installed, so
		        	// they only take effect when Nimbus was found.
		        	def.put("Table.gridColor", new Color(130, 130, 130));
		        	def.put("Table.disabled", false);
		        	def.put("Table.showGrid", true);
		        	def.put("Table.intercellSpacing", new Dimension(1, 1));
		        	// ColorUIResource marks the colour as coming from the look and feel rather
		        	// than set by the application.
		        	def.put("Panel.background", new ColorUIResource(245, 245, 245));
		            break; 
		        } 
		    } 
		}
		catch (Exception e) {}
		
		// Reached even when the look-and-feel setup threw, since that exception is ignored, so the
		// window opens with whatever look and feel was active.
		new ADCDivider();
	}

}
