/* Stand-in for the host web UI framework: not the real one. */
package fr.veldafen.natjet.util;

public class NsFileSelectorDetails {

    private String title;
    private String initialPath;
    private String filters;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInitialPath() {
        return initialPath;
    }

    public void setInitialPath(String initialPath) {
        this.initialPath = initialPath;
    }

    /** Comma-separated extensions or MIME types. */
    public String getFilters() {
        return filters;
    }

    public void setFilters(String filters) {
        this.filters = filters;
    }
}
