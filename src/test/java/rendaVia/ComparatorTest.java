package rendaVia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static rendaVia.SwingTree.button;
import static rendaVia.SwingTree.isRed;
import static rendaVia.SwingTree.nth;
import static rendaVia.SwingTree.search;
import static rendaVia.SwingTree.type;

import javax.swing.AbstractButton;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

import rendaVia.comparator.ResistorSearchPanel;
import rendaVia.comparator.VoltageCalculatePanel;

//--------------------------------------------------------------------------------------------------
public class ComparatorTest {

	// V Ref = V Out Max = 3.3 V, V Out Min = 0: R Upper = R Lower = 10k with R FB = 100k give
	// thresholds of 3.3 * 110k / 210k and 3.3 * 100k / 210k, over a network of 210k.
	private static final double TH_UPPER = 3.3 * 110 / 210;
	/**
	 * 1.728571 V and 1.571429 V: a centre of 1.65 V and a hysteresis of 157.143 mV.
	 */
	private static final double TH_LOWER = 3.3 * 100 / 210;

	// Fields of the search panel: V Ref, V Out Max, V Out Min, V TH Upper, V TH Lower, V TH,
	// V Hyst, then min and max of R Upper, R Lower and R FB.
	private ResistorSearchPanel panel = new ResistorSearchPanel();

	//==================================================================================================
	// Only R Upper = R Lower = 10k with R FB = 100k meets the thresholds within 10k to 100k.
	private void checkBestRow(JTable table) {
		// Of the many networks in range, only the best 20 are listed.
		assertEquals(20, table.getRowCount());
		MinMaxValue vTHUpper = (MinMaxValue) table.getValueAt(0, 0);
		assertEquals(TH_UPPER, vTHUpper.value, 1e-9);
		// The tolerance range must lie strictly around the nominal threshold.
		assertTrue(vTHUpper.minValue < TH_UPPER && TH_UPPER < vTHUpper.maxValue);
		assertEquals(TH_LOWER, ((MinMaxValue) table.getValueAt(0, 1)).value, 1e-9);
		assertEquals((TH_UPPER + TH_LOWER) / 2, ((MinMaxValue) table.getValueAt(0, 2)).value, 1e-9);
		assertEquals(TH_UPPER - TH_LOWER, ((MinMaxValue) table.getValueAt(0, 3)).value, 1e-9);
		assertEquals(10e3, ((MinMaxValue) table.getValueAt(0, 4)).value, 1e-9);
		// 10k less 1% tolerance.
		assertEquals(9.9e3, ((MinMaxValue) table.getValueAt(0, 4)).minValue, 1e-9);
		assertEquals(10e3, ((MinMaxValue) table.getValueAt(0, 5)).value, 1e-9);
		assertEquals(100e3, ((MinMaxValue) table.getValueAt(0, 6)).value, 1e-9);
		assertEquals(101e3, ((MinMaxValue) table.getValueAt(0, 6)).maxValue, 1e-9);
	}

	//==================================================================================================
	@Test
	public void searchFindsTheNetworkForUpperAndLowerThresholds() throws Exception {
		// The thresholds are typed rounded to six decimals, hence the 1e-9 tolerance on the value
		// only after the search recomputes it from the resistors.
		type(panel, "3.3", "3.3", "0", "1.728571", "1.571429", null, null,
				"10k", "100k", "10k", "100k", "10k", "100k");
		checkBestRow(search(panel));
	}

	//==================================================================================================
	@Test
	public void searchFindsTheNetworkForCentreAndHysteresis() throws Exception {
		// Radio 1 switches to centre and hysteresis, so the zeros in the threshold fields are not
		// read.
		nth(panel, JRadioButton.class, 1).doClick();
		type(panel, "3.3", "3.3", "0", "0", "0", "1.65", "157.1429m",
				"10k", "100k", "10k", "100k", "10k", "100k");
		checkBestRow(search(panel));
	}

	//==================================================================================================
	@Test
	public void badInputsGoRedAndStartNoSearch() throws Exception {
		type(panel, "x", "3.3", "3.3");
		assertEquals(0, search(panel).getRowCount());
		assertTrue(isRed(nth(panel, JTextField.class, 0)));

		// A lower threshold of 1.5 V above the upper 1 V, and V Out Max equal to V Out Min, turn
		// fields 1 to 4 red.
		type(panel, "3.3", "3.3", "3.3", "1", "1.5");
		search(panel);
		assertTrue(isRed(nth(panel, JTextField.class, 1)));
		assertTrue(isRed(nth(panel, JTextField.class, 2)));
		assertTrue(isRed(nth(panel, JTextField.class, 3)));
		assertTrue(isRed(nth(panel, JTextField.class, 4)));

		// A negative hysteresis puts the upper threshold below the lower one
		nth(panel, JRadioButton.class, 1).doClick();
		// The thresholds 1 and 1.5 left from above are not read in this mode, so field 3 stays
		// clear. R Upper min of 0 is refused.
		type(panel, "3.3", "3.3", "0", null, null, "1.65", "-0.1", "0", "100k");
		assertEquals(0, search(panel).getRowCount());
		assertFalse(isRed(nth(panel, JTextField.class, 3)));
		assertTrue(isRed(nth(panel, JTextField.class, 5)));
		assertTrue(isRed(nth(panel, JTextField.class, 6)));
		assertTrue(isRed(nth(panel, JTextField.class, 7)));
	}

	//==================================================================================================
	@Test
	public void stopEndsARunningSearch() throws Exception {
		// Every series from 10k to 1M for all three resistors: far too many networks to finish
		for (AbstractButton all : SwingTree.all(panel, AbstractButton.class)) {
			if ("ALL".equals(all.getText())) all.doClick();
		}
		button(panel, "Search").doClick();
		// Pressed on the test thread right after Search, while the search still runs.
		button(panel, "Stop").doClick();
		assertEquals(0, SwingTree.awaitSearchEnd(panel).getRowCount());
	}

	//==================================================================================================
	@Test
	public void voltageCalculateShowsBothThresholdsWithTheirRanges() {
		VoltageCalculatePanel calculatePanel = new VoltageCalculatePanel();
		// First column: R Upper, R Lower, R FB, V Ref, V Out Max, V Out Min
		type(calculatePanel, "10k", "10k", "100k", "3.3", "3.3", "0");
		button(calculatePanel, "Calculate").doClick();

		// The renderers hold, in order, V TH Upper, V TH Lower, the centre and the hysteresis.
		MinMaxValue vTHUpper = nth(calculatePanel, MinMaxCellRenderer.class, 0).minMaxValue;
		assertEquals(TH_UPPER, vTHUpper.value, 1e-9);
		// Highest with R Lower high and R Upper, R FB low; lowest the other way round
		assertEquals(3.3 * (9.9 + 99) / (9.9 * 99 / 10.1 + 9.9 + 99), vTHUpper.maxValue, 1e-9);
		assertEquals(3.3 * (10.1 + 101) / (10.1 * 101 / 9.9 + 10.1 + 101), vTHUpper.minValue, 1e-9);
		assertEquals(TH_LOWER, nth(calculatePanel, MinMaxCellRenderer.class, 1).minMaxValue.value, 1e-9);
		assertEquals((TH_UPPER + TH_LOWER) / 2,
				nth(calculatePanel, MinMaxCellRenderer.class, 2).minMaxValue.value, 1e-9);
		MinMaxValue vHyst = nth(calculatePanel, MinMaxCellRenderer.class, 3).minMaxValue;
		assertEquals(TH_UPPER - TH_LOWER, vHyst.value, 1e-9);
		// The hysteresis range must enclose its nominal value.
		assertTrue(vHyst.minValue < vHyst.value && vHyst.value < vHyst.maxValue);

		// Only R Lower is made bad; R Upper must stay clear.
		type(calculatePanel, null, "abc");
		button(calculatePanel, "Calculate").doClick();
		assertTrue(isRed(nth(calculatePanel, JTextField.class, 1)));
		assertFalse(isRed(nth(calculatePanel, JTextField.class, 0)));
	}
}
