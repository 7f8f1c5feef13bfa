package com.alipay.mobile.nebulacore.web;

/**
 * Told when an H5InputStream's source is open, or could not be opened.
 */
public interface H5InputListener {
    void onInputOpen(H5InputStream inputStream);

    void onInputException();
}
