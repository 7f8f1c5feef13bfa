package com.iap.mobile.bailingual.api;

import org.json.JSONObject;

/**
 * Each option becomes one file write. A null option, an empty resolved path or a null or empty
 * sub-dictionary stops the whole save, and it is reported as a split failure.
 */
public interface IBailingualBLJSONCacheWriteOption {

    /**
     *
     * @return true if the component is file path (equivalent to path + '/' + name),
     *      and false if the component information includes folder path and file name.
     */
    boolean isWholeFilePath();

    /**
     * 1. If the component information includes file path and file name(depend on the return value of isWholeFilePath),
     *      then the file path component can include subfolder path mark like '/'.
     * 2. If the component is a file name, the extension will be automatically added.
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
     *
     * @return the whole json object for the path indicated by path components, or null if error occured.
     */
    JSONObject getSubDictionary();
}
