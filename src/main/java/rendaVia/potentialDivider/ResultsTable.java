/*
 * Shows potential divider search results as a scrollable Swing table of eight columns: three
 * voltages, two resistances, the divider current and two powers. A caller passes a Result array
 * and a count to setResults, which hands both to the private table model and fires a data-changed
 * event so the JTable asks for rows again. Every column reports MinMaxValue as its class, so each
 * cell is drawn by the one MinMaxCellRenderer subclass set up in the constructor, which tints the
 * cell by column group.
 */
package rendaVia.potentialDivider;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import rendaVia.MinMaxCellRenderer;
import rendaVia.MinMaxValue;

// Class that formats and lays out a table for resistor search result entries.
public class ResultsTable {
    // Table and its associated model and scrollpane.
    private ResultsTableModel tableModel = new ResultsTableModel();
    private JScrollPane scrollPane;
    /**
     * Built from tableModel at field initialisation, so the model field above must be initialised
     * first, as declaration order ensures.
     */
    private JTable table = new JTable(tableModel);

    public ResultsTable() {
        // Configure the table visually.
        table.setRowHeight(30);
        table.setPreferredScrollableViewportSize(new Dimension(950, 200));
        // This renderer takes effect only because getColumnClass returns MinMaxValue.class for
        // every column.
        table.setDefaultRenderer(MinMaxValue.class, new MinMaxCellRenderer() {

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                // The value comes from getValueAt, which can be null for rows past the array's end
                // or when no array is set; casting null succeeds.
                minMaxValue = (MinMaxValue) value;
                // The column groups match the headers: 0 to 2 are voltages, 3 and 4 resistances, 5
                // current, 6 and 7 power.
                switch (column) {
                    case 0:
                    case 1:
                    case 2:
                        bgColour = V_COLOUR;
                        break;
                    case 3:
                    case 4:
                        bgColour = R_COLOUR;
                        break;
                    case 5:
                        bgColour = I_COLOUR;
                        break;
                    case 6:
                    case 7:
                        bgColour = P_COLOUR;
                        break;
                    default:
                        bgColour = Color.WHITE;
                        break;
                }

                // The same renderer instance is returned for every cell, so minMaxValue and
                // bgColour are reset on each call before painting.
                return this;
            }
        });

        // Add a scrollpane.
        scrollPane = new JScrollPane(table);
    }

    // Method to return the component of the results table.
    public JComponent getTableComponent() {
        return scrollPane;
    }

    // Method to set the results array.
    public void setResults(Result[] resArr, int length) {
        // The model keeps the caller's array reference rather than a copy, so later writes into it
        // show up on the next repaint.
        tableModel.setResults(resArr, length);
        // Without this event the JTable keeps its old row count and cached cells.
        tableModel.fireTableDataChanged();
    }

    // Table model to interface with the results array.
    private class ResultsTableModel extends AbstractTableModel {
        // Array of results.
        private Result[] resultArray;
        /**
         * Number of rows to show, which may be less than the array length, so a reused buffer of
         * 100 entries with length 12 shows 12 rows.
         */
        private int numResults;

        public ResultsTableModel() {
        }

        public void setResults(Result[] resArr, int length) {
            resultArray = resArr;
            numResults = length;
        }

        @Override
        public int getRowCount() {
            if (resultArray == null) {
                return 0;
            }

            // The count given by the caller is returned as is, even if it exceeds
            // resultArray.length.
            return numResults;
        }

        @Override
        public int getColumnCount() {
            return 8;
        }

        @Override
        public Class getColumnClass(int columnIndex) {
            return MinMaxValue.class;
        }

        @Override
        public String getColumnName(int column) {
            switch (column) {
                case 0:
                    // Swing renders these HTML strings in the header, giving subscripted symbols
                    // with units.
                    return "<html>V<sub>Upper</sub> (V)</html>";
                case 1:
                    return "<html>V<sub>Middle</sub> (V)</html>";
                case 2:
                    return "<html>V<sub>Lower</sub> (V)</html>";
                case 3:
                    return "<html>R<sub>Upper</sub> (Ω)</html>";
                case 4:
                    return "<html>R<sub>Lower</sub> (Ω)</html>";
                case 5:
                    return "<html>I<sub>Div</sub> (A)</html>";
                case 6:
                    return "<html>P<sub>RUpper</sub> (W)</html>";
                case 7:
                    return "<html>P<sub>RLower</sub> (W)</html>";
                default:
                    return null;
            }
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            if (resultArray == null) {
                return null;
            }
            // Rows at or past the array's end give null cells rather than an exception when
            // numResults is larger than the array.
            if (rowIndex >= resultArray.length) {
                return null;
            }
            switch (columnIndex) {
                case 0:
                    return resultArray[rowIndex].vUpper;
                case 1:
                    return resultArray[rowIndex].vMiddle;
                case 2:
                    return resultArray[rowIndex].vLower;
                case 3:
                    return resultArray[rowIndex].rUpper;
                case 4:
                    return resultArray[rowIndex].rLower;
                case 5:
                    return resultArray[rowIndex].iDiv;
                case 6:
                    return resultArray[rowIndex].pUpper;
                case 7:
                    return resultArray[rowIndex].pLower;
                default:
                    return null;
            }
        }

        @Override
        public void setValueAt(Object object, int rowIndex, int columnIndex) {
            // Do nothing, the table is not editable.
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // None of the cells are editable.
            return false;
        }
    }
}
