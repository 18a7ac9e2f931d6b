/*
 * Shows the ranked comparator results in a scrolled, read-only JTable with seven MinMaxValue
 * columns, four for threshold voltages and three for resistances. setResults replaces the model's
 * array reference and count, then fires a data-changed event so the table re-reads every row.
 */
package rendaVia.comparator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import rendaVia.MinMaxCellRenderer;
import rendaVia.MinMaxValue;

public class ResultsTable {
	
	private ResultsTableModel tableModel = new ResultsTableModel();
	private JScrollPane scrollPane;
	private JTable table = new JTable(tableModel);
	
	public ResultsTable() {
		table.setRowHeight(30);
		table.setPreferredScrollableViewportSize(new Dimension(950, 200));
		
		// Every column is declared as MinMaxValue, so this single renderer draws all cells; it
		// stores the cell value, picks the background by column group (voltages 0–3, resistors
		// 4–6), and returns itself for painting.
		table.setDefaultRenderer(MinMaxValue.class, new MinMaxCellRenderer() {
			@Override
			public Component getTableCellRendererComponent(
					JTable table, Object value, boolean isSelected,
					 boolean hasFocus, int row, int column) {
				
				minMaxValue = (MinMaxValue) value;
				
				switch (column) {
				case 0:
				case 1:
				case 2:
				case 3:
					bgColour = V_COLOUR;
					break;
					
				case 4:
				case 5:
				case 6:
					bgColour = R_COLOUR;
					break;
					
				default:
					bgColour = Color.WHITE;
					break;
				}
				
				return this;
			}
		});
		
		scrollPane = new JScrollPane(table);
	}
	
	public JComponent getTableComponent() {
		return scrollPane;
	}
	
	/**
	 * Call on the Swing event thread; only the first numResults entries are shown, even when the
	 * array is longer.
	 */
	public void setResults(Result[] results, int numResults) {
		tableModel.setResults(results, numResults);
		tableModel.fireTableDataChanged();
	}
	
	
	private class ResultsTableModel extends AbstractTableModel {
		
		private Result[] resultArray;
		private int numResults;
		
		public ResultsTableModel() {
		}
		
		public void setResults(Result[] resultArray, int numResults) {
			this.resultArray = resultArray;
			this.numResults = numResults;
		}
		

		/**
		 * The row count comes from numResults rather than the array length, so empty slots past it
		 * are never requested.
		 */
		@Override
		public int getRowCount() {
			if (resultArray == null) {
				return 0;
			} else {
				return numResults;
			}
		}

		@Override
		public int getColumnCount() {
			return 7;
		}
		
		@Override
		public Class getColumnClass(int column) {
			return MinMaxValue.class;
		}
		
		@Override
		public String getColumnName(int column) {
			switch (column) {
			case 0:
				return "<html>V<sub>TH Upper</sub> (V)</html>";
				
			case 1:
				return "<html>V<sub>TH Lower</sub> (V)</html>";
				
			case 2:
				return "<html>V<sub>TH</sub> (V)</html>";
				
			case 3:
				return "<html>V<sub>Hyst</sub> (V)</html>";
				
			case 4:
				return "<html>R<sub>Upper</sub> (\u03a9)</html>";
				
			case 5:
				return "<html>R<sub>Lower</sub> (\u03a9)</html>";
				
			case 6:
				return "<html>R<sub>FB</sub> (\u03a9)</html>";
				
			default:
				return null;
			}
		}
		
		/**
		 * A row past the array end yields null instead of throwing.
		 */
		@Override
		public Object getValueAt(int row, int column) {
			if(resultArray == null) {
				return null;
			}
			
			if (row >= resultArray.length) {
				return null;
			}
			
			switch(column) {
			case 0:
				return resultArray[row].vTHUpper;
			case 1:
				return resultArray[row].vTHLower;
			case 2:
				return resultArray[row].vTH;
			case 3:
				return resultArray[row].vHyst;
			case 4:
				return resultArray[row].rUpper;
			case 5:
				return resultArray[row].rLower;
			case 6:
				return resultArray[row].rFB;
			default:
				return null;
			}
		}

		/**
		 * Writes are ignored and no cell is editable, so the table only displays results.
		 */
		@Override
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			return;
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}
		
	}

}
