package fr.veldafen.nsdk.template;

import fr.veldafen.natjet.behavior.INsExecutable;
import fr.veldafen.natjet.behavior.INsTextComponent;
import fr.veldafen.natjet.control.INsListViewHeaderModel;
import fr.veldafen.natjet.event.INsFireableListener;
import fr.veldafen.natjet.event.INsFormFireableListener;
import fr.veldafen.natjet.event.NsClosedFormEvent;
import fr.veldafen.natjet.event.NsEvent;
import fr.veldafen.natjet.event.NsExecutedEvent;
import fr.veldafen.natjet.event.NsGotFocusEvent;
import fr.veldafen.natjet.event.NsIndexEventContext;
import fr.veldafen.natjet.event.NsInitFormEvent;
import fr.veldafen.natjet.event.NsLostFocusEvent;
import fr.veldafen.natjet.event.NsMsgBoxFormEvent;
import fr.veldafen.natjet.event.NsSelectedEvent;
import fr.veldafen.natjet.event.NsShortCutFormEvent;
import fr.veldafen.natjet.event.NsTableCellActionEvent;
import fr.veldafen.natjet.event.NsTableCellEditEvent;
import fr.veldafen.natjet.event.NsTableRequestEvent;
import fr.veldafen.natjet.event.NsTableSortRequestEvent;
import fr.veldafen.natjet.exception.ENsDataControlException;
import fr.veldafen.natjet.exception.ENsRuntimeException;
import fr.veldafen.natjet.window.INsMsgBoxCapable;
import fr.veldafen.natjet.window.NsLayoutContainer;
import fr.veldafen.natjet.window.NsWindowPane;
import fr.veldafen.natjetinternal.util.PvTools;
import fr.veldafen.nsconfig.NsConfigBasic;
import fr.veldafen.nsdk.application.NsdkAppInstance;
import fr.veldafen.nsdk.event.NsdkServerFileSelectorEvent;
import fr.veldafen.nsdk.template.api.AbstractNsdkSelectServerFile;
import fr.veldafen.nsdk.util.NsdkServerFileSelectorDetails;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.activation.MimeType;
import javax.activation.MimeTypeParseException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class NsdkSelectServerFile extends AbstractNsdkSelectServerFile {

	private static final Log logger = LogFactory.getLog(NsdkSelectServerFile.class);

	/**
	 * Used to load spring file just at first call
	 */
	private static boolean springContextLoaded = false;

	/**
	 * URL of resource use for Leafs
	 */
	private static String treeLeaf = "fr/veldafen/resources/pics/tree/TreeLeaf.gif";
	/**
	 * URL of resource use for Folder
	 */
	private static String treeFolder = "fr/veldafen/resources/pics/tree/TreeFolder.gif";

	/**
	 * Joins several selected names in TF_FILENAME. A name that itself contains this sequence is
	 * split apart again when the names are read back.
	 */
	private static String fileNameSeparator = "  |  ";
	/**
	 * Regex form of fileNameSeparator, with the spaces and the pipe escaped. Both fields must
	 * change together. Example: "a.txt  |  b.txt" splits into "a.txt" and "b.txt".
	 */
	private static String fileNameSeparatorRegex = "\\ \\ \\|\\ \\ ";

	/**
	 * Selected root directory
	 */
	private String rootDirectoryPath;

	/**
	 * Current directory (null when the disks are displayed)
	 */
	private File currentFile;

	private FilterFile filterFile;

	private FilterDirectory filterDirectory;

	/**
	 * Set when the user validated a selection
	 */
	private boolean success;

	/**
	 * Flag to know that GUI is disabled (at the form creation when access denied).
	 */
	private boolean guiDisabled;

	/**
	 * Old file name before rename action (cell edit)
	 */
	// TODO current file has been renamed => change it and so on
	private String oldFileName = null;

	/**
	 * Directories hidden from the list (directories being moved)
	 */
	private ArrayList<File> excludeTargetDirectories = null;

	/**
	 * Exclude target directory when you move a file (to change the target directory if
	 * you choose move file action in this one)
	 */
	private File excludeFileTargetDirectory = null;

	NsdkServerFileSelectorDetails details;

	private INsFireableListener<NsEvent> listener = null;

	public NsdkSelectServerFile(NsLayoutContainer layoutContainer, Object data) {
		super(layoutContainer, data);
	}

	/**
	 * This form keeps no user data, and the setter ignores its argument.
	 */
	public Object getUserData() {
		return null;
	}

	public void setUserData(Object userData) {
	}

	@Override
	public void initFormEvent(NsInitFormEvent event) {
		// Load spring file on first call
		if (!springContextLoaded) {
			// springContextLoaded is static, so the extra Spring context is loaded once for all
			// forms of this class loader.
			loadSpringFile();
			springContextLoaded = true;
		}

		success = false;
		guiDisabled = false;

		((INsListViewHeaderModel) LV_FILELIST.getHeadersList().get(1)).setStyleName("UrlNoUnderline");
		// To refresh view
		LV_FILELIST.setHeadersList(LV_FILELIST.getHeadersList());

		
		if (event.getData() instanceof NsdkServerFileSelectorDetails) {
			details = (NsdkServerFileSelectorDetails) event.getData();
			// Creating a directory depends on permission to rename directories, and moving depends
			// on navigation. The dependent flags are forced off here. An error is logged only if
			// the caller had asked for them.
			if (!details.isAllowedRenameDirectory()) {
				if (details.isAllowedCreateDirectory()) {
					logger.error("Unable to create directory without allowing rename directory");
				}
				details.setAllowedCreateDirectory(false);
			}
			if (!details.isAllowedNavigation()) {
				if (details.isAllowedMoveFiles() || details.isAllowedMoveDirectories()) {
					logger.error("Unable to move files or directories without allowing navigation");
				}
				details.setAllowedMoveFiles(false);
				details.setAllowedMoveDirectories(false);
			}

			String caption = null;
			if ((caption = details.getParentDirectoryButtonCaption()) != null) {
				getPB_PARENT().setCaption(caption);
			} else if ((caption = getLocaleMessage(SelectServerFileMessages.parentDirectoryButtonCaption)) != null) {
				getPB_PARENT().setCaption(caption);
			}
			if ((caption = details.getNewDirectoryButtonCaption()) != null) {
				getPB_NEWDIR().setCaption(caption);
			} else if ((caption = getLocaleMessage(SelectServerFileMessages.newDirectoryButtonCaption)) != null) {
				getPB_NEWDIR().setCaption(caption);
			}
			if ((caption = details.getCancelButtonCaption()) != null) {
				getPB_CANCEL().setCaption(caption);
			} else if ((caption = getLocaleMessage(SelectServerFileMessages.cancelButtonCaption)) != null) {
				getPB_CANCEL().setCaption(caption);
			}
			if ((caption = details.getMoveFilesButtonCaption()) != null) {
				getPB_MOVE().setCaption(caption);
			} else if ((caption = getLocaleMessage(SelectServerFileMessages.moveFilesButtonCaption)) != null) {
				getPB_MOVE().setCaption(caption);
			}
			// The select button caption is chosen in this order: the explicit caption, then the
			// directory-selection default, then the save default, then the open default.
			if ((caption = details.getSelectButtonCaption()) != null) {
				getPB_OK().setCaption(caption);
			} else if (details.isDirectorySelection()) {
				if ((caption = getLocaleMessage(SelectServerFileMessages.directorySelectButtonCaption)) != null) {
					getPB_OK().setCaption(caption);
				}
			} else if (details.isForSavePurpose()) {
				if ((caption = getLocaleMessage(SelectServerFileMessages.saveSelectButtonCaption)) != null) {
					getPB_OK().setCaption(caption);
				}
			} else if ((caption = getLocaleMessage(SelectServerFileMessages.openSelectButtonCaption)) != null) {
				getPB_OK().setCaption(caption);
			}

			if (!details.isAllowedNavigation()) {
				getPB_PARENT().setVisible(false);
			}
			if (!details.isAllowedCreateDirectory()) {
				getPB_NEWDIR().setVisible(false);
			}
			if (!details.isAllowedMoveFiles() && !details.isAllowedMoveDirectories()) {
				getPB_MOVE().setVisible(false);
			}
			// Multiple selection is allowed only outside save mode. The text field is editable
			// only in save mode, where a new name is typed.
			getLV_FILELIST().setSelectionMultiple(details.isMultiSelectMode() && !details.isForSavePurpose());
			getTF_FILENAME().setEnabled(details.isForSavePurpose());

			if (details.getTitle() != null) {
				setCaption(details.getTitle());
			}
			
			// is select enabled depending of text field selection
			updateSelectEnabled();

			// --- INIT PATH MANAGEMENT ---

			// this is absolute root directory path
			rootDirectoryPath = details.getRootDirectory();
			// A null or blank root becomes "", which means no restriction. Every isEmpty check
			// below reads it that way, and with no initial path the disk roots are listed.
			if (rootDirectoryPath == null || rootDirectoryPath.trim().isEmpty()) {
				rootDirectoryPath = "";
			}
			// if rootDirectoryPath is not just an empty string check it's a directory
			if (!rootDirectoryPath.isEmpty()) {
				File rootDirectory = new File(rootDirectoryPath.trim());
				try {
					if (!rootDirectory.isDirectory()) {
						disableGui(getLocaleMessage(SelectServerFileMessages.accessDeniedInvalidRootMessage).replace("%1", ""),
								getLocaleMessage(SelectServerFileMessages.accessDeniedInvalidRootMessage).replace("%1", rootDirectory.getAbsolutePath()),
								null);
						return;
					}
					// Simplify root path => remove /./ and /../
					rootDirectoryPath = rootDirectory.getCanonicalPath();
				} catch (SecurityException e) {
					disableGui(getLocaleMessage(SelectServerFileMessages.accessDeniedRootMessage).replace("%1", "")
							.replace("%2", e.getMessage()),
							getLocaleMessage(SelectServerFileMessages.accessDeniedRootMessage).replace("%1", rootDirectory.getAbsolutePath())
							.replace("%2", e.getMessage()),
							e);
					return;
				} catch (IOException e) {
					disableGui(getLocaleMessage(SelectServerFileMessages.accessDeniedRootMessage).replace("%1", "")
							.replace("%2", e.getMessage()),
							getLocaleMessage(SelectServerFileMessages.accessDeniedRootMessage).replace("%1", rootDirectory.getAbsolutePath())
							.replace("%2", e.getMessage()),
							e);
					return;
				}
			}

			String initialPath = details.getInitialPath();
			if (initialPath == null) {
				initialPath = "";
			} else {
				// Just to avoid remove spaces at the end and the begin of file name (its not
				// really usefull because it's not really single file selection)
				initialPath = initialPath.trim();
			}
			// if a root directory is defined, initial path is relative to it
			if (!rootDirectoryPath.isEmpty()) {
				// The initial path is taken relative to the root. Example: root "/srv/data" and
				// "docs" give "/srv/data/docs". An empty initial path gives "/srv/data/", which
				// canonicalises back to the root.
				initialPath = rootDirectoryPath + File.separator + initialPath;
			}
			// if initial path is just empty => display root directories
			currentFile = initialPath.isEmpty() ? null : new File(initialPath);
			String initialFileName = null;
			if (currentFile != null) {
				// if initial path is a file wrench out file name and use its parent as directory
				// => file selected in the list of files only if initial path is
				// file in this directory
				if (currentFile.isFile()) {
					initialFileName = currentFile.getName();
					currentFile = currentFile.getParentFile();
				}
				// if rootDirectoryPath is defined current file is compute depending of root and
				// fix if contain ".." or "."
				try {
					// Check starting path is under root path
					if (!rootDirectoryPath.isEmpty() && !currentFile.getCanonicalFile().toPath().startsWith(rootDirectoryPath)) {
						// The user text names the literal "RootDirectory" instead of the real
						// root, so the box never shows the server path. The full paths go only
						// into the exception message.
						disableGui(getLocaleMessage(SelectServerFileMessages.accessDeniedLimitedPathMessage)
								.replace("%1", getRelativeCurrentPath(currentFile))
								.replace("%2", "RootDirectory"),
								getLocaleMessage(SelectServerFileMessages.accessDeniedLimitedPathMessage)
								.replace("%1", currentFile.getAbsolutePath())
								.replace("%2", rootDirectoryPath),
								null);
						return;
					}
					// Simplify current directory path => remove /./ and /../
					currentFile = new File(currentFile.getCanonicalPath());
				} catch (IOException e) {
					disableGui(getLocaleMessage(SelectServerFileMessages.accessDeniedCurrentPathMessage)
							.replace("%1", getRelativeCurrentPath(currentFile)).replace("%2", e.getMessage()),
							getLocaleMessage(SelectServerFileMessages.accessDeniedCurrentPathMessage)
							.replace("%1", currentFile.getAbsolutePath()).replace("%2", e.getMessage()),
							e);
					return;
				}
			}

			// Init Filters based on extensions or mime types
			filterFile = new FilterFile(details.getFilters());
			filterDirectory = new FilterDirectory();

			updateParentEnabled();
			updateList(initialFileName);

			// F2 on the list starts renaming only when exactly one row is selected and that row is
			// not the "." root entry. The event is interrupted first in every case.
			addShortCut(INsExecutable.NsShortCutSpecialKeys.F2.name(), LV_FILELIST);
			addFireableListener(NsShortCutFormEvent.class, new INsFormFireableListener<NsShortCutFormEvent>() {
				@Override
				public void triggerEvent(NsShortCutFormEvent e) {
					e.interrupt();
					if (e.getComponent() == LV_FILELIST && LV_FILELIST.isSelected()
							&& ((Integer[]) LV_FILELIST.getSelectedList()).length == 1
							&& !".".equals(LV_FILELIST.getValueAt(1, (Integer)LV_FILELIST.getSelected()))) {
						startRenameMode((Integer) LV_FILELIST.getSelected());
					}
				}
			});
		}
	}

	/**
	 * Disable all actions, warn the user and raise an error
	 */
	private void disableGui(String userMessage, String message, Throwable t) {
		guiDisabled = true;
		PB_PARENT.setEnabled(false);
		PB_MOVE.setEnabled(false);
		PB_NEWDIR.setEnabled(false);
		PB_OK.setEnabled(false);
		LV_FILELIST.setEnabled(false);

		msgBox(userMessage,
				getLocaleMessage(SelectServerFileMessages.accessDeniedTitle),
				null)
		.iconWarning();

		ENsRuntimeException.throwENsError(new ENsDataControlException(message, t));
	}

	@Override
	public void closedFormEvent(NsClosedFormEvent evt) {
		// Without a registered NsdkServerFileSelectorEvent listener nothing is reported. A cancel,
		// or an empty text field, is reported as an event with both values null.
		if (listener == null) {
			return;
		}
		String fileNames = getTF_FILENAME().getText();
		if (!success || fileNames == null || fileNames.isEmpty()) {
			listener.triggerEvent(new NsdkServerFileSelectorEvent(null, null));
			return;
		}
		
		// Names are split back out of the text field, and the directory is sent separately as
		// currentFile's path. Example: "a.txt  |  b.txt" in "/srv/data/docs" yields that path and
		// two names.
		String[] names = fileNames.split(fileNameSeparatorRegex);
		
		listener.triggerEvent(new NsdkServerFileSelectorEvent(currentFile.getPath(), names));

	}

	@Override
	public void PB_CANCEL_ExecutedEvent(NsExecutedEvent evt) {
		closeForm();
	}

	@Override
	public void PB_OK_ExecutedEvent(NsExecutedEvent evt) {
		// In save mode an empty name gets its own warning here, because validateFileNames would
		// refuse it without any message.
		if (details != null && details.isForSavePurpose()
				&& (getTF_FILENAME().getText() == null || getTF_FILENAME().getText().isEmpty())) {
			msgBox(getLocaleMessage(SelectServerFileMessages.selectAFileMessage),
					getLocaleMessage(SelectServerFileMessages.selectAFileTitle), null).iconWarning();
			return;
		}
		// Validate file names to avoid invalid file name
		if (!validateFileNames(getTF_FILENAME().getText())) {
            return;
        }
        success = true;

        closeForm();
	}

	@Override
	public void PB_PARENT_ExecutedEvent(NsExecutedEvent evt) {
		if (currentFile == null) {
			return;
		}
		// At the root the directory stays unchanged. Without a root, going up from a disk root
		// yields a null parent, which brings back the disk list.
		if (!currentFile.getAbsolutePath().equals(rootDirectoryPath)) {
			currentFile = currentFile.getParentFile();
		}
		updateParentEnabled();

		updateList(null);
	}

	@Override
	public void PB_NEWDIR_ExecutedEvent(NsExecutedEvent evt) {
		if (currentFile == null) {
			return;
		}
		// Picks the first free name: the caption, then caption " (2)", then " (3)" and so on,
		// since index is pre-incremented from 1. A false result from mkdirs leaves the list
		// unchanged and shows no message.
		File newDir = new File(currentFile, LB_NEWDIR.getCaption());
		int index = 1;
		while (newDir.exists()) {
			newDir = new File(currentFile, LB_NEWDIR.getCaption() + " (" + (++index) + ")");
		}
		boolean dirCreated = newDir.mkdirs();
		if (dirCreated) {
			try {
				updateList(newDir.getCanonicalFile().getName());
			} catch (IOException e) {
				msgBox(
						getLocaleMessage(SelectServerFileMessages.createDirectoryFailedMessage),
						getLocaleMessage(SelectServerFileMessages.createDirectoryFailedTitle),
						null)
				.iconError();				
			}
		}
	}

	@Override
	public void TF_FILENAME_ExecutedEvent(NsExecutedEvent evt) {
        // Validate file names to avoid invalid file name
        if (!validateFileNames(getTF_FILENAME().getText())) {
        	return;
        }
		success = true;

		closeForm();
	}

	@Override
	public void LV_FILELIST_ExecutedEvent(NsExecutedEvent evt) {
		// Any open rename editor is cancelled before navigation rebuilds the list.
		stopRenameMode();
		NsIndexEventContext indexEventContext = (NsIndexEventContext) evt.getContextInfo();
		// Check selection index is correct
		if (indexEventContext.getIndex() < 0) {
			// Only push error because it just an attempted case
			logger.error("Unattempted invalid index in files list executed event");
			return;
		}
		// Get item selected and check it
		File file = (File) getLV_FILELIST().getData(indexEventContext.getIndex());
		if (file == null) {
			// Only push error because it just an attempted case
			logger.error("Unattempted null file at user index " + indexEventContext + " of files list");
			return;
		}

		// If selected item is a directory :
		// * we open the directory
		// * we select this folder as target
		// else :
		// * we select current file itself as user file selection
		if (file.isDirectory()) {
			// A directory opens when navigation is allowed. Without navigation it is chosen only
			// in directory selection mode. A file closes the form only outside directory selection
			// mode.
			if (details.isAllowedNavigation()) {
				currentFile = file;
				updateParentEnabled();
				updateList(null);
			} else if (details.isDirectorySelection()) {
				success = true;
				closeForm();
			}
		} else if (!details.isDirectorySelection()) {
			success = true;
			closeForm();
		}
	}

	@Override
	public void LV_FILELIST_SelectedEvent(NsSelectedEvent evt) {
		stopRenameMode();
		updateTextField();
		updateMoveFilesEnabled();
	}

	@Override
	public void LV_FILELIST_TableCellEditEvent(NsTableCellEditEvent evt) {
		switch (evt.getEditState()) {
		// Editing starts only on a selected row whose kind may be renamed. The current name is
		// kept in oldFileName for makeRenameMode.
		case Enter:
			// check rename mode allowed on this line
			if (checkRenameMode(evt.getRow())) {
				// Do nothing except save current value
				enterRenameMode(evt.getRow());
			} else {
				// Interrupt event
				evt.interrupt();
			}
			break;
		case Exit:
			// Get text on editor
			if (evt.getEditCell() instanceof INsTextComponent) {
				String newFileName = ((INsTextComponent) evt.getEditCell()).getText();
				// The event is interrupted on both outcomes, so the list never commits the edited
				// text by itself. A successful rename writes the row and rebuilds the list through
				// updateList.
				if (!makeRenameMode(evt.getRow(), newFileName)) {
					evt.interrupt();
				} else {
					evt.interrupt();
				}
			}
			// oldFileName is cleared after every Exit and Cancel, so a later Exit without an Enter
			// renames nothing.
			exitRenameMode();
			break;
		case Cancel:
			exitRenameMode();
			break;
		default:
			break;
		}
	}

	@Override
	public void LV_FILELIST_TableRequestEvent(NsTableRequestEvent evt) {
		stopRenameMode();
		if (currentFile == null) {
			return;
		}
		
		// Deletable items are counted first for the confirmation text. Items that have vanished,
		// or whose kind may not be deleted, are left out of the count. If the count is zero,
		// nothing is asked.
		if (NsTableRequestEvent.OperationRequest.Delete.equals(evt.getOperation()) && LV_FILELIST.isSelected()) {
			int countFileToBeDeleted = 0;
			Integer[] selectedList = (Integer[]) LV_FILELIST.getSelectedList();
			for (int row : selectedList) {
				String toBeDeleted = (String) LV_FILELIST.getValueAt(1, row);
				// if not directory link
				if (!".".equals(toBeDeleted)) {
					File toBeDeletedFile = new File(currentFile, toBeDeleted);
					if (toBeDeletedFile.exists() && ((toBeDeletedFile.isDirectory() && details.isAllowedDeleteDirectory())
							|| (toBeDeletedFile.isFile() && details.isAllowedDeleteFile()))) {
						// count file to delete
						countFileToBeDeleted++;
					}
				}
			}
			if (countFileToBeDeleted != 0) {
				// ask confirmation, deletion is done by the answer listener
				msgBox(getLocaleMessage(SelectServerFileMessages.deleteConfirmationMessage).replace("%1", "" + countFileToBeDeleted),
						getLocaleMessage(SelectServerFileMessages.deleteConfirmationTitle),
						null)
				.typeOKCancel()
				.iconWarning()
				.listener(new DeleteAnswerMsgBoxListener());
			}
		}
	}
	
	
	private class DeleteAnswerMsgBoxListener implements INsFormFireableListener<NsMsgBoxFormEvent> {

		@Override
		public void triggerEvent(NsMsgBoxFormEvent e) {
			// The selection is read again when the answer arrives, so the items deleted are the
			// ones selected at that moment, with the same permission checks. File.delete removes
			// only empty directories; a non-empty one ends in the failure box.
			if (e.getAnswer() == INsMsgBoxCapable.MsgBoxAnswer.OK) {
				Integer[] rows = (Integer[]) LV_FILELIST.getSelectedList();
				for (int row : rows) {
					String toBeDeleted = (String) LV_FILELIST.getValueAt(1, row);
					// if not directory link
					if (!".".equals(toBeDeleted)) {
						File toBeDeletedFile = new File(currentFile, toBeDeleted);
						if (toBeDeletedFile.exists() && ((toBeDeletedFile.isDirectory() && details.isAllowedDeleteDirectory())
								|| (toBeDeletedFile.isFile() && details.isAllowedDeleteFile()))) {
							// delete file
							boolean fileDeleted = toBeDeletedFile.delete();
							if (!fileDeleted) {
								msgBox(getLocaleMessage(SelectServerFileMessages.deleteFileFailedMessage).replace("%1", getRelativeCurrentPath(toBeDeletedFile)),
										getLocaleMessage(SelectServerFileMessages.deleteFileFailedTitle),
										null)
								.iconError();
							}
						}
					}
				}
				// Update file list
				updateList(null);
			}
		}

	}

	@Override
	public void LV_FILELIST_TableSortRequestEvent(NsTableSortRequestEvent evt) {
		// TODO Understand why if we don't return to user the event hides the other columns
		evt.interrupt();
		// The list's own sort is cancelled and two explicit sorts are applied instead. The last
		// one, on the image column, acts as the primary key. In ascending order
		// ".../TreeFolder.gif" sorts before ".../TreeLeaf.gif", so folders come first. Names keep
		// their order inside each group only if sortByColumn keeps equal rows in place.
		evt.setSortedColumnRequest(-1);
		// DON'T check if event is fired during an edition => NsListView can't interrupt a
		// listener action
		// Sort on file and folder names in first
		LV_FILELIST.sortByColumn(1, evt.getSortedOrderRequest());
		// Sort on images to have folder first at the sorted view
		LV_FILELIST.sortByColumn(0, evt.getSortedOrderRequest());
	}

	@Override
	public void LV_FILELIST_TableCellActionEvent(NsTableCellActionEvent evt) {
		// If rename mode not allowed on this line => reverse selection state
		if (!startRenameMode(evt.getRow())) {
			// A cell click on a row that cannot be renamed toggles its selection instead. The text
			// field and the move button are then refreshed by hand.
			LV_FILELIST.setSelected(evt.getRow(), !LV_FILELIST.isSelected(Integer.valueOf(evt.getRow())));
			updateTextField();
			updateMoveFilesEnabled();
		}
	}

	/**
	 * Set on the target selector opened by PB_MOVE_ExecutedEvent. The list is rebuilt at once, so
	 * these directories disappear right away.
	 */
	private void setExcludeTargetDirectories(ArrayList<File> excludeTargetDirectories) {
		this.excludeTargetDirectories = excludeTargetDirectories;
		// refresh list
		updateList(null);
	}
	
	/**
	 * Marks the source directory of a move. updateSelectEnabled keeps OK disabled while that
	 * directory is the selected row.
	 */
	private void setExcludeFileTargetDirectory(File excludeFileTargetDirectory) {
		this.excludeFileTargetDirectory = excludeFileTargetDirectory;
	}

	/**
	 * Update file list with new current file
	 */
	// TODO define columns number/names for languages
	private void updateList(String initialFileName) {

		// The selection is captured before deleteAll clears it, then restored by name after the
		// rebuild. initialFileName joins those names, so a renamed or preselected entry ends up
		// selected.
		Integer[] selections = (Integer[]) LV_FILELIST.getSelectedList();
		ArrayList<String> fileNamesSelected = new ArrayList<String>();
		// Save initial file name to select it if in new updated context
		fileNamesSelected.add(initialFileName);
		for (int row : selections) {
			fileNamesSelected.add( (String) LV_FILELIST.getValueAt(1, row));
		}
		
		// if java path is empty => root directories displayed
		if (currentFile == null) {
			// unix /dir1 /dir2 /dir3...
			// windows C:\, maybe D:\...
			File[] roots = File.listRoots();
			getLV_FILELIST().setColumnName(1, "Disks");

			// Notification pour mettre à jour la tableau
			getLV_FILELIST().deleteAll();

			// Remplissage des 2 colonnes du tableau
			for (File root : roots) {
				getLV_FILELIST().insertAtEnd(new Object[] { treeFolder, root.getPath() }, root);
			}
		} else {
			// Set new current directory path
			getLV_FILELIST().setColumnName(1, currentFile.getAbsolutePath().substring(rootDirectoryPath.length()));

			// Notification pour mettre à jour la tableau
			getLV_FILELIST().deleteAll();

            // if allowed and is root path
            if (details.isAllowedRootPathSelection() && currentFile.getAbsolutePath().equals(rootDirectoryPath) && (excludeTargetDirectories == null || !excludeTargetDirectories.contains(currentFile))) {
                // add root directory itself as "."
                getLV_FILELIST().insertAtEnd(new Object[] { treeFolder, "." }, currentFile);
            }
			// Directories and files are listed through separate filters. Directories are therefore
			// inserted before files, and the file filter never hides a directory.
			File[] directories = currentFile.listFiles(filterDirectory);
			File[] files = currentFile.listFiles(filterFile);
			
			// File list is null (file not a directory or access denied)
			if (files == null && directories == null) {
				// TODO open a msgBox to say why it's not a directory
                return;
            }
            // if is allowed to navigate or is directory selection
			if (details.isAllowedNavigation() || details.isDirectorySelection()) {
				// Directories are listed only with navigation allowed or in directory selection
				// mode. Files are listed only outside directory selection mode.
				for (File directory : directories) {
	                if (excludeTargetDirectories != null && excludeTargetDirectories.contains(directory)) {
	                    continue;
	                }
	            	getLV_FILELIST().insertAtEnd(new Object[] { treeFolder,
	            			directory.getName() }, directory);
	            }
            }
			// if is not directory selection
			if (!details.isDirectorySelection()) {
            	for (File file : files) {
	            	getLV_FILELIST().insertAtEnd(new Object[] { treeLeaf,
	            			file.getName() }, file);
	            }
			}
		}
		
		// Select initial file
		for (int ii=0; ii<getLV_FILELIST().getRowCount(); ii++) {
			// Rows are matched by name only, so after a rebuild any entry is reselected if a
			// previous selection had the same name.
			File file = (File) getLV_FILELIST().getData(ii);
			if (fileNamesSelected.contains(file.getName())) {
				getLV_FILELIST().setSelected(ii, true); 
			}
		}
		updateTextField();
		updateMoveFilesEnabled();
	}

	private void updateSelectEnabled() {
		// OK needs text in the field. In a move target selector it also needs a selected row that
		// is not the source directory.
		boolean enabled = !PvTools.isEmptyString(TF_FILENAME.getText());
		// if move file target issue
		if (excludeFileTargetDirectory != null) {
			// if selected
			if (LV_FILELIST.isSelected()) {
				File file = (File) LV_FILELIST.getData((Integer) LV_FILELIST.getSelected());
				enabled = !excludeFileTargetDirectory.equals(file);
			} else {
				enabled = false;
			}
		}
		getPB_OK().setEnabled(enabled);
	}
	
	private void updateParentEnabled() {
		// Parent is enabled only below the root, with navigation allowed and the GUI active. On
		// the disk list it is disabled.
		getPB_PARENT().setEnabled( !guiDisabled && 
				currentFile != null && !currentFile.getAbsolutePath().equals(rootDirectoryPath) 
				&& details.isAllowedNavigation());
	}

	private void updateMoveFilesEnabled() {
		boolean enabled = !guiDisabled && LV_FILELIST.isSelected();
		// if allowed (directory only or file only or both)
		enabled = enabled && (details.isAllowedMoveDirectories() || details.isAllowedMoveFiles());
		// if movement in navigation mode and if only one of move directory or file allowed between directory and file
		// => use data to choose allowed selection and enabled or not the button
		if (enabled && (!details.isAllowedMoveDirectories() || !details.isAllowedMoveFiles())) {
			boolean foundedAllowedSelection = false;
			Integer[] sels = (Integer[]) LV_FILELIST.getSelectedList();
			for (int sel : sels) {
				if (LV_FILELIST.getData(sel) instanceof File) {
					File file = (File) LV_FILELIST.getData(sel);
					if (details.isAllowedMoveFiles() && file.isFile()) {
						foundedAllowedSelection = true;
						break;
					}
					if (details.isAllowedMoveDirectories() && file.isDirectory()) {
						foundedAllowedSelection = true;
						break;
					}
				}
			}
			enabled = enabled && foundedAllowedSelection;
		}
		getPB_MOVE().setEnabled(enabled);
	}

	private void updateTextField() {
		String fileNames = null;
		Integer[] selections = (Integer[]) getLV_FILELIST().getSelectedList();

		for (int ii = 0; ii < selections.length; ii++) {
			if (selections[ii] < 0) {
				// Only push error because it just an attempted case
				logger.error("Unattempted invalid selection index " + selections[ii] + " in files list");
				continue;
			}
			// Get item selected and check it
			File file = (File) getLV_FILELIST().getData(selections[ii]);
			if (file == null) {
				// Only push error because it just an attempted case
				logger.error("Unattempted null file selection in files list");
				continue;
			}

			// Keep directories in directory selection mode, files otherwise
			if ( (file.isDirectory() && details.isDirectorySelection()) || (file.isFile() && !details.isDirectorySelection()) ) {
				if (fileNames != null) {
					fileNames += fileNameSeparator;
				} else {
					fileNames = "";
				}
	            // The root itself is written as ".", which validateFileName accepts because "."
	            // resolves to the root.
	            if (file.getAbsolutePath().equals(rootDirectoryPath)) {
	            	fileNames += ".";
	            } else {
	            	fileNames += file.getName();
	            }
			}
		}
		// The text is null when no matching row is selected, and updateSelectEnabled then disables
		// OK.
		getTF_FILENAME().setText(fileNames);
		updateSelectEnabled();
	}

	/**
	 * Accepts only directories. Together with FilterFile it splits a listing into directories and
	 * files.
	 */
	private static class FilterDirectory implements FilenameFilter, Serializable {

		@Override
		public boolean accept(File dir, String name) {
			File file = new File(dir, name);
			if (file != null && file.isDirectory()) {
				return true;
			}
			return false;
		}
	}

	/**
	 * Filter on file extensions or mime types.
	 */
	private static class FilterFile implements FilenameFilter, Serializable {

		ArrayList<MimeType> mimeTypes = new ArrayList<MimeType>();
		ArrayList<String> extensions = new ArrayList<String>();
		boolean containsAllFilesPattern = false;

		public FilterFile(String filters) {
			// If filters isn't empty parse it to load patterns
			if (filters != null && !filters.isEmpty()) {
				String[] filterUnits = filters.split(",");
				for (String filterUnit : filterUnits) {
					filterUnit = filterUnit.trim();
					// TODO find mime type and loads all of them in mimetypes list
					if (filterUnit.contains("/")) {
						try {
							mimeTypes.add(new MimeType(filterUnit));
						} catch (MimeTypeParseException e) {
							logger.debug("Unable to parse mime type filter <" + filterUnit + ">", e);
							continue;
						}
					// TODO else find extension and loads all of them in the extensions list
					} else if (filterUnit.contains(".")) {
						extensions.add(filterUnit.toLowerCase());
						// ".*" lets every file pass, whatever the other entries are.
						containsAllFilesPattern = containsAllFilesPattern || filterUnit.equals(".*");
					}
				}
			}
		}

		@Override
		public boolean accept(File dir, String name) {			
			File file = new File(dir, name);
			// TODO garder toutes les répertoires quelque soit le filtre appliqué
			if (file != null && file.isDirectory()) {
				// Directories are left to FilterDirectory.
				return false;
			}
			// if nothing to filter
			if (mimeTypes.isEmpty() && extensions.isEmpty()) {
				// An empty filter list, or one whose entries were all ignored, accepts every file.
				return true;
			}

			if (containsAllFilesPattern) {
				return true;
			}
			
			// TODO si le filtre comporte des mime types
			try {
				// TODO check mime types if exists in choice list and accept file if yes
				if (!mimeTypes.isEmpty()) {
					// With MIME filters set, a file whose type cannot be probed is rejected at
					// once, even if its extension would match.
					String contentType = Files.probeContentType(file.toPath());
					if (contentType == null) {
						return false;
					}

					for (MimeType mimeType : mimeTypes) {
						if (mimeType.match(contentType)) {
							return true;
						}
					}
				}
				// TODO check extensions if exists in choice list and accept file if yes
				if (!extensions.isEmpty()) {
					// The extension is taken from the last dot: "archive.tar.gz" gives ".gz", so a
					// ".tar.gz" entry never matches. A name without a dot is rejected when
					// extensions are set.
					int extPos = file.getName().lastIndexOf('.');
					if (extPos == -1) {
						return false;						
					}
					String ext = file.getName().substring(extPos).toLowerCase();
					// TODO si l'extension est dans la liste
					for (String extension : extensions) {
						if (ext.equals(extension)) {
							return true;
						}
					}
				}
				// if nothing same reject file
				return false;
			} catch (IOException e) {
				logger.debug("Unable to load mime type of file " + file.getPath(), e);
				return false;
			} catch (MimeTypeParseException e) {
				logger.debug("Unable to parse mime type of file " + file.getPath(), e);
				return false;
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public <L extends NsEvent, E extends L> void addFireableListener(Class<E> event, INsFireableListener<L> listener) {
		// TODO pusher une erreur en debug si des écouteurs ont déjà été ajouté
		if (event.equals(NsdkServerFileSelectorEvent.class)) {
			this.listener = (INsFireableListener<NsEvent>) listener;
		} else {
			super.addFireableListener(event, listener);
		}
	}


	private boolean  startRenameMode(int row) {
		if (checkRenameMode(row)) {
			LV_FILELIST.enterCellEditable(1, row);
			return true;
		}
		return false;
	}

	private void stopRenameMode() {
		// interrupt cell edition
		LV_FILELIST.exitCellEditable(false);
	}

	/**
	 * Renaming is possible on a selected row whose entry is a directory with directory renaming
	 * allowed, or a file with file renaming allowed.
	 */
	private boolean checkRenameMode(int row) {
		// if not selected 
		if (!LV_FILELIST.isSelected(Integer.valueOf(row))) {
			return false;
		} 
		String fileName = (String) LV_FILELIST.getValueAt(1, row);
		File file = new File(currentFile, fileName);
		// if rename file allowed and is filed or if rename directory allowed and is directory => enter in rename mode
		if ((file.isDirectory() && details.isAllowedRenameDirectory()) || (file.isFile() && details.isAllowedRenameFile())) {
			return true;
		}
		return false;
	}
	
	/**
	 * The checks run in this order: the new name is validated, a same-name edit does nothing, an
	 * existing target is refused so nothing is overwritten, and a vanished source clears
	 * oldFileName. Returns true only after renameTo succeeded and the list was rebuilt with the
	 * new name selected.
	 */
	private boolean makeRenameMode(int row, String newFileName) {
		
		// no current directory => nothing to rename
		if (currentFile == null) {
			return false;
		}

		// check old file name is in memory and the one memorized in enterRenameMode()
		if (oldFileName == null) {
			return false;
		}

		if (!validateFileName(newFileName)) {
			updateList(oldFileName);
			return false;
		}
				
		File newNamedFile = new File(currentFile, newFileName);
		File oldNamedFile = new File(currentFile, oldFileName);

		// if new file name is equal to the one memorized in enterRenameMode()
		if (newNamedFile.equals(oldNamedFile)) {
			return false;
		}

		// check new named file doesn't exists to avoid override existing (directory or file)
		if (newNamedFile.exists()) {
			msgBox(getLocaleMessage(SelectServerFileMessages.renameFileFailedNewFileExistMessage).replace("%1", getRelativeCurrentPath(newNamedFile)),
					getLocaleMessage(SelectServerFileMessages.renameFileFailedTitle),
					null)
			.iconWarning();
			// Rebuild old list to avoid bug
			updateList(oldFileName);
			return false;
		}

		// check old file still exists
		if (!oldNamedFile.exists()) {
			msgBox(getLocaleMessage(SelectServerFileMessages.renameFileFailedOldFileDeletedMessage).replace("%1", getRelativeCurrentPath(oldNamedFile)),
					getLocaleMessage(SelectServerFileMessages.renameFileFailedTitle),
					null)
			.iconError();;
			oldFileName = null;
			return false;
		}

		// old file exists and new file doesn't exist

		// do the rename
		boolean fileRenamed = oldNamedFile.renameTo(newNamedFile);
		// if not renamed push error
		if (!fileRenamed) {
			msgBox(getLocaleMessage(SelectServerFileMessages.renameFileFailedMessage).replace("%1", getRelativeCurrentPath(oldNamedFile)),
					getLocaleMessage(SelectServerFileMessages.renameFileFailedTitle),
					null)
			.iconError();
			return false;
		}
		// update row value with new fileName
		LV_FILELIST.setValueAt(1, row, newFileName);
		// Rebuild table of files
		updateList(newFileName);
		return true;
	}

	private void enterRenameMode(int row) {
		// Save old file name
		oldFileName = (String) LV_FILELIST.getValueAt(1, row);
	}


	private void exitRenameMode() {
		oldFileName = null;
	}

	/**
	 * Validate file name if not contains specific characters or tokens to avoid access outside current directory
	 */
	private boolean validateFileNames(String fileNames) {
		if (fileNames == null || fileNames.trim().isEmpty()) {
			return false;
		}
		String[] names = fileNames.trim().split(fileNameSeparatorRegex);
		for (String fileName : names) {
			if (!validateFileName(fileName)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Accepts a name only if it resolves to an entry directly inside currentFile, or to the root
	 * directory itself. Example with current "/srv/data/docs": "../x" canonicalises to
	 * "/srv/data/x" and fails the prefix test. "sub/f.txt" leaves "sub/f.txt" after the prefix and
	 * is refused because it contains a separator. Every refusal shows its own warning box, so
	 * callers only return.
	 */
	private boolean validateFileName(String fileName) {
		if (fileName == null || fileName.trim().isEmpty()) {
			return false;
		}
		File file = new File(currentFile, fileName);
		try {
			// Get new file name's full file name
			String fullFileName = file.getCanonicalPath();
			if (!new File(fullFileName).toPath().startsWith(currentFile.getAbsolutePath())) {
				// push invalid file name message and return
				msgBox(getLocaleMessage(SelectServerFileMessages.invalidFileNameMessage).replace("%1", fileName).replace("%2", ""),
						getLocaleMessage(SelectServerFileMessages.invalidFileNameTitle),
						null)
				.iconWarning();
				return false;
			}
			// if the root directory itself is selected
			if (rootDirectoryPath.equals(fullFileName)) {
				return true;
			} else {
				// Check new file name doesn't contains specific file name characters
				// (removing prefix one /)
				// If selected file is a directory always and only selected file is still a
				// directory don't care
				// (only take care when reset value in file list from list to one item when
				// updateTextField())
				String canonicalFileName = currentFile.toPath().relativize(new File(fullFileName).toPath()).toString();
				// if new file name is the current directory, or contains / or .. in it
				if (canonicalFileName.isEmpty() || canonicalFileName.contains(File.separator)
						|| canonicalFileName.contains("..")) {
					// push invalid file name message and return
					msgBox(getLocaleMessage(SelectServerFileMessages.invalidFileNameMessage).replace("%1", fileName).replace("%2", ""),
							getLocaleMessage(SelectServerFileMessages.invalidFileNameTitle),
							null)
					.iconWarning();
					return false;
				}
			}
		} catch (IOException e) {
			// push invalid file name message and return
			msgBox(getLocaleMessage(SelectServerFileMessages.invalidFileNameMessage).replace("%1", fileName).replace("%2", e.getMessage()),
					getLocaleMessage(SelectServerFileMessages.invalidFileNameTitle),
					null)
			.iconWarning();
			return false;
		}
		return true;
	}

	/**
	 * Gives the path of file relative to the root, for the texts shown to the user. Examples with
	 * root "/srv/data": "/srv/data/docs/a" gives "docs/a", the root itself gives "", and a path
	 * outside the root gives null. Without a root the absolute path is kept. The "+ 1" assumes a
	 * one-character separator.
	 */
	private String getRelativeCurrentPath(File file) {
		String absolute = file.getAbsolutePath();
		if (rootDirectoryPath.isEmpty()) {
			return absolute;
		}
		if (absolute.startsWith(rootDirectoryPath + File.separator)) {
			return absolute.substring(rootDirectoryPath.length() + 1);
		}
		if (absolute.equals(rootDirectoryPath)) {
			return "";
		}
		return null;
	}

	@Override
	public void PB_MOVE_ExecutedEvent(NsExecutedEvent evt) {
		// The target selector gets the same directory rights and the same root. It has no file
		// operations and no move button, selects a single directory, and may pick the root itself
		// as ".".
		NsdkServerFileSelectorDetails moveDirDetails = new NsdkServerFileSelectorDetails();
		moveDirDetails.setAllowedCreateDirectory(details.isAllowedCreateDirectory());
		moveDirDetails.setAllowedRenameDirectory(details.isAllowedRenameDirectory());
		moveDirDetails.setAllowedDeleteDirectory(details.isAllowedDeleteDirectory());
		moveDirDetails.setAllowedNavigation(details.isAllowedNavigation());

		moveDirDetails.setAllowedDeleteFile(false);
		moveDirDetails.setAllowedRenameFile(false);
		moveDirDetails.setAllowedMoveFiles(false); 
		// Desable file and directory move action to directory target selector
		moveDirDetails.setAllowedMoveDirectories(false);
		moveDirDetails.setAllowedRootPathSelection(true);
		
		// Desable file selection
		moveDirDetails.setDirectorySelection(true);
		// Only open mode
		moveDirDetails.setForSavePurpose(false);
		// Only one value accepted in select table
		moveDirDetails.setMultiSelectMode(false);
		// Initial path is current path
		moveDirDetails.setInitialPath(getRelativeCurrentPath(currentFile));
		moveDirDetails.setRootDirectory(rootDirectoryPath);

		// Title to explain user what the directory used for
		moveDirDetails.setTitle(getLocaleMessage(SelectServerFileMessages.targetDirectoryTitle));
		moveDirDetails.setSelectButtonCaption(getLocaleMessage(SelectServerFileMessages.moveSelectButtonCaption));

		NsWindowPane box = NsdkAppInstance.selectServerFile(moveDirDetails, new INsFireableListener<NsdkServerFileSelectorEvent>() {
			@Override
			public void triggerEvent(NsdkServerFileSelectorEvent event) {
				// Get the target directory (already modal form verify it's directory and exist)
				String targetDirectory = event.getFile();
				// if selection is canceled
				if (targetDirectory == null) {
					return;
				}
				File targetDirectoryFile = new File(targetDirectory);
				// if unexistent target directory
				if (!targetDirectoryFile.exists()) {
					// TODO TOTRANSLATE
					// Show error message
					msgBox(getLocaleMessage(SelectServerFileMessages.unexistentTargetDirectoryMessage).replace("%1", getRelativeCurrentPath(targetDirectoryFile)),
							getLocaleMessage(SelectServerFileMessages.unexistentTargetDirectoryTitle),
							null)
					.iconError();
					return;
				}

				// if source equals target directory
				if (targetDirectoryFile.equals(currentFile)) {
					// Show error message
					msgBox( getLocaleMessage(SelectServerFileMessages.moveSourceAndTargetEqualsMessage).replace("%1", getRelativeCurrentPath(targetDirectoryFile)),
							getLocaleMessage(SelectServerFileMessages.moveFilesErrorTitle),
							null)
					.iconError();
					return;
				}

				// parse each selected item in current list directory
				// to move them to new target directory
				// TODO voir l'opportunité de bloquer la fenêtre d'où provient l'action (z
				// ordre). Peut être le faire générique ici pour tous les cas ???
				Integer[] rows = (Integer[]) LV_FILELIST.getSelectedList();
				// Each item is checked on its own. A failure shows a box and the loop continues
				// with the next item, so a move can end partly done. The list is rebuilt once at
				// the end.
				for (int row : rows) {
					String toBeMoved = (String) LV_FILELIST.getValueAt(1, row);
					// if not directory link to avoid move damages
					if (!".".equals(toBeMoved)) {

						File toBeMovedFile = new File(currentFile, toBeMoved);
						
						// only allowed files and allowed directories are moved
						if (!((toBeMovedFile.isFile() && details.isAllowedMoveFiles())
								|| (toBeMovedFile.isDirectory() && details.isAllowedMoveDirectories()))) {
							continue;
						}

						// if unexistent selected file
						if (!toBeMovedFile.exists()) {
							// Show error message
							msgBox(getLocaleMessage(SelectServerFileMessages.unexistentSelectedFileMessage).replace("%1", getRelativeCurrentPath(toBeMovedFile)),
									getLocaleMessage(SelectServerFileMessages.unexistentSelectedFileTitle),
									null)
							.iconError();;
							continue;
						}
						
						File targetFile = new File(targetDirectoryFile, toBeMoved);
						// if target file exists
						if (targetFile.exists()) {
							// Show error message
							msgBox(getLocaleMessage(SelectServerFileMessages.existentTargetFileMessage).replace("%1", getRelativeCurrentPath(targetFile)),
									getLocaleMessage(SelectServerFileMessages.existentTargetFileTitle),
									null)
							.iconWarning();
							continue;
						}
						
						boolean result = false;
						try {
							// do the move
							result = toBeMovedFile.renameTo(targetFile);
						} catch (SecurityException e) {
							// Show error message
							msgBox(getLocaleMessage(SelectServerFileMessages.moveSecurityExceptionMessage)
									.replace("%1", getRelativeCurrentPath(toBeMovedFile))
									.replace("%2", e.getMessage()),
									getLocaleMessage(SelectServerFileMessages.moveFilesErrorTitle),
									null)
							.iconError();
							continue;
						} catch (NullPointerException e) {
							// Show error message
							msgBox(getLocaleMessage(SelectServerFileMessages.moveNullPointerExceptionMessage)
									.replace("%1", getRelativeCurrentPath(toBeMovedFile))
									.replace("%2", e.getMessage()),
									getLocaleMessage(SelectServerFileMessages.moveFilesErrorTitle),
									null)
							.iconError();
							continue;
						}
						if (!result) {
							// Show error message
							msgBox(getLocaleMessage(SelectServerFileMessages.moveFileFailedMessage).replace("%1", getRelativeCurrentPath(targetFile)),
									getLocaleMessage(SelectServerFileMessages.moveFilesErrorTitle),
									null)
							.iconError();
							continue;
						}
					}
				}
				// Rebuild file list in ui
				updateList(null);
			}
		});
		// TODO use a global object property depending of current user config or application config
		box.setWidth(350);

		// parse each selected item in current list directory
		// selected directories are hidden in the target selector to avoid moving them into themselves
		Integer[] rows = (Integer[]) LV_FILELIST.getSelectedList();
		ArrayList<File> moveDirExcludeDirectories = new ArrayList<File>();
		// Selected directories are hidden in the target selector, so none of them can be chosen as
		// the target. The current directory is passed as the source, so OK stays disabled on it.
		for (int row : rows) {
			String toBeMoved = (String) LV_FILELIST.getValueAt(1, row);
			// if not directory link to avoid move damages
			if (!".".equals(toBeMoved)) {
				File toBeMovedFile = new File(currentFile, toBeMoved);
				if (toBeMovedFile.isDirectory()) {
					moveDirExcludeDirectories.add(toBeMovedFile);
				}
			}
		}
		
		((NsdkSelectServerFile) box).setExcludeTargetDirectories(moveDirExcludeDirectories);
		((NsdkSelectServerFile) box).setExcludeFileTargetDirectory(currentFile);
	}

	@Override
	public void TF_FILENAME_GotFocusEvent(NsGotFocusEvent evt) {
		// OK is enabled while the user types, before the text is known. Leaving the field
		// recomputes it.
		getPB_OK().setEnabled(true);
	}

	@Override
	public void TF_FILENAME_LostFocusEvent(NsLostFocusEvent evt) {
		updateSelectEnabled();
	}

	/**
	 * Load spring file
	 */
	private void loadSpringFile() {
		NsConfigBasic.loadSingletonsFromAdditionalContexts(new String[]{"classpath:/fr/veldafen/resource/spring/nsSelectServerFileContext.xml"});
	}


	/**
	 * Messages and captions come from SelectServerFileMessagesConfiguration, which falls back to
	 * the enum defaults.
	 */
	private String getLocaleMessage(SelectServerFileMessages key) {
		return key.getStringValue();
	}
	/**
	 * Java file config enumeration with default properties values associations
	 */
	private enum SelectServerFileMessages implements fr.veldafen.natjetinternal.application.PvConfigEntry.EnumEntries {
		accessDeniedInvalidRootMessage("Root path is not a directory :\n\"%%1\""),
		accessDeniedRootMessage("Unable to access this root directory :\n\"%%1\"\n%%2"),
		accessDeniedLimitedPathMessage("Unable to access this directory :\n\"%%1\"\nAccess limited to :\n\"%%2\""),
		accessDeniedCurrentPathMessage("Unable to access this directory :\n\"%%1\"\n%%2"),
		accessDeniedTitle("Access denied"),

		selectAFileMessage("Please select a file!"),
		selectAFileTitle("No file selected"),

		createDirectoryFailedMessage("Unable to create a new directory."),
		createDirectoryFailedTitle("New directory Failed."),

		deleteFileFailedMessage("Unable to delete this file :\"%%1\"."),
		deleteFileFailedTitle("Delete file failed"),

		renameFileFailedNewFileExistMessage("New file name already exists :\n\"%%1\""),
		renameFileFailedOldFileDeletedMessage("Old file name doesn't exist anymore :\n\"%%1\""),
		renameFileFailedMessage("Unable to rename this file :\n\"%%1\""),
		renameFileFailedTitle("Rename file failed"),

		deleteConfirmationMessage("Please confirm to delete %1 file(s)?"),
		deleteConfirmationTitle("Delete file(s)"),

		invalidFileNameMessage("File name invalid :\n\"%%1\"\n%%2"),
		invalidFileNameTitle("File name error"),

		targetDirectoryTitle("Directory target"),
		unexistentTargetDirectoryMessage("Target directory doesn't exists :\n\"%%1\""),
		unexistentTargetDirectoryTitle("Target directory error"),
		unexistentSelectedFileMessage("Selected file doesn't exists anymore :\n\"%%1\""),
		unexistentSelectedFileTitle("Selected file error"),
		existentTargetFileMessage("File already exists in target directory :\n\"%%1\""),
		existentTargetFileTitle("Target file error"),
		moveSecurityExceptionMessage("SecurityException while moving file :\n\"%%1\"\n%%2"),
		moveNullPointerExceptionMessage("NullPointerException while moving file :\n\"%%1\"\n%%2"),
		moveFileFailedMessage("Unable to move file :\n\"%%1\""),
		moveSourceAndTargetEqualsMessage("Source same as target directory :\n\"%%1\""),
		moveFilesErrorTitle("Move files error"),
		
		
		parentDirectoryButtonCaption("Parent Directory"),
		newDirectoryButtonCaption("New Directory"),
		moveFilesButtonCaption("Move Files/Dirs"),
		cancelButtonCaption("Cancel"),
		openSelectButtonCaption("Open"),
		saveSelectButtonCaption("Save"),
		directorySelectButtonCaption("Select"),
		moveSelectButtonCaption("Move");
		
		private Object defaultValue;

		private SelectServerFileMessages(Object defaultValue) {
			this.defaultValue = defaultValue;
		}

		public Object getDefaultValue() {
			return this.defaultValue;
		}

		public String getStringValue() {
			return SelectServerFileMessagesConfiguration.getConfig().getStringValue(this);
		}
	}

	public static class SelectServerFileMessagesConfiguration extends fr.veldafen.natjetinternal.application.PvConfigEntry.LocalizedEnumConfiguration {
		private static volatile  SelectServerFileMessagesConfiguration config = null;

		private static final String selectServerFileMessagesFileName = "SelectServerFileMessages";
		private static final String selectServerFileMessagesBeanId = "nsSelectServerFileMessages";


		public SelectServerFileMessagesConfiguration() {
			super(SelectServerFileMessages.class, "system", selectServerFileMessagesFileName);
		}

		/**
		 * Double-checked creation on a volatile field. A bean with id nsSelectServerFileMessages
		 * is used when present; otherwise a new instance is filled with the enum defaults.
		 */
		public static SelectServerFileMessagesConfiguration getConfig() {
			if (config == null) {
				synchronized (SelectServerFileMessagesConfiguration.class) {
					if (config == null) {
						SelectServerFileMessagesConfiguration newConfig = (SelectServerFileMessagesConfiguration) fr.veldafen.natjetinternal.application.PvConfigEntry.EnumConfiguration.createConfig(selectServerFileMessagesBeanId);
						if (newConfig == null) {
							newConfig = new SelectServerFileMessagesConfiguration();
							newConfig.setWebXmlDefaultValues(SelectServerFileMessages.class);
						}
						config = newConfig;
					}
				}
			}
			return config;
		}

		public void setAccessDeniedInvalidRootMessage(String accessDeniedInvalidRootMessage) {
			setEntryValue(SelectServerFileMessages.accessDeniedInvalidRootMessage, accessDeniedInvalidRootMessage);
		}
		public void setAccessDeniedRootMessage(String accessDeniedRootMessage) {
			setEntryValue(SelectServerFileMessages.accessDeniedRootMessage, accessDeniedRootMessage);
		}
		public void setAccessDeniedLimitedPathMessage(String accessDeniedLimitedPathMessage) {
			setEntryValue(SelectServerFileMessages.accessDeniedLimitedPathMessage, accessDeniedLimitedPathMessage);
		}
		public void setAccessDeniedCurrentPathMessage(String accessDeniedCurrentPathMessage) {
			setEntryValue(SelectServerFileMessages.accessDeniedCurrentPathMessage, accessDeniedCurrentPathMessage);
		}
		public void setAccessDeniedTitle(String accessDeniedTitle) {
			setEntryValue(SelectServerFileMessages.accessDeniedTitle, accessDeniedTitle);
		}
		public void setSelectAFileMessage(String selectAFileMessage) {
			setEntryValue(SelectServerFileMessages.selectAFileMessage, selectAFileMessage);
		}
		public void setSelectAFileTitle(String selectAFileTitle) {
			setEntryValue(SelectServerFileMessages.selectAFileTitle, selectAFileTitle);
		}
		public void setCreateDirectoryFailedMessage(String createDirectoryFailedMessage) {
			setEntryValue(SelectServerFileMessages.createDirectoryFailedMessage, createDirectoryFailedMessage);
		}
		public void setCreateDirectoryFailedTitle(String createDirectoryFailedTitle) {
			setEntryValue(SelectServerFileMessages.createDirectoryFailedTitle, createDirectoryFailedTitle);
		}
		public void setDeleteFileFailedMessage(String deleteFileFailedMessage) {
			setEntryValue(SelectServerFileMessages.deleteFileFailedMessage, deleteFileFailedMessage);
		}
		public void setDeleteFileFailedTitle(String deleteFileFailedTitle) {
			setEntryValue(SelectServerFileMessages.deleteFileFailedTitle, deleteFileFailedTitle);
		}
		public void setRenameFileFailedNewFileExistMessage(String renameFileFailedNewFileExistMessage) {
			setEntryValue(SelectServerFileMessages.renameFileFailedNewFileExistMessage, renameFileFailedNewFileExistMessage);
		}
		public void setRenameFileFailedOldFileDeletedMessage(String renameFileFailedOldFileDeletedMessage) {
			setEntryValue(SelectServerFileMessages.renameFileFailedOldFileDeletedMessage, renameFileFailedOldFileDeletedMessage);
		}
		public void setRenameFileFailedMessage(String renameFileFailedMessage) {
			setEntryValue(SelectServerFileMessages.renameFileFailedMessage, renameFileFailedMessage);
		}
		public void setRenameFileFailedTitle(String renameFileFailedTitle) {
			setEntryValue(SelectServerFileMessages.renameFileFailedTitle, renameFileFailedTitle);
		}
		public void setDeleteConfirmationMessage(String deleteConfirmationMessage) {
			setEntryValue(SelectServerFileMessages.deleteConfirmationMessage, deleteConfirmationMessage);
		}
		public void setDeleteConfirmationTitle(String deleteConfirmationTitle) {
			setEntryValue(SelectServerFileMessages.deleteConfirmationTitle, deleteConfirmationTitle);
		}
		public void setInvalidFileNameMessage(String invalidFileNameMessage) {
			setEntryValue(SelectServerFileMessages.invalidFileNameMessage, invalidFileNameMessage);
		}
		public void setInvalidFileNameTitle(String invalidFileNameTitle) {
			setEntryValue(SelectServerFileMessages.invalidFileNameTitle, invalidFileNameTitle);
		}
		public void setTargetDirectoryTitle(String targetDirectoryTitle) {
			setEntryValue(SelectServerFileMessages.targetDirectoryTitle, targetDirectoryTitle);
		}
		public void setUnexistentTargetDirectoryMessage(String unexistentTargetDirectoryMessage) {
			setEntryValue(SelectServerFileMessages.unexistentTargetDirectoryMessage, unexistentTargetDirectoryMessage);
		}
		public void setUnexistentTargetDirectoryTitle(String unexistentTargetDirectoryTitle) {
			setEntryValue(SelectServerFileMessages.unexistentTargetDirectoryTitle, unexistentTargetDirectoryTitle);
		}
		public void setUnexistentSelectedFileMessage(String unexistentSelectedFileMessage) {
			setEntryValue(SelectServerFileMessages.unexistentSelectedFileMessage, unexistentSelectedFileMessage);
		}
		public void setUnexistentSelectedFileTitle(String unexistentSelectedFileTitle) {
			setEntryValue(SelectServerFileMessages.unexistentSelectedFileTitle, unexistentSelectedFileTitle);
		}
		public void setExistentTargetFileMessage(String existentTargetFileMessage) {
			setEntryValue(SelectServerFileMessages.existentTargetFileMessage, existentTargetFileMessage);
		}
		public void setExistentTargetFileTitle(String existentTargetFileTitle) {
			setEntryValue(SelectServerFileMessages.existentTargetFileTitle, existentTargetFileTitle);
		}
		public void setMoveSecurityExceptionMessage(String moveSecurityExceptionMessage) {
			setEntryValue(SelectServerFileMessages.moveSecurityExceptionMessage, moveSecurityExceptionMessage);
		}
		public void setMoveNullPointerExceptionMessage(String moveNullPointerExceptionMessage) {
			setEntryValue(SelectServerFileMessages.moveNullPointerExceptionMessage, moveNullPointerExceptionMessage);
		}
		public void setMoveFileFailedMessage(String moveFileFailedMessage) {
			setEntryValue(SelectServerFileMessages.moveFileFailedMessage, moveFileFailedMessage);
		}
		public void setMoveSourceAndTargetEqualsMessage(String moveSourceAndTargetEqualsMessage) {
			setEntryValue(SelectServerFileMessages.moveSourceAndTargetEqualsMessage, moveSourceAndTargetEqualsMessage);
		}
		public void setMoveFilesErrorTitle(String moveFilesErrorTitle) {
			setEntryValue(SelectServerFileMessages.moveFilesErrorTitle, moveFilesErrorTitle);
		}
		public void setParentDirectoryButtonCaption(String parentDirectoryButtonCaption) {
			setEntryValue(SelectServerFileMessages.parentDirectoryButtonCaption, parentDirectoryButtonCaption);
		}
		public void setNewDirectoryButtonCaption(String newDirectoryButtonCaption) {
			setEntryValue(SelectServerFileMessages.newDirectoryButtonCaption, newDirectoryButtonCaption);
		}
		public void setMoveFilesButtonCaption(String moveFilesButtonCaption) {
			setEntryValue(SelectServerFileMessages.moveFilesButtonCaption, moveFilesButtonCaption);
		}
		public void setCancelButtonCaption(String cancelButtonCaption) {
			setEntryValue(SelectServerFileMessages.cancelButtonCaption, cancelButtonCaption);
		}
		public void setOpenSelectButtonCaption(String openSelectButtonCaption) {
			setEntryValue(SelectServerFileMessages.openSelectButtonCaption, openSelectButtonCaption);
		}
		public void setSaveSelectButtonCaption(String saveSelectButtonCaption) {
			setEntryValue(SelectServerFileMessages.saveSelectButtonCaption, saveSelectButtonCaption);
		}
		public void setDirectorySelectButtonCaption(String directorySelectButtonCaption) {
			setEntryValue(SelectServerFileMessages.directorySelectButtonCaption, directorySelectButtonCaption);
		}
		public void setMoveSelectButtonCaption(String moveSelectButtonCaption) {
			setEntryValue(SelectServerFileMessages.moveSelectButtonCaption, moveSelectButtonCaption);
		}

	}

}
