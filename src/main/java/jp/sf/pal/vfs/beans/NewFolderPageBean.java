/*
 * Backs a form that creates a folder under the directory whose URI the shared
 * HeaderMenuSessionBean holds. create() resolves that URI with the default VFS manager, resolves
 * the typed name within it, calls createFolder and then navigates to the list view through the
 * session bean. The headerMenuSession property must be set beforehand. Any FileSystemException is
 * reported as an info message, logged, and answered with a null outcome, which keeps the user on
 * the current page.
 */
package jp.sf.pal.vfs.beans;

import com.marevol.utils.faces.application.FacesMessageUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.vfs.FileObject;
import org.apache.commons.vfs.FileSystemException;
import org.apache.commons.vfs.FileSystemManager;
import org.apache.commons.vfs.NameScope;
import org.apache.commons.vfs.VFS;

public class NewFolderPageBean {

    private static final Log log = LogFactory.getLog(NewFolderPageBean.class);

    private HeaderMenuSessionBean headerMenuSession;

    /**
     * Folder name bound from the form, interpreted relative to the session directory.
     */
    private String newFolder;

    public String create() {

        try {
            // VFSManagerの取得
            FileSystemManager fsManager = VFS.getManager();

            FileObject parentObject = fsManager.resolveFile(this.getHeaderMenuSession().getUri());
            // DESCENDENT scope rejects a name resolving outside the parent, such as "../x", by
            // throwing FileSystemException. A multi-level name such as "a/b" is allowed.
            FileObject newFileObject = parentObject.resolveFile(this.getNewFolder(),
                    NameScope.DESCENDENT);

            newFileObject.createFolder();

            FacesMessageUtil.addInfoMessage("Created new folder: " + this.getNewFolder());

            // リスト画面に遷移する
            return this.getHeaderMenuSession().goToListViewPage();

        } catch (FileSystemException e) {
            // Unlike the file variant, this message does not include the requested name. The
            // exception text goes in the message detail.
            FacesMessageUtil.addInfoMessage("Failed to create the new folder.", e
                    .toString());
            log.error("Failed to create the new folder.", e);
            return null;
        }

    }

    /**
     * @return the folderName
     */
    public String getNewFolder() {
        return newFolder;
    }

    /**
     * @param folderName the folderName to set
     */
    public void setNewFolder(String folderName) {
        this.newFolder = folderName;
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
