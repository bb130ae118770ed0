/*
 * Extends the framework application instance with NSDK state: a main pane, a main layout and an
 * ordered list of open main panes. Static accessors reach that state through getActive, which
 * resolves the current instance. Project parameters sit in one static map shared by all instances;
 * the boolean and enum getters read it once and cache the result in static fields, so parameters
 * must be set before those getters are first called. setDefaultDateFormat derives the separator
 * and the two parsers that the private delegate uses to read typed dates. Delayed operations are
 * keyed by an id and a pane, and terminate events go to registered listeners.
 */
package fr.veldafen.nsdk.application;

import fr.veldafen.copyright.NsCopyright;
import fr.veldafen.internaltools.lang.TypeUtils;
import fr.veldafen.natjet.application.NsAppInstance;
import fr.veldafen.natjet.application.NsGUIFactory;
import fr.veldafen.natjet.behavior.INsFormSelector;
import fr.veldafen.natjet.event.INsApplicationFireableListener;
import fr.veldafen.natjet.event.INsFireable;
import fr.veldafen.natjet.event.INsFireableListener;
import fr.veldafen.natjet.event.NsApplicationEvent;
import fr.veldafen.natjet.event.NsDelayedOperationEvent;
import fr.veldafen.natjet.exception.ENsDataControlException;
import fr.veldafen.natjet.util.NsColor;
import fr.veldafen.natjet.window.NsEmptyLayout;
import fr.veldafen.natjet.window.NsForm;
import fr.veldafen.natjet.window.NsLayoutContainer;
import fr.veldafen.natjet.window.NsMainLayout;
import fr.veldafen.natjet.window.NsRootLayout;
import fr.veldafen.natjet.window.NsTabbedPaneLayout;
import fr.veldafen.natjet.window.NsWindowPane;
import fr.veldafen.natjetinternal.application.IPvGUIFactory;
import fr.veldafen.natjetinternal.application.PvAppInstance;
import fr.veldafen.natjetinternal.util.PvResource;
import fr.veldafen.natjetinternal.util.PvTools;
import fr.veldafen.nsconfig.NsConfigBasic;
import fr.veldafen.nsdk.event.NsdkServerFileSelectorEvent;
import fr.veldafen.nsdk.util.NsdkServerFileSelectorDetails;
import fr.veldafen.nsdk.window.NsdkMdiPane;
import fr.veldafen.nsdk.window.NsdkPane;
import fr.veldafen.tools.sort.SortRectangles;
import fr.veldafen.tools.validators.NsDownloadFileValidator;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@NsCopyright
public abstract class NsdkAppInstance extends NsAppInstance {
	
	/**
	 * Each constant's name() is the key used in projectParameters, so entries put with a plain
	 * string key must match these names exactly.
	 */
	public static enum NsdkParameters {
		FloatingPaneEnabled, FloatingModalEnabled, FloatingMDIEnabled,
		AnchoringActivated, AttachChildWindowActivated, 
		AllowedDownloadFilePaths, AllowedDeleteFilePaths,
	    DefaultFocusChainAlgorithm, DefaultWindowsSystemColor
	  }
	
	private static final Log logger = LogFactory.getLog(NsdkAppInstance.class);

	private NsdkPane mainPane = null;
	private NsEmptyLayout mainLayout = null;
	private List<NsdkPane> mainPanes = new ArrayList<NsdkPane>();
	
	private static final String ProductName = "NatStar Cible Java";
	
	/**
	 * Static, so it is shared by every instance; setProjectParameters merges into it and never
	 * clears it.
	 */
	private static Map<String, Object> projectParameters = new HashMap<String, Object>();
	/**
	 * A null value means the flag has not been read yet; once filled, later changes to
	 * projectParameters are ignored, and nothing shown here resets these caches.
	 */
	private static Boolean floatingPane = null;
	private static Boolean floatingModal = null;
	private static Boolean floatingMDI = null;
	private static Boolean anchoring = null;
	private static Boolean attachChildWindowActivated = null;
	
	private static SortRectangles.OrderAlgorithm defaultFocusChainAlgorithm = null;
	private static Boolean defaultWindowsSystemColor = null;
	
	/**
	 * Both parsers and dateSeparator stay null until setDefaultDateFormat succeeds on a format
	 * starting with 'd', 'M' or 'y'.
	 */
	public SimpleDateFormat dateParsingDigitsFormat = null; // DDMMYY
	public SimpleDateFormat dateParsingWithSepFormat = null; // DD/MM/YY
	public String dateSeparator = null;

	private NsColor[] userDefinedColors = new NsColor[18];
	
	private static boolean  serverAppMode =false; 

	/**
	 * Delegate passed to the superclass constructor; it parses dates with the settings of
	 * whichever instance getActive returns, not of the instance that created it.
	 */
	private static class NsdkPvAppInstance extends PvAppInstance {
		@Override
		public Date getDateFromText(String text) {
			if ((text != null) && (text != "")) {
                text = text.trim();
				
				NsdkAppInstance appInstance = NsdkAppInstance.getActive();
				String dateSeparator = appInstance.dateSeparator;
				try {
					// Without a usable separator, or when the text does not contain it, the
					// digits-only parser is used; with separator "/", "010203" goes to ddMMyy and
					// "01/02/03" goes to dd'/'MM'/'yy. A ParseException ends in a null result.
					if ((dateSeparator == null) || "".equals(dateSeparator) || (text.indexOf(dateSeparator) == -1)) {
						return appInstance.dateParsingDigitsFormat.parse(text);
					}						
					return appInstance.dateParsingWithSepFormat.parse(text);					
					
				} catch (ParseException e) {
				}
			}
			return null;
		}

	}

	public NsdkAppInstance() {
		super(new NsdkPvAppInstance());
		getPrivateAppInstance().setData("ProductID", "NatXtend");

	    getPrivateAppInstance().setData("Font.WhiteSpace", "pre");
	    getPrivateAppInstance().setData("ChainNoNextOnFirstComponent", false);
	    getPrivateAppInstance().setData("ExitFromClassifierIfChainToFirstComponent", true);
	}
	
	private static NsdkAppInstance designerNsdkAppInstance = null;

	/**
	 * Prefers the factory's active delegate when it is an NsdkAppInstance. Outside builder mode
	 * with no delegate it returns null. In every other case, including builder mode or a delegate
	 * of another type, it returns one lazily created designer instance that is shared.
	 */
	public static NsdkAppInstance getActive() {
		IPvGUIFactory guiFactory = NsGUIFactory.getMyGuifactory();
		
		NsAppInstance appInstance = null;
		if (guiFactory != null) {
			appInstance = guiFactory.getActiveDelegateAppInstance();
			if (appInstance instanceof NsdkAppInstance) {
				return (NsdkAppInstance) appInstance;
			}
		}
		
		if (!(NsGUIFactory.isGUIBuilderMode()) && (appInstance == null)) {
			return null;
		}
		if ((designerNsdkAppInstance != null)) {
			return designerNsdkAppInstance;
		}
		// The designer instance never builds a layout (initApp returns null). Its state is copied
		// from the factory's current instance, when there is one, through a service.
		designerNsdkAppInstance = new NsdkAppInstance() {
			@Override
			public NsMainLayout initApp() {
				return null;
			}
		};
		
		if (appInstance != null) {
			// Copies state from the factory's current instance into the new designer instance.
			// With no such instance, the designer starts from constructor defaults.
			designerNsdkAppInstance.getFactoryAppInstance().doService("CopyAppInstanceDesignerService", appInstance.getFactoryAppInstance());
		}

		return designerNsdkAppInstance;
	}
	
	/**
	 * This and the following static accessors dereference getActive directly, so they need an
	 * active instance to exist.
	 */
	public static NsdkPane getMainPane() {
		return getActive().mainPane;
	}

	public static void setMainPane(NsdkPane mainPane) {
		getActive().mainPane = mainPane;
	}

	public static NsEmptyLayout getMainLayout() {
		return getActive().mainLayout;
	}
	
	public static void setMainLayout(NsEmptyLayout mainLayout) {
		getActive().mainLayout = mainLayout;
	}
	
	public static List<NsdkPane> getMainPanes() {
		return getActive().mainPanes;
	}
	
	/**
	 * begin=true puts the pane at index 0, ahead of the panes already listed; otherwise it is
	 * appended.
	 */
	public static void addMainPane(NsdkPane pane, boolean begin) {
		if (begin) {
			getActive().mainPanes.add(0, pane);
		} else {
			getActive().mainPanes.add(pane);
		}
	}
	
	public static void removeMainPane(NsdkPane pane) {
		getActive().mainPanes.remove(pane);
	}

	public String getProductName() {
		return ProductName;
	}

	/**
	 * putAll overwrites keys that are already present but leaves the others in place; flags that
	 * were already cached keep their old values.
	 */
	public static void setProjectParameters(Map<String, Object> params) {
		NsdkAppInstance.projectParameters.putAll(params);
	}

	public static void setProjectParameters(NsdkParameters parameter, Object value) {
		NsdkAppInstance.projectParameters.put(parameter.name(), value);
	}

	public static Object getProjectParameter(String parameter) {
		return projectParameters.get(parameter);
	}

	/**
	 * Returns false when the parameter is absent, so every unset flag reads as disabled.
	 */
	public static boolean getBooleanProjectParameter(NsdkParameters parameter) {
		Boolean b = (Boolean) getProjectParameter(parameter.name());
			if (b instanceof Boolean) {
			return b.booleanValue();
		}
		return false;
	}
	
	public static String getStringProjectParameter(NsdkParameters parameter) {
		return (String) getProjectParameter(parameter.name());
	}

	/**
	 * Takes two passes. The first lookup, given a null default, shows whether the stored value
	 * matches a constant. If it does not, the two-argument lookup supplies the fallback entry, and
	 * the miss is logged at debug level with that fallback in the message.
	 */
	public static <T extends Enum<T>> T getEnumProjectParameter(NsdkParameters parameter, Class<T> enumClass) {
		Object object = getProjectParameter(parameter.name());
		// compare by name
		T entry = TypeUtils.valueOf(enumClass, object, null);
		// if no entry found, fall back to the default one
		if (entry == null) {
			entry = TypeUtils.valueOf(enumClass, object);
			ENsDataControlException e = new ENsDataControlException("Unable to find <" + ((object == null) ? "null" : object.toString()) + ">  into <" + enumClass.getSimpleName() + "> enum. Default to <" + entry + ">");
			logger.debug(e.getMessage(), e);
		}
		return entry;
	}
	
	public static boolean isFloatingPane() {
		// Each of these getters computes its value on the first call only, then returns the cached
		// Boolean.
		if (floatingPane == null) {
			floatingPane = getBooleanProjectParameter(NsdkParameters.FloatingPaneEnabled);
		}
		return floatingPane;
	}

	public static boolean isFloatingModal() {
		if (floatingModal == null) {
			floatingModal = getBooleanProjectParameter(NsdkParameters.FloatingModalEnabled);
		}
		return floatingModal;
	}

	public static boolean isFloatingMDI() {
		if (floatingMDI == null) {
			floatingMDI = getBooleanProjectParameter(NsdkParameters.FloatingMDIEnabled);
		}
		return floatingMDI;
	}

	public static boolean isAnchoring() {
		if (anchoring == null) {
			anchoring = getBooleanProjectParameter(NsdkParameters.AnchoringActivated);
		}
		return anchoring;
	}
	
	public static boolean isAttachChildWindowActivated() {
		if (attachChildWindowActivated == null) {
			attachChildWindowActivated = getBooleanProjectParameter(NsdkParameters.AttachChildWindowActivated);
		}
		return attachChildWindowActivated;
	}

	/**
	 * Cached the same way; a null result from getEnumProjectParameter leaves the cache empty, so
	 * the lookup runs again on the next call.
	 */
	public static SortRectangles.OrderAlgorithm getDefaultFocusChainAlgorithm() {
		if (defaultFocusChainAlgorithm == null) {
			defaultFocusChainAlgorithm = getEnumProjectParameter(NsdkParameters.DefaultFocusChainAlgorithm, SortRectangles.OrderAlgorithm.class);
		}
		return defaultFocusChainAlgorithm;
	}

	public static boolean isDefaultWindowsSystemColor() {
		if (defaultWindowsSystemColor == null) {
			defaultWindowsSystemColor = getBooleanProjectParameter(NsdkParameters.DefaultWindowsSystemColor);
		}
		return defaultWindowsSystemColor;
	}

	/**
	 * The first character gives the field order and the text between the first two fields gives
	 * the separator. For "dd/MM/yyyy": fields are [dd, MM, yy], lastIndexOf('d')=1,
	 * indexOf('M')=3, so the separator is "/", the digits parser is "ddMMyy" and the separator
	 * parser is "dd'/'MM'/'yy". The parsers always use two-letter year fields.
	 */
	@Override
	public void setDefaultDateFormat(String dateFormat) {
		super.setDefaultDateFormat(dateFormat);

		int dd = 0;
		int mm = 0;
		int yy = 0;

		// Needs a non-empty format. Any other first letter returns after super has run, leaving
		// the earlier separator and parsers as they were.
		switch (dateFormat.charAt(0)) {
		case 'd':
			dd = 0;
			mm = 1;
			yy = 2;
			break;
		case 'M':
			mm = 0;
			dd = 1;
			yy = 2;
			break;
		case 'y':
			yy = 0;
			mm = 1;
			dd = 2;
			break;
		default:
			return;
		}

		String[] fields = new String[3];
		fields[dd] = "dd";
		fields[mm] = "MM";
		fields[yy] = "yy";

		// Only the gap between the first and second fields is examined; the code assumes the gap
		// between the second and third is the same.
		int separatorStart = dateFormat.lastIndexOf(fields[0].charAt(0));
		int separatorEnd = dateFormat.indexOf(fields[1].charAt(0));
		
		dateSeparator = dateFormat.substring(separatorStart + 1, separatorEnd);
		// Strips surrounding quotes: "dd'.'MM'.'yy" gives substring(2,5)="'.'", which has length 3
		// and becomes ".". A bare "''" (length 2) is kept as it is.
		if ((dateSeparator.length() > 2) && (dateSeparator.charAt(0) == '\'') && (dateSeparator.charAt(dateSeparator.length() - 1) == '\'')) {
			dateSeparator = dateSeparator.substring(1, dateSeparator.length() - 1);
		}

		dateParsingDigitsFormat = new SimpleDateFormat(fields[0] + fields[1] + fields[2]);
		// The separator is re-quoted so that SimpleDateFormat treats it as literal text even if it
		// contains pattern letters.
		String quotedDateSeparator = "".equals(dateSeparator) ? "" : "'" + dateSeparator + "'";
		dateParsingWithSepFormat = new SimpleDateFormat(fields[0] + quotedDateSeparator + fields[1] + quotedDateSeparator + fields[2]);
	}
	
	/**
	 * Panes are force-closed while the active instance can still be reached. Clearing the designer
	 * singleton afterwards makes the next getActive build a new one.
	 */
	public static void close() {
		cleanPanes();
		NsAppInstance.close();
		designerNsdkAppInstance = null;
	}
	
	public static void halt(int codeError) {
		NsAppInstance.preHalt();
		cleanPanes();
		NsAppInstance.halt(codeError);
	}

	/**
	 * Iterates over a copy because force-closing a pane can remove panes from the live list. The
	 * contains check skips any pane that an earlier close in this loop has already removed.
	 */
	private static void cleanPanes() {
		// dispatch to any opened panes
		List<NsdkPane> others = new ArrayList<NsdkPane>(getMainPanes());
		for (NsdkPane other : others) {
			// closing is in progress ?
			if (getMainPanes().contains(other)) {
				other.internalForceCloseForm(NsForm.NsCloseReason.SYSTEM_INTEGRITY);
			}
		}
	}
	
	/**
	 * Returns the live array, so a caller's writes change the instance's colours. Any
	 * RuntimeException, such as getActive returning null, yields a fresh array of 18 null slots.
	 */
	public static NsColor[] getUserDefinedColors() {
		try {
			return getActive().userDefinedColors;
		} catch (RuntimeException e) {
			return new NsColor[18];
		}
	}
	
	/**
	 * The id chooses the action and data must be an NsdkPane. Each action checks that the pane is
	 * loaded and not marked WillBeClosed, because the event can fire after the pane has started
	 * closing.
	 */
	public static class NsdkDelayedOperationListener implements INsApplicationFireableListener<NsDelayedOperationEvent> {
		
		String id;
		Object data;
		
		public NsdkDelayedOperationListener(String id, Object data) {
			this.id = id;
			this.data = data;
		}

		@Override
		public void triggerEvent(NsDelayedOperationEvent e) {
			// A pane that is not yet opened but is an MDI child refreshes its parent's active
			// child instead, if that child is usable, and otherwise refreshes the parent MDI's
			// menu.
			if (DELAYED_OPERATION_MENU_REFRESH.equals(id) && (data instanceof NsdkPane)) {
				NsdkPane pane = (NsdkPane) data;
				if (pane.isLoaded() && pane.isLifeCycleState(NsdkPane.LifeCycleState.WillBeClosed) == false
						&& pane.isLifeCycleState(NsdkPane.LifeCycleState.Opened)) {
					pane.refreshMenuImmediatly();
				} else if (pane.isMdichild()) {
					NsdkMdiPane parentMdi = (NsdkMdiPane) pane.getParentNsdkPane();
					NsdkPane childMdi = parentMdi.getActivedChild();
					if (childMdi != null && childMdi.isLoaded() && childMdi.isLifeCycleState(NsdkPane.LifeCycleState.WillBeClosed) == false 
							&& childMdi.isLifeCycleState(NsdkPane.LifeCycleState.Opened)) {
						childMdi.refreshMenu();
					} else {
						parentMdi.refreshMenu();
					}
				}
			}
			if (DELAYED_OPERATION_MAXIMIZE_WINDOW.equals(id) && (data instanceof NsdkPane)) {
				NsdkPane pane = (NsdkPane) data;
				if (pane.isLoaded() && pane.isLifeCycleState(NsdkPane.LifeCycleState.WillBeClosed) == false) {
					pane.setSizeState(NsWindowPane.SizeStateType.Original, false); // reset to original size before maximizing
					pane.setSizeState(NsWindowPane.SizeStateType.Maximized);
				}
			}
			if (DELAYED_OPERATION_RESIZE_MDI_MAIN_TABBED.equals(id) && (data instanceof NsdkPane)) {
				NsdkPane pane = (NsdkPane) data;
				if (pane.isLoaded() && pane.isLifeCycleState(NsdkPane.LifeCycleState.WillBeClosed) == false) {
					// Main tabbed panes are fitted to the full screen size.
					pane.adaptClientSize(NsAppInstance.getScreenWidth(), NsAppInstance.getScreenHeight());
				}
			}
			// Child tabbed resizing only happens when anchoring is enabled; the pane is fitted to
			// the client area of the enclosing tabbed component.
			if (DELAYED_OPERATION_RESIZE_MDI_CHILD_TABBED.equals(id) && isAnchoring() && (data instanceof NsdkPane)) {
				NsdkPane pane = (NsdkPane) data;
				if (pane.isLoaded() && pane.isLifeCycleState(NsdkPane.LifeCycleState.WillBeClosed) == false) {
					INsFormSelector formSelector = NsTabbedPaneLayout.getParentComponent(pane);
					pane.adaptClientSize(formSelector.getClientWidth(), formSelector.getClientHeight());
				}
			}
		}
	}
	
	/**
	 * These strings are the ids matched by NsdkDelayedOperationListener and by
	 * removeNsdkDelayedOperation.
	 */
	public final static String DELAYED_OPERATION_MENU_REFRESH = "MENU_REFRESH";
	public final static String DELAYED_OPERATION_MAXIMIZE_WINDOW = "MAXIMIZE_WINDOW";
	public final static String DELAYED_OPERATION_RESIZE_MDI_CHILD_TABBED = "RESIZE_MDI_CHILD_TABBED";
	public final static String DELAYED_OPERATION_RESIZE_MDI_MAIN_TABBED = "RESIZE_MDI_MAIN_TABBED";
	
	/**
	 * Iterates over a copy since removeDelayedOperationListener changes the registered list. A
	 * listener matches when it is of this class, has the same id, and its data equals the given
	 * data according to PvTools.equals.
	 */
	private static void removeNsdkDelayedOperation(String operation, Object data) {
		if (getActive() == null) {
			return;
		}
		List<INsApplicationFireableListener<NsDelayedOperationEvent>> listeners = new ArrayList<INsApplicationFireableListener<NsDelayedOperationEvent>>(getDelayedOperationListeners());
		for (INsApplicationFireableListener<NsDelayedOperationEvent> listener : listeners) {
			if (listener instanceof NsdkDelayedOperationListener && ((NsdkDelayedOperationListener) listener).id.equals(operation) && PvTools.equals(((NsdkDelayedOperationListener) listener).data, data)) {
				removeDelayedOperationListener(listener);
			}
		}
	}
	
	/**
	 * Removing first leaves at most one pending listener of this class per (operation, data) pair,
	 * so queuing the same pair again replaces the earlier request. Nothing happens when there is
	 * no active instance.
	 */
	public static void addNsdkDelayedOperation(String operation, Object data) {
		if (getActive() == null) {
			return;
		}
		removeNsdkDelayedOperation(operation, data);
		addDelayedOperationListener(new NsdkDelayedOperationListener(operation, data));
	}
	
	/**
	 * Held per instance, so listeners added under one active instance are not notified through
	 * another.
	 */
	private List<INsApplicationFireableListener<NsdkTerminateEvent>> nsdkTerminateEventListeners = new ArrayList<INsApplicationFireableListener<NsdkTerminateEvent>>();
	
	public static void addNsdkTerminateEventListener(INsApplicationFireableListener<NsdkTerminateEvent> listener) {
		getActive().nsdkTerminateEventListeners.add(listener);
	}
	
	public static void removeNsdkTerminateEventListener(INsApplicationFireableListener<NsdkTerminateEvent> listener) {
		getActive().nsdkTerminateEventListeners.remove(listener);
	}
	
	/**
	 * Each listener gets its own new event, and the given fireable is its source.
	 */
	public static void fireNsdkTerminateEvent(INsFireable fireable) {
		for (INsApplicationFireableListener<NsdkTerminateEvent> listener : getActive().nsdkTerminateEventListeners) {
			listener.triggerEvent(new NsdkTerminateEvent(fireable));
		}
	}
	
	public static class NsdkTerminateEvent extends NsApplicationEvent {

		INsFireable fireable;
		
		public NsdkTerminateEvent(INsFireable fireable) {
			super();
			this.fireable = fireable;
		}

		@Override
		public INsFireable getSource() {
			return fireable;
		}
		
	}

	/**
	 * Only the "webservice" type switches on server mode and marks configuration execution mode as
	 * unavailable. Nothing shown here switches it back off.
	 */
	public static void setAppType(String appType, String packagingType) {
		if ("webservice".equals(appType)) {
			serverAppMode = true;
			NsConfigBasic.setUnavailableConfigExecutionMode(true);
		}
    }
	
	public static boolean isServerApp() {
		return serverAppMode;
	}

	@SuppressWarnings("unchecked")
	public static NsWindowPane selectServerFile(NsdkServerFileSelectorDetails details, INsFireableListener<NsdkServerFileSelectorEvent> listener) {
		NsWindowPane window_pane = null;

		try {
			String template_name = "fr.veldafen.nsdk.template.NsdkSelectServerFile";
			
			Class<NsWindowPane> window_class = (Class<NsWindowPane>) PvResource.getResourceClassLoader().loadClass(template_name);
			
			Constructor<NsWindowPane> window_constructor = window_class.getConstructor(new Class[] { NsLayoutContainer.class, Object.class });
			
			window_pane = window_constructor.newInstance(new Object[] { NsRootLayout.getRootWindow().getLayoutContainer(), details });
			if (window_pane == null) {
				return null;
			}

			window_pane.addFireableListener(NsdkServerFileSelectorEvent.class, listener);

			window_pane.show();
			
			return window_pane;
		} catch (ClassNotFoundException e) {
			logger.error("Class NsdkSelectServerFile not found", e);
		} catch (NoSuchMethodException e) {
			logger.error("Constructor of NsdkSelectServerFile not found", e);
		} catch (InvocationTargetException e) {
			logger.error("InvocationTargetException while creating NsdkSelectServerFile window", e);
		} catch (IllegalAccessException e) {
			logger.error("IllegalAccessException while creating NsdkSelectServerFile window", e);
		} catch (InstantiationException e) {
			logger.error("InstantiationException while creating NsdkSelectServerFile window", e);
		} finally {
			// notify the listener with an empty selection when no window could be opened
			if (window_pane == null && listener != null) {
				listener.triggerEvent(new NsdkServerFileSelectorEvent(null, null));
			}
		}
		
		return null;
	}

	public static void downloadFile(String pathName, boolean delete) {
		// If the service returns null when called with a null argument, a validator built from the
		// allowed download and delete path parameters is passed to that service.
		if (PvAppInstance.doService("ServiceDownloadFileValidatorId", null) == null) {
			PvAppInstance.doService("ServiceDownloadFileValidatorId", new NsDownloadFileValidator(getStringProjectParameter(NsdkParameters.AllowedDownloadFilePaths), getStringProjectParameter(NsdkParameters.AllowedDeleteFilePaths)));
		}
		
		String basePath = "/download";
		// The path is stored through a service and replaced by the returned id, giving for example
		// "/download?id=<id>&delete=true" when delete is requested.
		String query = "id=" + PvAppInstance.doService("ServiceStoreAndGetPathnameId", pathName);
		if (delete) {
			query += "&delete=true";
		}
		String url = basePath + "?" + query;
		openUri(url, true);
	}
	
}
