package jp.sf.pal.vfs.beans;

import com.marevol.utils.faces.application.FacesMessageUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.vfs.FileObject;
import org.apache.commons.vfs.FileSystemException;
import org.apache.commons.vfs.VFS;

public class ListViewPageBean {

    private static final Log log = LogFactory.getLog(ListViewPageBean.class);

    private HeaderMenuSessionBean headerMenuSession;

    private FileParameterBean currentFolder;

    private List files;

    /**
     * Returns the files of the current folder.
     * 
     * @return the list of FileParameterBean
     */
    public List getFiles() {
        if (files == null) {
            files = new ArrayList();
            try {
                FileObject folder = VFS.getManager().resolveFile(this.getHeaderMenuSession().getUri());
                currentFolder = new FileParameterBean(folder);
                FileObject[] children = folder.getChildren();
                for (int i = 0; i < children.length; i++) {
                    files.add(new FileParameterBean(children[i]));
                }
            } catch (FileSystemException e) {
                FacesMessageUtil.addErrorMessage("Failed to list the folder: "
                        + this.getHeaderMenuSession().getUri(), e.toString());
                log.error("Failed to list the folder.", e);
            }
        }
        return files;
    }

    /**
     * Returns the current folder, or null when it can't be resolved.
     * 
     * @return the currentFolder
     */
    public FileParameterBean getCurrentFolder() {
        getFiles();
        return currentFolder;
    }

    /**
     * Returns the headerMenuSession.
     * 
     * @return the headerMenuSession
     */
    public HeaderMenuSessionBean getHeaderMenuSession() {
        return headerMenuSession;
    }

    /**
     * Sets the headerMenuSession.
     * 
     * @param headerMenuSession the headerMenuSession to set
     */
    public void setHeaderMenuSession(HeaderMenuSessionBean headerMenuSession) {
        this.headerMenuSession = headerMenuSession;
    }
}
