package rendaVia.potentialDivider;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import rendaVia.ArrayFocusTraversalPolicy;
import rendaVia.GUIUtils;

/**
 * A panel holding several potential divider voltage calculators.
 */
public class VoltageCalculatePanel extends JPanel {

	/**
	 * Constant to define the number of calculate panels.
	 */
	private static final int NUM_COLS = 5;

	/**
	 * Array to hold the calculate panels.
	 */
	private CalculatePanel[] panelArray;
	
	/**
	 * Constructor for the voltage calculate panel.
	 */
	public VoltageCalculatePanel() {
		// Create the panel with a border layout
		super(new BorderLayout());
		
		// Define a new ordered focus traversal policy so that focus is placed on components in the correct 
		// column-wise focus order.
		ArrayFocusTraversalPolicy columnarFocusPolicy = new ArrayFocusTraversalPolicy();
		
		// Create the panel to hold the CalculatePanels
		JPanel panel = new JPanel(new GridBagLayout());
		
		// The panel is not a focus cycle root.
		panel.setFocusCycleRoot(false);
		
		// Define that the panel supplies its own focus policy.
		panel.setFocusTraversalPolicyProvider(true);
		
		// Define a constraints object to be used with the calculate panels.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		
		// Set an empty border around this panel
		setBorder(new EmptyBorder(5, 5, 5, 5));
		
		// Create the array to hold the calculate panels
		panelArray = new CalculatePanel[NUM_COLS];
		
		for (int i=0; i<NUM_COLS; i++) {
			// Create the calculate panels and add them to the panel.
			panelArray[i] = new CalculatePanel();
			panelArray[i].addToPanel(panel, gbc);
			panelArray[i].setFocusOrder(columnarFocusPolicy);
		}
		
		// Set the focus traversal policy to be columnar
		panel.setFocusTraversalPolicy(columnarFocusPolicy);
		
		// Create a label to display an image showing a representation of the problem.
		JLabel calculateUnspecifiedImage = new JLabel(GUIUtils.getIcon("potentialDivider.png"));
		calculateUnspecifiedImage.setBackground(Color.WHITE);
		calculateUnspecifiedImage.setOpaque(true);
		calculateUnspecifiedImage.setBorder(new EtchedBorder());
		
		// Add the image and the panel to the voltage calculator panel.
		this.add(calculateUnspecifiedImage, BorderLayout.NORTH);
		this.add(panel, BorderLayout.CENTER);

	}

	
}
