package com.iap.mobile.bailingual.api;

import java.util.Map;

/**
 * Paths resolve one of two ways. When isWholeFilePath is true the file path is used as given.
 * Otherwise it is base path, then folder, then name plus ".json". A non-empty getData map is used
 * in place of reading the file.
 */
public interface IBailingualBLJSONCacheReadOption {

    /**
     *
     * @return true if the component is file path (equivalent to path + '/' + name),
     *      and false if the component information includes folder path and file name.
     */
    boolean isWholeFilePath();

    /**
     * 1. If the component information includes file path and file name(depend on the return value of isWholeFilePath),
     *      then the file path component can include subfolder path mark like '/'.
     * 2. If the component is a file name, the extension will be automatically added, so it shall not be included in this component.
     * @return the file path or file name according to isWholeFilePath, or null if error occured.
     */
    String getFilePathComponent();

    /**
     * 1. If component is return as file path, then the method will be ignored.
     * 2. The component can include subfolder path mark like '/'.
     * @return the path of the deepest subfolder according to base json path, or null if error occured.
     */
    String getFolderPathComponent();

    /**
     * @see #readDataEnd()
     * @return A map includes the items in the file indicated by path components.
     */
    Map<String, String> getData();

    /**
     * Called before the data is read.
     */
    void readDataStart();

    /**
     * Called after the data has been read.
     */
    void readDataEnd();
}
