/*
 * Builds a panel with a white image strip on top and, below it, a grid of five CalculatePanel
 * columns. All columns share one GridBagLayout panel and one GridBagConstraints object, so each
 * addToPanel call continues from where the previous one left off. Each column also appends its
 * components to a single focus policy, which the grid panel then uses.
 */
package rendaVia.comparator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import rendaVia.ArrayFocusTraversalPolicy;
import rendaVia.GUIUtils;

public class VoltageCalculatePanel extends JPanel
{
    private static final int NUM_COLS = 5;
    
    private CalculatePanel[] panelArray;
    
    public VoltageCalculatePanel()
    {
        super(new BorderLayout());
        
        ArrayFocusTraversalPolicy focusPolicy = new ArrayFocusTraversalPolicy();
        JPanel gridPanel = new JPanel(new GridBagLayout());
        // The grid supplies its own traversal order without becoming a focus cycle, so Tab can
        // still leave it.
        gridPanel.setFocusCycleRoot(false);
        gridPanel.setFocusTraversalPolicyProvider(true);
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        
        setBorder(new EmptyBorder(5, 5, 5, 5));
        
        panelArray = new CalculatePanel[NUM_COLS];
        for(int i = 0; i < NUM_COLS; i++)
        {
            panelArray[i] = new CalculatePanel();
            panelArray[i].addToPanel(gridPanel, c);
            panelArray[i].setFocusOrder(focusPolicy);
        }
        // Installed after the loop, once every column has registered its components.
        gridPanel.setFocusTraversalPolicy(focusPolicy);
        
        JPanel logoPanel = new JPanel(new GridLayout(1,2,5,5));
        JLabel logo = new JLabel(GUIUtils.getIcon("comparator.png"));
        JLabel graph = new JLabel(GUIUtils.getIcon("comparatorGraph.png"));
        graph.setVerticalAlignment(SwingConstants.CENTER);
        logoPanel.setBackground(Color.WHITE);
        logoPanel.setOpaque(true);
        logoPanel.setBorder(new EtchedBorder());
        logoPanel.add(logo);
        logoPanel.add(graph);
        
        add(logoPanel, BorderLayout.NORTH);
        add(gridPanel, BorderLayout.CENTER);
    }
}
