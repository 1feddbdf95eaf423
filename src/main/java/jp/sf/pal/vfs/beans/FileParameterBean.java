/*
 * Wraps a Commons VFS FileObject and exposes its name, URI, parent URI, size, type, content type
 * and last-modified time as values for a file list view. Each getter queries the file object again
 * on every call, and filesystem failures are caught and turned into "---", -1, an empty string or
 * false rather than thrown. The last-modified formatter takes the locale from the current JSF
 * request cast to a PortletRequest, so outside a portlet Faces request it logs the failure and
 * returns "---". The time field is independent of the file object and is only set and read through
 * its accessors.
 */
package jp.sf.pal.vfs.beans;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.portlet.PortletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.vfs.FileObject;
import org.apache.commons.vfs.FileSystemException;
import org.apache.commons.vfs.FileType;

/**
 * ファイルの情報を保持するためのBean.
 * 
 */
public class FileParameterBean {

    private static final Log log = LogFactory.getLog(FileParameterBean.class);

    /**
     * Placeholder returned by getFormattedSize, getContentType and getFormattedLastModifiedTime
     * when a value cannot be determined.
     */
    private static final String NULL_VALUE = "---";

    private FileObject fileObject;

    /**
     * Set and read only through its accessors; nothing in this class fills it from the file
     * object.
     */
    private long time = 0;

    /**
     * Constructs a FileParameterBean with the given file object.
     * 
     * @param fObject file object.
     */
    public FileParameterBean(FileObject fObject) {
        setFileObject(fObject);
    }

    /**
     * Returns the fileObject.
     * 
     * @return the fileObject
     */
    public FileObject getFileObject() {
        return fileObject;
    }

    /**
     * Sets the fileObject.
     * 
     * @param fileObject the fileObject to set
     */
    public void setFileObject(FileObject fileObject) {
        this.fileObject = fileObject;
    }

    /**
     * 
     * ファイル名を一覧で表示させるために、ファイルの絶対パスから「/」以降の値を取り出す。
     * 
     * @return fileName ファイル名
     */
    public String getBaseName() {
        return this.getFileObject().getName().getBaseName();
    }

    /**
     * 
     * ファイルの絶対パスを返す。
     * 
     * @return absolutePath ファイルの絶対パス
     */
    public String getURI() {
        return this.getFileObject().getName().getURI();
    }

    /**
     * Returns the parent URI.
     * 
     * @return the parent URI.
     */
    public String getParentURI() {
        try {
            // A FileSystemException while resolving the parent yields an empty string instead of
            // an error.
            return this.getFileObject().getParent().getName().getURI();
        } catch (FileSystemException e) {
            return "";
        }
    }

    /**
     * 
     * ファイルのバイト単位でのサイズを返す。
     * 
     * @return size ファイルのバイト単位でのサイズ
     */
    public long getSize() {
        try {
            // Any failure, checked or runtime, maps to -1, which is the sentinel getFormattedSize
            // checks for.
            return this.getFileObject().getContent().getSize();
        } catch (FileSystemException e) {
            return -1;
        } catch (Exception e) {
            return -1;
        }

    }

    /**
     * 
     * フォルダーかファイルかの判断をする
     * 
     * @return folderFlag フォルダの場合は true を ファイルの場合は false を返す
     */
    public boolean isFolder() {
        boolean folderFlag = false;
        try {
            // On a FileSystemException the flag stays false. For the same reason isFolder and
            // isFile can both be false, so they are not complements.
            if (FileType.FOLDER == fileObject.getType()) {
                // フォルダーの場合
                folderFlag = true;
            }
        } catch (FileSystemException e) {
            log.error("isFolder()", e);
        }
        return folderFlag;
    }

    /**
     * 
     * ファイルかフォルダーかの判断をする
     * 
     * @return fileFlag ファイルの場合は true を フォルダの場合は false を返す
     */
    public boolean isFile() {
        boolean fileFlag = false;
        try {
            // False for any type other than FILE, and false when getType fails.
            if (FileType.FILE == fileObject.getType()) {
                // ファイルの場合
                fileFlag = true;
            }
        } catch (FileSystemException e) {
            log.error("isFile()", e);
        }

        return fileFlag;
    }

    /**
     * 
     * 単位をファイル毎に表示させるために、単位を選別して返す。 < 1024 ： バイト (byte) < 1024^2 ： キロバイト (K byte) < 1024^3 ：
     * メガバイト (M byte) < 1024^4 ：ギガバイト(G byte) それ以外 ： バイト (byte) サイズ不明 : ---
     * 
     * @return fileSize ファイルサイズ
     */
    public String getFormattedSize() {
        long size = getSize();
        String fileSize = null;

        // -1 comes from getSize when the size could not be read.
        if (size == -1) {
            return NULL_VALUE;
        }

        // Integer division truncates. For example, 1536 gives 1536/1024 = 1, so "1K byte", and
        // 5,000,000 gives 5,000,000/1,048,576 = 4, so "4M byte". Sizes of 1024^4 or more fall
        // through to the raw byte count.
        if (size < 1024L) {
            fileSize = Long.toString(size) + "byte";
        } else if (size < 1024L * 1024) {
            size = size / 1024L;
            fileSize = Long.toString(size) + "K byte";
        } else if (size < 1024L * 1024 * 1024) {
            size = size / (1024L * 1024);
            fileSize = Long.toString(size) + "M byte";
        } else if (size < 1024L * 1024 * 1024 * 1024) {
            size = size / (1024L * 1024 * 1024);
            fileSize = Long.toString(size) + "G byte";
        } else {
            fileSize = Long.toString(size) + "byte";
        }
        return fileSize;
    }

    /**
     * 
     * 解析した結果、Content-Type が存在しない場合は、「---」を返す。
     * 
     * @return contentType コンテントタイプ
     */
    public String getContentType() {

        String mimeType = null;

        try {
            // If either call returns null, "---" is returned at once without looking up content
            // info.
            if (fileObject.getContent() != null && fileObject.getType() != null) {
                mimeType = fileObject.getContent().getContentInfo().getContentType();
            } else {
                if (log.isDebugEnabled()) {
                    log
                            .debug("getContentType() - fileObject.getContent() = null or fileObject.getType() == null");
                }
                return NULL_VALUE;
            }
        } catch (FileSystemException e) {
            log.error("getContentType()", e);
        } catch (Exception e) {
            log.error("getContentType()", e);
        }

        // mimeType is still null here when an exception was caught or no content type was
        // detected.
        if (mimeType == null) {
            return NULL_VALUE;
        } else {
            return mimeType;
        }
    }

    /**
     * 
     * ファイルの最終更新日時をミリ秒の値で取得し、その結果を年月日時分秒形式にし直す。
     * 
     * @return dateFormat 年月日時分秒
     */
    public String getFormattedLastModifiedTime() {

        DateFormat dateFormat = null;

        try {
            if (fileObject.getContent() != null && fileObject.getType() != null) {
                // This local shadows the time field, which is left unchanged.
                long time = fileObject.getContent().getLastModifiedTime();

                // execution Locale
                FacesContext context = FacesContext.getCurrentInstance();
                ExternalContext exContext = context.getExternalContext();
                // A request that is not a PortletRequest throws ClassCastException, handled the
                // same way.
                PortletRequest request = (PortletRequest) exContext.getRequest();
                Locale locale = request.getLocale();

                // The request locale decides the date and time order and wording. MEDIUM is used
                // for both the date and the time part.
                dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
                        DateFormat.MEDIUM, locale);

                return dateFormat.format(new Date(time));
            } else {
                if (log.isDebugEnabled()) {
                    log
                            .debug("getFormattedLastModifiedTime() - fileObject.getContent() = null or fileObject.getType() == null");
                }
                return NULL_VALUE;
            }
        } catch (FileSystemException e) {
            log.error("getFormattedLastModifiedTime()", e);
        } catch (Exception e) {
            log.error("getFormattedLastModifiedTime()", e);
        }
        // Reached only after an exception has been logged.
        return NULL_VALUE;
    }

    /**
     * @return the time
     */
    public long getTime() {
        return time;
    }

    /**
     * @param time the time to set
     */
    public void setTime(long time) {
        this.time = time;
    }
}
