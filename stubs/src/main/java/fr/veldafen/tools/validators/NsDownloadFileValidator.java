/* Stand-in for the maker's utility library: not the real one. */
package fr.veldafen.tools.validators;

public class NsDownloadFileValidator {

    private final String allowedDownloadFilePaths;
    private final String allowedDeleteFilePaths;

    public NsDownloadFileValidator(String allowedDownloadFilePaths, String allowedDeleteFilePaths) {
        this.allowedDownloadFilePaths = allowedDownloadFilePaths;
        this.allowedDeleteFilePaths = allowedDeleteFilePaths;
    }

    public String getAllowedDownloadFilePaths() {
        return allowedDownloadFilePaths;
    }

    public String getAllowedDeleteFilePaths() {
        return allowedDeleteFilePaths;
    }
}
