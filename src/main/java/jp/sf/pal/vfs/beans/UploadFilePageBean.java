/*
 * Saves a MyFaces uploaded file into the directory whose URI the shared HeaderMenuSessionBean
 * holds. upload() resolves that URI with the default VFS manager and resolves the upload's name as
 * a direct child. It refuses to replace an existing entry, creates the target, and copies the
 * upload into it block by block through drain(). A successful copy and a refusal both return the
 * session bean's list-view outcome. A FileSystemException or IOException adds an error message, is
 * logged, and returns null so the page is redisplayed. After a successful copy the uploaded-file
 * reference is cleared.
 */
package jp.sf.pal.vfs.beans;

import com.marevol.utils.faces.application.FacesMessageUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.vfs.FileObject;
import org.apache.commons.vfs.FileSystemException;
import org.apache.commons.vfs.FileSystemManager;
import org.apache.commons.vfs.NameScope;
import org.apache.commons.vfs.VFS;
import org.apache.myfaces.custom.fileupload.UploadedFile;

public class UploadFilePageBean {

    private static final Log log = LogFactory.getLog(UploadFilePageBean.class);

    /**
     * Bytes read per call in drain().
     */
    private static final int BLOCK_SIZE = 4096;

    private HeaderMenuSessionBean headerMenuSession;

    /**
     * Bound from the upload form component. It is read by upload() and set to null after a
     * successful save.
     */
    private UploadedFile uploadedFile;

    public UploadFilePageBean() {
        super();
    }

    public String upload() {
        if (log.isDebugEnabled()) {
            log.debug("upload() - start");
            log.debug("upload() - upload: getUploadedFile()=" + getUploadedFile());
            log.debug("upload() - upload: filename=" + getUploadedFile().getName());
        }

        try {
            // VFSの取得
            FileSystemManager fsManager = VFS.getManager();

            // 保存先ファイルオブジェクトの作成
            FileObject parentObject = fsManager.resolveFile(this.getHeaderMenuSession().getUri());
            // CHILD scope accepts only a direct child name. A name containing a path separator or
            // ".." throws FileSystemException, which is handled below.
            FileObject newFileObject = parentObject.resolveFile(this.getUploadedFile().getName(),
                    NameScope.CHILD);

            // An existing entry is never overwritten. The user gets a warning and is still sent to
            // the list view.
            if(newFileObject.exists()){
                FacesMessageUtil.addWarnMessage(getUploadedFile().getName() + " exists. You need to delete it before uploading it. ");
                return headerMenuSession.goToListViewPage();
            }

            // 保存先ファイル作成
            newFileObject.createFile();

            // 保存先ファイルのクローズ
            newFileObject.getContent().close();

            // アップロードされたファイルのコピー
            InputStream input = this.getUploadedFile().getInputStream();
            try {
                // The output stream comes from the target's content. drain() writes into it but
                // does not close it.
                drain(input, newFileObject.getContent()
                        .getOutputStream());
            } finally {
                // This finally block runs whether or not the copy succeeds. It closes the upload
                // stream and then the target content, which also closes the output stream opened
                // from it.
                input.close();
                newFileObject.getContent().close();
            }

            // The name is read here, before the upload reference is cleared.
            FacesMessageUtil.addInfoMessage("Uploaded file: " + this.getUploadedFile().getName());
            
            // clear
            setUploadedFile(null);

            if (log.isDebugEnabled()) {
                log.debug("upload() - end");
            }

            // Returned only after the copy finished without exception.
            return headerMenuSession.goToListViewPage();
        } catch (FileSystemException e) {
            // Both catch blocks report the same message. Neither clears the upload reference.
            FacesMessageUtil.addErrorMessage("Failed to update the file.", e.toString());
            log.error("Failed to update the file.", e);
        } catch (IOException e) {
            FacesMessageUtil.addErrorMessage("Failed to update the file.", e.toString());
            log.error("Failed to update the file.", e);
        }

        if (log.isDebugEnabled()) {
            log.debug("upload() - end");
        }

        // Reached only after one of the exceptions above was caught.
        return null;
    }

    /**
     * Copies until read returns -1 and flushes after each block. Zero-length reads are skipped.
     * For example, 10,000 bytes are written as 4096, 4096 and 1808. Neither stream is closed here,
     * so the caller must close both.
     */
    private void drain(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[UploadFilePageBean.BLOCK_SIZE];
        try {
            int n = input.read(buffer);
            while (n != -1) {
                if (n != 0) {
                    output.write(buffer, 0, n);
                    output.flush();
                }
                n = input.read(buffer);
            }
        } finally {
            buffer = null;
        }
    }

    public UploadedFile getUploadedFile() {
        return uploadedFile;
    }

    public void setUploadedFile(UploadedFile uploadedFile) {
        this.uploadedFile = uploadedFile;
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
