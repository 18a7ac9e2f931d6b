/*
 * Drives the ADC divider search panel the way a user would, through SwingTree: it fills the text
 * fields in order, clicks radio buttons, checkboxes and the ALL buttons, presses Search and reads
 * the results table. The assertions check the best rows' resistor and voltage values, with min and
 * max bounds that the asserted numbers place at ±1% of each resistor. They also check that bad
 * inputs turn their fields red and give no rows, and that Stop ends a long search with an empty
 * table. Each test gets a fresh panel from the field initialiser.
 */
package rendaVia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static rendaVia.SwingTree.isRed;
import static rendaVia.SwingTree.nth;
import static rendaVia.SwingTree.search;
import static rendaVia.SwingTree.type;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

import rendaVia.adcDivider.ResistorSearchPanel;

//--------------------------------------------------------------------------------------------------
public class ADCDividerTest {

	// Fields: V Upper, V Middle, V Lower, then min and max of R Upper, R Lower and R ADC.
	private ResistorSearchPanel panel = new ResistorSearchPanel();

	//==================================================================================================
	private static double parallel(double a, double b) {
		// Two resistances in parallel, product over sum; 10k and 47k give about 8.2456k.
		return a * b / (a + b);
	}

	//==================================================================================================
	@Test
	public void searchLoadsRLowerWithTheADCResistance() throws Exception {
		// 10k over 10k || R ADC from 5 V: V Middle nearest 2.25 V is with R ADC = 47k (2.2596 V)
		// of E12 and E24 from 10k to 100k; 43k gives 2.2396 V.
		nth(panel, JRadioButton.class, 1).doClick();
		// Radio 1 makes V Middle the voltage the search computes and scores against its typed
		// target; radio 0 letting go shows the radios share one group.
		assertFalse(nth(panel, JRadioButton.class, 0).isSelected());
		// R Upper and R Lower are pinned at 10k by equal min and max, so only R ADC varies, from
		// 10k to 100k.
		type(panel, "5", "2.25", "0", "10k", "10k", "10k", "10k", "10k", "100k");
		JTable table = search(panel);

		// E12 and E24 give 25 distinct values from 10k to 100k, yet the table holds 20 rows.
		assertEquals(20, table.getRowCount());
		// Rows sort by error, best first, so 47k leads and 43k follows.
		assertEquals(47e3, ((MinMaxValue) table.getValueAt(0, 5)).value, 1e-9);
		assertEquals(43e3, ((MinMaxValue) table.getValueAt(1, 5)).value, 1e-9);
		// 47k plus 1% is 47.47k.
		assertEquals(47.47e3, ((MinMaxValue) table.getValueAt(0, 5)).maxValue, 1e-9);
		MinMaxValue vMiddle = (MinMaxValue) table.getValueAt(0, 1);
		double leg = parallel(10e3, 47e3);
		// The leg is about 8.2456k, so 5 × 8.2456 / 18.2456 ≈ 2.2596 V.
		assertEquals(5 * leg / (10e3 + leg), vMiddle.value, 1e-9);
		double legMin = parallel(9.9e3, 46.53e3);
		double legMax = parallel(10.1e3, 47.47e3);
		// The minimum pairs the high R Upper with the low leg; the maximum does the reverse.
		assertEquals(5 * legMin / (10.1e3 + legMin), vMiddle.minValue, 1e-9);
		assertEquals(5 * legMax / (9.9e3 + legMax), vMiddle.maxValue, 1e-9);
		assertEquals(5, ((MinMaxValue) table.getValueAt(0, 0)).value, 0);
	}

	//==================================================================================================
	@Test
	public void searchComputesTheUpperAndLowerVoltagesWhenUnconstrained() throws Exception {
		// 10k over 10k || 10k = 5k: 1 V across 5k puts 3 V on top, and 2 V across 10k leaves 0 V
		type(panel, "3.5", "1", "0", "10k", "10k", "10k", "10k", "10k", "10k");
		// The default radio leaves V Upper free: 1 V across the 5k leg puts 0.2 mA through 10k,
		// giving 3 V.
		MinMaxValue vUpper = (MinMaxValue) search(panel).getValueAt(0, 0);
		assertEquals(3, vUpper.value, 1e-9);
		// 1 + 10.1 / 4.95 ≈ 3.0404 V.
		assertEquals(1 + 10.1 / parallel(9.9, 9.9), vUpper.maxValue, 1e-9);

		// Radio 2 frees V Lower; only the three voltages are retyped, so the resistors stay at
		// 10k.
		nth(panel, JRadioButton.class, 2).doClick();
		type(panel, "3", "1", "-5");
		JTable table = search(panel);
		// With every resistor pinned, there is a single combination.
		assertEquals(1, table.getRowCount());
		assertEquals(0, ((MinMaxValue) table.getValueAt(0, 2)).value, 1e-9);
		// 1 − 2 × 5.05 / 9.9 ≈ −0.0202 V, slightly below zero.
		assertEquals(1 - 2 * parallel(10.1, 10.1) / 9.9, ((MinMaxValue) table.getValueAt(0, 2)).minValue, 1e-9);
	}

	//==================================================================================================
	@Test
	public void badInputsGoRedAndStartNoSearch() throws Exception {
		// V Lower is not a number, and R ADC's minimum of 10k exceeds its maximum of 1k.
		type(panel, "5", "5", "x", "1k", "10k", "1k", "10k", "10k", "1k");
		nth(panel, JCheckBox.class, 5).doClick();
		nth(panel, JCheckBox.class, 6).doClick();
		// Any bad input stops the search before it adds rows.
		assertEquals(0, search(panel).getRowCount());
		assertTrue(isRed(nth(panel, JTextField.class, 2)));
		assertFalse(isRed(nth(panel, JTextField.class, 0)));
		assertTrue(isRed(nth(panel, JCheckBox.class, 5)));
		assertTrue(isRed(nth(panel, JTextField.class, 7)));
		assertTrue(isRed(nth(panel, JTextField.class, 8)));

		// Once V Lower is valid, V Upper equal to V Middle at 5 V flags both fields red.
		type(panel, null, null, "0");
		search(panel);
		assertTrue(isRed(nth(panel, JTextField.class, 0)));
		assertTrue(isRed(nth(panel, JTextField.class, 1)));
		assertFalse(isRed(nth(panel, JTextField.class, 2)));
	}

	//==================================================================================================
	@Test
	public void stopEndsARunningSearch() throws Exception {
		// Every series from 1m to 1G for all three resistors: far too many to finish
		type(panel, null, null, null, "1m", "1G", "1m", "1G", "1m", "1G");
		// Ticks every series for all three resistors.
		for (AbstractButton all : SwingTree.all(panel, AbstractButton.class)) {
			if ("ALL".equals(all.getText())) all.doClick();
		}
		SwingTree.button(panel, "Search").doClick();
		// Stop is pressed at once, and the table ends empty.
		SwingTree.button(panel, "Stop").doClick();
		assertEquals(0, SwingTree.awaitSearchEnd(panel).getRowCount());
	}
}
