/*
 * Argument of glassesFeedbackSavePost, wrapping a feedback body with text, images and log URLs.
 */
package com.melvonex.whilelife.service.request;

import com.melvonex.whilelife.service.model.feedback;

import java.io.Serializable;

public class GlassesFeedbackSavePostReq implements Serializable {

    public feedback _requestBody;
}
