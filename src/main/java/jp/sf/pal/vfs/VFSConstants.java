/*
 * Holds shared static settings: a parameter key built from this class's fully qualified name, a
 * download buffer size, a default expire time, an initial-directory key and an ID length limit.
 */
package jp.sf.pal.vfs;

/**
 * Constants for VFS.
 * 
 */
public class VFSConstants {

    /**
     * パラメータのキーに使用するオブジェクト.
     */
    public static String DOWNLOAD_OBJECT = VFSConstants.class.getName() + ".DOWNLOAD_OBJECT";

    /**
     * ダウンロード時のキャッシュサイズ.
     */
    public static int DOWNLOAD_CACHE_SIZE = 1024;

    /**
     * The default expire time.
     */
    public static long MAX_DEFAULT_EXPIRE_TIME = 5000;

    /**
     * 初期ディレクトリURI.
     */
    public static String DEFULT_URI = "default-uri";

    public static int MAX_ID_LENGTH = 100;
}
