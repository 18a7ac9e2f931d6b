/*
 * Declares three no-argument callbacks, one each for search, stop and reset presses.
 */
package rendaVia;

//==================================================================================================
public interface ControlPanelListener {
	public void searchPressed();
	public void stopPressed();
	public void resetPressed();
}
