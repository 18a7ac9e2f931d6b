/*
 * Shows an array of search results as a read-only Swing table inside a scroll pane. The inner
 * model reads rows straight from the array passed to setResults and reports every column as
 * MinMaxValue. Because of that, the JTable draws each cell with the single renderer registered in
 * the constructor, which tints voltage and resistor columns differently. Callers add the component
 * from getTableComponent once, then call setResults whenever new results arrive.
 */
package rendaVia.adcDivider;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import rendaVia.MinMaxCellRenderer;
import rendaVia.MinMaxValue;

/**
 * The table of ADC divider search results.
 */
public class ResultsTable
{
	/**
	 * The column order must match the switch in getValueAt and the renderer's split at column 3.
	 */
	private static final String[] COLUMN_NAMES = {
		"<html>V<sub>Upper</sub> (V)</html>",
		"<html>V<sub>Middle</sub> (V)</html>",
		"<html>V<sub>Lower</sub> (V)</html>",
		"<html>R<sub>Upper</sub> (\u03A9)</html>",
		"<html>R<sub>Lower</sub> (\u03A9)</html>",
		"<html>R<sub>ADC</sub> (\u03A9)</html>"
	};
	
	private ResultsTableModel tableModel = new ResultsTableModel();
	private JTable table = new JTable( tableModel );
	private JScrollPane scrollPane;
	
	/*--------------------------------------------------
	 * Constructor
	 *-------------------------------------------------- */
	public ResultsTable()
	{
		table.setRowHeight( 30 );
		table.setPreferredScrollableViewportSize( new Dimension(950, 200) );
		// getColumnClass reports MinMaxValue for every column, so this renderer draws all cells.
		table.setDefaultRenderer( MinMaxValue.class, new MinMaxCellRenderer()
		{
			@Override
			public Component getTableCellRendererComponent( JTable table, Object value,
					boolean isSelected, boolean hasFocus, int row, int column )
			{
				// One renderer object is reused for every cell, so its fields are overwritten on
				// each call before it is painted; isSelected and hasFocus are ignored.
				minMaxValue = (MinMaxValue) value;
				bgColour = (column < 3) ? V_COLOUR : R_COLOUR;	// The voltages, then the resistors
				return this;
			}
		} );
		
		scrollPane = new JScrollPane( table );
	} // ResultsTable()
	
	/*--------------------------------------------------
	 * getTableComponent()
	 *-------------------------------------------------- */
	public JComponent getTableComponent()
	{
		// The scroll pane, not the bare table, is returned so the column header is displayed.
		return scrollPane;
	} // getTableComponent()
	
	/*--------------------------------------------------
	 * setResults()
	 *-------------------------------------------------- */
	public void setResults( Result[] results, int numResults )
	{
		// The model keeps a reference to the caller's array rather than a copy. Only the first
		// numResults entries are shown, so a larger, partly filled array can be passed.
		tableModel.setResults( results, numResults );
		// This makes the JTable re-query the row count and every cell.
		tableModel.fireTableDataChanged();
	} // setResults()
	
	/**********************************************************************************************
	 *  Table model over the results array
	 **********************************************************************************************/
	private class ResultsTableModel extends AbstractTableModel
	{
		private Result[] resultArray;
		private int numResults;
		
		public void setResults( Result[] resultArray, int numResults )
		{
			this.resultArray = resultArray;
			this.numResults = numResults;
		}
		
		@Override
		public int getRowCount()
		{
			// The count is not checked against the array length; getValueAt guards rows past the
			// end by returning null.
			return (resultArray == null) ? 0 : numResults;
		}
		
		@Override
		public int getColumnCount()
		{
			return COLUMN_NAMES.length;
		}
		
		@Override
		public Class<?> getColumnClass( int column )
		{
			return MinMaxValue.class;
		}
		
		@Override
		public String getColumnName( int column )
		{
			return COLUMN_NAMES[column];
		}
		
		@Override
		public Object getValueAt( int row, int column )
		{
			if( resultArray == null || row >= resultArray.length )
			{
				return null;
			}
			
			Result result = resultArray[row];
			switch( column )
			{
			case 0:
				return result.vUpper;
			case 1:
				return result.vMiddle;
			case 2:
				return result.vLower;
			case 3:
				return result.rUpper;
			case 4:
				return result.rLower;
			case 5:
				return result.rADC;
			default:
				return null;
			}
		}
		
		@Override
		public boolean isCellEditable( int row, int column )
		{
			// Every cell is read-only.
			return false;
		}
	} // ResultsTableModel
} // ResultsTable
