/*
 * Argument of glassesUserUpdatePost; unlike save, this call answers with a plain result.
 */
package com.melvonex.whilelife.service.request;

import com.melvonex.whilelife.service.model.userSave;

import java.io.Serializable;

public class GlassesUserUpdatePostReq implements Serializable {

    public userSave _requestBody;
}
