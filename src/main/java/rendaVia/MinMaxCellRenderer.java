/*
 * Paints one table cell showing a MinMaxValue: a background fill, an optional border, then either
 * the value alone or the value in bold with its "(min to max)" range beneath it. The table hands
 * each cell's value to getTableCellRendererComponent, which only stores it and returns this same
 * component for painting, so one renderer instance serves all cells in turn. Numbers are turned
 * into text by EngNotation.convert, and the cell always asks for a fixed 120 by 32 pixel size.
 */
package rendaVia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

//--------------------------------------------------------------------------------------------------
public class MinMaxCellRenderer extends JComponent implements TableCellRenderer {

	/**
	 * Fixed size; getPreferredHeight lets a table set its row height to match.
	 */
	private static final Dimension SIZE = new Dimension(120, 32);
	
	public static final Color V_COLOUR = new Color(181, 211, 255);
	public static final Color R_COLOUR = new Color(181, 255, 183);
	public static final Color P_COLOUR = new Color(255, 181, 190);
	public static final Color I_COLOUR = new Color(255, 249, 181);
	
	private static final Font BOLD_FONT = new Font("Dialog", Font.BOLD, 10);
	private static final Font PLAIN_FONT = new Font("Dialog", Font.PLAIN, 10);
	
	protected MinMaxValue minMaxValue;

	/**
	 * Metrics are taken once for both fonts and used to centre the text horizontally.
	 */
	private FontMetrics boldMetrics = getFontMetrics(BOLD_FONT);
	private FontMetrics plainMetrics = getFontMetrics(PLAIN_FONT);
	
	protected Color bgColour;
	/**
	 * Null means no border is drawn.
	 */
	protected Color borderColour;
	
	//==================================================================================================
	public MinMaxCellRenderer() {
		// White background and no border.
		this(Color.WHITE, null);
	}
	
	//==================================================================================================
	public MinMaxCellRenderer(Color bgColour, Color borderColour) {
		this.bgColour = bgColour;
		this.borderColour = borderColour;
	}
	
	//==================================================================================================
	public static int getPreferredHeight() {
		return SIZE.height;
	}
	
	//==================================================================================================
	public Dimension getPreferredSize() {
		return SIZE;
	}
	
	//==================================================================================================
	public void setMinMaxValue(MinMaxValue minMaxValue) {
		this.minMaxValue = minMaxValue;
		repaint();
	}
	
	//==================================================================================================
	public void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D)g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Rectangle bounds = getBounds();
		
		// An empty cell is always white, whatever background colour was given.
		if (minMaxValue == null) g.setColor(Color.WHITE);
		else g.setColor(bgColour);
		g.fillRect(0, 0, bounds.width, bounds.height);
		
		if (borderColour != null) {
			g.setColor(borderColour);
			// One pixel smaller than the bounds so the right and bottom edges stay inside the
			// cell.
			g.drawRect(0, 0, bounds.width-1, bounds.height-1);
		}
		
		if (minMaxValue != null) {
			String val = EngNotation.convert(minMaxValue.value, 3);
			String min = EngNotation.convert(minMaxValue.minValue, 2);
			String max = EngNotation.convert(minMaxValue.maxValue, 2);
			String range = "(" + min + " to " + max + ")";
			int valStrWidth  = boldMetrics.stringWidth(val);
			int rangeStrWidth = plainMetrics.stringWidth(range);
			
			if(minMaxValue.valOnly) {
				// Single-line layout: with the default height of 32 the baseline is (32+7)/2 = 19.
				int textY = (bounds.height+7)/2;
				g.setColor(Color.BLACK);
				g.setFont(BOLD_FONT);
				g.drawString(val, (bounds.width-valStrWidth)/2, textY);
			}
			else {	
				// Two-line layout: with height 32 the range baseline is (32+19)/2 = 25 and the
				// value line sits 12 pixels higher, at 13.
				int textY = (bounds.height+7+7+5)/2;
				g.setColor(Color.BLACK);
				g.setFont(BOLD_FONT);
				g.drawString(val, (bounds.width-valStrWidth)/2, textY-12);
			
				g.setFont(PLAIN_FONT);
				g.drawString(range, (bounds.width-rangeStrWidth)/2, textY);
			}
		}
	}
	
	//==================================================================================================
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// A null value leaves the cell blank; any other type than MinMaxValue fails the cast.
		// Selection and focus are not reflected in the drawing.
		minMaxValue = (MinMaxValue) value;
		return this;
	}


}
