/*
 * Start, success and failure callbacks for publishing image-text; failure carries no details.
 */
package com.iw.mvp.view_interface;

public interface IPublishImageTextView {
    void startPublish();

    void successPublish();

    void failePublish();
}
