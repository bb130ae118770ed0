/*
 * Layout for an NsdkPane window. It keeps a list of panes, and in its main form wraps them in a
 * border layout with a tool bar at the top and an optional status bar at the bottom. The bar
 * heights live in the border layout's top and bottom separator positions, 0 when a bar is hidden.
 * The client-size methods add or subtract these heights around the owning NsdkPane's internal
 * client height. Panes added as visible go to the front of the list, and display shows that front
 * pane. setNsdkPane must be called before the client-size methods, which dereference the owning
 * pane.
 */
package fr.veldafen.nsdk.window;

import fr.veldafen.copyright.NsCopyright;
import fr.veldafen.natjet.exception.ENsUnableToRemoveForm;
import fr.veldafen.natjet.util.NsTools;
import fr.veldafen.natjet.window.INsAlignable;
import fr.veldafen.natjet.window.NsBorderLayout;
import fr.veldafen.natjet.window.NsEmptyLayout;
import fr.veldafen.natjet.window.NsLayoutContainer;
import fr.veldafen.natjetinternal.control.PvStatusBar;
import fr.veldafen.natjetinternal.window.PvBorderLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@NsCopyright
public class NsdkMultiPaneLayout extends NsEmptyLayout {
   
   private NsdkPane pane = null;
   private boolean mainPane = false;

   private NsBorderLayout toolAndStatusBarBorderLayout = null;
   private NsdkToolBar toolBarPane = null;
   private PvStatusBar.StatusBar statusBarPane = null;

   /**
    * The front entry is the one display shows. add inserts visible panes first and appends the
    * others.
    */
   private List<NsdkPane> panes = new ArrayList<NsdkPane>(); 

   protected NsdkMultiPaneLayout(NsLayoutContainer parent) {
      this(parent, NsdkLayout.FullLayoutFacilities);
   }
   
   protected NsdkMultiPaneLayout(NsLayoutContainer parent, int facilityMask) {
      super(parent);
      // only a main pane carries the tool bar and the status bar
      mainPane = (( facilityMask & NsdkLayout.IgnoreMainLayoutFacility ) == 0);

      if (mainPane) {
         // The border layout sits in the base visible container, and the panes go into its center
         // area.
         toolAndStatusBarBorderLayout = new NsBorderLayout(super.getLayoutContainer(true));
         PvBorderLayout.setDefaultProperties(toolAndStatusBarBorderLayout);
         PvBorderLayout.setLoadProperties(toolAndStatusBarBorderLayout, new HashMap<String,Object>());
         // Every separator starts at position and size 0, hidden and fixed, so the center fills
         // the layout until a bar claims a position.
         toolAndStatusBarBorderLayout.setLeftSeparatorPosition(0);
         toolAndStatusBarBorderLayout.setLeftSeparatorVisible(false);
         toolAndStatusBarBorderLayout.setLeftSeparatorSize(0);
         toolAndStatusBarBorderLayout.setLeftSeparatorMovable(false);
         toolAndStatusBarBorderLayout.setRightSeparatorPosition(0);
         toolAndStatusBarBorderLayout.setRightSeparatorVisible(false);
         toolAndStatusBarBorderLayout.setRightSeparatorSize(0);
         toolAndStatusBarBorderLayout.setRightSeparatorMovable(false);
         toolAndStatusBarBorderLayout.setTopSeparatorPosition(0);
         toolAndStatusBarBorderLayout.setTopSeparatorVisible(false);
         toolAndStatusBarBorderLayout.setTopSeparatorSize(0);
         toolAndStatusBarBorderLayout.setTopSeparatorMovable(false);
         toolAndStatusBarBorderLayout.setBottomSeparatorPosition(0);
         toolAndStatusBarBorderLayout.setBottomSeparatorVisible(false);
         toolAndStatusBarBorderLayout.setBottomSeparatorSize(0);
         toolAndStatusBarBorderLayout.setBottomSeparatorMovable(false);
         
         // If the tool bar constructor throws ENsUnableToRemoveForm, toolBarPane stays null.
         try {
            toolBarPane = new NsdkToolBar(toolAndStatusBarBorderLayout.getLayoutContainer(NsBorderLayout.NsBorderArea.Top), null);
         } catch (ENsUnableToRemoveForm e) {

         }
      }
      setAlignment(INsAlignable.AlignmentValues.FillNoScroll);
   }

   @Override
   public NsLayoutContainer getLayoutContainer(boolean visible) {
      // Visible requests on a main layout get the border layout's center, between the bars. Hidden
      // requests, and any request on a non-main layout, get the base container.
      if ((toolAndStatusBarBorderLayout != null) && visible)
         return toolAndStatusBarBorderLayout.getLayoutContainer(NsBorderLayout.NsBorderArea.Center);
      else
         return super.getLayoutContainer(visible);
   }

   protected void setNsdkPane(NsdkPane pane) {
      this.pane = pane;
   }

   public NsdkPane getNsdkPane() {
      return pane;
   }

   public PvStatusBar.StatusBar getStatusbar() {
      return statusBarPane;
   }

   /**
    * Ignored on a non-main layout. Showing creates the status bar lazily with a 1-pixel separator
    * and a date/time display. Hiding closes it and drops the reference, so the next show builds a
    * new one.
    */
   public void setStatusbarVisible(boolean visible) {
      if (mainPane) {
         if (visible) {
            if (statusBarPane == null) {
               try {
                  statusBarPane = new PvStatusBar.StatusBar(toolAndStatusBarBorderLayout.getLayoutContainer(NsBorderLayout.NsBorderArea.Bottom), null);
                  toolAndStatusBarBorderLayout.setBottomSeparatorVisible(true);
                  toolAndStatusBarBorderLayout.setBottomSeparatorSize(1);
                  // The date display combines the default date format with the default time format
                  // stripped of seconds, padded with spaces.
                  statusBarPane.enableDate(true, "         " + NsTools.getCurrentDefaultDateFormat()
                                                               + "     " + removeSecondsFromTimeFormat(NsTools.getCurrentDefaultTimeFormat()) + "         ");
               } catch (ENsUnableToRemoveForm e) {

               }
            }
         } else {
            if (statusBarPane != null) {
               statusBarPane.closeForm();
               statusBarPane = null;
            }
         }
         // The bottom separator position equals the bar's preferred height while it is shown and 0
         // otherwise. The client-height methods read this value.
         toolAndStatusBarBorderLayout.setBottomSeparatorPosition((visible && (statusBarPane != null)) ? statusBarPane.getPreferredHeight() : 0);
      }
   }
   
   /**
    * Example: "HH:mm:ss" has "mm" at 3 and "ss" at 6, giving "HH:mm" plus the empty rest, so
    * "HH:mm". Everything from just after "mm" through "ss" is dropped. Formats without "mm" before
    * "ss" are returned unchanged.
    */
   private String removeSecondsFromTimeFormat(String format){
      if(format.contains("ss")){
         int indexFrom = format.indexOf("mm");
         int indexTo = format.indexOf("ss");
         if(indexFrom >= 0 && indexTo > indexFrom){
            return format.substring(0, indexFrom+2) + format.substring(indexTo + 2);
         }
      }
      return format;
   }

   public NsdkToolBar getToolbar() {
      return toolBarPane;
   }

   public void setToolbarVisible(boolean visible) {
      if (mainPane) {
         // The tool bar is shown or hidden only by moving the top separator to its preferred
         // height or to 0. The tool bar itself is kept.
         toolAndStatusBarBorderLayout.setTopSeparatorPosition(visible ? toolBarPane.getPreferredHeight() : 0);
      }
   }

   public boolean isMainNsdkLayout() {
      return mainPane;
   }

   protected void add(NsdkPane pane, boolean visible) {
      if (visible)
         panes.add(0, pane);
      else
         panes.add(pane);
   }
   
   protected void remove(NsdkPane pane) {
      panes.remove(pane);
   }
   
   public List<NsdkPane> getChildren(){
      return panes;
   }
   
   /**
    * Returns the first pane in list order that is both visible and shown, or null.
    */
   public NsdkPane getDisplayPane() {
      for (NsdkPane pane : panes) {
         if (pane.isVisible() && pane.isShown())
            return pane;
      }
      return null;
   }

   @Override
   public boolean closeForm() {
      return super.closeForm();
   }
   
   /**
    * With an owning pane set, removal goes through its removeChild. Otherwise the pane is taken
    * out of the list here, and display then decides the result.
    */
   protected boolean closePane(NsdkPane pane) {
      if (getNsdkPane() != null) {
         getNsdkPane().removeChild(pane);
      } else {
         remove(pane);
      }
      return display();
   }
   
   protected boolean manageVisibility() {
      return display();
   }
   
   /**
    * Returns true when the front pane is visible, displaying it only if it is loaded. Returns
    * false for an empty list or a hidden front pane.
    */
   private boolean display() {
      if (panes.size() > 0) {
         if (panes.get(0).isVisible()) {
            if (panes.get(0).isLoaded())
               panes.get(0).display(null);
            return true;
         }
      }
      return false;
   }

   /**
    * Example: a 28 tool bar, a 20 status bar and an internal height of 400 give 448.
    * setClientHeight(448) gives back 400.
    */
   public int getClientHeight() {
      int tbh = 0, sbh = 0;
      if (mainPane) {
         tbh = toolAndStatusBarBorderLayout.getTopSeparatorPosition();
         sbh = toolAndStatusBarBorderLayout.getBottomSeparatorPosition();
      }
      return tbh + getNsdkPane().getInternalClientHeight() + sbh;
   }
   
   /**
    * The width has no bar contribution, since both bars only take vertical space.
    */
   public int getClientWidth() {
      return getNsdkPane().getInternalClientWidth();
   }

   public void setClientHeight(int h) {
      int tbh = 0, sbh = 0;
      if (mainPane) {
         tbh = toolAndStatusBarBorderLayout.getTopSeparatorPosition();
         sbh = toolAndStatusBarBorderLayout.getBottomSeparatorPosition();
      }
      getNsdkPane().setInternalClientHeight(h - tbh - sbh);
   }

   public void setClientWidth(int w) {
      getNsdkPane().setInternalClientWidth(w);
   }
   
   /**
    * The bar heights are subtracted as in setClientHeight, while the width passes through
    * unchanged.
    */
   public void setClientSize(int w, int h) {
      int tbh = 0, sbh = 0;
      if (mainPane) {
         tbh = toolAndStatusBarBorderLayout.getTopSeparatorPosition();
         sbh = toolAndStatusBarBorderLayout.getBottomSeparatorPosition();
      }
      getNsdkPane().setInternalClientSize(w, h - tbh - sbh);
   }
}
