package rendaVia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static rendaVia.SwingTree.button;
import static rendaVia.SwingTree.isRed;
import static rendaVia.SwingTree.nth;
import static rendaVia.SwingTree.search;
import static rendaVia.SwingTree.type;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

import rendaVia.potentialDivider.ResistorSearchPanel;
import rendaVia.potentialDivider.VoltageCalculatePanel;

//--------------------------------------------------------------------------------------------------
public class PotentialDividerTest {

	// Fields of the search panel: V Upper, V Middle, V Lower, R Upper min/max, R Lower min/max.
	private ResistorSearchPanel panel = new ResistorSearchPanel();

	//==================================================================================================
	// Leaves E12 alone ticked for both resistors (the panel starts with E12 and E24).
	private void e12Only() {
		// Box 1 belongs to R Upper and box 6 to R Lower; each click unticks that resistor's E24.
		nth(panel, JCheckBox.class, 1).doClick();
		nth(panel, JCheckBox.class, 6).doClick();
	}

	//==================================================================================================
	@Test
	public void searchFindsTheBestPairForTheUnconstrainedUpperVoltage() throws Exception {
		// 1.25 V across R Lower; V Upper = 5 V wants R Upper / R Lower = 3: of E12 1k..10k,
		// 10k / 3.3k = 3.03 comes nearest.
		e12Only();
		// V Upper is the computed voltage by default, so its 5 is the target.
		type(panel, "5", "1.25", "0", "1k", "10k", "1k", "10k");
		JTable table = search(panel);

		// 13 E12 values each give 169 pairs; only the best 20 are shown.
		assertEquals(20, table.getRowCount());
		MinMaxValue vUpper = (MinMaxValue) table.getValueAt(0, 0);
		// 1.25 + 1.25 * 10 / 3.3 = 5.038 V.
		assertEquals(1.25 + 1.25 * 10 / 3.3, vUpper.value, 1e-9);
		// Highest with R Upper 1% up and R Lower 1% down; lowest the other way round.
		assertEquals(1.25 + 1.25 * 10.1 / 3.267, vUpper.maxValue, 1e-9);
		assertEquals(1.25 + 1.25 * 9.9 / 3.333, vUpper.minValue, 1e-9);
		assertEquals(10e3, ((MinMaxValue) table.getValueAt(0, 3)).value, 1e-9);
		assertEquals(3.3e3, ((MinMaxValue) table.getValueAt(0, 4)).value, 1e-9);
		assertEquals(3.267e3, ((MinMaxValue) table.getValueAt(0, 4)).minValue, 1e-9);
		double iDiv = 1.25 / 3.3e3;
		// I Div = 1.25 V / 3.3k = 378.79 uA.
		assertEquals(iDiv, ((MinMaxValue) table.getValueAt(0, 5)).value, 1e-12);
		// Power in each resistor is R * I Div squared.
		assertEquals(10e3 * iDiv * iDiv, ((MinMaxValue) table.getValueAt(0, 6)).value, 1e-12);
		assertEquals(3.3e3 * iDiv * iDiv, ((MinMaxValue) table.getValueAt(0, 7)).value, 1e-12);
	}

	//==================================================================================================
	@Test
	public void searchComputesTheMiddleAndLowerVoltagesWhenUnconstrained() throws Exception {
		// R Upper fixed at 10k: V Middle = 10 * R Lower / (10k + R Lower) nearest 3 V is 3.9k.
		e12Only();
		// Radio 1 makes V Middle the computed voltage.
		nth(panel, JRadioButton.class, 1).doClick();
		type(panel, "10", "3", "0", "10k", "10k", "1k", "10k");
		JTable table = search(panel);
		// R Upper is fixed, so each of the 13 E12 values from 1k to 10k gives one row.
		assertEquals(13, table.getRowCount());
		assertEquals(3.9e3, ((MinMaxValue) table.getValueAt(0, 4)).value, 1e-9);
		MinMaxValue vMiddle = (MinMaxValue) table.getValueAt(0, 1);
		// 10 * 3.9 / 13.9 = 2.806 V.
		assertEquals(10 * 3.9 / 13.9, vMiddle.value, 1e-9);
		assertEquals(10 * 3.861 / (10.1 + 3.861), vMiddle.minValue, 1e-9);
		assertEquals(10 * 3.939 / (9.9 + 3.939), vMiddle.maxValue, 1e-9);

		// 5 V to 2 V across R Upper = 10k: V Lower = 2 - 3 * R Lower / 10k nearest 1 V is 3.3k.
		nth(panel, JRadioButton.class, 2).doClick();
		type(panel, "5", "2", "1");
		table = search(panel);
		assertEquals(3.3e3, ((MinMaxValue) table.getValueAt(0, 4)).value, 1e-9);
		// 2 - 3 * 3.3k / 10k = 1.01 V.
		assertEquals(2 - 3 * 0.33, ((MinMaxValue) table.getValueAt(0, 2)).value, 1e-9);
		// Here I Div is the 3 V across R Upper = 10k: 0.3 mA.
		assertEquals(3 / 10e3, ((MinMaxValue) table.getValueAt(0, 5)).value, 1e-12);
	}

	//==================================================================================================
	@Test
	public void badInputsGoRedAndStartNoSearch() throws Exception {
		type(panel, "5", "abc");
		assertTrue(search(panel).getRowCount() == 0);
		assertTrue(isRed(nth(panel, JTextField.class, 1)));

		// V Upper = V Middle flags both; V Lower stays clear.
		type(panel, "5", "5", "0");
		search(panel);
		assertTrue(isRed(nth(panel, JTextField.class, 0)));
		assertTrue(isRed(nth(panel, JTextField.class, 1)));
		assertFalse(isRed(nth(panel, JTextField.class, 2)));

		// V Middle = V Lower flags field 2, and R Upper min of 10k above max of 1k flags both of
		// its fields.
		type(panel, "5", "1", "1", "10k", "1k");
		search(panel);
		assertTrue(isRed(nth(panel, JTextField.class, 2)));
		assertTrue(isRed(nth(panel, JTextField.class, 3)));
		assertTrue(isRed(nth(panel, JTextField.class, 4)));

		type(panel, "5", "1", "0", "1k", "10k");
		// Unticking boxes 5 and 6 leaves R Lower with no series, so box 5 goes red and no search
		// runs.
		nth(panel, JCheckBox.class, 5).doClick();
		nth(panel, JCheckBox.class, 6).doClick();
		JTable table = search(panel);
		assertTrue(isRed(nth(panel, JCheckBox.class, 5)));
		assertFalse(isRed(nth(panel, JTextField.class, 3)));
		assertEquals(0, table.getRowCount());

		// R Lower's ALL ticks every series again and the search runs
		type(panel, null, null, null, null, null, "1k", "1k");
		// The second ALL button belongs to R Lower.
		SwingTree.all(panel, JButton.class).stream().filter(b -> "ALL".equals(b.getText())).skip(1)
			.findFirst().get().doClick();
		// Box 9 is the last of R Lower's boxes.
		assertTrue(nth(panel, JCheckBox.class, 9).isSelected());
		assertTrue(search(panel).getRowCount() > 0);
	}

	//==================================================================================================
	@Test
	public void voltageCalculateShowsTheUnconstrainedVoltageWithItsRange() {
		VoltageCalculatePanel calculatePanel = new VoltageCalculatePanel();
		// First column: R Upper, R Lower, V Upper, V Middle, V Lower, I Div, P RUpper, P RLower
		type(calculatePanel, "10k", "3.3k", "5", null, "0");
		button(calculatePanel, "Calculate").doClick();

		MinMaxValue vMiddle = nth(calculatePanel, MinMaxCellRenderer.class, 1).minMaxValue;
		assertEquals(5 * 3.3 / 13.3, vMiddle.value, 1e-9);
		assertEquals(5 * 3.267 / (10.1 + 3.267), vMiddle.minValue, 1e-9);
		assertEquals(5 * 3.333 / (9.9 + 3.333), vMiddle.maxValue, 1e-9);
		// I Div = 5 V / 13.3k = 375.94 uA, so P RUpper = 10k * I Div squared = 1.41 mW and P
		// RLower = 466.39 uW.
		assertEquals("375.94u", nth(calculatePanel, JTextField.class, 5).getText());
		assertEquals("1.41m", nth(calculatePanel, JTextField.class, 6).getText());
		assertEquals("466.39u", nth(calculatePanel, JTextField.class, 7).getText());

		// The radio picks V Upper instead: 1.25 V across 3.3k lifted by 10k
		nth(calculatePanel, JRadioButton.class, 0).doClick();
		// V Middle is typed now; the 5 still in V Upper is overwritten by the result.
		type(calculatePanel, null, null, null, "1.25");
		button(calculatePanel, "Calculate").doClick();
		MinMaxValue vUpper = nth(calculatePanel, MinMaxCellRenderer.class, 0).minMaxValue;
		assertEquals(1.25 + 1.25 * 10 / 3.3, vUpper.value, 1e-9);

		// V Lower computed: 5 V to 1.25 V across 10k leaves 1.25 - 1.2375 V
		nth(calculatePanel, JRadioButton.class, 2).doClick();
		type(calculatePanel, null, null, "5");
		button(calculatePanel, "Calculate").doClick();
		MinMaxValue vLower = nth(calculatePanel, MinMaxCellRenderer.class, 2).minMaxValue;
		// 1.25 - 3.75 * 0.33 = 0.0125 V.
		assertEquals(1.25 - 3.75 * 3.3 / 10, vLower.value, 1e-9);
		// Lowest with R Lower at 3.333k and R Upper at 9.9k.
		assertEquals(1.25 - 3.75 * 3.333 / 9.9, vLower.minValue, 1e-9);

		type(calculatePanel, "4.7x");
		button(calculatePanel, "Calculate").doClick();
		assertTrue(isRed(nth(calculatePanel, JTextField.class, 0)));
	}
}
