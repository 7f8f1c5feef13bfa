/*
 * Argument of glassesUserSavePost; it uses the same userSave body type as the update request.
 */
package com.melvonex.whilelife.service.request;

import com.melvonex.whilelife.service.model.userSave;

import java.io.Serializable;

public class GlassesUserSavePostReq implements Serializable {

    public userSave _requestBody;
}
