package fr.veldafen.nsdk.util;

import fr.veldafen.copyright.NsCopyright;
import fr.veldafen.natjet.util.NsFileSelectorDetails;

/**
 * Options for a server-side file selector. Every setter except setAllowedMoveDirectories returns
 * this so calls can be chained, and any option left unset keeps the default declared below.
 */
@NsCopyright
public class NsdkServerFileSelectorDetails extends NsFileSelectorDetails {
	
	/* pour surcharger les captions standards 
	 */
	String selectButtonCaption = null;
	/**
	 * All captions start as null. Per the comment above, a non-null caption is meant to replace
	 * the standard one.
	 */
	String cancelButtonCaption = null;
	String parentDirectoryButtonCaption = null;
	String newDirectoryButtonCaption = null;
	String moveFilesButtonCaption = null;
	
	/**
	 * Both selection modes are off unless a setter turns them on.
	 */
	boolean multiSelectMode = false;
	boolean directorySelection = false;
	
	// définit le type de sélecteur: true = sauvegarde
	boolean forSavePurpose = false;
	
	// permet de définir le répertoire de travail
	String rootDirectory = "";
	
	/////// fonctionnalités du sélecteur dans
    // - la création de repertoire
    // - la supression de repertoire
    // - la suppression de fichier
    // - le renommage de repertoire et de fichier
    // - la navigation 
    boolean allowedCreateDirectory = true;
    /**
     * Every allowed* flag defaults to true, so each operation stays enabled until it is switched
     * off. allowedRootPathSelection is the exception and defaults to false.
     */
    boolean allowedDeleteDirectory = true;
    boolean allowedDeleteFile = true;
    boolean allowedRenameDirectory = true;
    boolean allowedRenameFile = true;
    boolean allowedNavigation = true;
    // - le drag and drop de fichiers et de repertoires
    boolean allowedMoveFiles = true;
    /**
     * Moving directories has its own flag apart from moving files, so both must be cleared to turn
     * off all drag and drop.
     */
    boolean allowedMoveDirectories = true;
    //////////////////////////
    
    //pour autoriser ou non la selection directe du repertoire a la racine
    boolean allowedRootPathSelection = false;

	/**
	 * @return the selectButtonCaption
	 */
	public String getSelectButtonCaption() {
		return selectButtonCaption;
	}

	/**
	 * @param selectButtonCaption the selectButtonCaption to set
	 */
	public NsdkServerFileSelectorDetails setSelectButtonCaption(String selectButtonCaption) {
		this.selectButtonCaption = selectButtonCaption;
		// Example of chaining: new
		// NsdkServerFileSelectorDetails().setSelectButtonCaption(c).setMultiSelectMode(true).
		return this;
	}

	/**
	 * @return the cancelButtonCaption
	 */
	public String getCancelButtonCaption() {
		return cancelButtonCaption;
	}

	/**
	 * @param cancelButtonCaption the cancelButtonCaption to set
	 */
	public NsdkServerFileSelectorDetails setCancelButtonCaption(String cancelButtonCaption) {
		this.cancelButtonCaption = cancelButtonCaption;
		return this;
	}

	/**
	 * @return the parentDirectoryButtonCaption
	 */
	public String getParentDirectoryButtonCaption() {
		return parentDirectoryButtonCaption;
	}

	/**
	 * @param parentDirectoryButtonCaption the parentDirectoryButtonCaption to set
	 */
	public NsdkServerFileSelectorDetails setParentDirectoryButtonCaption(String parentDirectoryButtonCaption) {
		this.parentDirectoryButtonCaption = parentDirectoryButtonCaption;
		return this;
	}

	/**
	 * @return the newDirectoryButtonCaption
	 */
	public String getNewDirectoryButtonCaption() {
		return newDirectoryButtonCaption;
	}

	/**
	 * @param newDirectoryButtonCaption the newDirectoryButtonCaption to set
	 */
	public NsdkServerFileSelectorDetails setNewDirectoryButtonCaption(String newDirectoryButtonCaption) {
		this.newDirectoryButtonCaption = newDirectoryButtonCaption;
		return this;
	}

	/**
	 * @return the moveFilesButtonCaption
	 */
	public String getMoveFilesButtonCaption() {
		return moveFilesButtonCaption;
	}

	/**
	 * @param moveFilesButtonCaption the moveFilesButtonCaption to set
	 */
	public NsdkServerFileSelectorDetails setMoveFilesButtonCaption(String moveFilesButtonCaption) {
		this.moveFilesButtonCaption = moveFilesButtonCaption;
		return this;
	}

	/**
	 * @return the multiSelectMode
	 */
	public boolean isMultiSelectMode() {
		return multiSelectMode;
	}

	/**
	 * @param multiSelectMode the multiSelectMode to set
	 */
	public NsdkServerFileSelectorDetails setMultiSelectMode(boolean multiSelectMode) {
		this.multiSelectMode = multiSelectMode;
		return this;
	}

	/**
	 * @return the directorySelection
	 */
	public boolean isDirectorySelection() {
		return directorySelection;
	}

	/**
	 * @param directorySelection the directorySelection to set
	 */
	public NsdkServerFileSelectorDetails setDirectorySelection(boolean directorySelection) {
		this.directorySelection = directorySelection;
		return this;
	}

	/**
	 * @return the forSavePurpose
	 */
	public boolean isForSavePurpose() {
		return forSavePurpose;
	}

	/**
	 * @param forSavePurpose the forSavePurpose to set
	 */
	public NsdkServerFileSelectorDetails setForSavePurpose(boolean forSavePurpose) {
		// True marks a save selector, as the field comment says. The default false gives a
		// selector that is not for saving.
		this.forSavePurpose = forSavePurpose;
		return this;
	}

	/**
	 * @return the rootDirectory
	 */
	public String getRootDirectory() {
		// Defaults to an empty string, not null. Null comes back only if it was set explicitly.
		return rootDirectory;
	}

	/**
	 * @param rootDirectory the rootDirectory to set
	 */
	public NsdkServerFileSelectorDetails setRootDirectory(String rootDirectory) {
		// The value is stored as given, with no check for null, emptiness or path form.
		this.rootDirectory = rootDirectory;
		return this;
	}

	/**
	 * @return the allowedCreateDirectory
	 */
	public boolean isAllowedCreateDirectory() {
		return allowedCreateDirectory;
	}

	/**
	 * @param allowedCreateDirectory the allowedCreateDirectory to set
	 */
	public NsdkServerFileSelectorDetails setAllowedCreateDirectory(boolean allowedCreateDirectory) {
		this.allowedCreateDirectory = allowedCreateDirectory;
		return this;
	}

	/**
	 * @return the allowedDeleteDirectory
	 */
	public boolean isAllowedDeleteDirectory() {
		return allowedDeleteDirectory;
	}

	/**
	 * @param allowedDeleteDirectory the allowedDeleteDirectory to set
	 */
	public NsdkServerFileSelectorDetails setAllowedDeleteDirectory(boolean allowedDeleteDirectory) {
		this.allowedDeleteDirectory = allowedDeleteDirectory;
		return this;
	}

	/**
	 * @return the allowedDeleteFile
	 */
	public boolean isAllowedDeleteFile() {
		return allowedDeleteFile;
	}

	/**
	 * @param allowedDeleteFile the allowedDeleteFile to set
	 */
	public NsdkServerFileSelectorDetails setAllowedDeleteFile(boolean allowedDeleteFile) {
		this.allowedDeleteFile = allowedDeleteFile;
		return this;
	}

	/**
	 * @return the allowedRenameDirectory
	 */
	public boolean isAllowedRenameDirectory() {
		return allowedRenameDirectory;
	}

	/**
	 * @param allowedRenameDirectory the allowedRenameDirectory to set
	 */
	public NsdkServerFileSelectorDetails setAllowedRenameDirectory(boolean allowedRenameDirectory) {
		this.allowedRenameDirectory = allowedRenameDirectory;
		return this;
	}

	/**
	 * @return the allowedRenameFile
	 */
	public boolean isAllowedRenameFile() {
		return allowedRenameFile;
	}

	/**
	 * @param allowedRenameFile the allowedRenameFile to set
	 */
	public NsdkServerFileSelectorDetails setAllowedRenameFile(boolean allowedRenameFile) {
		this.allowedRenameFile = allowedRenameFile;
		return this;
	}

	/**
	 * @return the allowedNavigation
	 */
	public boolean isAllowedNavigation() {
		return allowedNavigation;
	}

	/**
	 * @param allowedNavigation the allowedNavigation to set
	 */
	public NsdkServerFileSelectorDetails setAllowedNavigation(boolean allowedNavigation) {
		this.allowedNavigation = allowedNavigation;
		return this;
	}

	/**
	 * @return the allowedMoveFiles
	 */
	public boolean isAllowedMoveFiles() {
		return allowedMoveFiles;
	}

	/**
	 * @param allowedMoveFiles the allowedMoveFiles to set
	 */
	public NsdkServerFileSelectorDetails setAllowedMoveFiles(boolean allowedMoveFiles) {
		this.allowedMoveFiles = allowedMoveFiles;
		return this;
	}

	/**
	 * @return the allowedMoveDirectories
	 */
	public boolean isAllowedMoveDirectories() {
		return allowedMoveDirectories;
	}

	/**
	 * @param allowedMoveDirectories the allowedMoveDirectories to set
	 */
	public void setAllowedMoveDirectories(boolean allowedMoveDirectories) {
		this.allowedMoveDirectories = allowedMoveDirectories;
	}

	/**
	 * @return the allowedRootPathSelection
	 */
	public boolean isAllowedRootPathSelection() {
		return allowedRootPathSelection;
	}

	/**
	 * @param allowedRootPathSelection the allowedRootPathSelection to set
	 */
	public NsdkServerFileSelectorDetails setAllowedRootPathSelection(boolean allowedRootPathSelection) {
		// Unlike the other allowed* flags, this one defaults to false.
		this.allowedRootPathSelection = allowedRootPathSelection;
		return this;
	}

}
