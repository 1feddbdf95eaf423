package jp.sf.pal.vfs.beans;

import javax.faces.context.FacesContext;
import javax.portlet.PortletRequest;

import jp.sf.pal.vfs.VFSConstants;

/**
 * Holds the URI of the current folder.
 * 
 */
public class HeaderMenuSessionBean {

    private String uri;

    /**
     * Returns the uri; the first one is the default-uri preference.
     * 
     * @return the uri
     */
    public String getUri() {
        if (uri == null) {
            PortletRequest request = (PortletRequest) FacesContext.getCurrentInstance()
                    .getExternalContext().getRequest();
            uri = request.getPreferences().getValue(VFSConstants.DEFULT_URI, null);
        }
        return uri;
    }

    /**
     * Sets the uri.
     * 
     * @param uri the uri to set
     */
    public void setUri(String uri) {
        this.uri = uri;
    }

    public String goToListViewPage() {
        return "listViewPage";
    }
}
