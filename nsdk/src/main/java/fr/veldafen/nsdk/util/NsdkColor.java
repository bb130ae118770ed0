package fr.veldafen.nsdk.util;

import fr.veldafen.copyright.NsCopyright;
import fr.veldafen.natjet.application.NsGUIFactory;
import fr.veldafen.natjet.behavior.INsComponent;
import fr.veldafen.natjet.behavior.INsGuiElement;
import fr.veldafen.natjet.event.INsFireableListener;
import fr.veldafen.natjet.event.NsCustomPropertyChangedEvent;
import fr.veldafen.natjet.util.INsIntegerEnum;
import fr.veldafen.natjet.util.NsColor;
import fr.veldafen.natjet.util.NsTools;
import fr.veldafen.natjet.window.NsPane;
import fr.veldafen.natjetinternal.behavior.IPvGuiElement;
import fr.veldafen.natjetinternal.behavior.IPvNameable;
import fr.veldafen.natjetinternal.util.PvTools;
import fr.veldafen.nsdk.application.NsdkAppInstance;

import java.awt.SystemColor;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * enum of <code>NsColor</code> and <code>java.awt.SystemColor</code>
 * provided for dynamic parametrization of component colors
 * 
 * This <code>NsColor</code>-s may be changed for customizing panel colors
 * but their indexes must be kept (order starting to 1, 0 reserved for default behavior)
 * Color initial value will be NsColor.BLACK 
 * except for special values provided hereafter 
 * 
 */
@NsCopyright
public enum NsdkColor implements INsIntegerEnum { // order reserved for interoperability : do not change by inserting / removing value
					  	// Default value provided for stand alone application 
	Default(NsColor.TRANSPARENT, null),	// reserved for compatibility : referenced as 0 by code and configuration

	// panel colors from Color object : order from 1 to 16
	Black(NsColor.BLACK, null),
	Blue(new NsColor(0, 0, 128), null),
	Green(new NsColor(0, 128, 0), null),
	Cyan(new NsColor(0, 128, 128), null),
	Red(new NsColor(128, 0, 0), null),
	Magenta(new NsColor(128, 0, 128), null),
	Brown(new NsColor(128, 128, 0), null),
	LightGray(new NsColor(192, 192, 192), null),
	DarkGray(NsColor.GRAY, null),
	LightBlue(NsColor.BLUE, null),
	LightGreen(NsColor.GREEN, null),
	LightCyan(NsColor.CYAN, null),
	LightRed(NsColor.RED, null),
	LightMagenta(NsColor.MAGENTA, null),
	Yellow(NsColor.YELLOW, null),
	White(NsColor.WHITE, null),
	
	// system panel colors, some taken from java.awt.SystemColor : order from 17 to 55
	Background(new NsColor(255, 255, 225), null),
	Neutral(NsColor.BLACK, null),
	BFalse(NsColor.BLACK, null),
	BTrue(NsColor.WHITE, null),
	ButtonLight(NsColor.WHITE, SystemColor.controlLtHighlight),
	ButtonMiddle(new NsColor(240, 240, 240), SystemColor.control),
	ButtonDark(new NsColor(160, 160, 160), null),
	ButtonDefault(new NsColor(100, 100, 100), null	),
	TitleBottom(NsColor.BLACK, null),
	Shadow(new NsColor(160, 160, 160), SystemColor.controlShadow),
	IconText(NsColor.BLACK, null),
	DialogBackground(new NsColor(240, 240, 240), null),
	HiliteForeground(NsColor.WHITE, SystemColor.textHighlightText),
	HiliteBackground(new NsColor(51, 153, 255), SystemColor.textHighlight),
	InactiveTitleTextBgnd(new NsColor(191, 205, 219), 
			SystemColor.inactiveCaption),
	ActiveTitleTextBgnd(new NsColor(153, 180, 209), 
			SystemColor.activeCaption),
	InactiveTitleText(new NsColor(67, 78, 84), SystemColor.inactiveCaptionText),
	ActiveTitleText(NsColor.BLACK, SystemColor.activeCaptionText),
	OutputText(NsColor.BLACK, SystemColor.textText),
	WindowStaticText(NsColor.BLACK, null),
	Scrollbar(new NsColor(200, 200, 200), SystemColor.scrollbar),
	WindowBackground(NsColor.BLACK, SystemColor.desktop),
	ActiveTitle(new NsColor(153, 180, 209), null),
	InactiveTitle(new NsColor(191, 205, 219), null),
	Menu(new NsColor(240, 240, 240), SystemColor.menu),
	Window(NsColor.WHITE, SystemColor.window),
	WindowFrame(new NsColor(100, 100, 100), SystemColor.windowBorder),
	MenuText(NsColor.BLACK, SystemColor.menuText),
	WindowText(NsColor.BLACK, SystemColor.windowText),
	TitleText(NsColor.BLACK, null),
	ActiveBorder(new NsColor(180, 180, 180), 
			SystemColor.activeCaptionBorder),
	InactiveBorder(new NsColor(244, 247, 252), 
			SystemColor.inactiveCaptionBorder),
	ApplicationWorkspace(new NsColor(171, 171, 171), null),
	HelpBackground(NsColor.BLACK, null),
	HelpText(NsColor.BLACK, null),
	HelpHighlight(NsColor.BLACK, null),
	EntryFieldBackground(NsColor.WHITE, SystemColor.text),
	InactiveArea(NsColor.WHITE, null),
	ButtonText(NsColor.BLACK, SystemColor.controlText),
	
	// User defined colors : order 56 to 73 panel colors could be user dependant
	UserDefinedColor1(new NsColor(192, 208, 255), null),
	UserDefinedColor2(new NsColor(255, 192, 208), null),
	UserDefinedColor3(new NsColor(192, 255, 208), null),
	UserDefinedColor4(new NsColor(224, 160, 255), null),
	UserDefinedColor5(NsColor.BLACK, null),
	UserDefinedColor6(NsColor.BLACK, null),
	UserDefinedColor7(NsColor.BLACK, null),
	UserDefinedColor8(NsColor.BLACK, null),
	UserDefinedColor9(NsColor.BLACK, null),
	UserDefinedColor10(NsColor.BLACK, null),
	UserDefinedColor11(NsColor.BLACK, null),
	UserDefinedColor12(NsColor.BLACK, null),
	UserDefinedColor13(NsColor.BLACK, null),
	UserDefinedColor14(NsColor.BLACK, null),
	UserDefinedColor15(NsColor.BLACK, null),
	UserDefinedColor16(NsColor.BLACK, null),
	UserDefinedColor17(NsColor.BLACK, null),
	UserDefinedColor18(NsColor.BLACK, null),
	
	// Additionnal Colors : order from 74 up to 81
	_3DDarkShadow(new NsColor(105, 105, 105), SystemColor.controlDkShadow),
	_3DLight(new NsColor(227, 227, 227), SystemColor.controlHighlight),
	TooltipText(NsColor.BLACK, SystemColor.infoText),
	TooltipBackground(new NsColor(255, 255, 225), SystemColor.info),
	Tilde	(NsColor.BLACK, null) ,
	Disable	(NsColor.BLACK, null) ,
	Focus	(NsColor.BLACK, null) ,
	TabXPBackground (new NsColor(255, 255, 225),null)
	
	;
	
	private NsColor nscolor = NsColor.TRANSPARENT; // color mapped to this index

	/**
	 * Runs once per constant when the enum class loads. A system colour replaces the given default
	 * only when one is supplied and isDefaultWindowsSystemColor() is false at that moment.
	 */
	NsdkColor(NsColor color, SystemColor syscol) {
		
		if (syscol == null || NsdkAppInstance.isDefaultWindowsSystemColor()) {
			this.nscolor = color;
		} else {
			this.nscolor = new NsColor(syscol.getRed(), syscol.getGreen(), syscol.getBlue());
		}
		
	}

	/**
	 * gets if the indexed color is user defined
	 * i.e. if this is modifiable before application start
	 * and there is neither standard color or final projet default color
	 * @return
	 */
	public boolean isUserDefinedColor() {
		// Relies on UserDefinedColor1..UserDefinedColor18 having consecutive ordinals, so nothing
		// may be inserted between them.
		return UserDefinedColor1.ordinal() <= this.ordinal() && this.ordinal() <= UserDefinedColor18.ordinal();
	}

	/**
	 * get NsColor for user NsColor (the NsdkColor must be user defined - see isUserDefinedColor)
	 * @return NsColor or null if not NsdkColor not a UserDefinedColor
	 */
	private NsColor getUserdefinedColor() {
		if (!isUserDefinedColor()) {
			return null;
		}
		// UserDefinedColor1 (ordinal 56) maps to array slot 0. A null slot falls back to this
		// constant's own colour.
		int index = ordinal() - UserDefinedColor1.ordinal();
		NsColor color = NsdkAppInstance.getUserDefinedColors()[index];
		if (color == null) {
			color = getNsColor(); // take application default color
		}
		return color;
	}
	
	/**
	 * gets if component model color is user defined i.e. if this is modifiable before application start
	 * @param index of NsdkColor non black
	 * @return true if application side user defined NsColor (false for default case or NsdkColor is not a user defined color)
	 */
	public static boolean isUserDefinedColor(int nkindex) {
		// nkindex counts from Black = 0, so +1 turns it into an ordinal, e.g. 0 gives Black.
		NsdkColor nkcolor = getNsdkColor(nkindex + 1);
		if (nkcolor == null) {
			return false;
		}
		return nkcolor.isUserDefinedColor();
	}


	/**
	 * sets userdefined color at user index position
	 * order from 56 to 73 (defined by user or default color plug-in at application start or session startup)
	 * @param userindex
	 * @param color
	 */
	public static void setUserDefinedColor(int userindex, NsColor color) {
		NsColor userDefinedColors[] = NsdkAppInstance.getUserDefinedColors();
		// userindex is 1-based. Out-of-range values are ignored without any error.
		if (userindex < 1 || userindex > userDefinedColors.length) return;

		userDefinedColors[userindex - 1] = color;
	}

	/**
	 * get NsColor for user index : order from 56 to 73
	 * @param userindex in 1 .. number of user defined colors
	 * @return NsColor
	 */
	public static NsColor getUserdefinedColor(int userindex) {
		if (userindex >= 1 && userindex <= NsdkAppInstance.getUserDefinedColors().length) {
			// userindex 1 gives ordinal 56 (UserDefinedColor1).
			return getNsdkColor(userindex - 1 + UserDefinedColor1.ordinal()).getUserdefinedColor();
		}
		return null;
	}


	/**
	 * gets NsdkColor NsColor
	 * @return NsColor
	 */
	public NsColor getNsColor() {
		return nscolor;
	}
		
	/**
	 * gets NsdkColor NsColor at <code>index</code> position
	 * @param NsdkColor index (non black)
	 * @return NsColor
	 */
	public static NsColor getNsColor(int nkindex) {
		NsdkColor nkcolor = getNsdkColor(nkindex + 1);
		if (nkcolor == null) {
			return null;
		}
		if (nkcolor.isUserDefinedColor()) {
			// Converts nkindex back to a 1-based user index, e.g. nkindex 55 gives ordinal 56 and
			// userindex 55 + 2 - 56 = 1.
			return getUserdefinedColor(nkindex + 2 - UserDefinedColor1.ordinal());
		}
		return nkcolor.getNsColor();
	}
	
	/**
	 * gets NsdkColor index with an equal NsColor
	 * @param color
	 * @return index from 0 or -1 if not found
	 */
	public static int getNsdkColorIndex(NsColor color) {
		NsdkColor[] nkcolors = NsdkColor.values();
		
		if (color == null) return -1;
		
		// Skips Default and returns the first match, so colours shared by several constants (e.g.
		// black) resolve to the lowest ordinal. The result is 0-based from Black, the same scale
		// getNsColor(int) takes.
		for (int order = 1; order < nkcolors.length; order ++) {
			if (nkcolors[order].getNsColor().equals(color)) {
				return order - 1;
			}
		}
		
		return -1;
	}
	
	/**
	 * sets NsColor for NsdkColor
	 * @param color
	 */
	public void setNsColor(NsColor color) {
		this.nscolor = color;
	}
	
	
	/**
	 * get NsdkColor from NsdkColor order (starting to 1, black order)
	 * @param order
	 * @return NsdkColor or null if order not in range
	 */
	private static NsdkColor getNsdkColor(int order) {
		NsdkColor[] nkcolors = NsdkColor.values();
		// Order 0 is accepted and yields Default, so getNsColor(-1) returns Default's colour.
		if (order >= 0 && order < nkcolors.length) {
			return nkcolors[order];
		}

		return null;
	}
	
	private static volatile Map<Integer, Byte> RGB2NsdkIndex = null;
	private final static Log logger = LogFactory.getLog(NsdkColor.class);
	
	/**
	 * gets indexed NsdkColor corresponding to RGB color (nearest standard color otherwise)
	 * @param rgb color
	 * @return index of NsdkColor
	 */
	public static byte RGB2index(int rgb) {
		Byte nkindex;
		
		if (RGB2NsdkIndex == null) {
			synchronized(NsdkColor.class) {
				if (RGB2NsdkIndex == null) {
					// filled before publication so that other threads never see a partial map
					Map<Integer, Byte> rgbIndexes = new HashMap<Integer, Byte>();
					for (NsdkColor nkcolor : NsdkColor.values()) {
						// Only Black..ButtonText (ordinals 1 to 55) are indexed, using their
						// colours at the first call. Later setNsColor changes are not reflected.
						if (nkcolor.ordinal() >= Black.ordinal() && nkcolor.ordinal() <= ButtonText.ordinal()) {
							NsColor nscolor = nkcolor.getNsColor();
							// Key packs red, green and blue, e.g. (0, 0, 128) gives 0x000080. The
							// value is ordinal - 1, so Blue gives 1. When several constants share
							// an RGB, put keeps the highest ordinal.
							rgbIndexes.put(nscolor.getRed() << 16 | nscolor.getGreen() << 8 | nscolor.getBlue(), (byte)(nkcolor.ordinal() - 1));
						}
					}
					RGB2NsdkIndex = rgbIndexes;
				}
			}
		}
		// Keys have no bits above 0xFFFFFF, so an rgb carrying a high byte never matches here. It
		// falls through to the masked nearest-colour search.
		nkindex = RGB2NsdkIndex.get(rgb);
		if (nkindex != null) {
			return nkindex.byteValue();
		}
		
		// nearest of the 16 standard colors by squared RGB distance
		int bestdelta = -1;
		nkindex = -1;
		NsColor RGBColor = new NsColor(rgb >>> 16 & 0xff, rgb >>> 8 & 0xff, rgb & 0xff);
		// Searches only the 16 standard colours. Strict < keeps the earlier ordinal on ties.
		for (int order = NsdkColor.Black.ordinal(); order <= NsdkColor.White.ordinal(); order ++) {
			int delta = delta(NsdkColor.values()[order].getNsColor(), RGBColor);
			if (bestdelta < 0 || delta < bestdelta) {
				bestdelta = delta;
				nkindex = (byte)(order - 1);
			}
		}
		return nkindex;
	}
	
	private static int delta(NsColor color1, NsColor color2) {
		
		int dr = color1.getRed() - color2.getRed();
		int dg = color1.getGreen() - color2.getGreen();
		int db = color1.getBlue() - color2.getBlue();

		// Squared distance with no square root, which is enough for ordering. Maximum 3 * 255 *
		// 255 = 195075, so it fits in an int.
		return dr * dr + dg * dg + db * db;
	}
	
    /**
     * Exact matches return the shared NsColor constants. Any other value, including one with bits
     * above 0xFFFFFF, builds a new colour from the low 24 bits.
     */
    public static NsColor RGB2NsColor(int rgb) {
    	// manage the NsColor predefined constants
		switch (rgb) {
			 case  0x000000:
				return NsColor.BLACK;
	        case  0xFFFFFF:
	        	return NsColor.WHITE;
	        case  0xFF0000:
	            return NsColor.RED;
	        case  0x0000FF:
	            return NsColor.BLUE;
	        case  0x00FF00:
	            return NsColor.GREEN;
	        case  0x808080:
	        	return NsColor.GRAY;
	        case  0xFFFF00:
	            return NsColor.YELLOW;
	        case  0xFF00FF:
	            return NsColor.MAGENTA;
	        case  0x00FFFF:
	            return NsColor.CYAN;
	        default:
	        	return new NsColor(rgb >>>16 &0xff, rgb >>> 8 & 0xff, rgb & 0xff);
		
		}
    }

	
   
    /**
     * Every call adds another listener, so calling twice for the same component applies each
     * change twice.
     */
    public static void manageComponent(INsComponent comp) {
		comp.addFireableListener(NsCustomPropertyChangedEvent.class, new NsdkColorChangeListener());
    }
    
    /**
     * Same as manageComponent: one new listener per call.
     */
    public static void managePane(NsPane pane) {
    	pane.addFireableListener(NsCustomPropertyChangedEvent.class, new NsdkColorChangeListener());
    }

    private static class NsdkColorChangeListener implements INsFireableListener<NsCustomPropertyChangedEvent> {
		
		public void triggerEvent(NsCustomPropertyChangedEvent cpce) {
			String nsdkProperty = cpce.getProperty();
			// Only properties named with the NsdkColor prefix are handled.
			if (!nsdkProperty.startsWith(NsdkColorPropertyPrefix)) return;
			
			Object nsdkcolor = cpce.getNewValue();
			Object source = cpce.getSource();
			// For an adapted component, the colour goes to the adapted instance instead of the
			// wrapper.
			if (source instanceof INsComponent && ((INsComponent)source).isAdapted()) {
				source = ((INsComponent)source).getAdaptedComponentInstance();
			}

			setProperty((INsGuiElement)source, nsdkProperty, nsdkcolor);
		}
	}
    
	/**
	 * sets color from NsdkColor property 
	 * @param comp sub component of kern or the kern itself (deduced from the custom property) Object will become INsGuiElement
	 * @param nsdkProperty @see NsdkColorCustomProperties
	 * @param nsdkcolor Integer or String value
	 */
	private static void setProperty(INsGuiElement comp, String nsdkProperty, Object nsdkcolor) {

		// The raw value is stored as a custom property before any setter lookup, so it is kept
		// even when no setter exists.
		if (!(comp instanceof IPvGuiElement)) return;
		
		((IPvGuiElement)comp).setCustomProperty(nsdkProperty, nsdkcolor);

		String property = nsdkProperty.substring(NsdkColorPropertyPrefix.length());
		// Setter name is "set" plus the suffix after the prefix, e.g. NsdkColorBackground looks up
		// setBackground(NsColor).
		Method setter = PvTools.getMethodFromSuperClassParameters(comp.getClass(), "set" + property, new Class[] {NsColor.class});
		if (setter == null) return;
		
		NsColor nscolor = null;
		
		if (nsdkcolor instanceof String) {
			try {
				nsdkcolor = Integer.valueOf((String)nsdkcolor);
			} catch (NumberFormatException e) {
				nsdkcolor = null;
			}
		}
		if (nsdkcolor instanceof Integer) {
			// Values of 0 or less (Default) leave the current colour untouched. A non-numeric
			// string becomes null and the setter is then called with null.
			if (((Integer)nsdkcolor).intValue() <= 0) {
				return;
			}
			// Stored values are 1-based from Black, e.g. 1 gives getNsColor(0), which is Black.
			nscolor = getNsColor(((Integer)nsdkcolor).intValue() - 1);
		}
		
		try {
			setter.invoke(comp, nscolor);
		} catch (IllegalArgumentException e1) {
			logger.error("NsColor parameter invalid for " + comp.getClass() + ".set" + property + " method", e1);
		} catch (IllegalAccessException e1) {
			logger.error("Unable to access " + comp.getClass() + ".set" + property + " method", e1);
		} catch (InvocationTargetException e1) {
			NsTools.filterHaltErrorCause(e1);
			logger.error("Error while calling " + comp.getClass() + ".set" + property + " method", e1);
		}
		
		
	}
	
	
	/**
	 * gets color value from NsdkColor property
	 * @param comp
	 * @param property  @see NsdkColorCustomProperties
	 * @return NsColor or null if not set
	 */
	private static Object getProperty(INsGuiElement comp, String property) {
		
		String nsdkProperty = NsdkColorPropertyPrefix + property;
		
		if (!(comp instanceof IPvGuiElement)) return null;

		Object value = ((IPvGuiElement)comp).getCustomProperty(nsdkProperty);
		if (value instanceof String) {
			try {
				value = Integer.valueOf((String)value);
			} catch (NumberFormatException e) {
				value = null;
			}
		}
		if (value instanceof Integer) {
			return getNsColor(((Integer)value).intValue() - 1);
		}
		return null;
	}


	/**
	 * converts parameter for NateO property setting in builder mode (as integer keeping order in [Nateo NsColor] array)
	 * @see IPvNameable.DesignerCustomSetter
	 */
	public static class CustomSetter implements IPvNameable.DesignerCustomSetter {

		private static final String NsdkColorPrefix = "NsdkColor";
		public Map<String, Object> transformCustomProperty(ClassLoader loader, String propertyName, Object value) {
			
			if (!propertyName.startsWith(NsdkColorPrefix))
				return null;

			forceLoadNateoProperties(loader);
			
			NsColor color = null;
			if (value instanceof String) {
				Integer order;
				try {
					order = Integer.valueOf((String)value);
				} catch (NumberFormatException e) {
					order = null;
				}
				if (order != null) {
					color = NsdkColor.getNsColor(order - 1);
				}
			}
			
			Object nsColorParameter = null;
			try {
				if (color != null) {
					// NsColor is loaded through the given loader so the instance belongs to that
					// loader's class. Only RGB is copied across.
					Class<?> nsColorClass = loader.loadClass(NsColor.class.getName());
					Constructor<?> nsColorConstructor = nsColorClass.getConstructor(int.class, int.class, int.class);
					nsColorParameter=nsColorConstructor.newInstance(color.getRed(), color.getGreen(), color.getBlue());
				}
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			
			// Conversion failed, so no mapping is returned. When there was no colour at all, the
			// map carries the base property with null.
			if (color != null && nsColorParameter == null) {
				return null;
			}
			
			// e.g. "NsdkColorBackground" gives "Background".
			String baseProperty = propertyName.substring(NsdkColorPrefix.length());
			
			Map<String, Object> baseProperties = new HashMap<String, Object>();
			baseProperties.put(baseProperty, nsColorParameter);
			
			return baseProperties;
		}
		
		private static boolean initNateoProperties = false;
		private void forceLoadNateoProperties(ClassLoader loader) {
			
			if (initNateoProperties) return;
			
			// Set before the mode check and the load attempt, so a failing or skipped load is
			// never tried again.
			initNateoProperties = true; // for only one loading try
			
			if (!NsGUIFactory.isGUIBuilderMode()) return;
			
			String ns02PlibClazzName = "fr.natsys.nateo.framework.plib.adapters.NS02LIB";
			try {
				Class<?> ns02PlibClazz = this.getClass().getClassLoader().loadClass(ns02PlibClazzName);
				Method method = ns02PlibClazz.getMethod("DesignerInitProperties");
				method.invoke(null);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static final String NsdkColorPropertyPrefix = "NsdkColor";
	
}
