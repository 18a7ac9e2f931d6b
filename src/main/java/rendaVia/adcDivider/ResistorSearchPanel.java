package rendaVia.adcDivider;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import rendaVia.ControlPanel;
import rendaVia.ControlPanelListener;
import rendaVia.GUIUtils;
import rendaVia.Resistor;
import rendaVia.ResistorConstraintInput;
import rendaVia.VoltageInput;

/**
 * The search panel for ADC divider calculations.
 */
@SuppressWarnings("serial")
public class ResistorSearchPanel extends JPanel implements ControlPanelListener
{
	private VoltageInput vUpperInput, vMiddleInput, vADCInput;
	private ResistorConstraintInput rUpperInput, rLowerInput, rADCInput;
	private ControlPanel controlPanel;
	
	private boolean running = false;
	
	private static final int NUM_RESULTS = 20;	
	
	/*--------------------------------------------------
	 * Constructor
	 *-------------------------------------------------- */
	public ResistorSearchPanel()
	{
		super( new BorderLayout(5,5) );
		
		// Input voltage(s)
		vUpperInput = new VoltageInput( "<html>V<sub>Upper</sub></html>" );
		vMiddleInput = new VoltageInput( "<html>V<sub>Middle</sub></html>" );
		vADCInput = new VoltageInput( "<html>V<sub>Lower</sub></html>" );
		
		JPanel voltagePanel = new JPanel( new GridBagLayout() );
		GridBagConstraints c = new GridBagConstraints();
		voltagePanel.setBorder( new TitledBorder( "Voltages" ) );
		c.gridx = 0; c.gridy = 0;
		
		vUpperInput.addToPanel( voltagePanel, c );
		vMiddleInput.addToPanel( voltagePanel, c );
		vADCInput.addToPanel( voltagePanel, c );
	
		// Resistor Constraints
		rUpperInput = new ResistorConstraintInput( "<html>R<sub>Upper</sub></html>" );
		rLowerInput = new ResistorConstraintInput( "<html>R<sub>Lower</sub></html>" );
		rADCInput = new ResistorConstraintInput( "<html>R<sub>ADC</sub></html>" );	
				
		JPanel resistorPanel = new JPanel( new GridBagLayout() );
		GridBagConstraints c2 = new GridBagConstraints();
		resistorPanel.setBorder( new TitledBorder( "Resistor Constraints" ) );
		c2.gridx = 0; c2.gridy = 0;
		
		rUpperInput.addToPanel( resistorPanel, c2 );
		rLowerInput.addToPanel( resistorPanel, c2 );
		rADCInput.addToPanel( resistorPanel, c2 );
		
		// Control Panel
		controlPanel = new ControlPanel( this, false );
		
		// Set up the picture
		JLabel picLabel = new JLabel( GUIUtils.getIcon( "adcDivider.png" ) );
		picLabel.setBackground( Color.WHITE );
		picLabel.setOpaque( true );
		picLabel.setBorder( new EtchedBorder() );
		
		// Field default values etc
		reset();
		
		// And add the various panels
		Box box = new Box( BoxLayout.Y_AXIS );
		
		box.add( voltagePanel );
		box.add( resistorPanel );
		box.add( controlPanel );
		
		JPanel temp = new JPanel( new BorderLayout(5,5) );
		temp.add( picLabel, BorderLayout.WEST );
		temp.add( box, BorderLayout.CENTER );
		
		setBorder(new EmptyBorder(5,5,5,5));
		
		add( temp, BorderLayout.NORTH );
	} // ResistorSearchPanel()		
	
	/*--------------------------------------------------
	 * setEnabled()
	 *-------------------------------------------------- */
	@Override
	public void setEnabled(boolean enabled)
	{
		vUpperInput.setEnabled(enabled);
		vMiddleInput.setEnabled(enabled);
		vADCInput.setEnabled(enabled);
		rUpperInput.setEnabled(enabled);
		rLowerInput.setEnabled(enabled);
		rADCInput.setEnabled(enabled);
	} // setEnabled()
	
	/*--------------------------------------------------
	 * reset()
	 *-------------------------------------------------- */
	public void reset()
	{
		// Input voltage(s)
		vUpperInput.setFields(5.0, true, true);
		vMiddleInput.setFields(1.25, false, true);
		vADCInput.setFields(0.0, false, true);
				
		// Resistor Constraints
		rUpperInput.setMinResistance(1.0);
		rUpperInput.setMaxResistance(10000000.0);
		rUpperInput.setTolerance(Resistor.Tolerance.T1_0);			
		rUpperInput.setAllSeriesSelected(false);
		rUpperInput.setSeriesSelected(Resistor.Series.E12, true);
		rUpperInput.setSeriesSelected(Resistor.Series.E24, true);
		
		rUpperInput.setMinInputValid(true);
		rUpperInput.setMaxInputValid(true);
		rUpperInput.setSeriesValid(true);
		
		rLowerInput.setMinResistance(1.0);
		rLowerInput.setMaxResistance(10000000.0);
		rLowerInput.setTolerance(Resistor.Tolerance.T1_0);			
		rLowerInput.setAllSeriesSelected(false);
		rLowerInput.setSeriesSelected(Resistor.Series.E12, true);
		rLowerInput.setSeriesSelected(Resistor.Series.E24, true);
		
		rLowerInput.setMinInputValid(true);
		rLowerInput.setMaxInputValid(true);
		rLowerInput.setSeriesValid(true);
		
		rADCInput.setMinResistance(1.0);
		rADCInput.setMaxResistance(10000000.0);
		rADCInput.setTolerance(Resistor.Tolerance.T1_0);	
		rADCInput.setAllSeriesSelected(false);
		rADCInput.setSeriesSelected(Resistor.Series.E12, true);
		rADCInput.setSeriesSelected(Resistor.Series.E24, true);
		
		rADCInput.setMinInputValid(true);
		rADCInput.setMaxInputValid(true);
		rADCInput.setSeriesValid(true);
	} // reset()	
		
	/**********************************************************************************************
	 *  ControlPanelListener Interface
	 **********************************************************************************************/
	/*--------------------------------------------------
	 * searchPressed()
	 *-------------------------------------------------- */
	@Override
	public void searchPressed()
	{
		
	} // searchPressed()

	
	/*--------------------------------------------------
	 * stopPressed()
	 *-------------------------------------------------- */
	@Override
	public void stopPressed()
	{
		running = false;
	} // stopPressed()

	/*--------------------------------------------------
	 * resetPressed()
	 *-------------------------------------------------- */
	@Override
	public void resetPressed()
	{
		reset();
	} // resetPressed()
} // ResistorSearchPanel
