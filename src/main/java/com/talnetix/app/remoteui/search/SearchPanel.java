/*
 * Builds the recording search panel: a date/time range pane with a search button on the left, and
 * a titled column of checkable filter fields on the right. getCriteria reads every flag and value
 * into a SearchCriteria capped at SearchState.MAX_ROWS. It converts call length from minutes to
 * milliseconds and encodes the notes and folder text first. setCriteria pushes a saved criteria
 * back into the extension, folder and date controls. The filter fields are assigned inside
 * createSearchOptionsPanel during construction, so every other method relies on construction
 * having finished. trProfileUpdated and setAgents share the agent combo box.
 */
package com.talnetix.app.remoteui.search;

import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.app.remote.connection.Connection;
import com.talnetix.app.remote.connection.ConnectionException;
import com.talnetix.app.remote.connection.ConnectionManager;
import com.talnetix.app.remoteui.common.ApplicationColor;
import com.talnetix.app.remoteui.common.CheckableComboBox;
import com.talnetix.app.remoteui.common.CheckableRange;
import com.talnetix.app.remoteui.common.CheckableTextField;
import com.talnetix.app.remoteui.common.DateFromToPane;
import com.talnetix.app.remoteui.common.PanelFactory;
import com.talnetix.app.remoteui.common.util.BaseFrame;
import com.talnetix.app.remoteui.common.util.ImageLoader;
import com.talnetix.base.pmodel.SearchCriteria;
import com.talnetix.base.recordings.CallDirection;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.settings.AgentConfiguration;
import com.talnetix.base.settings.AgentSettings;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.tech.util.DBCodec;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.File;
import java.rmi.RemoteException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * This panel displays the search criteria used for filtering call
 * recordings.
 *
 */
public class SearchPanel extends JPanel
{

	/**
	 * Supplies the local-time, date and time flags and strings that getCriteria reads and that
	 * setCriteria restores.
	 */
	private DateFromToPane pnlDateTime;
	/**
	 * This class attaches no listener to the button; callers reach it through getBtnSearch and
	 * wire the action themselves.
	 */
	private JButton btnSearch;
	
	/**
	 * Each checkable field pairs a check flag with a value, and getCriteria always passes the two
	 * together to the criteria.
	 */
	private CheckableTextField fieldExtension;
	private CheckableTextField fieldDialledNumber;
	/**
	 * Holds the minimum and maximum call length as text in minutes; getCriteria converts them to
	 * milliseconds.
	 */
	private CheckableRange fieldCallLengthRange;
	private CheckableTextField fieldNotes;
	private CheckableComboBox fieldCallDirection;
	private CheckableTextField fieldLocalFolder;
	/**
	 * Its list is replaced wholesale by trProfileUpdated and setAgents; it is empty until one of
	 * them runs.
	 */
	private CheckableComboBox fieldAgent;

	
	/* singleton object */
	private static SearchPanel sInstance = new SearchPanel();

	/**
	 * Used only by convertToShortForm: input is parsed with the day, month-name and year pattern,
	 * then reformatted as year.month.day with zero padding.
	 */
	private SimpleDateFormat shortDateFormat = new SimpleDateFormat( "yyyy.MM.dd" );
	private SimpleDateFormat longDateFormat = new SimpleDateFormat( "d MMM yyyy" );
	
	/**
	 * Loaded per instance at field initialisation and put on the call-length range in
	 * createSearchOptionsPanel.
	 */
	private ImageIcon lengthIcon = ImageLoader.getIcon( "ruler.gif" );

	/**
	 * Constructor.
	 */
	public SearchPanel() {
		
		/* label panel at the top */
		String lblSearchForCalls = LanguageBundle.getInstance().getText( "search_for_calls" );
		JPanel p1 = PanelFactory.getLabelPanel( "search.gif", lblSearchForCalls );

		/* button that initiates the search */
		JPanel p2 = new JPanel();
		p2.setLayout( new FlowLayout( FlowLayout.CENTER ));
		p2.setBorder( BorderFactory.createEmptyBorder( 0, 3, 0, 10 ));
		String lblSearchNow = LanguageBundle.getInstance().getText( "search_now" );
		btnSearch = new JButton( lblSearchNow );
		p2.add( btnSearch );
		
		/* left panel will contain date selection and quick search button */
		JPanel quickSearchPanel = new JPanel();
		quickSearchPanel.setLayout( new BoxLayout( quickSearchPanel, BoxLayout.Y_AXIS ));
		// Receives the application frame from BaseFrame.getFrame, so that frame must be obtainable
		// before this panel is built.
		pnlDateTime = new DateFromToPane( BaseFrame.getFrame() );
		quickSearchPanel.add( pnlDateTime );
		quickSearchPanel.add( p2 );
		
		/* now create right panel for more filter criteria */
		JPanel searchOptionsPanel = new JPanel();
		searchOptionsPanel.setLayout( new BorderLayout() );
		// This call assigns all the filter fields, so it must run before any getter or
		// trProfileUpdated is used.
		searchOptionsPanel.add( createSearchOptionsPanel(), BorderLayout.CENTER );
		searchOptionsPanel.setBorder( BorderFactory.createEmptyBorder( 0, 5, 5, 0 ));

		/* allow two horizontal panels adjacent, but no space in between */
		JPanel combinedPanel = new JPanel();
		combinedPanel.setBorder( BorderFactory.createEmptyBorder( 0, 5, 5, 0 ));
		combinedPanel.setBackground( ApplicationColor.getBackground());
		// The X-axis box places the date column left of the options column with no gap between
		// them.
		combinedPanel.setLayout( new BoxLayout( combinedPanel, BoxLayout.X_AXIS ));
		combinedPanel.add( quickSearchPanel );
		combinedPanel.add( searchOptionsPanel );
		
		/* put these panels together at the top */
		setLayout( new BorderLayout());
		add( p1, BorderLayout.NORTH );
		add( combinedPanel, BorderLayout.CENTER );
	}
	
	
	/**
	 * Refreshes the agent list for the given profile. A null profile, a connection not logged in,
	 * or a connection, security or remote failure all set an empty list, so agents from an earlier
	 * profile are not left showing in those cases.
	 */
	public void trProfileUpdated( TRProfile profile ) {
		
		if (profile != null) {
			
			try {
			
				Connection con = ConnectionManager.getConnection( profile );
				
				if (con.isConnectionLoggedIn()) {
				
					// The agent configuration is requested with the connection's own security key;
					// a refusal surfaces as TalnetixSecurityException below.
					AgentConfiguration agentConf =
						con.getEmbeddedSettings().getAgentConfiguration( con.getSecurityKey());
					
					AgentSettings[] agentSettings = agentConf.getAgents();
					
					// Names are copied in the same order as the agent settings array, so an empty
					// configuration yields an empty list.
					String[] agentNames = new String[ agentSettings.length ];
					
					for (int i = 0; i < agentSettings.length; i++) {
						
						agentNames[i] = agentSettings[i].getAgentName();
					}
			
					fieldAgent.setList( agentNames );
				
				} else {

					fieldAgent.setList( new String[0] );
				}
			
			} catch (ConnectionException e1) {

				fieldAgent.setList( new String[0] );
			
			} catch (TalnetixSecurityException e) {
				
				fieldAgent.setList( new String[0] );
			
			} catch (RemoteException e1) {
				
				fieldAgent.setList( new String[0] );
			}

		} else {
			
			fieldAgent.setList( new String[0] );
		}
	}

	/**
	 * Creates the singleton instance of search panel.
	 */
	public static void createSearchPanel() {

		// Replaces the instance built at class load; code still holding the previous panel keeps
		// that old object.
		sInstance = new SearchPanel();
	}
	
	/**
	 * Returns a reference to the singleton instance.
	 */
	public static SearchPanel getInstance() {
				
		return sInstance;
	}
	
	
	public SearchCriteria getCriteria() {
		
		// Results are limited to SearchState.MAX_ROWS, which is 50.
		SearchCriteria criteria = new SearchCriteria( SearchState.MAX_ROWS );
		
		SearchPanel sp = this;
		
		criteria.setDateTimeRange( sp.isLocalTime(), sp.isSearchByDate(),
						sp.getDateFrom(), sp.getDateTo(),
						sp.isSearchByTime(),
						sp.getTimeFrom(), sp.getTimeTo()); 
		criteria.setExtension( sp.isSearchByExtension(), sp.getExtension() );
		
		// Notes are encoded with DBCodec, then the first occurrence of the literal text "~FE~FF"
		// is removed before it becomes the keyword; the pattern has no regex metacharacters, so it
		// matches literally.
		String note = DBCodec.bareBonesEncode( sp.getNotes() );
		
		note = note.replaceFirst( "~FE~FF", "" );
		
		criteria.setNoteKeyword( sp.isSearchByNotes(), note );
		criteria.setAgentName( sp.isSearchByAgent(), sp.getAgentName() );
		
		// A separator is appended before encoding, so a folder "rec" is searched as "rec" plus
		// File.separator.
		criteria.setFileName( sp.isSearchByLocalFolders(), 
				DBCodec.bareBonesEncode( new String( sp.getLocalFolder() + File.separator )));
		
		criteria.setPhoneNumber( sp.isSearchByDialledNumber(), sp.getDialledNumber() );
		// The selected direction name is mapped back to its CallDirection, and that type is sent
		// as a string.
		criteria.setCallDirection( sp.isSearchByCallDirection(), 
				String.valueOf( CallDirection.lookup( sp.getCallDirection()).getType()));
		
		/* call length is entered in minutes and searched in milliseconds */
		String min = null;
		String max = null;
		
		// A null bound stays null. A minimum of "2" gives 2 * 60 = 120 seconds, then 120000
		// milliseconds; non-numeric text makes Integer.parseInt throw NumberFormatException.
		if (sp.getCallLengthMin() != null) {
			
			int minSeconds =  Integer.parseInt( sp.getCallLengthMin()) * 60;
			
			min = String.valueOf( minSeconds * 1000 );
		}
		
		if (sp.getCallLengthMax() != null) {
			
			int maxSeconds =  Integer.parseInt( sp.getCallLengthMax()) * 60;
			
			max = String.valueOf( maxSeconds * 1000 );
		}
		
		criteria.setCallLengthRange( sp.isSearchByCallLength(), min, max );
		
		return criteria;
	}
	
	
	/**
	 * Restores only the extension, local folder and dates; the other filters keep their current
	 * state. An unchecked extension keeps its old text, while an unchecked folder is cleared.
	 */
	public void setCriteria( SearchCriteria criteria ) {
		
		if (criteria.isExtensionSearch()) {
			fieldExtension.setCheck(criteria.isExtensionSearch());
			fieldExtension.setValue(criteria.getExtension());
		}
		else
			fieldExtension.setCheck(false);
		
		if (criteria.isSearchByFileName()){
			fieldLocalFolder.setCheck(true);
			fieldLocalFolder.setValue(criteria.getLocalFolder());
		}
		else {
			fieldLocalFolder.setCheck(false);
			fieldLocalFolder.setValue("");
		}
		
		// When date search is off, null dates are passed so the pane falls back to its own
		// defaults.
		if (criteria.isSearchByDates()){
			pnlDateTime.setDefaultDates(criteria.getDateFrom(),criteria.getDateTo());
		}
		else
			pnlDateTime.setDefaultDates( null, null );
	}
	

	public JButton getBtnSearch() {

		return btnSearch;
	}
	
	
	/**
	 * Creates each filter field with p as its container argument and assigns the instance fields,
	 * then stacks them top to bottom in the order added.
	 */
	private JPanel createSearchOptionsPanel() {
		
		JPanel p = new JPanel();
		
		String lblDialledNumber = LanguageBundle.getInstance().getText( "dialled_number" );
		String lblExtension = LanguageBundle.getInstance().getText( "extension" );
		String lblNoteKeyword = LanguageBundle.getInstance().getText( "note_keyword" );
		String lblCallDirection = LanguageBundle.getInstance().getText( "call_direction" );
		String lblLocalFolder = LanguageBundle.getInstance().getText( "local_folder" );
		String lblAgent = Messages.getString( "SearchPanel.AgentName" );
		
		fieldExtension = new CheckableTextField( lblExtension, 5, p );
		fieldDialledNumber = new CheckableTextField( lblDialledNumber, 5, p );
		fieldCallLengthRange = new CheckableRange( BaseFrame.getFrame(), p );		
		fieldCallLengthRange.setIcon( lengthIcon );
		fieldNotes = new CheckableTextField( lblNoteKeyword, 5, p );		
		fieldCallDirection = new CheckableComboBox( lblCallDirection, p );
		// These names are the same ones getCriteria later passes to CallDirection.lookup.
		fieldCallDirection.setList( CallDirection.getNames());
		fieldLocalFolder = new CheckableTextField( lblLocalFolder, 5, p );
		fieldAgent = new CheckableComboBox( lblAgent, p );
		
		p.setLayout( new BoxLayout( p, BoxLayout.Y_AXIS ));
		
		String lblSearchOptions = LanguageBundle.getInstance().getText( "search_options" );
		TitledBorder outBorder = BorderFactory.createTitledBorder( lblSearchOptions );
		// The titled border sits outside, and the empty border adds a 15-pixel left and 5-pixel
		// bottom inset inside it.
		Border inBorder = BorderFactory.createEmptyBorder( 0, 15, 5, 0 );
		p.setBorder( BorderFactory.createCompoundBorder( outBorder, inBorder ));
		
		p.add( fieldExtension );
		p.add( fieldDialledNumber );
		p.add( fieldCallLengthRange );
		p.add( fieldNotes );
		p.add( fieldCallDirection );
		p.add( fieldLocalFolder );
		p.add( fieldAgent );

		return p;
	}
	
	
	/**
	 * Sets the agent list directly, bypassing the connection lookup done in trProfileUpdated.
	 */
	public void setAgents( String[] agents ) {
		
		fieldAgent.setList( agents );
	}
	
	
	public boolean isLocalTime() {
		
		return pnlDateTime.isLocalTime();
	}
	
	
	public boolean isSearchByDate() {
		
		// The date flag comes from whether the pane has a date set, not from a check box.
		return pnlDateTime.isDateSet();
	}
	
	public boolean isSearchByTime() {

		return pnlDateTime.isTimeSet();
	}
	
	public boolean isSearchByDialledNumber() {
		
		return fieldDialledNumber.isChecked();
	}

	public boolean isSearchByAgent() {
		
		return fieldAgent.isChecked();
	}

	public boolean isSearchByNotes() {
		
		return fieldNotes.isChecked();
	}
	
	public boolean isSearchByLocalFolders() {
		
		return fieldLocalFolder.isChecked();
	}
	
	public boolean isSearchByExtension() {
		
		return fieldExtension.isChecked();
	}
	
	public boolean isSearchByCallLength() {
		
		return fieldCallLengthRange.isChecked();
	}

	public boolean isSearchByCallDirection() {
		
		return fieldCallDirection.isChecked();
	}

	
	/**
	 * Returns null for null input. A string that cannot be parsed prints its stack trace and is
	 * returned unchanged, so callers may get either format back.
	 */
	public String convertToShortForm( String longDate ) {
		
		Date date;
		try {
			
			if (longDate == null) {
				
				return null;
				
			} else {
				
				date = longDateFormat.parse( longDate );
				
				return shortDateFormat.format( date );
			}
			
		} catch (ParseException e) {
			
			e.printStackTrace();
			
			return longDate;
		}
	}

	
	/**
	 * @return Returns the dateFrom.
	 */
	public String getDateFrom() {
		
		return pnlDateTime.getDateFrom();
	}
	
	/**
	 * @return Returns the dateTo.
	 */
	public String getDateTo() {
		return pnlDateTime.getDateTo();
	}

	/**
	 * @return Returns the timeFrom.
	 */
	public String getTimeFrom() {
		return pnlDateTime.getTimeFrom();
	}
	
	/**
	 * @return Returns the timeTo.
	 */
	public String getTimeTo() {
		return pnlDateTime.getTimeTo();
	}
		
	/**
	 * @return Returns the dialledNumber.
	 */
	public String getDialledNumber() {
		return fieldDialledNumber.getText();
	}
	
	
	/**
	 * @return Returns the notes.
	 */
	public String getNotes() {
		return fieldNotes.getText();
	}
	
	/**
	 * @return Returns the localFolder.
	 */
	public String getLocalFolder() {
		return fieldLocalFolder.getText();
	}
	
	/**
	 * @return Returns the extension.
	 */
	public String getExtension() {
		return fieldExtension.getText();
	}
	
	
	public String getAgentName() {
		
		return fieldAgent.getSelection();
	}
	
	
	/**
	 * Minutes as text; getCriteria treats a null result as no lower bound.
	 */
	public String getCallLengthMin() {
		
		return fieldCallLengthRange.getMinRange();
	}

	public String getCallLengthMax() {
		
		return fieldCallLengthRange.getMaxRange();
	}
	
	
	/**
	 * The chosen direction name, which getCriteria maps through CallDirection.lookup.
	 */
	public String getCallDirection() {
		
		return fieldCallDirection.getSelection();
	}
}
