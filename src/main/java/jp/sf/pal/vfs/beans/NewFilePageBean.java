/*
 * Backs a form that creates an empty file inside the current directory held by the shared
 * HeaderMenuSessionBean. create() resolves the session URI through the default VFS manager,
 * resolves the entered name beneath it, creates the file, queues an info message and returns the
 * session bean's list-view outcome. The session bean must be injected before create() is called. A
 * FileSystemException produces a message and a log entry and returns null, so JSF redisplays the
 * same page.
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

public class NewFilePageBean {

    private static final Log log = LogFactory.getLog(NewFilePageBean.class);

    private HeaderMenuSessionBean headerMenuSession;

    /**
     * Name entered by the user, relative to the session's current directory.
     */
    private String newFile;

    public String create() {

        try {
            // VFSManagerの取得
            FileSystemManager fsManager = VFS.getManager();

            FileObject parentObject = fsManager.resolveFile(this.getHeaderMenuSession().getUri());
            // DESCENDENT scope makes resolution fail with FileSystemException for a name that
            // escapes the parent, such as "../x". Nested names such as "sub/a.txt" are accepted.
            FileObject newFileObject = parentObject.resolveFile(this.getNewFile(),
                    NameScope.DESCENDENT);

            newFileObject.createFile();

            FacesMessageUtil.addInfoMessage("Created new file: " + this.getNewFile());

            // リスト画面に遷移する
            return this.getHeaderMenuSession().goToListViewPage();

        } catch (FileSystemException e) {
            // Failures are queued at info level, with the exception text as the message detail.
            FacesMessageUtil.addInfoMessage("Failed to create the new file: " + this.getNewFile(), e
                    .toString());
            log.error("Failed to create the new file: " + this.getNewFile(), e);
            return null;
        }

    }

    /**
     * @return the newFile
     */
    public String getNewFile() {
        return newFile;
    }

    /**
     * @param newFile the newFile to set
     */
    public void setNewFile(String newFile) {
        this.newFile = newFile;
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
