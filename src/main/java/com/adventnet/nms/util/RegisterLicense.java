/*
 * Shows a fixed-size Swing window that asks for a license XML file and checks it against the
 * currently installed license type. If the file passes, it registers the file and lets the waiting
 * caller continue. A caller runs invokeUI, which loads the localized strings, builds the window
 * once through init and then polls the static validationComplete flag every two seconds. The
 * Browse handler fills the path field, the Next handler validates and installs the chosen file,
 * and the Exit handler ends the process. Only a successful Next or closing the window sets
 * validationComplete, and isValidateSuccess tells the caller which of the two happened.
 */
package com.adventnet.nms.util;

import com.adventnet.me.itom.framework.fos.FOSConstants;
import com.adventnet.me.opmanager.server.util.OpmCommonUtil;
import com.adventnet.me.opmanager.server.util.XmlUtil;
import com.adventnet.start.opm.StartupHandlerUtil;
import com.adventnet.tools.prevalent.CMDClass;
import com.adventnet.tools.prevalent.Details;
import com.adventnet.tools.prevalent.ImageLabel;
import com.adventnet.tools.prevalent.InputFileParser;
import com.adventnet.tools.prevalent.LUtil;
import com.adventnet.tools.prevalent.ToolsUtils;
import com.adventnet.tools.prevalent.Utility;
import com.adventnet.tools.prevalent.Validation;
import com.adventnet.tools.prevalent.Wield;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.PropertyResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

import org.w3c.dom.Document;


public final class RegisterLicense extends JFrame {

    /**
     * Guards init so the widgets are built and wired only once per instance, however often the
     * frame is shown.
     */
    private boolean initialized     = false;   
    private Applet applet           = null;
    private static final String [] param={};
    private boolean running         = false;


    JPanel Top = null;
    JSeparator JSeparator1 = null;
    JLabel cardTitleLabel = null;
    JPanel JPanel2 = null;
    JPanel cardPanel = null;
    ImageLabel imageLabel = null;
    JPanel JPanel1 = null;
    
    /**
     * Static, though assigned through this in initVariables, so every instance sees the button of
     * the most recently built window.
     */
    static JButton nextButton = null;
    JButton exitButton = null;
    JTextField fileTextField = null;
    JButton browseButton = null;
    JTextArea JLabel1 = null;

/**
 * Shared scratch constraints: setConstraints overwrites all of its fields before each add, and
 * GridBagLayout copies the constraints on add, so one object serves every component.
 */
GridBagConstraints cons = new GridBagConstraints();
Insets inset;

	private String title=null;
	/**
	 * Set to true only on successful registration or on window close, and never reset in this
	 * class, so once set, a later invokeUI call on any instance returns without waiting.
	 */
	private static boolean validationComplete=false ;
	

	
	/**
	 * Loads the bundle before showing the frame so that init's title lookup and all later messages
	 * are localized. It must be called off the Swing event thread, because the sleep loop below
	 * would otherwise keep the button handlers from ever running.
	 */
	void invokeUI(){
		loadResourceBundle();
		setVisible(true);
		this.addWindowListener(new WindowAdapter() 
	{
		// Closing the window counts as finishing: the wait loop ends while validateSuccess stays
		// false, and the shared popup-terminated flag is set.
		public void windowClosing(WindowEvent e)	{
			validationComplete = true;
			NmsUtil.isLicensePopupTerminated = true;
			revokeUI();
		 }	});

		// blocks until the license is validated or the window is closed
		while( !validationComplete )
		{
			try
			{
				// Polls every two seconds, so the caller resumes up to two seconds after the flag
				// is set; an interrupt is printed and polling simply continues.
				Thread.sleep(2000);
			}
			catch( Exception exp )
			{
				exp.printStackTrace();
			}
		}
	}
	
	/**
	 * Empties and hides the frame without disposing it.
	 */
	private void revokeUI(){
		getContentPane().removeAll();
		setVisible(false);
	}

    /**
     * Showing runs init and start before the frame becomes visible; hiding only clears the running
     * flag.
     */
    public void setVisible(boolean visible) {
        if (visible) {
            init();
            start();
        } else {
            stop();
        }
        super.setVisible(visible);
    }

    private void stop() {
        if (!running)
            return;
        running = false;
    }

   private void start() {
        if (running)
            return;
        else
            running = true;
        
    }

    /**
     * The order of steps matters: the widgets must exist before setUpGUI adds them, and
     * setUpProperties reads nextButton's root pane, which exists only after setUpGUI has placed
     * the button in this frame. An exception stops the remaining steps, but initialized is still
     * set, so a partly built window is not rebuilt.
     */
    private void init() {
        if (initialized)
            return;
        // The constructor packed an empty frame, so this is that small size plus the offsets;
        // setUpProperties replaces it with a fixed 600 by 450.
        this.setSize(getPreferredSize().width+567,getPreferredSize().height+411);
		title = getString("<PROMINENT_KEY>Product Name");
    	    	Container container = getContentPane();
        container.setLayout(new BorderLayout());
        try {        
           	initVariables(); 
            setUpGUI(container);
            setUpProperties();
            setUpConnections();
        } catch (Exception ex) {
            showStatus("Error in init method", ex);
        }
        initialized = true;
    }

    private void setUpProperties() {
        try {
            Top.setBorder(new EmptyBorder(5, 5, 5,5));
        } catch (Exception ex) {
            showStatus("Exception while setting properties for bean " +Top, ex);
        }
		// A missing icon resource only leaves the default frame icon in place.
		URL icon = getClass().getResource("/com/adventnet/tools/prevalent/images/adventneticon.png");
		if (icon != null)
		{
			this.setIconImage(new ImageIcon(icon).getImage());
		}        this.setSize(new java.awt.Dimension(600,450));
        // The fixed size is set before centerWindow, which centers by the current size, and
        // resizing is then turned off so the size stays 600 by 450.
        this.setResizable(false);
        this.setTitle(title);
        centerWindow(this);

        try {
            cardTitleLabel.setForeground(new Color(-16777216));
            cardTitleLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
            cardTitleLabel.setHorizontalAlignment(SwingConstants.CENTER);
            cardTitleLabel.setFont(new Font("Serif", Font.BOLD, 14));
            cardTitleLabel.setText("  ");
        } catch (Exception ex) {
            showStatus("Exception while setting properties for bean " + cardTitleLabel, ex);
        }
        imageLabel.setImageIcon(Utility.findImage("./com/adventnet/tools/prevalent/images/license.png",applet,true));
        try {
	    	nextButton.setFont(new Font("Dialog", Font.PLAIN, 12));
			nextButton.setBorder(new BevelBorder(BevelBorder.RAISED));
            nextButton.setText("Next");
            nextButton.setMnemonic('N');
        } catch (Exception ex) {
            showStatus("Exception while setting properties for bean " + nextButton, ex);
        }
        // The literal texts set inside the try blocks are defaults; these ToolsUtils lookups then
        // replace them with localized labels.
        nextButton.setText(ToolsUtils.getString("Next"));
	// Makes Enter in the path field trigger Next; getRootPane needs the button to be already added
	// to this frame.
	nextButton.getRootPane().setDefaultButton(nextButton);
        try {
            	exitButton.setFont(new Font("SansSerif", Font.PLAIN, 12));
            exitButton.setText("Exit");
            exitButton.setHorizontalTextPosition(SwingConstants.TRAILING);
            exitButton.setBorder(new BevelBorder(BevelBorder.RAISED));
            exitButton.setMnemonic('x');
        } catch (Exception ex) {
            showStatus("Exception while setting properties for bean " + exitButton, ex);
        }
        try {
            cardPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED), "Licensee Details", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.PLAIN, 12), new Color(-16777216)));
        } catch (Exception ex) {
            showStatus("Exception while setting properties for bean " +Top, ex);
        }
        try {
            cardPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED), ToolsUtils.getString("Licensee Details"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.PLAIN, 12), new Color(-16777216)));
        } catch (Exception ex) {
            showStatus("Exception while setting properties for bean " +Top, ex);
        }
        try {
            fileTextField.setHorizontalAlignment(JTextField.LEFT);
            fileTextField.setFont(new Font("SansSerif", Font.PLAIN, 12));
            fileTextField.setBorder(new BevelBorder(BevelBorder.LOWERED));
        } catch (Exception ex) {
            showStatus("Exception while setting properties for bean " + fileTextField, ex);
        }
        try {
            browseButton.setText("Browse");
	            browseButton.setFont(new Font("sansserif", Font.PLAIN, 12));
            browseButton.setBorder(new BevelBorder(BevelBorder.RAISED));
            browseButton.setPreferredSize(new Dimension(31,21));
	    browseButton.setMinimumSize(new Dimension(31,21));
 	    browseButton.setMaximumSize(new Dimension(31,21));

            browseButton.setMnemonic('r');

        } catch (Exception ex) {
            showStatus("Exception while setting properties for bean " + browseButton, ex);
        }
        browseButton.setText(ToolsUtils.getString("Browse"));
        try {
				JLabel1.setFont(new Font("SansSerif", Font.PLAIN, 12));
            JLabel1.setForeground(new Color(-16777216));
            JLabel1.setBackground(new Color(-3355444));
            JLabel1.setOpaque(false);
            JLabel1.setText("Please enter the license file that you have obtained from AdventNet. It can either be an Evaluation user license file or a Registered user license file.");
            JLabel1.setWrapStyleWord(true);
            JLabel1.setDoubleBuffered(true);
			JLabel1.setLineWrap(true);
			JLabel1.setEditable(false);
        } catch (Exception ex) {
            showStatus("Exception while setting properties for bean " + JLabel1, ex);
        }
        JLabel1.setText(ToolsUtils.getString("Please enter the license file that you have obtained from AdventNet. It can either be an Evaluation user license file or a Registered user license file."));
        imageLabel.setBorder(new BevelBorder(BevelBorder.LOWERED));
		exitButton.setText(ToolsUtils.getString("Exit"));	
		// Pads the preferred sizes by fixed amounts on top of what the current text and font need;
		// for example, an Exit label needing 60 by 20 becomes 120 by 26.
		exitButton.setPreferredSize(new Dimension(exitButton.getPreferredSize().width+60,exitButton.getPreferredSize().height+6));
		nextButton.setPreferredSize(new Dimension(nextButton.getPreferredSize().width+54,nextButton.getPreferredSize().height+6));
		imageLabel.setPreferredSize(new Dimension(imageLabel.getPreferredSize().width+4,imageLabel.getPreferredSize().height+210));
		cardPanel.setPreferredSize(new Dimension(cardPanel.getPreferredSize().width+847,cardPanel.getPreferredSize().height+247));
	}

    /**
     * Creates fresh widgets; it must run before setUpGUI, setUpProperties and setUpConnections,
     * which use them without null checks.
     */
    private void initVariables() {
        this.Top = new JPanel();
        this.JSeparator1 = new JSeparator();
        this.cardTitleLabel = new JLabel();
        this.JPanel2 = new JPanel();
        this.cardPanel = new JPanel();
        this.imageLabel = new ImageLabel(applet);
        this.JPanel1 = new JPanel();
        this.nextButton = new JButton();
        this.exitButton = new JButton();
        this.fileTextField = new JTextField();
        this.browseButton = new JButton();
        this.JLabel1 = new JTextArea();
    }

    /**
     * Top is a one-column grid: row 0 the title label, row 1 JPanel2 with the image on the left
     * and cardPanel in the center, row 2 the separator, and row 3 the right-aligned Next and Exit
     * buttons. The add order does not matter because gridy fixes each row, and only row 1 has a
     * nonzero weighty, so it takes all extra height.
     */
    public void setUpGUI(Container container) {
       
        
        container.add(Top, BorderLayout.CENTER);        
	    Top.setLayout(new GridBagLayout());
		
		
		inset = new Insets(5,5,5,5);
        	setConstraints(0, 2, 1, 1, 0.1, 0, cons.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 3);
        	Top.add(JSeparator1, cons);
			inset = new Insets(5,5,5,0);
        	setConstraints(0, 0, 1, 1, 0.1, 0, cons.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0);
        	Top.add(cardTitleLabel, cons);
			inset = new Insets(5,5,5,5);
        	setConstraints(0, 1, 1, 1, 0.1, 0.1, cons.CENTER, GridBagConstraints.BOTH, inset, 0, 0);
        	Top.add(JPanel2, cons);
        	JPanel2.setLayout(new BorderLayout(5, 5));
        	JPanel2.add(cardPanel, BorderLayout.CENTER);
			cardPanel.setLayout( new CardLayout(5, 5));
        	JPanel2.add(imageLabel, BorderLayout.WEST);
        	imageLabel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
			inset = new Insets(5,5,5,5);
        	setConstraints(0, 3, 1, 1, 0.1, 0, cons.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0);
        	Top.add(JPanel1, cons);
        	JPanel1.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        	JPanel1.add(nextButton);
        	JPanel1.add(exitButton);
		// This GridBagLayout is the one in effect for cardPanel. Row 0 holds the instructions
		// spanning both columns, and row 1 holds the path field, which takes the extra width
		// through weightx 0.1. Row 1 also holds the Browse button, with weightx 0 and 60 by 6
		// internal padding.
		cardPanel.setLayout(new GridBagLayout());		
		inset = new Insets(20,10,5,5);
        	setConstraints(0, 0, 2, 1, 0.1, 0, cons.EAST, GridBagConstraints.HORIZONTAL, inset, 0, 0);
        	cardPanel.add(JLabel1, cons);
		inset = new Insets(10,20,0,0);
        	setConstraints(0, 1, 1, 1, 0.1, 0.1, cons.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0);
        	cardPanel.add(fileTextField, cons);
        inset = new Insets(10,25,0,0);
        	setConstraints(1, 1, 1, 1, 0, 0.1, cons.CENTER, GridBagConstraints.HORIZONTAL, inset, 60, 6);
        	cardPanel.add(browseButton, cons);
		
        	
        


    }

    
	/**
	 * Must run after initVariables, since it attaches one listener to each of the three buttons
	 * created there.
	 */
	private void setUpConnections() {
        RegisterLicense.browseButton_fileTextField_conn browseButton_fileTextField_conn1= new RegisterLicense.browseButton_fileTextField_conn();
        this.browseButton.addActionListener(browseButton_fileTextField_conn1);
        RegisterLicense.JButton1_cardPanel_conn JButton1_cardPanel_conn1= new RegisterLicense.JButton1_cardPanel_conn();
        this.nextButton.addActionListener(JButton1_cardPanel_conn1);
        RegisterLicense.exitButton_cardPanel_conn exitButton_cardPanel_conn1= new RegisterLicense.exitButton_cardPanel_conn();
        this.exitButton.addActionListener(exitButton_cardPanel_conn1);
    }
    
    private JFrame getFrame() {
		return this;
    }
    
    private void showStatus(String message) {
        System.out.println("Internal Error :" + message);
    }

    /**
     * Errors go only to standard output and the stack trace; nothing is shown to the user.
     */
    private void showStatus(String message, Exception ex) {
        System.out.println("Internal Error :" + message);
        ex.printStackTrace();
    }

    /**
     * Centers by the window's current size, clamped so the top-left corner never goes off screen.
     * On a 1920 by 1080 screen, a 600 by 450 window lands at (660, 315), while a window wider than
     * the screen gets x = 0.
     */
    private void centerWindow(Component comp){
      Dimension dim    = Toolkit.getDefaultToolkit().getScreenSize();
      Point   screencenter = new Point(dim.width/2, dim.height/2);
      int x    = screencenter.x-comp.getSize().width/2;
      int y    =  screencenter.y-comp.getSize().height/2;
      if (x < 0) x=0;
      if (y < 0) y=0;
      comp.setLocation(x,y);
    }
	
	 /**
	  * Overwrites every field of the shared cons, so no value carries over from the previous add;
	  * anchor and fill take GridBagConstraints constants.
	  */
	 private void setConstraints(int x, int y, int width, int height, double wtX, double wtY, int anchor, int fill, Insets inset, int padX, int padY){
      	     	cons.gridx 		= x;
      	     	cons.gridy 		= y;
      	     	cons.gridwidth 		= width;
      	     	cons.gridheight 	= height;
      	     	cons.weightx 		= wtX;
      	     	cons.weighty 		= wtY;
      	     	cons.anchor 		= anchor;
      	     	cons.fill 		= fill;
      	     	cons.insets 		= inset;
      	     	cons.ipadx 		= padX;     
      	     	cons.ipady 		= padY;
      	     	
    	}
    class exitButton_cardPanel_conn implements ActionListener, Serializable {
    
        /**
         * No, or closing the confirmation dialog, leaves the window as it is. Yes sets the shared
         * flag and ends the JVM with status 1, so the caller of invokeUI never resumes.
         */
        public void actionPerformed(ActionEvent event) {
            int result = JOptionPane.showConfirmDialog(null, "Are you sure want to close? ", "Confirm  Message", JOptionPane.YES_NO_OPTION);
            if(result==JOptionPane.YES_OPTION){
			NmsUtil.isLicensePopupTerminated = true;
		System.exit(1);
		}
        }
    
    } 

    class browseButton_fileTextField_conn implements ActionListener, Serializable {
        
        public void actionPerformed(ActionEvent event) {
		    JFileChooser chooser = new JFileChooser(".");
		    //  Create a file filter and set it to the file chooser.
		    //  Then call the file chooser's showOpenDialog() method.
		    chooser.setFileFilter(
				      new FileFilter() {
					public boolean accept(File f) {
					    // Directories are accepted so the user can navigate. The lowercase test
					    // covers the .xml test, so any name ending in xml in any case passes, e.g.
					    // license.XML, and also names such as myxml without a dot.
					    return f.isDirectory() || f.getName().endsWith(".xml") || f.getName().toLowerCase().endsWith("xml");
					}
					public String getDescription() {
					    return "xml Files";
					}
				      }
				      );

		    int returnVal = chooser.showOpenDialog(null);

		    //  If a file was selected, action should be taken.
		    if ( returnVal == JFileChooser.APPROVE_OPTION)
		      {
			File file =chooser.getSelectedFile();
			fileTextField.setText(file.getAbsolutePath());
		      }

		}//actionPerformed()
    } 





    class JButton1_cardPanel_conn implements ActionListener, Serializable {
     public void actionPerformed(ActionEvent event) {
	    	try {
		    	// Only Next reads the path field, so a path typed by hand is handled the same as
		    	// one chosen with Browse.
		    	String licenseFile =   fileTextField.getText();
                // A null result means the file could not be taken as a license, and the window
                // stays open for another try. Otherwise the returned value is used as a file path
                // both for InputFileParser and for XmlUtil below.
                String opmManagerLicParent = CheckLicense.parseAndStoreOpManagerLicense(licenseFile);
		// Captured here, before validation, and passed later both to checkAndUpdateAPMLicense on
		// success and to the temporary-file cleanup on failure.
		boolean isAPMLicenseChanged = CheckLicense.isAPMLicenseUpdated();
                if(opmManagerLicParent == null ){
                    String msg = getString("webclient.import.invalid.xml.error");
                    String title = "Error ";
                    JOptionPane.showMessageDialog(null,msg,title,JOptionPane.ERROR_MESSAGE);
                    return;
		    }
                InputFileParser parser = new InputFileParser(opmManagerLicParent);

                Details d = parser.getDataClass().getDetails("ID");
                String newProductType = d.getProductLicenseType();
                String newProductVersion = d.getProductVersion();
                // The checks below run in order, and each runs only if all earlier ones passed;
                // every failure shows a localized error and returns with the window still open.
                String currentProductType = Wield.getInstance().getLicenseTypeString();
				boolean isOpmPlusNewModel = false;
				// When the OPMPLUS rule fails, the message depends on which side is OPMPLUS: first
				// the new license, then the current one, else a generic type error.
				if(!NmsUtil.isOPMPlusLicenseAllowed(currentProductType,newProductType)){
					if("OPMPLUS".equalsIgnoreCase(newProductType)) {
						String msg = getString("webclient.opmplus.licensetype.error");
                        String title = "Error ";
                        JOptionPane.showMessageDialog(null,msg,title,JOptionPane.ERROR_MESSAGE);
                        return;
					} else if("OPMPLUS".equalsIgnoreCase(currentProductType)) {
						String msg = getString("webclient.opmplus.licensesetup.error");
                        String title = "Error ";
                        JOptionPane.showMessageDialog(null,msg,title,JOptionPane.ERROR_MESSAGE);
                        return;
					}
					else {
						String msg = getString("webclient.licensetype.error");
                        String title = "Error ";
                        JOptionPane.showMessageDialog(null,msg,title,JOptionPane.ERROR_MESSAGE);
                        return;
					}
				}
				else if (!NmsUtil.isStandardLicenseAllowed(currentProductType,newProductType)) {
					String msg = getString("webclient.standardedition.essential.downgrade");
                    String title = "Error ";
                    JOptionPane.showMessageDialog(null,msg,title,JOptionPane.ERROR_MESSAGE);
                    return;
				}
                else if(("Lite".equalsIgnoreCase(newProductType) || "Lite".equalsIgnoreCase(currentProductType)) && !NmsUtil.isOPMLiteLicenseAllowed(currentProductType, newProductType)){
					if("Lite".equalsIgnoreCase(newProductType)) {
						String msg = getString("webclient.liteedition.essential.downgrade");
                        String title = "Error ";
                        JOptionPane.showMessageDialog(null,msg,title,JOptionPane.ERROR_MESSAGE);
                        return;
					}
					else if("Lite".equalsIgnoreCase(currentProductType)) {
						String msg = getString("webclient.liteedition.essential.upgrade");
                                                String title = "Error ";
                                                JOptionPane.showMessageDialog(null,msg,title,JOptionPane.ERROR_MESSAGE);
                                                return;
					}
                }
				else if(!NmsUtil.isValidLicense(newProductType, newProductVersion)){
					String msg = getString("webclient.license.oldlicense.error");
                    String title = "Error ";
                    JOptionPane.showMessageDialog(null,msg,title,JOptionPane.ERROR_MESSAGE);
					return;
				}
                else if(!(NmsUtil.isCompatibleLicense(newProductType,currentProductType)))
                {
                    showStatus("The current product type is " + currentProductType + " and the product type in license is " + newProductType);
                    String msg = getString("webclient.licensetype.error");
                    String title = "Error ";
                    JOptionPane.showMessageDialog(null,msg,title,JOptionPane.ERROR_MESSAGE);
					return;
				}
				// An OPMPLUS license that lists an Elements component sets the flag later handed
				// to CheckLicense.apmLicenseCheck after success.
				if("OPMPLUS".equalsIgnoreCase(newProductType) && d.isComponentPresent("Elements")) {
					isOpmPlusNewModel = true;
				}
		CMDClass cmd = new CMDClass();
		boolean   success = false;
		Validation valid = Validation.getInstance();
        
        Wield w = Wield.getInstance();
        // These process-wide settings stay in effect after this handler returns, whether or not
        // validation succeeds.
        LUtil.setISMP(true);
        System.setProperty("IsWeb", "true");
		Vector  userList    = cmd.getUserList(opmManagerLicParent);
        // Only the first entry of the user list is used; an empty list throws here, and the outer
        // catch just prints the trace.
        String kmgr  = (String) userList.elementAt(0);

        File  f        = new File(PureUtils.rootDir);
        String rootDir = f.getAbsolutePath();
		    // Makes the root directory end with a separator. When the absolute path lacks one, the
		    // original rootDir gets a separator appended and backslashes become forward slashes,
		    // e.g. C:\App becomes C:/App/. An absolute path that already ends in a separator is
		    // kept as it is.
		    if ( !rootDir.endsWith(File.separator))
		    {
			    rootDir = PureUtils.rootDir+File.separator;
			    if ( rootDir.indexOf("\\") != -1)
				    rootDir = rootDir.replace('\\','/');

		    }
            Properties toRet = new Properties();
		Document licenseDoc = XmlUtil.parseXML(new File(opmManagerLicParent));
                // Fills toRet with result keys: error aborts with a message, showFosConsent asks
                // the user first, and the other keys are read later by doFOSHandling.
                NmsUtil.validateFosComponent(licenseDoc, w.getUserType(), null, toRet);
                if(toRet.containsKey("error")) {
                	String error = toRet.getProperty("error");
                	if (("webclient.fos.disabled.regd.errormsg".equals(error))) {
                		// This one message takes the support mail address from the startup
                		// properties as its {0} argument; any other error value is used as a
                		// bundle key directly.
                		error = MessageFormat.format(getString(error), StartupHandlerUtil.getInstance().getStartupProperties().getProperty("SUPPORT_MAIL_ID"));
                	} else {
                		error = getString(error);
                	}
                	JOptionPane.showMessageDialog(null, error,
                			"Error", JOptionPane.ERROR_MESSAGE);
                	return;
                } else if(toRet.containsKey("showFosConsent")){
                	String popUpMessage = getString("webclient.fos.license.consent.msg1") + "\n"
        				+ getString("webclient.fos.license.consent.msg2") + "\n\n"
        				+ getString("webclient.select.yes.to.proceed") + "\n"
        				+ getString("webclient.select.no.to.abort") + "\n\n";
                	// The first choice is the default, so pressing Enter or closing the dialog
                	// does not proceed; only the localized yes text, compared ignoring case, lets
                	// validation continue.
                	String [] choices = { getString("webclient.admin.devices.None"), getString("dbmaintanence.ui.yes"), getString("webclient.admin.notification.No") };
                	String retVal = (String) JOptionPane.showInputDialog(null, popUpMessage,
                			getString("webclient.general.warning"), JOptionPane.QUESTION_MESSAGE, null, choices, choices[0]);
                	if( retVal == null || !getString("dbmaintanence.ui.yes").equalsIgnoreCase(retVal)) {
                		return;
                	}
                	// Validation runs again with consent "true" into fresh Properties, so
                	// doFOSHandling acts on this second result.
                	toRet = new Properties();
                	NmsUtil.validateFosComponent(licenseDoc, w.getUserType(), "true", toRet);
                }
		// The actual license check, run with the normalized root, the first user entry and the
		// license path.
		success = w.doValidation( rootDir, kmgr, opmManagerLicParent,false,false);

		if( success )
		{
			// A registered (R) user type marks the registered license update in CheckLicense.
			String userType = w.getUserType(); 
			if (  "R".equalsIgnoreCase ( userType  ))
				CheckLicense.setRegisteredLicUpdate(true);
			LUtil.setLicenseDir("lib");
			valid.copyLicenseFile(rootDir,opmManagerLicParent);
			// validationComplete is set before the backup, APM and FOS steps, so the waiting
			// caller can resume on its next two-second check while those steps still run on the
			// event thread.
			validationComplete = true;
			validateSuccess = true;
                        NmsUtil.doLicenseKeybkp();
						NmsUtil.checkAndUpdateAPMLicense(isAPMLicenseChanged, newProductType);
						CheckLicense.apmLicenseCheck(isOpmPlusNewModel);
                                                doFOSHandling(toRet);
			revokeUI();
		}
		else
		{
            // On failure the window stays open for another file. The library's message and code
            // are shown, and the temporary APM license files are removed, passing
            // isAPMLicenseChanged for the first and true for the second.
            String errorCode = LUtil.getErrorCode();
            String errorMessage = LUtil.getErrorMessage();
            LUtil.getDetailedErrorMessage();

			System.out.println(" errorMessage = " + errorMessage + " errorCode " + errorCode);
            
            String message = "Error Message : "+errorMessage+" "+errorCode;
            String title = "Error ";
            JOptionPane.showMessageDialog(null,message,title,JOptionPane.ERROR_MESSAGE);
						OpmCommonUtil.deleteTempAPMLicense(FileConstants.APM_TEMPDIR_TEMPLICENSE, isAPMLicenseChanged);						
						OpmCommonUtil.deleteTempAPMLicense(FileConstants.APM_TEMP_LICENSE, true);						

		}
        }//end of try
        catch(Exception exp) { exp.printStackTrace(); }
	}//actionPerformed()
	
	/**
	 * Each key is checked on its own, so one result can create both the enable and the disable
	 * lock files; createFile leaves any existing file untouched.
	 */
	private void doFOSHandling(Properties prop) {
		if(prop.containsKey("enableFosModule")) {
			createFile(FOSConstants.FOS_ENABLED_LOCK_FILE);
		}
		if(prop.containsKey("disableFosModule")) {
			createFile(FOSConstants.FOS_DISABLED_LOCK_FILE);
		}
		if(prop.containsKey("fosLicenseUpdated")) {
			createFile(FOSConstants.LICENSE_UPDATED_LOCK_FILE);
		}
	}
    } 
    
	/**
	 * pack here lays out a frame with no content yet; the widgets are built later in init, when
	 * the window is first shown.
	 */
	public RegisterLicense() {
	        super();
	        pack();
    }


    private static boolean validateSuccess = false;
    /**
     * True only after a successful Next; it stays false when the window is closed instead, which
     * lets a caller of invokeUI tell the two exits apart. Static, so it is shared across
     * instances.
     */
    boolean isValidateSuccess(){
    	return validateSuccess;
    }
    private PropertyResourceBundle resourceBundle = null;

    /**
     * Builds the file name from the current language and country, e.g. en and US give
     * EnglishToNative_en_US.properties under the HTML directory. If the file cannot be read, the
     * error is printed and resourceBundle stays null.
     */
    private void loadResourceBundle(){
        try{
            String localePropertiesFileName = FileConstants.HTML_DIR + "EnglishToNative_" + NmsUtil.language + "_" + NmsUtil.country + ".properties";
            FileInputStream fis = new FileInputStream(localePropertiesFileName);
            resourceBundle = new PropertyResourceBundle(fis);
		}catch(Exception exp){exp.printStackTrace();}
	}
    /**
     * Falls back to the key itself when there is no bundle, the key is absent or the lookup
     * throws. A missing entry therefore shows the key text, e.g. webclient.licensetype.error,
     * instead of failing.
     */
    private String getString(String key){
    	if (key == null || resourceBundle==null)
			return key;
        String value = null;
		try{
			value = resourceBundle.getString(key);
        }catch(Exception e ){}
		return (value == null) ? key : value;	
	}
        /**
         * Creates an empty marker file only if none exists; failures are printed rather than
         * thrown, so doFOSHandling goes on to the next flag.
         */
        private void createFile(String filePath) {
    		File file = new File(filePath);
    		if(!(file.exists())) {
    			try {
    				file.createNewFile();
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    		}
    	}
}//RegisterLicense
